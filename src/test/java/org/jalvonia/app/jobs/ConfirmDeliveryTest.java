package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.OrderListForSalesmanFragment;
import org.jalvonia.app.fragments.SalesFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C13: the salesman confirms the delivery of a shipping order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDeliveryTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void shippingOrderBecomesDelivered() throws Exception {
        ShopFloor.owner();
        // The order is created already in Shipping, the only state in which delivery can be
        // confirmed here.
        long orderId = ShopFloor.order(null, "Shipping", ShopFloor.product("Sofa", "700", false),
                ShopFloor.product("Sofa cushion", "25", false));
        FragmentActivity main = ShopFloor.tab(0);
        ShopFloor.page(main, SalesFragment.class, 1);
        Activity detail = ShopFloor.open(ShopFloor.find(main, OrderListForSalesmanFragment.class), R.id.lvOrders,
                orderId);

        // On a Shipping order's detail screen, fabFirst is the deliver action this test expects.
        detail.findViewById(R.id.fabFirst).performClick();
        AppHost.settle();

        // "ORD" plus the id padded to six digits, e.g. id 42 gives "ORD000042".
        String number = String.format("ORD%06d", orderId);
        assertEquals(Utils.getString(R.string.msgTheOrderHasBeenDelivered, number), ShadowToast.getTextOfLatestToast());
        // After the delivery is confirmed, the detail screen finishes itself.
        assertTrue(detail.isFinishing());
        // The local repository and the server copy must both show Delivered.
        assertEquals("Delivered", OrderRepository.getOrderById(orderId).getStatus());
        assertEquals("Delivered", ShopFloor.call("GET", "/station/api/Order/GetOrderById?orderId=" + orderId, null)
                .get("status").getAsString());
    }
}
