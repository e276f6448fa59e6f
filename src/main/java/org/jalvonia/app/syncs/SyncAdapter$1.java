package org.jalvonia.app.syncs;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for one list request. A NETWORK failure ends here with no retry and no event; any other
 * failure kind walks every id in SyncData.TABLE_IDS.
 */
class SyncAdapter$1 implements Callback<List> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$1(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(List list, Response response) {
        SyncAdapter.syncProducts(this.this$0, list);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Unless the network is down, fall back to syncing each table on its own
        if (retrofitError.getKind() != RetrofitError.Kind.NETWORK) {
            for (int syncTableById : SyncData.TABLE_IDS) {
                this.this$0.syncTableById(syncTableById);
            }
        }
    }
}
