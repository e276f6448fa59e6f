package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.provider.contract.PriceDiscountContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for inserting a price discount. Both paths post the same event, so anything waiting on
 * it is released whether or not the server call succeeded.
 */
class SyncAdapter$37 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$37(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.InsertPriceDiscountFinishedEvent());
    }

    public void success(Object obj, Response response) {
        success((PriceDiscount)obj, response);
    }

    public void success(PriceDiscount pricediscount, Response response) {
        super.success(pricediscount, response);
        // The row is written before the event is posted, so listeners that read the provider
        // already see it.
        this$0.insertValues(PriceDiscountContract.CONTENT_URI, pricediscount);
        EventBusUtils.post(new Events.InsertPriceDiscountFinishedEvent());
    }
}
