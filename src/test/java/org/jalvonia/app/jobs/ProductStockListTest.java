/*
 * Checks the product stock page's per-product quantities. Two products are seeded, and stock is
 * added and sold for one of them only. The test opens the inventory page's product list and
 * compares the first product row's name, stock and sold values. Header and footer views are left
 * out of both the count and the row position.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.ProductInventoryListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * G1: the product stock page lists each product with its quantity in stock and sold.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductStockListTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsStockAndSoldQuantities() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        ShopFloor.product("Lamp", "40", false);
        // Four units go into stock and one is then sold, so the row must show 3 in stock and 1
        // sold.
        ShopFloor.stock(cable, 4);
        Stockroom.sell(cable, 0);
        FragmentActivity main = ShopFloor.tab(2);

        ShopFloor.page(main, InventoryFragment.class, 3);

        ListView list = (ListView) ShopFloor.find(main, ProductInventoryListFragment.class).getView()
                .findViewById(R.id.lvProductInventories);
        // Lamp has no stock, yet it is still listed: 2 product rows once headers and footers are
        // removed.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first product row sits right after the headers, and Cable must be in it.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Cable", ((TextView) row.findViewById(R.id.txtFullProductName)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.txtStockQuantity)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.txtSoldQuantity)).getText().toString());
    }
}
