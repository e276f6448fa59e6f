/*
 * Robolectric scenario test of the storekeeper's export-request list. With export confirmation
 * switched on, a Paid order waits there. Its single action button makes the export sheet. The
 * toast must name the sheet, and the order must move to Shipping and leave the paid list.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E3: the storekeeper makes the export sheet of a paid order, which goes on to Shipping (the
 * automatic sheet after payment is in ConfirmPaymentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateExportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void storekeeperMakesTheExportSheetOfAPaidOrder() throws Exception {
        // requireConfirmingExport keeps a paid order waiting for the storekeeper instead of
        // getting its sheet automatically; inventoryManagement enables the stock side.
        ShopFloor.owner("inventoryManagement", "requireConfirmingExport");
        long bell = ShopFloor.product("Bike bell", "6", false);
        // Three bells in stock cover the order's two bell lines.
        ShopFloor.stock(bell, 3);
        // The order starts as Paid, which places it in the export request list.
        long orderId = ShopFloor.order(null, "Paid", bell, bell);
        FragmentActivity main = ShopFloor.tab(2);
        ExportRequestOrderListFragment requests = ShopFloor.find(main, ExportRequestOrderListFragment.class);
        Activity detail = ShopFloor.open(requests, R.id.lvOrders, orderId);

        detail.findViewById(R.id.fabSingle).performClick();
        AppHost.settle();

        // The sheet number is read back from the repository, so the expected toast does not depend
        // on how numbers are assigned.
        ExportSheet sheet = ExportSheetRepository.getExportSheetByOrderId(orderId);
        assertEquals(Utils.getString(R.string.msgCreateExportSheetSucceeded, sheet.getSheetNumber()),
                ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("Shipping", OrderRepository.getOrderById(orderId).getStatus());
        // Once its sheet exists, the order moves out of the paid orders.
        assertEquals(0, OrderRepository.getPaidOrders().size());
    }
}
