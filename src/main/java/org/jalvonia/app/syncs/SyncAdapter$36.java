package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.provider.contract.PriceDiscountContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$36 extends BaseCallback<PriceDiscount> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$36(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(PriceDiscount priceDiscount, Response response) {
        super.success(priceDiscount, response);
        // The local row is matched by getPriceDiscountId of the returned object, so the reply must
        // carry that id.
        this.this$0.updateValuesById(PriceDiscountContract.CONTENT_URI, priceDiscount, priceDiscount.getPriceDiscountId());
        EventBusUtils.post(new Events.UpdatePriceDiscountFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure changes nothing locally and posts false after BaseCallback's failure handling.
        super.failure(retrofitError);
        EventBusUtils.post(new Events.UpdatePriceDiscountFinishedEvent(false));
    }
}
