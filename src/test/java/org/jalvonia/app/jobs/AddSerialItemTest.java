/*
 * Checks adding a serialised product to the cart by typing its serial. With inventory management
 * on, a Laptop is stocked under serials LT-1 and LT-2. An unknown serial leaves the cart empty,
 * and a serial entered twice is refused with a toast. The two known serials end as two cart lines
 * in the order they were entered. Each purchase goes through buy, which opens the serial dialog,
 * types the serial and confirms.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.fragments.InputSerialDialogFragment;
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
 * C4: a serialised product is added by its serial; an unknown serial adds nothing and a serial
 * already in the cart is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSerialItemTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void addsItemsBySerialAndRefusesUnknownOrRepeatedSerials() throws Exception {
        ShopFloor.owner("inventoryManagement");
        // The true marks the product as serialised; LT-9, used next, is not among its serials.
        ShopFloor.stock(ShopFloor.product("Laptop", "900", true), 0, "LT-1", "LT-2");
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "laptop");

        // An unknown serial adds no line.
        buy(main, cart, "LT-9");
        assertEquals(0, Cart.getInstance().getOrderLineCount());
        buy(main, cart, "LT-1");
        // The second LT-1 is refused with the already-in-cart toast and adds no line, since the
        // count ends at 2.
        buy(main, cart, "LT-1");
        assertEquals(Utils.getString(R.string.msgThisItemWasAlreadyAddedToCart), ShadowToast.getTextOfLatestToast());
        buy(main, cart, "LT-2");

        Cart lines = Cart.getInstance();
        assertEquals(2, lines.getOrderLineCount());
        assertEquals("LT-1", lines.getOrderLine(0).getEditionItem().getSerial());
        assertEquals("LT-2", lines.getOrderLine(1).getEditionItem().getSerial());
    }

    /**
     * Opens the serial input dialog from the cart's search results, types the serial and confirms.
     * It then settles so the cart is updated before the caller reads it.
     */
    private static void buy(FragmentActivity main, CartFragment cart, String serial) {
        ShopFloor.result(main, cart, 0, 1);
        AlertDialog dialog = ShopFloor.dialog(main, InputSerialDialogFragment.class);
        ((EditText) dialog.findViewById(R.id.eTxtValue)).setText(serial);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }
}
