/*
 * Checks that a supplier deleted from the supplier picker disappears while the other one stays.
 * Two suppliers are inserted through the server, then the picker's list is read before and after
 * the delete.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.SelectSupplierDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * I3: delete a supplier from the supplier picker.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteSupplierTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void deletedSupplierLeavesTheList() throws Exception {
        ShopFloor.owner();
        ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Acme\"}");
        ShopFloor.call("POST", "/station/api/Supplier/Insert", "{\"name\":\"Zed Trading\"}");
        FragmentActivity sheet = Backroom.supplierPicker();
        ListView list = Backroom.pickList(sheet, SelectSupplierDialogFragment.class);

        // The delete button sits inside the row, so the row view is fetched first and its ibDelete
        // is clicked.
        Backroom.row(list, Backroom.position(list, "Acme")).findViewById(R.id.ibDelete).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgDeleteSupplierSucceeded);
        assertEquals(1, list.getAdapter().getCount());
        // With Acme gone, the list holds one entry and Zed Trading moves up to position 0.
        assertEquals(0, Backroom.position(list, "Zed Trading"));
    }
}
