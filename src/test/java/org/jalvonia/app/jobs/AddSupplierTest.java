/*
 * Checks adding a supplier from the supplier picker of a new import sheet. The neutral button
 * opens the supplier editor, and OK with no name shows a toast and keeps the dialog open. The
 * typed name and description survive a rotation. OK then saves, closes the dialog and lists Acme
 * first in the picker.
 */
package org.jalvonia.app.jobs;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SelectSupplierDialogFragment;
import org.jalvonia.app.fragments.SupplierEditDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * I2: add a supplier from the supplier picker; a missing name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSupplierTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void addRefusesAnEmptyNameThenListsTheSupplier() throws Exception {
        ShopFloor.owner();
        FragmentActivity sheet = Backroom.supplierPicker();
        Backroom.press(ShopFloor.find(sheet, SelectSupplierDialogFragment.class), Dialog.BUTTON_NEUTRAL);
        // The editor is reached by its fragment tag, the same lookup used again after the rotation
        // replaces it.
        SupplierEditDialogFragment edit = (SupplierEditDialogFragment) sheet.getSupportFragmentManager()
                .findFragmentByTag("editSupplierDialog");

        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        Backroom.assertToast(R.string.msgPleaseEnterSupplierName);
        // The refusal leaves the dialog showing, so the user can still fill in the name.
        assertTrue(Backroom.shown(edit.getDialog()));
        ((EditText) edit.getDialog().findViewById(R.id.eTxtName)).setText("Acme");
        ((EditText) edit.getDialog().findViewById(R.id.eTxtDescription)).setText("Phones and cases");
        sheet = Backroom.rotate(sheet);
        // Looked up again by tag, because the fragment from before the rotation belonged to the
        // destroyed activity.
        edit = (SupplierEditDialogFragment) sheet.getSupportFragmentManager().findFragmentByTag("editSupplierDialog");
        assertEquals("Acme", ((EditText) edit.getDialog().findViewById(R.id.eTxtName)).getText().toString());
        assertEquals("Phones and cases",
                ((EditText) edit.getDialog().findViewById(R.id.eTxtDescription)).getText().toString());
        Backroom.press(edit, Dialog.BUTTON_POSITIVE);
        Backroom.assertToast(R.string.msgInsertNewSupplierSucceeded);
        // After a successful save the dialog is no longer showing; shown also treats a null dialog
        // as not shown.
        assertFalse(Backroom.shown(edit.getDialog()));
        ListView list = Backroom.pickList(sheet, SelectSupplierDialogFragment.class);
        // position returns -1 when no row shows the name, so this checks both that Acme is listed
        // and that it is at the top.
        assertEquals(0, Backroom.position(list, "Acme"));
    }
}
