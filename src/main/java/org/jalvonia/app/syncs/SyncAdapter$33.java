package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$33 extends BaseCallback<WarrantyPolicy> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$33(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(WarrantyPolicy warrantyPolicy, Response response) {
        super.success(warrantyPolicy, response);
        // The local row is matched by getWarrantyPolicyId of the returned object, so the reply
        // must carry that id.
        this.this$0.updateValuesById(WarrantyPolicyContract.CONTENT_URI, warrantyPolicy, warrantyPolicy.getWarrantyPolicyId());
        EventBusUtils.post(new Events.UpdateWarrantyPolicyFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure changes nothing locally and posts false after BaseCallback's failure handling.
        super.failure(retrofitError);
        EventBusUtils.post(new Events.UpdateWarrantyPolicyFinishedEvent(false));
    }
}
