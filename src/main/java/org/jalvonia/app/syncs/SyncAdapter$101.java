package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$101 implements Callback<List<Order>> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$101(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(List<Order> list, Response response) {
        // Order matters: prepareOrderSync runs before the new orders are inserted, and details are
        // synced only after them. The finished event reports true only once all three steps
        // return.
        SyncAdapter.prepareOrderSync(this.this$0);
        SyncAdapter.bulkInsertAll(this.this$0, OrderContract.CONTENT_URI, list);
        SyncAdapter.syncOrderDetails(this.this$0, list);
        EventBusUtils.post(new Events.GetExportRequestOrdersFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        EventBusUtils.post(new Events.GetExportRequestOrdersFinishedEvent(false));
    }
}
