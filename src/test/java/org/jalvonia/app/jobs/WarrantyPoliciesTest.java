/*
 * Walks the warranty policy flow from the product editor. The picker dialog's neutral button opens
 * the edit dialog, which refuses to save until months and then title are filled, each refusal
 * shown as a toast. After a save the dialog closes and the new policy is picked so its title shows
 * on the product's warranty button. Deleting the policy from a reopened picker then leaves the
 * list empty.
 */
package org.jalvonia.app.jobs;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SelectWarrantyPolicyDialogFragment;
import org.jalvonia.app.fragments.WarrantyPolicyEditDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * I4: warranty policies from the product screen: create (months and title required), list, pick
 * for the product, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WarrantyPoliciesTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void createPickAndDeleteAWarrantyPolicy() throws Exception {
        ShopFloor.owner();
        FragmentActivity product = Backroom.productEditor();
        product.findViewById(R.id.btnWarrantyPolicy).performClick();
        AppHost.settle();
        Backroom.press(ShopFloor.find(product, SelectWarrantyPolicyDialogFragment.class), Dialog.BUTTON_NEUTRAL);
        WarrantyPolicyEditDialogFragment edit = ShopFloor.find(product, WarrantyPolicyEditDialogFragment.class);

        // With both fields empty the months check fires first; the title message appears only once
        // months holds a value, so these steps must run in this order.
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        Backroom.assertToast(R.string.msgPleaseEnterTheMonthsValue);
        ((EditText) edit.getDialog().findViewById(R.id.eTxtMonths)).setText("12");
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        Backroom.assertToast(R.string.msgPleaseEnterTheTitle);
        ((EditText) edit.getDialog().findViewById(R.id.eTxtTitle)).setText("One year");
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        // The success toast carries the saved title as its format argument.
        Backroom.assertToast(R.string.msgCreateWarrantyPolicySucceeded, "One year");
        assertFalse(Backroom.shown(edit.getDialog()));

        ListView list = Backroom.pickList(product, SelectWarrantyPolicyDialogFragment.class);
        ShopFloor.row(list, Backroom.position(list, "One year"));
        assertEquals("One year", ((Button) product.findViewById(R.id.btnWarrantyPolicy)).getText().toString());

        // The picker is opened again from the same button before deleting; each row carries its
        // own delete button.
        product.findViewById(R.id.btnWarrantyPolicy).performClick();
        AppHost.settle();
        list = Backroom.pickList(product, SelectWarrantyPolicyDialogFragment.class);
        Backroom.row(list, Backroom.position(list, "One year")).findViewById(R.id.ibDelete).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgDeleteWarrantyPolicySucceeded);
        // The list object read before the delete is checked afterwards, so its adapter has to drop
        // the row in place.
        assertEquals(0, list.getAdapter().getCount());
    }
}
