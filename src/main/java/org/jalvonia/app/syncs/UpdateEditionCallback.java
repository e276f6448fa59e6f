/*
 * Applies an edited edition returned by the server. Its row is updated by the edition id in the
 * response, related images, option values and edition details are synced again, and accessory
 * links are replaced. The event reports true on success and false on a Retrofit failure, in which
 * case nothing local changes.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.EditionWithAccessoryLinks;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateEditionCallback extends BaseCallback<EditionWithAccessoryLinks> {
    final SyncAdapter mSyncAdapter;

    UpdateEditionCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(EditionWithAccessoryLinks result, Response response) {
        super.success(result, response);
        mSyncAdapter.updateValuesById(EditionContract.CONTENT_URI, result, result.getEditionId());
        mSyncAdapter.syncEditionImages();
        mSyncAdapter.syncEditionOptionValues();
        mSyncAdapter.syncEditionDetails();
        mSyncAdapter.replaceAccessoryLinks(result);
        EventBusUtils.post(new Events.UpdateEditionFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.UpdateEditionFinishedEvent(false));
    }
}
