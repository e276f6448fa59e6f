/*
 * Stores a newly created edition and refreshes the data linked to it. The returned edition is
 * inserted, images, option values and edition details are synced again, and accessory links are
 * replaced from the response before a finished event is posted. Failure falls to the base class.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.EditionWithAccessoryLinks;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class InsertEditionCallback extends BaseCallback<EditionWithAccessoryLinks> {
    final SyncAdapter mSyncAdapter;

    InsertEditionCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(EditionWithAccessoryLinks result, Response response) {
        super.success(result, response);
        mSyncAdapter.insertValues(EditionContract.CONTENT_URI, result);
        mSyncAdapter.syncEditionImages();
        mSyncAdapter.syncEditionOptionValues();
        mSyncAdapter.syncEditionDetails();
        mSyncAdapter.replaceAccessoryLinks(result);
        EventBusUtils.post(new Events.InsertEditionFinishedEvent());
    }
}
