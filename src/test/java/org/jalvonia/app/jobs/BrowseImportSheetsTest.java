package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.SearchImportSheetFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * F1: the imports page lists the shop's import sheets, newest first, and a refresh fetches new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseImportSheetsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsSheetsNewestFirstAndRefreshes() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        long lamp = ShopFloor.product("Lamp", "40", false);
        ShopFloor.stock(cable, 2);
        // The one-second pause gives the two stock entries distinct times, so newest-first
        // ordering is decidable: Lamp, stocked later, must be row 0 and Cable row 1.
        Thread.sleep(1000);
        ShopFloor.stock(lamp, 1);
        FragmentActivity main = ShopFloor.tab(2);
        ShopFloor.page(main, InventoryFragment.class, 2);
        SearchImportSheetFragment page = ShopFloor.find(main, SearchImportSheetFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.lvImports);
        // The adapter count includes footer views, so they are subtracted to count sheets alone:
        // two stock calls must give exactly two rows.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Lamp", names(list, 0));
        assertEquals("Cable", names(list, 1));

        Thread.sleep(1000);
        ShopFloor.stock(lamp, 5);
        // onRefresh is called directly, as the swipe gesture would call it, and settle lets the
        // fetch finish before the rows are counted again.
        page.onRefresh();
        AppHost.settle();
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Once the refresh has finished, the swipe indicator must be switched off; otherwise it
        // would be left spinning.
        assertEquals(false, ((SwipeRefreshLayout) page.getView().findViewById(R.id.srlRefresh)).isRefreshing());
    }

    /**
     * Builds the row view straight from the adapter, with no recycled view, and reads its
     * edition-names text.
     */
    private static String names(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtEditionNames))
                .getText().toString();
    }
}
