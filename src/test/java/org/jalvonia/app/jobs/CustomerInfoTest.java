/*
 * Robolectric scenario test with a shop that requires customer info. Sending the cart opens the
 * customer dialog. The test checks the dialog's three messages (phone missing, name or phone
 * missing, new customer). A second order by the same phone must fill in the saved name, and both
 * orders must point to one customer.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.fragments.EnterCustomerInfoDialogFragment;
import org.jalvonia.app.host.AppHost;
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
 * C9: where the shop requires customer info, sending an order asks for the customer: a missing
 * phone is refused, a new customer is saved with the order, and a known phone is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void customerIsEnteredOnceAndLookedUpByPhoneNextTime() throws Exception {
        // separateCashierAndSalesman keeps sent orders as New, so both can be read back with
        // getNewOrders.
        ShopFloor.owner("requireCustomerInfo", "separateCashierAndSalesman");
        ShopFloor.product("Flower vase", "18", false);
        FragmentActivity main = ShopFloor.tab(0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "vase");

        AlertDialog dialog = order(main, cart);
        // The check button with an empty phone is refused first.
        dialog.findViewById(R.id.btnCheck).performClick();
        assertEquals(Utils.getString(R.string.msgThePhoneNumberIsRequired), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.eTxtName, "Mai Tran");
        // OK with only a name is refused, as both phone and name are needed.
        ok(dialog);
        assertEquals(Utils.getString(R.string.msgThePhoneAndNameAreRequired), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.eTxtPhone, "0901234567");
        // An unknown phone is reported as a new customer, and the fields are left for entry.
        dialog.findViewById(R.id.btnCheck).performClick();
        assertEquals(Utils.getString(R.string.msgThisIsNewCustomer), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.eTxtEmail, "mai@shop.test");
        // OK saves the new customer, with its email, along with the order.
        ok(dialog);

        dialog = order(main, cart);
        type(dialog, R.id.eTxtPhone, "0901234567");
        // A known phone fills the dialog from the saved customer, so the name appears without
        // being typed.
        dialog.findViewById(R.id.btnCheck).performClick();
        assertEquals("Mai Tran", ((EditText) dialog.findViewById(R.id.eTxtName)).getText().toString());
        ok(dialog);

        // Two New orders: the first created the customer and the second found it.
        List<Order> orders = OrderRepository.getNewOrders();
        assertEquals(2, orders.size());
        // Both orders carry the same customer id, proving the second lookup reused the saved
        // customer rather than making another.
        assertEquals(orders.get(0).getCustomerId(), orders.get(1).getCustomerId());
        assertEquals("mai@shop.test", orders.get(0).getCustomer().getEmail());
    }

    /** Puts the vase in the cart and sends it; returns the customer dialog that asks. */
    private static AlertDialog order(FragmentActivity main, CartFragment cart) {
        // Adds search result 0 to the cart each time, because sending an order empties the cart.
        ShopFloor.result(main, cart, 0, 1);
        cart.getView().findViewById(R.id.fabSendOrder).performClick();
        AppHost.settle();
        // Returns the dialog of the EnterCustomerInfoDialogFragment that sending raises.
        return ShopFloor.dialog(main, EnterCustomerInfoDialogFragment.class);
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void ok(AlertDialog dialog) {
        // Presses OK, then settles so the order and customer calls finish before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }
}
