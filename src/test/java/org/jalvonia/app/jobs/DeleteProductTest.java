/*
 * Checks that a product deleted from its own screen is gone both by id and from a search. The
 * toast, the screen's finishing state and two repository reads confirm the outcome.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * G9: delete a product from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteProductTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void deletesProduct() throws Exception {
        ShopFloor.owner();
        long lamp = ShopFloor.product("Lamp", "40", false);
        // Row 0 is opened; the lamp is the only product this test creates, so that row is expected
        // to be the lamp.
        FragmentActivity screen = Stockroom.openProduct(Stockroom.products(), 0);

        screen.findViewById(R.id.fabDelete).performClick();
        // The toast and repository checks below read the outcome only after this call.
        AppHost.settle();

        assertEquals("The product Lamp was deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(EditionRepository.getEditionById(lamp));
        // An empty search term returns an empty list here, which shows no product is left at all.
        assertTrue(EditionRepository.searchEditions("").isEmpty());
    }
}
