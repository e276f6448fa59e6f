package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.OrderDetail;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * No failure override: on error only BaseCallback's handling runs and no
 * SetOrderAsPaidFinishedEvent is posted.
 */
class SyncAdapter$106 extends BaseCallback<OrderDetail> {
    final Long val$orderId;
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$106(org.jalvonia.app.syncs.SyncAdapter syncAdapter, Long l) {
        this.this$0 = syncAdapter;
        this.val$orderId = l;
    }

    @Override
    public void success(OrderDetail orderDetail, Response response) {
        super.success(orderDetail, response);
        // The row is matched by the order id inside the returned detail, while the event carries
        // the captured val$orderId.
        this.this$0.updateValuesById(OrderContract.CONTENT_URI, orderDetail, orderDetail.getOrderId());
        this.this$0.syncEditionDetails();
        EventBusUtils.post(new Events.SetOrderAsPaidFinishedEvent(true, this.val$orderId));
    }
}
