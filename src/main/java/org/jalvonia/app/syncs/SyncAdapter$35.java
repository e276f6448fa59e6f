package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.PriceDiscountContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$35 extends BaseCallback<Boolean> {
    /**
     * val$id is captured when the request is made, because a Boolean reply carries no id.
     */
    final Long val$id;
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$35(org.jalvonia.app.syncs.SyncAdapter syncAdapter, Long l) {
        this.this$0 = syncAdapter;
        this.val$id = l;
    }

    @Override
    public void success(Boolean bool, Response response) {
        super.success(bool, response);
        // The local row is deleted whatever Boolean the server returns, and the event always says
        // true.
        SyncAdapter.deleteById(this.this$0, PriceDiscountContract.CONTENT_URI, this.val$id);
        EventBusUtils.post(new Events.DeletePriceDiscountFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        EventBusUtils.post(new Events.DeletePriceDiscountFinishedEvent(false));
    }
}
