package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.Subscription;
import org.jalvonia.app.provider.contract.SubscriptionContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$114 implements Callback<Subscription> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$114(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(Subscription subscription, Response response) {
        // The table is emptied before inserting, so afterwards it holds only this one
        // subscription. A failed request leaves the old rows in place.
        this.this$0.clearTable(SubscriptionContract.CONTENT_URI);
        SyncAdapter.insertValues(this.this$0, SubscriptionContract.CONTENT_URI, subscription);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
