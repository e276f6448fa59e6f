/*
 * Shows an order on the sales detail screen and chooses its floating buttons from the order status
 * and the current staff member's roles. Each visible button carries an integer tag that onClick
 * turns into a sync task for this order or an invoice email. Bus events reporting those tasks'
 * results show a message, and a successful delivery also closes the screen.
 */
package org.jalvonia.app.activities;

import android.os.Bundle;
import android.view.View;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ToastUtils;

public class OrderDetailForSalesmanActivity extends BaseOrderDetailActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The print/export hint is shown only for "Delivered" orders, and only on first creation,
        // not after a restore from saved state.
        if (savedInstanceState == null) {
            String orderStatus = OrderRepository.getOrderById(orderId).getStatus();
            if (orderStatus.equals("Delivered")) {
                ToastUtils.showStickyToastRes(R.string.msgPressTheRightBottomButtonToPrintExport);
            }
        }
    }

    @Override
    protected final void updateDisplay() {
        super.updateDisplay();
        setTitle(R.string.titleSalesOrderDetail);
        String orderStatus = order.getStatus();

        // Everything is hidden first and then revealed per status. "Shipping" gets the two-button
        // menu, "Delivered" gets a single email button, and "New" gets a cancel button only for
        // permitted staff. Any other status shows nothing.
        singleFab.setVisibility(View.GONE);
        fabMenu.setVisibility(View.GONE);

        if (orderStatus.equals("Shipping")) {

            fabMenu.setVisibility(View.VISIBLE);
            firstFab.setIcon(R.drawable.ic_confirm_delivered);
            firstFab.setTitle(getResources().getString(R.string.confirmDelivered));
            // Tag 2: set order as delivered
            firstFab.setTag(2);


            secondFab.setIcon(R.mipmap.ic_ac_email_invoice);
            secondFab.setTitle(getResources().getString(R.string.sendEmailInvoice));
            // Tag 1: email invoice
            secondFab.setTag(1);
        }

        if (orderStatus.equals("Delivered")) {
            singleFab.setVisibility(View.VISIBLE);
            singleFab.setIcon(R.mipmap.ic_ac_email_invoice);
            singleFab.setTitle(getResources().getString(R.string.sendEmailInvoice));
            singleFab.setTag(1);
        }

        StaffDetail currentStaff = StaffRepository.getCurrentStaffDetail();
        // This is false when there is no current staff detail. Otherwise it is true if the staff
        // member holds any one of the admin, manager or sales roles.
        boolean isSalesman = currentStaff!=null && (currentStaff.hasRole("admin") || currentStaff.hasRole("manager") || currentStaff.hasRole("sales"));

        if (orderStatus.equals("New") && isSalesman) {
            singleFab.setVisibility(View.VISIBLE);
            singleFab.setIcon(R.mipmap.ic_launcher);
            singleFab.setTitle(getResources().getString(R.string.cancelOrder));
            // Tag 3: cancel order
            singleFab.setTag(3);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Events.CancelOrderFinishedEvent event) {

        // The cancel result is reported either way, but unlike the delivery result, the screen
        // stays open.
        if (event.success) {
            ToastUtils.showToastFormat(R.string.msgTheOrderHasBeenCancelled , order.getOrderNumber());
        } else {
            ToastUtils.showToastFormat(R.string.msgTheOrderCannotBeCancelled , order.getOrderNumber());
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Events.SetOrderAsDeliveredFinishedEvent event) {

        // The event's data is compared with this order's id, so results for other orders are
        // ignored. On success the screen closes; on failure it shows the already-delivered
        // message.
        if (event.data.intValue() == order.getOrderId().longValue()) {
            if (event.success) {
                ToastUtils.showToastFormat(R.string.msgTheOrderHasBeenDelivered, order.getOrderNumber());
                finish();
            } else {
                ToastUtils.showToastRes(R.string.msgThisOrderHasBeenDelivered);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int fabTag = (Integer) v.getTag();



        // Tags 2 and 3 queue a sync task carrying this order's id under different task codes. Tag
        // 1 emails the invoice, and unknown tags do nothing.
        switch (fabTag) {
            case 2:
                // Set order as delivered
                SyncUtils.getInstance().requestTaskSync(2312,order.getOrderId());
                break;
            case 1:
                sendInvoiceEmail();
                break;
            case 3:
                // Cancel order
                SyncUtils.getInstance().requestTaskSync(2313, order.getOrderId());
                break;
        }

    }

}
