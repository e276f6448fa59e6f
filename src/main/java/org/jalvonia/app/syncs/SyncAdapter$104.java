package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.support.LODOrderListResult;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$104 implements Callback<LODOrderListResult> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$104(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(LODOrderListResult lODOrderListResult, Response response) {
        List<Order> list = lODOrderListResult.orders;
        // orders may be null in the result; then nothing is stored, but the event still reports
        // success with the server's rowCount.
        if (list != null) {
            SyncAdapter.bulkInsertAll(this.this$0, OrderContract.CONTENT_URI, list);
            SyncAdapter.syncOrderDetails(this.this$0, list);
        }
        EventBusUtils.post(new Events.FindRelatedOrdersForSalesmanFinishedEvent(true, lODOrderListResult.rowCount));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure reports a row count of 0 here, not -1 as in the paid-orders callback.
        EventBusUtils.post(new Events.FindRelatedOrdersForSalesmanFinishedEvent(false, 0));
    }
}
