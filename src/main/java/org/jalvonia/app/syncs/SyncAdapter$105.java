package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.CreateOrderReturnValue;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$105 extends BaseCallback<CreateOrderReturnValue> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$105(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(CreateOrderReturnValue createOrderReturnValue, Response response) {
        super.success(createOrderReturnValue, response);
        // Only an error code of 0 stores the returned order. Any other code skips the insert but
        // still posts true with the full return value, so listeners must check the error
        // themselves.
        if (createOrderReturnValue.getError() == 0) {
            SyncAdapter.insertValues(this.this$0, OrderContract.CONTENT_URI, createOrderReturnValue.getOrder());
        }
        EventBusUtils.post(new Events.CreateOrderWithOrderLinesFinishedEvent(true, createOrderReturnValue));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        // Failure posts a null payload.
        EventBusUtils.post(new Events.CreateOrderWithOrderLinesFinishedEvent(false, null));
    }
}
