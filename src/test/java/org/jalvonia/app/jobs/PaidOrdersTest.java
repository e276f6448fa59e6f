/*
 * Walks the payment tab's paid-orders page from seeded data to an opened order. ShopFloor seeds an
 * owner, two products and three orders in different statuses. ShopFloor.tab and ShopFloor.page
 * open the page, and the test reads rows straight from the ListView's adapter. It then adds a
 * further paid order while background work is held, so it can check that the adapter's count does
 * not get ahead of the ListView before the main thread settles. AppHost.startStandIns runs once
 * for the class, before any ShopFloor or AppHost call.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.OrderDetailForPaymentActivity;
import org.jalvonia.app.fragments.PaidOrderListFragment;
import org.jalvonia.app.fragments.PaymentFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * D3: the payment tab's paid orders page lists the orders the cashier took payment for under
 * their payment day, and opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidOrdersTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsPaidOrdersUnderTheirPaymentDayAndOpensOne() throws Exception {
        ShopFloor.owner();
        long mug = ShopFloor.product("Coffee mug", "7", false);
        // The mug costs 7 and the beans 11, so this paid order comes to 7 and the shipping order
        // to 18; the "New" order below must stay off this page.
        long paid = ShopFloor.order(null, "Paid", mug);
        long shipping = ShopFloor.order(null, "Shipping", mug, ShopFloor.product("Coffee beans", "11", false));
        ShopFloor.order(null, "New", mug);
        FragmentActivity main = ShopFloor.tab(1);

        ShopFloor.page(main, PaymentFragment.class, 1);

        PaidOrderListFragment page = ShopFloor.find(main, PaidOrderListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.lvOrders);
        ListAdapter rows = list.getAdapter();
        // Two qualifying orders give three rows: position 0 is the payment-day row and positions 1
        // and 2 are the orders.
        assertEquals(3, rows.getCount());
        // Summing the two ids checks that both orders are listed without fixing which one comes
        // first within the day.
        assertEquals(paid + shipping, rows.getItemId(1) + rows.getItemId(2));
        // The day row carries the day's total: 7 + (7 + 11) = 25, formatted the way the app
        // formats currency.
        assertEquals(Utils.formatCurrency(new BigDecimal("25")), ((TextView) rows.getView(0, null, null)
                .findViewById(R.id.txtPriceAmount)).getText().toString());

        // An order paid on another device joins the list, whose rows change only on the main thread
        AppHost.awaitOnline();
        // Holding background work keeps the new order's arrival from being applied until the test
        // chooses to run it.
        ShopFloor.holdBackground();
        long elsewhere = ShopFloor.order(null, "Paid", mug);
        // The test waits until the repository holds the new order as "Paid", so the message has
        // arrived before the held work runs.
        AppHost.await(() -> OrderRepository.getOrderById(elsewhere) != null
                && "Paid".equals(OrderRepository.getOrderById(elsewhere).getStatus()), "the OrderPaid message");
        ShopFloor.runBackground();
        // After the background step, the adapter must still report the count the ListView last
        // saw; a larger count here means rows were added off the main thread.
        assertEquals("rows the list was not told of", list.getCount(), rows.getCount());
        AppHost.settle();
        // Once the main thread settles, the new paid order joins the list: one day row plus three
        // orders gives 4.
        assertEquals(4, rows.getCount());
        // The row is found by the shipping order's id, not by position, so order within the day
        // does not matter.
        Activity detail = ShopFloor.open(page, R.id.lvOrders, shipping);
        assertTrue(detail instanceof OrderDetailForPaymentActivity);
        assertEquals("Shipping", ((TextView) detail.findViewById(R.id.txtStatus)).getText().toString());
    }
}
