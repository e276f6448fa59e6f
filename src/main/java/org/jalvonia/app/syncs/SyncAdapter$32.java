package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$32 extends BaseCallback<WarrantyPolicy> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$32(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(WarrantyPolicy warrantyPolicy, Response response) {
        // super.success runs first, so BaseCallback's handling comes before the local insert and
        // the event. The stored row is built from the server reply, not from what was sent.
        super.success(warrantyPolicy, response);
        SyncAdapter.insertValues(this.this$0, WarrantyPolicyContract.CONTENT_URI, warrantyPolicy);
        EventBusUtils.post(new Events.InsertWarrantyPolicyFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        EventBusUtils.post(new Events.InsertWarrantyPolicyFinishedEvent(false));
    }
}
