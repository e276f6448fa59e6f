package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteStaffCallback extends BaseCallback<Boolean> {
    final long mStaffId;
    final SyncAdapter mSyncAdapter;
    DeleteStaffCallback(SyncAdapter syncAdapter, long staffId) {
        this.mSyncAdapter = syncAdapter;
        this.mStaffId = staffId;
    }
    @Override
    public void success(Boolean result, Response response) {
        super.success(result, response);
        // The local row is removed only when the server deleted the record. The event carries
        // the server's Boolean and the id.
        if (Boolean.TRUE.equals(result)) {
            mSyncAdapter.deleteStaff(mStaffId);
        }
        EventBusUtils.post(new Events.DeleteStaffFinishedEvent(result, mStaffId));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // On failure the event reports false with the same id, so listeners can match it to the
        // request.
        EventBusUtils.post(new Events.DeleteStaffFinishedEvent(false, mStaffId));
    }
}
