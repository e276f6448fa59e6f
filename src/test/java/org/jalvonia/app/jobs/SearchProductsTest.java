/*
 * Seeds an owner with inventory management and three products, two of them named with "blue", and
 * gives the phone 3 in stock; then types "blue" into the sales tab's cart search. The cart's
 * expandable list adapter is read directly: group 1 must hold the two matches, and the phone's
 * row, built through getChildView, must show its name, its stock badge and its price.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Edition;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * C1: search products while selling; the rows show name, price and, under inventory management,
 * the stock badge.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProductsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void searchListsMatchingProductsWithPriceAndStock() throws Exception {
        ShopFloor.owner("inventoryManagement");
        ShopFloor.stock(ShopFloor.product("Blue phone", "42.50", false), 3);
        ShopFloor.product("Blue case", "15", false);
        ShopFloor.product("Red lamp", "40", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);

        ShopFloor.search(cart, "blue");

        ExpandableListView list = (ExpandableListView) cart.getView().findViewById(R.id.elvCart);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // Group 1 is the search-result group, so a count of 2 means the red lamp was filtered out.
        assertEquals(2, rows.getChildrenCount(1));
        // The case being child 1 places the phone first among the results.
        assertEquals("Blue case", ((Edition) rows.getChild(1, 1)).getName());
        // The adapter builds this row with no view to recycle, so the check does not depend on
        // what the list has laid out.
        View phone = rows.getChildView(1, 0, false, null, list);
        assertEquals("Blue phone", ((TextView) phone.findViewById(R.id.productName)).getText().toString());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.txtStockStatus).getVisibility());
        // The dollar sign and two decimals follow from the en-US locale that owner() puts in the
        // shop configuration.
        assertEquals("$42.50",
                ((TextView) phone.findViewById(R.id.productPrice)).getText().toString());
    }
}
