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

class SyncAdapter$102 implements Callback<LODOrderListResult> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$102(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(LODOrderListResult lODOrderListResult, Response response) {
        List<Order> list = lODOrderListResult.orders;
        // Orders are inserted straight away, with no prepareOrderSync or prepareRequestSync call
        // before them as the other order callbacks have.
        SyncAdapter.bulkInsertAll(this.this$0, OrderContract.CONTENT_URI, list);
        SyncAdapter.syncOrderDetails(this.this$0, list);
        EventBusUtils.post(new Events.GetPaidOrdersFinishedEvent(true, lODOrderListResult.rowCount));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // A row count of -1 marks failure, so listeners can tell it apart from an empty result.
        EventBusUtils.post(new Events.GetPaidOrdersFinishedEvent(false, -1));
    }
}
