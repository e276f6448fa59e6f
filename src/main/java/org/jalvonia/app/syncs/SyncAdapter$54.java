package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for a user update. The server's user record is written locally through updateUserRecord
 * before UpdateUserFinishedEvent is posted.
 */
class SyncAdapter$54 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$54(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void success(Object obj, Response response) {
        success((User)obj, response);
    }

    public void success(User user, Response response) {
        super.success(user, response);
        this$0.updateUserRecord(user);
        EventBusUtils.post(new Events.UpdateUserFinishedEvent());
    }
}
