/*
 * Checks that, with inventory management and confirmed exports turned on, the inventory tab lists
 * only paid orders. Three orders are placed and one is left New. The list shown must hold exactly
 * the two Paid ones.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * E1: where exports must be confirmed, the inventory tab opens on the paid orders waiting for
 * their export sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportRequestsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsThePaidOrdersWaitingForExport() throws Exception {
        ShopFloor.owner("inventoryManagement", "requireConfirmingExport");
        long rug = ShopFloor.product("Floor rug", "60", false);
        ShopFloor.stock(rug, 5);
        long first = ShopFloor.order(null, "Paid", rug);
        // This New order must be left off the list.
        ShopFloor.order(null, "New", rug);
        long second = ShopFloor.order(null, "Paid", rug, rug);

        FragmentActivity main = ShopFloor.tab(2);

        ListView list = (ListView) ShopFloor.find(main, ExportRequestOrderListFragment.class).getView()
                .findViewById(R.id.lvOrders);
        // Header rows are subtracted, so only order rows are counted.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
        // Summing the two ids accepts the Paid orders in either order at positions 1 and 2.
        assertEquals(first + second, list.getItemIdAtPosition(1) + list.getItemIdAtPosition(2));
    }
}
