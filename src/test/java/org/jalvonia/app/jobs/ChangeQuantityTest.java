/*
 * Robolectric scenario test of a cart line's quantity button. Two soap products are searched for
 * and both results go into the cart. The first line's quantity is set to 4 through the
 * number-picker dialog. The line total and cart total must then follow the new quantity.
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
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * C5: a cart line's quantity button picks a new quantity; the line and cart totals follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeQuantityTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void quantityPickedForALineChangesItsTotalAndTheCartTotal() throws Exception {
        ShopFloor.owner();
        ShopFloor.product("Soap bar", "3", false);
        ShopFloor.product("Soap dish", "8", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "soap");
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 1, 1);

        ShopFloor.lineControl(cart, 0, R.id.btnQuantity);
        AlertDialog dialog = ShopFloor.dialog(main, NumberPickerDialogFragment.class);
        // Sets the first NumberPicker found in the dialog's view tree to 4; pressing OK then
        // applies that value.
        ShopFloor.first(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        Cart lines = Cart.getInstance();
        assertEquals(4, lines.getOrderLine(0).getQuantity().intValue());
        // Line total: 4 × 3 = 12.
        ShopFloor.amount("12", lines.getOrderLine(0).getPriceTotal());
        ShopFloor.amount("20", lines.getPriceAmount());
    }
}
