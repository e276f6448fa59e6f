/*
 * Shows an order on the cashier's detail screen and picks its floating button by order status.
 * updateDisplay tags the visible button with an integer. onClick reads that tag and either queues
 * a sync task for the order or emails the invoice. A bus event reporting the task's success closes
 * the screen.
 */
package org.jalvonia.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class OrderDetailForPaymentActivity extends BaseOrderDetailActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hints appear only on first creation, not when the activity is rebuilt from saved state.
        // A "New" order gets the confirm-payment hint, a "Paid" order gets none, and any other
        // status gets the print/export hint.
        if (savedInstanceState == null) {
            String orderStatus = OrderRepository.getOrderById(orderId).getStatus();
            if (orderStatus.equals("New")) {
                ToastUtils.showStickyToastRes(R.string.msgPressTheRightBottomButtonToConfirmPayment);
            } else if (!orderStatus.equals("Paid")) {
                ToastUtils.showStickyToastRes(R.string.msgPressTheRightBottomButtonToPrintExport);
            }
        }
    }

    @Override
    protected final void updateDisplay() {
        super.updateDisplay();
        setTitle(R.string.titleCashierOrderDetail);
        addressRow.setVisibility(View.GONE);

        String orderStatus = order.getStatus();

        // Both buttons are hidden first, so a status matching neither branch below, such as
        // "Paid", leaves no button showing.
        singleFab.setVisibility(View.GONE);
        fabMenu.setVisibility(View.GONE);

        if (orderStatus.equals("Shipping") || orderStatus.equals("Delivered")) {

            singleFab.setVisibility(View.VISIBLE);
            singleFab.setIcon(R.mipmap.ic_ac_email_invoice);
            singleFab.setTitle("");
            // Tag 1: email invoice
            singleFab.setTag(1);

        }

        if (orderStatus.equals("New")) {
            singleFab.setVisibility(View.VISIBLE);
            singleFab.setIcon(R.drawable.ic_ac_done);
            // Tag 0: set order as paid
            singleFab.setTag(0);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Events.SetOrderAsPaidFinishedEvent event) {

        // On failure no message is shown and the screen stays open.
        if (event.success) {
            Toast.makeText(this, Utils.getString(R.string.msgTheOrderHasBeenPaid , order.getOrderNumber()), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onClick(View v) {

        // The cast expects the Integer tag set in updateDisplay. Tags other than 0 and 1 fall
        // through the switch and do nothing.
        int fabTag = (Integer) v.getTag();

        switch (fabTag) {
            case 0:
                // Set order as paid
                SyncUtils.getInstance().requestTaskSync(2314,order.getOrderId());
                break;
            case 1:
                sendInvoiceEmail();
                break;
        }
    }

}
