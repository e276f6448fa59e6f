/*
 * Checks that a paid order shows on the storekeeper's export request list and opens in the
 * keeper's order detail. The shop is created with inventory management and required export
 * confirmation, both products are stocked and a paid order is placed for them; tab 2 holds the
 * export request list. The detail must show the order number, customer and status, and the button
 * that makes the export sheet.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.OrderDetailForKeeperActivity;
import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E2: the storekeeper opens an export request: the paid order with its lines and the button that
 * makes its export sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenExportRequestTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void paidOrderOpensForTheStorekeeper() throws Exception {
        // These two shop options make a paid order wait for an export sheet, which is what puts it
        // on this list.
        ShopFloor.owner("inventoryManagement", "requireConfirmingExport");
        long shelf = ShopFloor.product("Book shelf", "150", false);
        long bracket = ShopFloor.product("Shelf bracket", "5", false);
        ShopFloor.stock(shelf, 2);
        ShopFloor.stock(bracket, 8);
        // Status Paid is what turns the order into an export request.
        long orderId = ShopFloor.order(ShopFloor.customer("Tuan Ho", "0977000444", null), "Paid", shelf, bracket);
        FragmentActivity main = ShopFloor.tab(2);

        Activity detail = ShopFloor.open(ShopFloor.find(main, ExportRequestOrderListFragment.class), R.id.lvOrders,
                orderId);

        assertTrue(detail instanceof OrderDetailForKeeperActivity);
        // The number is the order id padded to six digits, so order 42 reads ORD000042.
        assertEquals(String.format("ORD%06d", orderId), text(detail, R.id.txtSheetNumber));
        assertEquals("Tuan Ho", text(detail, R.id.txtName));
        assertEquals("Paid", text(detail, R.id.txtStatus));
        // fabSingle is the button that makes the export sheet; it has to be visible for a paid
        // order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fabSingle).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
