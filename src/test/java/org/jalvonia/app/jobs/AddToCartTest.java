/*
 * Checks adding products to the cart from search results under inventory management. Three tea
 * products are created with stock 5, 1 and none. After a search for tea, each add picks a result
 * row and then menu item 1.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * C3: add products to the cart from the search results; under inventory management a product
 * out of stock is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void addsProductsInStockAndRefusesOneOutOfStock() throws Exception {
        ShopFloor.owner("inventoryManagement");
        ShopFloor.stock(ShopFloor.product("Tea cup", "4", false), 5);
        ShopFloor.stock(ShopFloor.product("Tea pot", "30", false), 1);
        ShopFloor.product("Tea tray", "12", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "tea");

        // Row 2 is refused with the out-of-stock toast, and the cart stays empty; Tea tray is the
        // only product created without stock.
        ShopFloor.row(cart, 1, 2);
        ShopFloor.choose(main, 1);
        assertEquals(Utils.getString(R.string.msgTheItemIsOutOfStock), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Cart.getInstance().getOrderLineCount());

        // Tea cup is added twice and Tea pot once, giving two lines; the cup line has quantity 2.
        ShopFloor.row(cart, 1, 0);
        ShopFloor.choose(main, 1);
        assertEquals(Utils.getString(R.string.msgAddItemToCartSucceeded, "Tea cup"), ShadowToast.getTextOfLatestToast());
        ShopFloor.row(cart, 1, 1);
        ShopFloor.choose(main, 1);
        ShopFloor.row(cart, 1, 0);
        ShopFloor.choose(main, 1);

        Cart lines = Cart.getInstance();
        assertEquals(2, lines.getOrderLineCount());
        assertEquals(2, lines.getOrderLine(0).getQuantity().intValue());
        // The total is 2 × 4 + 1 × 30 = 38.
        ShopFloor.amount("38", lines.getPriceAmount());
    }
}
