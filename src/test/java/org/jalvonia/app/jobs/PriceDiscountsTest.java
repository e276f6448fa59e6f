/*
 * Exercises price discounts from the product editor through two dialogs. The picker's neutral
 * button opens the edit dialog. An untitled save there is refused, and a titled one succeeds and
 * closes it. The new discount is then picked from the picker list and appears on the product's
 * discount button. Finally the picker is reopened and the discount is deleted from its own row.
 */
package org.jalvonia.app.jobs;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.PriceDiscountEditDialogFragment;
import org.jalvonia.app.fragments.SelectPriceDiscountDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * I5: price discounts from the product screen: create (one without a title is refused by the
 * server), list, pick for the product, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceDiscountsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void createPickAndDeleteAPriceDiscount() throws Exception {
        ShopFloor.owner();
        FragmentActivity product = Backroom.productEditor();
        product.findViewById(R.id.btnPriceDiscount).performClick();
        AppHost.settle();
        // The picker's neutral button is the way into creating a discount. Its edit dialog is then
        // found as a separate fragment.
        Backroom.press(ShopFloor.find(product, SelectPriceDiscountDialogFragment.class), Dialog.BUTTON_NEUTRAL);
        PriceDiscountEditDialogFragment edit = ShopFloor.find(product, PriceDiscountEditDialogFragment.class);

        // Nothing has been typed yet, so the save must fail with the add-failed toast.
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        Backroom.assertToast(R.string.msgAddPriceDiscountFailed);
        // A refused save must leave the dialog open so the user can fill in the title.
        assertTrue(Backroom.shown(edit.getDialog()));
        ((EditText) edit.getDialog().findViewById(R.id.eTxtTitle)).setText("Summer sale");
        ((EditText) edit.getDialog().findViewById(R.id.eTxtDescription)).setText("10% off");
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        // The success toast is formatted with the new title, and a successful save closes the
        // dialog.
        Backroom.assertToast(R.string.msgCreatePriceDiscountSucceeded, "Summer sale");
        assertFalse(Backroom.shown(edit.getDialog()));

        // pickList reads the picker's list again, so it now includes the discount just created.
        ListView list = Backroom.pickList(product, SelectPriceDiscountDialogFragment.class);
        ShopFloor.row(list, Backroom.position(list, "Summer sale"));
        assertEquals("Summer sale", ((Button) product.findViewById(R.id.btnPriceDiscount)).getText().toString());

        product.findViewById(R.id.btnPriceDiscount).performClick();
        AppHost.settle();
        // The picker is reopened after the earlier pick closed it, and this fresh list is the one
        // the delete checks against.
        list = Backroom.pickList(product, SelectPriceDiscountDialogFragment.class);
        // Delete is a button inside the discount's row, not an item click, so the row view is
        // fetched and its delete button pressed.
        Backroom.row(list, Backroom.position(list, "Summer sale")).findViewById(R.id.ibDelete).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgDeletePriceDiscountSucceeded);
        // A count of 0 shows that the reopened list's adapter refreshed after the delete, with the
        // new discount having been its only entry.
        assertEquals(0, list.getAdapter().getCount());
    }
}
