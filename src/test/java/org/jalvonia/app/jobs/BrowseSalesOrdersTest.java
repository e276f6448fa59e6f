package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.OrderListForSalesmanFragment;
import org.jalvonia.app.fragments.SalesFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/**
 * C11: the sales tab's order page lists the salesman's orders under their day, with the day's
 * total.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseSalesOrdersTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsOwnOrdersUnderTheirDayWithTheDayTotal() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Ink pen", "6", false);
        long book = ShopFloor.product("Note book", "9", false);
        // Prices drive the day total: the first order is 6 + 9 and the second is 9, so the day
        // sums to 24.
        long first = ShopFloor.order(null, "Shipping", pen, book);
        long second = ShopFloor.order(null, "New", book);
        FragmentActivity main = ShopFloor.tab(0);

        ShopFloor.page(main, SalesFragment.class, 1);

        ListView list = (ListView) ShopFloor.find(main, OrderListForSalesmanFragment.class).getView()
                .findViewById(R.id.lvOrders);
        ListAdapter rows = list.getAdapter();
        // Three rows: the day header, then the two orders.
        assertEquals(3, rows.getCount());
        // The order of the two order rows is not pinned down, so their ids are compared as a sum.
        assertEquals(first + second, rows.getItemId(1) + rows.getItemId(2));
        // Row 0 is the day row; its amount is the day's total, 6 + 9 + 9 = 24, formatted as
        // currency.
        assertEquals(Utils.formatCurrency(new BigDecimal("24")), ((TextView) rows.getView(0, null, null)
                .findViewById(R.id.txtPriceAmount)).getText().toString());
        // The status shown follows whichever order landed in row 1.
        assertEquals(rows.getItemId(1) == first ? "Shipping" : "New",
                ((TextView) rows.getView(1, null, null).findViewById(R.id.txtStatus)).getText().toString());

        // An order sent from another device joins the list, whose rows change only on the main thread
        AppHost.awaitOnline();
        // Holding background work lets the incoming order reach the repository without the list's
        // own handling having run yet.
        ShopFloor.holdBackground();
        long elsewhere = ShopFloor.order(null, "New", pen);
        // Waits until the pushed order is stored locally before background work resumes.
        AppHost.await(() -> OrderRepository.getOrderById(elsewhere) != null, "the OrderCreated message");
        ShopFloor.runBackground();
        // The adapter must not report a row the ListView has not been notified of; a mismatch here
        // means the rows changed off the main thread.
        assertEquals("rows the list was not told of", list.getCount(), rows.getCount());
        AppHost.settle();
        // After the main thread settles, the arrived order makes four rows.
        assertEquals(4, rows.getCount());
    }
}
