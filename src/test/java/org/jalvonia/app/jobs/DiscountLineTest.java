/*
 * Drives discounts through a cart line's menu and checks line and cart totals after each choice.
 * The hat (10) and scarf (50) go into the cart, and then menu entries are picked on each line. The
 * totals show what each entry does: 30 %, 100 %, or no discount.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Cart;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * C7: a cart line's menu gives it a 30 % or 100 % discount, or removes the discount.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountLineTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void discountsChangeTheLineAndCartTotals() throws Exception {
        ShopFloor.owner();
        ShopFloor.product("Wool hat", "10", false);
        ShopFloor.product("Wool scarf", "50", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "wool");
        // The hat is added twice and the scarf once. The totals below show the two hat adds
        // forming one line worth 20.
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 1, 1);
        Cart lines = Cart.getInstance();

        ShopFloor.row(cart, 0, 1);
        // Entry 4 gives 30 %: the scarf line drops from 50 to 50 × 0.7 = 35.
        ShopFloor.choose(main, 4);
        ShopFloor.amount("35", lines.getOrderLine(1).getPriceTotal());
        ShopFloor.row(cart, 0, 0);
        // Entry 3 gives 100 %, so the hat line totals 0 and the cart totals 0 + 35 = 35.
        ShopFloor.choose(main, 3);
        assertEquals(0, lines.getOrderLine(0).getPriceTotal().signum());
        ShopFloor.amount("35", lines.getPriceAmount());
        ShopFloor.row(cart, 0, 0);
        // Entry 5 removes the hat's discount: 2 × 10 + 35 = 55, and the scarf keeps its 30 %.
        ShopFloor.choose(main, 5);
        ShopFloor.amount("55", lines.getPriceAmount());
    }
}
