/*
 * Passes the server's list of approved models straight to listeners in an event with a success
 * flag, and nothing is stored locally. A failure posts false with a null list, so listeners must
 * check the flag before using the items.
 */
package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.NgoModel;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GetApprovedModelsCallback extends BaseCallback<List<NgoModel>> {
    final SyncAdapter mSyncAdapter;

    GetApprovedModelsCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(List<NgoModel> items, Response response) {
        super.success(items, response);
        EventBusUtils.post(new Events.GetApprovedModelsFinishedEvent(true, items));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.GetApprovedModelsFinishedEvent(false, null));
    }
}
