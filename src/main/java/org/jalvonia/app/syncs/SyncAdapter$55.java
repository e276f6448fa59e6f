package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for a password reset. Nothing is stored. Failure posts false, and success posts the
 * server's Boolean.
 */
class SyncAdapter$55 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$55(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.ResetPasswordFinishedEvent(false));
    }

    public void success(Object obj, Response response) {
        success((Boolean)obj, response);
    }

    public void success(Boolean result, Response response) {
        super.success(result, response);
        EventBusUtils.post(new Events.ResetPasswordFinishedEvent(result));
    }
}
