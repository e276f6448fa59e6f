/*
 * Cleans up local data after the server answers an edition delete. The edition row is removed by
 * id and its edition detail rows by matching editionId, then a finished event is posted. The rows
 * are removed whatever Boolean the server returned, and failure is left to the base class.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class DeleteEditionCallback extends BaseCallback<Boolean> {
    final SyncAdapter mSyncAdapter;
    final Long mEditionId;

    DeleteEditionCallback(SyncAdapter syncAdapter, Long editionId) {
        this.mSyncAdapter = syncAdapter;
        this.mEditionId = editionId;
    }

    @Override
    public void success(Boolean result, Response response) {
        super.success(result, response);
        mSyncAdapter.deleteById(EditionContract.CONTENT_URI, mEditionId);
        mSyncAdapter.mContentResolver.delete(EditionDetailContract.CONTENT_URI,
                "editionId=?",
                new String[] { String.valueOf(mEditionId) });
        EventBusUtils.post(new Events.DeleteEditionFinishedEvent());
    }
}
