package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.CartFragment;
import org.jalvonia.app.fragments.PaymentRequestOrderListFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * D2: the cashier confirms an order's payment; where cashier and salesman are not separate, an
 * order sent from the cart is paid at once. Without export confirmation, each paid order gets
 * its export sheet (E3, automatic).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPaymentTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void cashierPaysAnOrderAndTheSalesmansOwnOrderIsPaidAtOnce() throws Exception {
        ShopFloor.owner();
        long clock = ShopFloor.product("Wall clock", "45", false);
        long orderId = ShopFloor.order(null, "New", clock, ShopFloor.product("Clock battery", "2", false));
        FragmentActivity main = ShopFloor.tab(1);

        Activity detail = ShopFloor.open(ShopFloor.find(main, PaymentRequestOrderListFragment.class), R.id.lvOrders,
                orderId);
        detail.findViewById(R.id.fabSingle).performClick();
        AppHost.settle();

        String number = String.format("ORD%06d", orderId);
        assertTrue(ShadowToast.showedToast(Utils.getString(R.string.msgTheOrderHasBeenPaid, number)));
        assertTrue(detail.isFinishing());
        assertShipped(orderId);

        ShopFloor.show(main, 0);
        CartFragment cart = ShopFloor.find(main, CartFragment.class);
        ShopFloor.search(cart, "wall");
        ShopFloor.result(main, cart, 0, 1);
        cart.getView().findViewById(R.id.fabSendOrder).performClick();
        AppHost.settle();
        assertShipped(orderId + 1);
    }

    /** Paid by the owner, and gone on to Shipping with its export sheet, which the app shows. */
    private static void assertShipped(long orderId) throws Exception {
        JsonObject order = ShopFloor.call("GET", "/station/api/Order/GetOrderById?orderId=" + orderId, null);
        assertEquals("Shipping", order.get("status").getAsString());
        assertTrue(order.has("cashierStaffId"));
        String sheet = ExportSheetRepository.getExportSheetByOrderId(orderId).getSheetNumber();
        assertTrue(ShadowToast.showedToast(Utils.getString(R.string.msgCreateExportSheetSucceeded, sheet)));
    }
}
