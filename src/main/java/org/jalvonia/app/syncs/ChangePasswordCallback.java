/*
 * Forwards the server's Boolean answer to a password change as an event, and no local data is
 * touched. Failure is not overridden here, so the base class's handling applies.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class ChangePasswordCallback extends BaseCallback<Boolean> {
    final SyncAdapter mSyncAdapter;
    ChangePasswordCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }
    @Override
    public void success(Boolean result, Response response) {
        super.success(result, response);
        EventBusUtils.post(new Events.ChangePasswordFinishedEvent(result));
    }
}
