/*
 * Follows a product from a cart search to its detail screen and back into the cart. ShopFloor
 * searches from the cart fragment and picks a result, and AppHost.follow returns the detail
 * activity that opens. The add-to-cart button finishes that activity with a result. The test hands
 * that result to the main activity by hand before checking the cart.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ProductDetailActivity;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Cart;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2: a search result's product detail shows the product, and its add-to-cart button puts it in
 * the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void detailShowsProductAndAddsItToCart() throws Exception {
        ShopFloor.owner();
        long phone = ShopFloor.product("Green phone", "42.50", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        // "green" must find "Green phone", so the search ignores case.
        ShopFloor.search(cart, "green");

        ShopFloor.row(cart, 1, 0);
        ShopFloor.choose(main, 0);
        Activity detail = AppHost.follow();

        assertTrue(detail instanceof ProductDetailActivity);
        assertEquals("Green phone", detail.getTitle().toString());
        // The price shows as "$42.50", with a currency sign and two decimals.
        assertEquals("$42.50",
                ((TextView) detail.findViewById(R.id.txtPrice)).getText().toString());
        detail.findViewById(R.id.fabAddToCart).performClick();
        // Adding to the cart finishes the detail screen instead of changing the cart there.
        assertTrue(detail.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the detail's
        // result code and intent are delivered to the main activity here.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        AppHost.settle();
        // Only after the result is received does the cart hold exactly one line, for the phone's
        // edition id.
        assertEquals(1, Cart.getInstance().getOrderLineCount());
        assertEquals(phone, Cart.getInstance().getOrderLine(0).getEditionId().longValue());
    }
}
