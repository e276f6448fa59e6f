package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.provider.contract.ShopContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$46 implements Callback {
    final SyncAdapter this$0;

    SyncAdapter$46(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
    }

    /**
     * The table is cleared before inserting, so shops missing from the server list are removed.
     * Failure changes nothing.
     */
    public void success(List list, Response response) {
        this$0.clearTable(ShopContract.CONTENT_URI);
        this$0.bulkInsertAll(ShopContract.CONTENT_URI, list);
    }

    public void success(Object obj, Response response) {
        success((List)obj, response);
    }
}
