package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Plain Callback with no base handling. Any failure posts false, the same event a negative answer
 * from the server produces.
 */
class SyncAdapter$56 implements Callback {
    final SyncAdapter this$0;

    SyncAdapter$56(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        EventBusUtils.post(new Events.CheckIfEmailExistFinishedEvent(false));
    }

    public void success(Boolean result, Response response) {
        EventBusUtils.post(new Events.CheckIfEmailExistFinishedEvent(result));
    }

    public void success(Object obj, Response response) {
        success((Boolean)obj, response);
    }
}
