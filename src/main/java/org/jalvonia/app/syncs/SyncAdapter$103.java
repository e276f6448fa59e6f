package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$103 implements Callback<List<Order>> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$103(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(List<Order> list, Response response) {
        // prepareRequestSync must run before the orders are inserted, and order details follow
        // only once the order rows exist.
        SyncAdapter.prepareRequestSync(this.this$0);
        SyncAdapter.bulkInsertAll(this.this$0, OrderContract.CONTENT_URI, list);
        SyncAdapter.syncOrderDetails(this.this$0, list);
        EventBusUtils.post(new Events.GetPaymentRequestOrderFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure posts false and touches no local data.
        EventBusUtils.post(new Events.GetPaymentRequestOrderFinishedEvent(false));
    }
}
