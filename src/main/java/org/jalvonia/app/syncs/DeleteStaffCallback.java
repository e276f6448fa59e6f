package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteStaffCallback extends BaseCallback{
    final long mStaffId;
    final SyncAdapter mSyncAdapter;
    DeleteStaffCallback(SyncAdapter syncAdapter, long staffId) {
        this.mSyncAdapter = syncAdapter;
        this.mStaffId = staffId;
    }
    @Override
    public void success(Object data, Response response) {
        Boolean result = (Boolean) data;
        super.success(result, response);
        // The local row is removed whatever Boolean the server sent. The event carries that
        // Boolean and the id.
        mSyncAdapter.deleteStaff(mStaffId);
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
