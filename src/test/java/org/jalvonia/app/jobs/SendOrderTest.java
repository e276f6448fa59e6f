/*
 * Sets up an owner with inventory management and separate cashier and salesman, with a rice bag at
 * 20 (2 in stock) and a rice bowl at 5 (10 in stock). Sending an empty cart must give the
 * empty-cart toast. Both products then go into the cart and the bag's quantity is raised to 3,
 * which the stock check refuses while keeping both lines. Lowering it to 2 lets the order go: one
 * new order is stored, its number appears in the toast, its total is 2 × 20 + 5 = 45, and the cart
 * is emptied.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.NumberPicker;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.fragments.NumberPickerDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * C10: the cart is sent as an order waiting for payment; an empty cart is refused and products
 * short of stock are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void sendsTheCartAsANewOrderAfterRefusingAnEmptyCartAndShortStock() throws Exception {
        ShopFloor.owner("inventoryManagement", "separateCashierAndSalesman");
        ShopFloor.stock(ShopFloor.product("Rice bag", "20", false), 2);
        ShopFloor.stock(ShopFloor.product("Rice bowl", "5", false), 10);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);

        send(cart);
        assertEquals(Utils.getString(R.string.msgTheCartIsEmpty), ShadowToast.getTextOfLatestToast());

        ShopFloor.search(cart, "rice");
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 1, 1);
        quantity(main, cart, 3);
        send(cart);
        assertEquals("The following product is not enough to order:\n- Rice bag\n",
                ShadowToast.getTextOfLatestToast());
        // A refused send leaves both lines in the cart for the user to correct.
        assertEquals(2, Cart.getInstance().getOrderLineCount());

        quantity(main, cart, 2);
        send(cart);

        List<Order> orders = OrderRepository.getNewOrders();
        // Exactly one new order means that neither refused send created one.
        assertEquals(1, orders.size());
        assertEquals(Utils.getString(R.string.msgTheOrderHasBeenCreated, orders.get(0).getOrderNumber()),
                ShadowToast.getTextOfLatestToast());
        // 2 × 20 for the bags plus 1 × 5 for the bowl.
        ShopFloor.amount("45", orders.get(0).getPriceAmount());
        assertEquals(0, Cart.getInstance().getOrderLineCount());
    }

    private static void send(CartFragment cart) {
        cart.getView().findViewById(R.id.fabSendOrder).performClick();
        AppHost.settle();
    }

    private static void quantity(FragmentActivity main, CartFragment cart, int value) {
        ShopFloor.lineControl(cart, 0, R.id.btnQuantity);
        AlertDialog dialog = ShopFloor.dialog(main, NumberPickerDialogFragment.class);
        ShopFloor.first(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }
}
