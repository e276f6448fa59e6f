package org.jalvonia.app.syncs;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Plain Callback. The role-link list goes to syncRoleLinks. Failure does nothing, and no event is
 * posted on either path.
 */
class SyncAdapter$42 implements Callback {
    final SyncAdapter this$0;

    SyncAdapter$42(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
    }

    public void success(List list, Response response) {
        this$0.syncRoleLinks(list);
    }

    public void success(Object obj, Response response) {
        success((List)obj, response);
    }
}
