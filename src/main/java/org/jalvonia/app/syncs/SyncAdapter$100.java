package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.provider.contract.CustomerContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$100 implements Callback<Customer> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$100(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(Customer customer, Response response) {
        SyncAdapter.saveValues(this.this$0, CustomerContract.CONTENT_URI, customer);
    }

    /**
     * Failures are dropped silently: no event is posted and nothing local changes, so callers get
     * no signal when the customer fetch fails.
     */
    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
