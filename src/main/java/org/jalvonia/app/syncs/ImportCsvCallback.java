/*
 * After the server answers a CSV import, starts fresh syncs of editions, edition details and price
 * details so the local tables pick up the imported data, then posts the server's Boolean. A
 * Retrofit failure posts false and starts no sync.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ImportCsvCallback extends BaseCallback<Boolean> {
    final SyncAdapter mSyncAdapter;

    ImportCsvCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(Boolean result, Response response) {
        super.success(result, response);
        mSyncAdapter.syncEditions();
        mSyncAdapter.syncEditionDetails();
        mSyncAdapter.syncPriceDetails();
        EventBusUtils.post(new Events.ImportCSVFinishedEvent(result));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.ImportCSVFinishedEvent(false));
    }
}
