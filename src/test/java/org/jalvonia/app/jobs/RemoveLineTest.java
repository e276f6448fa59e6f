/*
 * Puts two products matching "desk" into the cart from the sales tab's search results, then
 * removes the first cart line through its row menu. Only the bulb line may remain, and the cart
 * total must drop to the bulb's price.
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
 * C6: a cart line's menu removes that line; the cart total follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveLineTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void removesTheChosenLine() throws Exception {
        ShopFloor.owner();
        ShopFloor.product("Desk lamp", "20", false);
        long bulb = ShopFloor.product("Desk bulb", "2", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "desk");
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 1, 1);

        ShopFloor.row(cart, 0, 0);
        ShopFloor.choose(main, 2);

        Cart lines = Cart.getInstance();
        assertEquals(1, lines.getOrderLineCount());
        assertEquals(bulb, lines.getOrderLine(0).getEditionId().longValue());
        // amount compares by value, so a total stored as 2.00 still matches "2".
        ShopFloor.amount("2", lines.getPriceAmount());
    }
}
