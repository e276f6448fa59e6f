/*
 * Checks the supplier picker used by an import sheet. Suppliers are created through the station
 * API, and Backroom opens the sheet and its picker list. The picked row's name must appear on the
 * sheet's supplier button, and the picker must be gone.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SelectSupplierDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * I1: pick the supplier of an import sheet from the supplier list.
 */
@RunWith(RobolectricTestRunner.class)
public class PickSupplierTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void pickedSupplierIsShownOnTheImportSheet() throws Exception {
        ShopFloor.owner();
        // The suppliers are inserted out of name order, so the position check below tests sorting
        // rather than insertion order.
        ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Zed Trading\"}");
        ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Acme\"}");
        FragmentActivity sheet = Backroom.supplierPicker();
        ListView list = Backroom.pickList(sheet, SelectSupplierDialogFragment.class);
        assertEquals(2, list.getAdapter().getCount());
        // "Acme" was inserted second but must come first.
        assertEquals(0, Backroom.position(list, "Acme")); // in name order

        // The row is tapped at whatever position "Zed Trading" has, so the test does not depend on
        // sort details beyond the check above.
        ShopFloor.row(list, Backroom.position(list, "Zed Trading"));
        assertEquals("Zed Trading", ((Button) sheet.findViewById(R.id.btnSupplier)).getText().toString());
        // Finding no picker fragment after the tap shows that picking also dismisses the dialog.
        assertNull(ShopFloor.find(sheet, SelectSupplierDialogFragment.class)); // the picker closed
    }
}
