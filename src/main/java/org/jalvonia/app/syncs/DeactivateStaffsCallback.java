/*
 * Applies a bulk staff deactivation reply. When the server returns true, every staff id passed to
 * the constructor has its local row flagged deactivated through one updateByIds call. The event
 * reports true only for a TRUE result; false, null or a Retrofit failure all report false.
 */
package org.jalvonia.app.syncs;

import android.content.ContentValues;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeactivateStaffsCallback extends BaseCallback<Boolean> {
    /**
     * Ids of the staff sent for deactivation; the same list selects which local rows are updated.
     */
    final List<Long> mStaffs;
    final SyncAdapter mSyncAdapter;

    DeactivateStaffsCallback(SyncAdapter syncAdapter, List<Long> staffs) {
        this.mSyncAdapter = syncAdapter;
        this.mStaffs = staffs;
    }

    @Override
    public void success(Boolean result, Response response) {
        super.success(result, response);
        ContentValues values = new ContentValues();
        // Only the isDeactivated column is written, so other staff fields stay as they are. Rows
        // change only when the server deactivated them all.
        values.put("isDeactivated", true);
        if (Boolean.TRUE.equals(result)) {
            mSyncAdapter.updateByIds(StaffContract.CONTENT_URI, values, mStaffs);
        }
        // Boolean.TRUE.equals treats a null body as false instead of unboxing it.
        EventBusUtils.post(new Events.DeactivateStaffsFinishedEvent(Boolean.TRUE.equals(result)));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.DeactivateStaffsFinishedEvent(false));
    }
}
