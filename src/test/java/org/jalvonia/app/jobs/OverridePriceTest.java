/*
 * Checks price override on a cart line in a shop that allows changing prices in orders. Searching
 * "oak" and tapping results puts two chairs and one table in the cart; price() opens the first
 * line's menu, picks the price entry and types into the price dialog. A price with a letter must
 * be refused and leave the total as it was, and a valid one must reprice the line and the cart.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.fragments.EditPriceDialogFragment;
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
 * C8: where the shop allows it, a cart line's menu overrides its price; an invalid price is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OverridePriceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void newPriceReplacesTheLinePriceAndAnInvalidOneIsRefused() throws Exception {
        // Price changes are only offered when the shop is created with this option.
        ShopFloor.owner("allowChangingPriceInOrders");
        ShopFloor.product("Oak chair", "80", false);
        ShopFloor.product("Oak table", "300", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "oak");
        // Two taps on the first result give two chairs, and one tap on the second gives one table:
        // 2 × 80 + 300 = 460.
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 0, 1);
        ShopFloor.result(main, cart, 1, 1);

        // "8o" ends with a letter o, not a zero, so it is not a valid price.
        price(main, cart, "8o");
        assertEquals(Utils.getString(R.string.msgThisIsAnInvalidPrice), ShadowToast.getTextOfLatestToast());
        // The refused price leaves the total at 460.
        ShopFloor.amount("460", Cart.getInstance().getPriceAmount());
        // A price of 75 for the chair line gives 2 × 75 = 150, and the cart becomes 150 + 300 =
        // 450.
        price(main, cart, "75");

        Cart lines = Cart.getInstance();
        ShopFloor.amount("75", lines.getOrderLine(0).getPrice());
        ShopFloor.amount("150", lines.getOrderLine(0).getPriceTotal());
        ShopFloor.amount("450", lines.getPriceAmount());
    }

    private static void price(FragmentActivity main, CartFragment cart, String text) {
        // Opens the menu of the cart's first line.
        ShopFloor.row(cart, 0, 0);
        // The menu entry at index 6 opens the price dialog.
        ShopFloor.choose(main, 6);
        MaterialDialog dialog = (MaterialDialog) ShopFloor.find(main, EditPriceDialogFragment.class).getDialog();
        ((EditText) dialog.findViewById(R.id.eTxtPrice)).setText(text);
        // The dialog's positive button applies the typed price, or shows the invalid-price toast.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Settling lets the dialog's result reach the cart before the caller checks totals.
        AppHost.settle();
    }
}
