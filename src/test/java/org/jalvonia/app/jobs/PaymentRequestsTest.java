/*
 * Checks that the payment tab's first page lists only orders in the "New" status. Two "New" orders
 * and one "Paid" order are seeded through ShopFloor before the tab opens. The counts and positions
 * then skip the list's header view.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.PaymentRequestOrderListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * D1: the payment tab lists the orders waiting for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsTheNewOrdersOnly() throws Exception {
        ShopFloor.owner();
        long fan = ShopFloor.product("Desk fan", "30", false);
        long waiting = ShopFloor.order(null, "New", fan);
        ShopFloor.order(null, "Paid", fan);
        // This second waiting order has two lines, so line count does not decide whether an order
        // is listed.
        long alsoWaiting = ShopFloor.order(null, "New", fan, ShopFloor.product("Fan filter", "4", false));

        FragmentActivity main = ShopFloor.tab(1);

        ListView list = (ListView) ShopFloor.find(main, PaymentRequestOrderListFragment.class).getView()
                .findViewById(R.id.lvOrders);
        // Three orders exist, but only the two "New" ones may remain once header views are
        // subtracted.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
        // Positions 1 and 2 follow the single header. Summing the ids accepts either order between
        // the two.
        assertEquals(waiting + alsoWaiting, list.getItemIdAtPosition(1) + list.getItemIdAtPosition(2));
    }
}
