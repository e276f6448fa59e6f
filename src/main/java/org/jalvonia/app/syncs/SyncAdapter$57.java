package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffInShop;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for registration. Success stores a staff row and its user, then syncs that staff
 * member's roles.
 */
class SyncAdapter$57 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$57(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError error) {
        // Network errors go to the base handling. Any other error hides the indicator and posts
        // the error body text read by Utils.readErrorBody.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            super.failure(error);
            return;
        } else {
            EventBusUtils.hideActivityIndicator();
            String s = Utils.readErrorBody(error);
            EventBusUtils.post(new Events.RegisterFinishedEvent(s));
            return;
        }
    }

    public void success(StaffInShop staffinshop, Response response) {
        super.success(staffinshop, response);
        User user = staffinshop.getUser();
        // Built from the staff id and deactivated flag plus the user's created date and id. It is
        // inserted before the user, and the success event carries the staff id.
        Staff staff = new Staff(Long.valueOf(staffinshop.getStaffId()), user.getCreatedDate(), staffinshop.isDeactivated(), user.getUserId());
        this$0.insertValues(StaffContract.CONTENT_URI, staff);
        this$0.insertValues(UserContract.CONTENT_URI, user);
        this$0.syncStaffRoles(staffinshop.getStaffId(), staffinshop.getRoleLinks());
        EventBusUtils.post(new Events.RegisterFinishedEvent(Long.valueOf(staffinshop.getStaffId())));
    }

    public void success(Object obj, Response response) {
        success((StaffInShop)obj, response);
    }
}
