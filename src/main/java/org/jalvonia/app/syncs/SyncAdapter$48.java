package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.EditionInventoryContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Plain Callback with no base handling. Both paths post GetEditionInventoryListFinishedEvent, so
 * waiters are always released.
 */
class SyncAdapter$48 implements Callback {
    final SyncAdapter this$0;

    SyncAdapter$48(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        EventBusUtils.post(new Events.GetEditionInventoryListFinishedEvent(false));
    }

    public void success(List list, Response response) {
        // Cleared before inserting, so the table holds exactly the server's list.
        this$0.clearTable(EditionInventoryContract.CONTENT_URI);
        this$0.bulkInsertAll(EditionInventoryContract.CONTENT_URI, list);
        EventBusUtils.post(new Events.GetEditionInventoryListFinishedEvent(true));
    }

    public void success(Object obj, Response response) {
        success((List)obj, response);
    }
}
