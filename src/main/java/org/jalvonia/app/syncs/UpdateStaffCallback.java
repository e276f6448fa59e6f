/*
 * Stores a staff member returned by an update. The response nests the user, so a local Staff is
 * built from the staff id, the user's created date, the deactivated flag and the user id. The
 * staff row is then inserted, the user inserted or updated and the role links replaced, before an
 * event with the staff id is posted.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffInShop;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateStaffCallback extends BaseCallback<StaffInShop> {
    final long mStaffId;
    final SyncAdapter mSyncAdapter;

    UpdateStaffCallback(SyncAdapter syncAdapter, long staffId) {
        this.mSyncAdapter = syncAdapter;
        this.mStaffId = staffId;
    }

    @Override
    public void success(StaffInShop staff, Response response) {
        super.success(staff, response);
        User user = staff.getUser();
        Staff apiStaff = new Staff(staff.getStaffId(), user.getCreatedDate(), staff.isDeactivated(), user.getUserId());
        mSyncAdapter.insertValues(StaffContract.CONTENT_URI, apiStaff);
        mSyncAdapter.insertOrUpdateUser(user);
        mSyncAdapter.replaceStaffRoleLinks(staff.getStaffId(), staff.getRoleLinks());
        EventBusUtils.post(new Events.UpdateStaffFinishedEvent(staff.getStaffId()));
    }

    @Override
    public void failure(RetrofitError error) {
        // Network failures go to the base handling and post no event here. Any other kind hides
        // the indicator and posts the event with the id the callback was built with.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            super.failure(error);
        } else {
            EventBusUtils.hideActivityIndicator();
            EventBusUtils.post(new Events.UpdateStaffFinishedEvent(this.mStaffId));
        }
    }
}
