/*
 * Checks that a serial-tracked product's stock row opens its serial details. ShopFloor creates the
 * product and stocks three serials, and Stockroom sells one. The inventory page's product row then
 * opens EditionInventoryActivity, whose tabs must show the sold and in-stock counts. The tab and
 * serials helpers read the tab labels and the serial lists of the two forms on that screen.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.EditionInventoryActivity;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.ProductInventoryListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G2: a serial product's row opens its sold and in-stock serials.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSerialStockTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void showsSoldAndInStockSerials() throws Exception {
        ShopFloor.owner();
        long phone = ShopFloor.product("Phone", "300", true);
        ShopFloor.stock(phone, 0, "P1", "P2", "P3");
        // After this sale, P2 is the sold serial and P1 and P3 stay in stock, as the checks below
        // expect.
        Stockroom.sell(phone, 2);
        FragmentActivity main = ShopFloor.tab(2);
        ShopFloor.page(main, InventoryFragment.class, 3);

        ShopFloor.row((ListView) ShopFloor.find(main, ProductInventoryListFragment.class).getView()
                .findViewById(R.id.lvProductInventories), 1);
        // follow returns the screen that the row tap started.
        FragmentActivity screen = (FragmentActivity) AppHost.follow();

        assertTrue(screen instanceof EditionInventoryActivity);
        TabHost tabs = (TabHost) screen.findViewById(R.id.tabHost);
        // Each tab's label carries its count: one sold, two in stock.
        assertEquals("Sold (1)", tab(tabs, "sold"));
        assertEquals("In Stock (2)", tab(tabs, "instock"));
        assertEquals("P2", serials(screen, R.id.piifSold));
        assertEquals("P1,P3", serials(screen, R.id.piifInStock));
    }

    private static String tab(TabHost tabs, String tag) {
        // The tab's label is read from the TabHost's spec through Robolectric shadows, so the tab
        // does not have to be selected first.
        return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorLabel();
    }

    private static String serials(FragmentActivity screen, int form) {
        // Both forms contain a list with the id lvContent, so the lookup starts from the form's
        // own view to get the right one.
        ListView list = (ListView) screen.findViewById(form).findViewById(R.id.lvContent);
        StringBuilder serials = new StringBuilder();
        // Each row view is built from the adapter, so rows are read even when nothing lays out the
        // list. An empty list gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A comma goes before every serial but the first: P1 then P3 gives "P1,P3".
            serials.append(i > 0 ? "," : "").append(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.txtSerial)).getText());
        }
        return serials.toString();
    }
}
