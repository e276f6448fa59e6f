/*
 * Checks that an order on the sales order list opens in the salesman's order detail with its
 * header, lines and total. Two products priced 2 and 3 go into one new order; the test switches
 * the sales page to its order list, opens the order and reads the detail's fields. The line count
 * leaves out header and footer rows, and the total is read from the footer row.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.OrderDetailForSalesmanActivity;
import org.jalvonia.app.fragments.OrderListForSalesmanFragment;
import org.jalvonia.app.fragments.SalesFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C12: an order of the sales order page opens with its number, customer, status, lines and total.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSalesOrderTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void orderOpensWithItsHeaderLinesAndTotal() throws Exception {
        ShopFloor.owner();
        long glue = ShopFloor.product("Glue stick", "2", false);
        long tape = ShopFloor.product("Paper tape", "3", false);
        long orderId = ShopFloor.order(ShopFloor.customer("Lan Vo", "0912000111", null), "New", glue, tape);
        FragmentActivity main = ShopFloor.tab(0);
        // Inner page 1 of the sales page holds the salesman's order list.
        ShopFloor.page(main, SalesFragment.class, 1);

        Activity detail = ShopFloor.open(ShopFloor.find(main, OrderListForSalesmanFragment.class), R.id.lvOrders,
                orderId);

        assertTrue(detail instanceof OrderDetailForSalesmanActivity);
        assertEquals(String.format("ORD%06d", orderId), text(detail, R.id.txtSheetNumber));
        assertEquals("Lan Vo", text(detail, R.id.txtName));
        assertEquals("New", text(detail, R.id.txtStatus));
        ListView lines = (ListView) detail.findViewById(R.id.lvOrderLines);
        // Header and footer rows are subtracted so only the two order lines remain.
        assertEquals(2, lines.getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount());
        // The last adapter row is the footer that shows the total.
        View footer = lines.getAdapter().getView(lines.getCount() - 1, null, lines);
        // 5 is 2 + 3, one of each product; the app's own currency formatter is used so the
        // expected text matches the screen's format.
        assertEquals(Utils.formatCurrency(new BigDecimal("5")),
                ((TextView) footer.findViewById(R.id.txtPriceTotal)).getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
