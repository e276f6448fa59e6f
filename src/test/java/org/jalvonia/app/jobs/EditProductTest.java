/*
 * Edits a product through ProductEditActivity, opened from the product list. The form first shows
 * the stored name and the serial switch. An emptied name is refused. Then a new name, price and
 * promotion are typed, and one category is ticked in the categories dialog before the update. The
 * stored edition is read back to check each field.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ProductEditActivity;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * G7: edit a product's name, price, promotion and categories; an emptied name is refused first. The
 * form shows the product's own serial setting.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProductTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void savesChangedProduct() throws Exception {
        ShopFloor.owner();
        // The third argument is true here, and the swHasSerial check below expects the form to
        // show the switch checked.
        long lamp = ShopFloor.product("Lamp", "40", true);
        // This creates the group that the categories dialog below ticks at position 0.
        ShopFloor.call("POST", "/station/api/EditionGroup/Insert", "{\"name\":\"Lights\"}");
        FragmentActivity screen = Stockroom.openProduct(Stockroom.products(), 0);
        assertTrue(screen instanceof ProductEditActivity);
        assertEquals("Lamp", ((EditText) screen.findViewById(R.id.eTxtName)).getText().toString());
        assertTrue(((SwitchCompat) screen.findViewById(R.id.swHasSerial)).isChecked());

        ((EditText) screen.findViewById(R.id.eTxtName)).setText("");
        screen.findViewById(R.id.fabUpdate).performClick();
        AppHost.settle();
        // The refused update leaves the screen open, so the same form is refilled next.
        assertEquals("Please enter the name.", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.eTxtName)).setText("Desk lamp");
        ((EditText) screen.findViewById(R.id.eTxtPrice)).setText("45");
        ((EditText) screen.findViewById(R.id.eTxtPromotion)).setText("Free bulb");
        screen.findViewById(R.id.btnSetCategories).performClick();
        AlertDialog categories = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Clicking position 0 with a null view ticks the first group; the positive button then
        // applies the choice.
        categories.getListView().performItemClick(null, 0, 0);
        categories.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        screen.findViewById(R.id.fabUpdate).performClick();
        AppHost.settle();

        assertEquals("The product Desk lamp was updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Edition edition = EditionRepository.getEditionById(lamp);
        assertEquals("Desk lamp", edition.getName());
        // toPlainString gives the price as written, so the comparison with "45" never sees
        // exponent notation.
        assertEquals("45", edition.getEditionDetail().getActivePriceDetail().getSellingPrice().toPlainString());
        assertEquals("Free bulb", edition.getEditionDetail().getPromotion());
        // One group link comes from the single entry ticked in the dialog.
        assertEquals(1, edition.getEditionDetail().getEditionGroupLinkList().size());
    }
}
