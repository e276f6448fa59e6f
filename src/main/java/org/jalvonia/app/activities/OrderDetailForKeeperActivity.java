package org.jalvonia.app.activities;

import android.view.View;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.syncs.SyncUtils;

/**
 * Storekeeper view of an order waiting for export. The floating button creates the export sheet
 * of a "Paid" order; other statuses show no button.
 */
public class OrderDetailForKeeperActivity extends BaseOrderDetailActivity {

    @Override
    protected final void updateDisplay() {
        super.updateDisplay();
        setTitle(R.string.titleKeeperOrderDetail);

        singleFab.setVisibility(View.GONE);
        fabMenu.setVisibility(View.GONE);

        // The order row is removed locally once its export sheet exists, so order may be null.
        if (order != null && order.getStatus().equals("Paid")) {
            singleFab.setVisibility(View.VISIBLE);
            singleFab.setIcon(R.drawable.ic_ac_done);
            singleFab.setTitle("");
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Events.CreateExportSheetForOrderFinishedEvent event) {
        // The sheet number is toasted by Singleton; results for other orders are ignored here.
        if (event.success && event.data == orderId) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // 2315: create the export sheet for the order
        SyncUtils.getInstance().requestTaskSync(2315, order.getOrderId());
    }
}
