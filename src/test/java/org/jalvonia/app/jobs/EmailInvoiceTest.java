/*
 * E-mails the invoice of two shipping orders from the order detail screen, reached through the
 * sales page's order list. One customer has no e-mail address and gets the refusal toast. The
 * other has a fresh address and gets the success toast, and the mail recorded for that address
 * must have the kind export-sheet. The first detail screen is finished before the second is
 * opened.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.OrderListForSalesmanFragment;
import org.jalvonia.app.fragments.SalesFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * C15: the invoice (export sheet) of a shipping order is e-mailed to its customer; a customer
 * without an e-mail address is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailInvoiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void invoiceIsMailedToTheCustomerAndRefusedWithoutAnAddress() throws Exception {
        ShopFloor.owner();
        long drill = ShopFloor.product("Power drill", "95", false);
        long bits = ShopFloor.product("Drill bits", "12", false);
        // This customer's e-mail is null, which leads to the refusal below.
        long noMail = ShopFloor.order(ShopFloor.customer("Hoa Le", "0933000222", null), "Shipping", drill);
        // System.nanoTime keeps the address different from those of earlier runs, so the mail
        // checked at the end is this run's mail.
        String email = "binh" + System.nanoTime() + "@shop.test";
        long withMail = ShopFloor.order(ShopFloor.customer("Binh Do", "0933000333", email), "Shipping", drill, bits);
        FragmentActivity main = ShopFloor.tab(0);
        ShopFloor.page(main, SalesFragment.class, 1);
        OrderListForSalesmanFragment orders = ShopFloor.find(main, OrderListForSalesmanFragment.class);

        // The order is opened by its id from lvOrders.
        Activity detail = ShopFloor.open(orders, R.id.lvOrders, noMail);
        // fabSecond is the button that sends the invoice on the detail screen.
        detail.findViewById(R.id.fabSecond).performClick();
        AppHost.settle();
        assertEquals(Utils.getString(R.string.msgTheCustomerEmailIsMissingOrInvalid),
                ShadowToast.getTextOfLatestToast());
        detail.finish();

        detail = ShopFloor.open(orders, R.id.lvOrders, withMail);
        detail.findViewById(R.id.fabSecond).performClick();
        AppHost.settle();
        assertEquals(Utils.getString(R.string.msgSendInvoiceEmailSucceeded), ShadowToast.getTextOfLatestToast());
        // The "Kind" value recorded for the mail sent to this address must be export-sheet.
        assertEquals("export-sheet", AppHost.mailed(email, "Kind"));
    }
}
