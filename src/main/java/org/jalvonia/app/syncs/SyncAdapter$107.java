package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$107 extends BaseCallback<Boolean> {
    final Long val$orderId;
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$107(org.jalvonia.app.syncs.SyncAdapter syncAdapter, Long l) {
        this.this$0 = syncAdapter;
        this.val$orderId = l;
    }

    @Override
    public void success(Boolean bool, Response response) {
        super.success(bool, response);
        // The local status becomes Cancelled whatever the returned Boolean says. The event passes
        // that Boolean on, so a false reply still leaves the row marked Cancelled.
        SyncAdapter.updateOrderStatus(this.this$0, this.val$orderId, "Cancelled");
        EventBusUtils.post(new Events.CancelOrderFinishedEvent(bool, this.val$orderId));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        EventBusUtils.post(new Events.CancelOrderFinishedEvent(false, this.val$orderId));
    }
}
