/*
 * Checks the stock products page: the full catalogue with each product's price, then a search that
 * narrows it. Stockroom supplies the list and its rows. The search text goes into the SearchView
 * found two levels above the list, and settling lets the filter apply.
 */
package org.jalvonia.app.jobs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * G3: the products page lists the catalogue with each selling price and filters it as the search is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogueTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void listsAndSearchesProducts() throws Exception {
        ShopFloor.owner();
        ShopFloor.product("Cable", "5", false);
        ShopFloor.product("Lamp", "40", false);
        ShopFloor.product("Desk lamp", "65.5", false);
        ListView products = Stockroom.products();
        // Three products are seeded, so count must see exactly 3 product rows.
        assertEquals(3, count(products));

        ((SearchView) ((View) products.getParent().getParent()).findViewById(R.id.svSearch)).setQuery("lamp", false);
        AppHost.settle();

        // "lamp" matches both "Lamp" and "Desk lamp" regardless of case, and drops "Cable": 2
        // rows.
        assertEquals(2, count(products));
        View row = Stockroom.productRow(products, 1);
        assertEquals("Desk lamp", ((TextView) row.findViewById(R.id.txtItemName)).getText().toString());
        // The price field shows "65.5" as entered, without padding to two decimals.
        assertEquals("65.5", ((EditText) row.findViewById(R.id.eTxtPrice)).getText().toString());
    }

    private static int count(ListView products) {
        // One fixed non-product row and any footers are subtracted from the adapter count. For
        // example, 4 adapter rows and no footers leave 3 products.
        return products.getAdapter().getCount() - 1 - products.getFooterViewsCount();
    }
}
