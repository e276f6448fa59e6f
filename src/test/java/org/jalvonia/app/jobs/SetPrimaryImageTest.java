package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G8: a saved image of a product is made its primary image from the image's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPrimaryImageTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void setsSecondImageAsPrimary() throws Exception {
        ShopFloor.owner();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO writes a valid PNG of blank pixels; its bytes then go Base64-encoded into the
        // JSON.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        String image = "{\"imageBase64\":\"" + Base64.getEncoder().encodeToString(png.toByteArray())
                + "\",\"imageExt\":\"png\"}";
        ShopFloor.call("POST", "/station/api/Product/InsertProducts", "{\"edition\":{\"name\":\"Lamp\"},"
                + "\"sellingPrice\":40,\"images\":[" + image + "," + image + "]}");
        FragmentActivity screen = Stockroom.openProduct(Stockroom.products(), 0);
        Edition lamp = EditionRepository.searchEditions("Lamp").get(0);
        // Before the change, the primary image is the first one in the list.
        assertEquals(lamp.getEditionImageList().get(0).getEditionImageId(), lamp.getPrimaryImageId());

        ViewGroup images = (ViewGroup) screen.findViewById(R.id.llImageContainer);
        images.getChildAt(1).findViewById(R.id.ivImage).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly through the shadow, since Robolectric shows no real
        // popup to click.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.miSetAsPrimary));
        AppHost.settle();

        // The edition is fetched again, because lamp holds the state loaded before the click.
        assertEquals(EditionRepository.getEditionById(lamp.getEditionId()).getEditionImageList().get(1)
                .getEditionImageId(), EditionRepository.getEditionById(lamp.getEditionId()).getPrimaryImageId());
    }
}
