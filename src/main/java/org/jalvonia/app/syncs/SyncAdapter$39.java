package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$39 extends BaseCallback {
    final SyncAdapter this$0;
    /**
     * Captured when the call is made, because the response body is only a Boolean and cannot say
     * which row to delete.
     */
    final Long val$categoryId;

    SyncAdapter$39(SyncAdapter syncadapter, Long categoryId) {
        this$0 = syncadapter;
        val$categoryId = categoryId;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.DeleteCategoryFinishedEvent(false));
    }

    public void success(Object obj, Response response) {
        success((Boolean)obj, response);
    }

    public void success(Boolean result, Response response) {
        super.success(result, response);
        // The local row is removed on any successful response, and the event carries the server's
        // Boolean.
        this$0.deleteById(CategoryContract.CONTENT_URI, val$categoryId);
        EventBusUtils.post(new Events.DeleteCategoryFinishedEvent(result));
    }
}
