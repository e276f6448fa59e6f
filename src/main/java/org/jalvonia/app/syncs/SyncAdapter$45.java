package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.models.support.UserWithPublicKey;
import org.jalvonia.app.provider.contract.ShopContract;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for login by invite token. On success the local user and shop tables are replaced with
 * the server's data and the session is saved.
 */
class SyncAdapter$45 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$45(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        // Only network errors reach the base handling. Any other error just hides the activity
        // indicator and posts the no-argument event, so the screen stops waiting.
        if (retrofiterror.getKind() == retrofit.RetrofitError.Kind.NETWORK) {
            super.failure(retrofiterror);
            return;
        } else {
            EventBusUtils.hideActivityIndicator();
            EventBusUtils.post(new Events.LoginByInviteTokenFinishedEvent());
            return;
        }
    }

    public void success(Object obj, Response response) {
        success((NestedTypes.LoginResult)obj, response);
    }

    public void success(NestedTypes.LoginResult loginresult, Response response) {
        super.success(loginresult, response);
        UserWithPublicKey userwithpublickey = loginresult.user;
        // Both tables are cleared first so a previous user's rows do not survive. The user is
        // inserted before shop roles are synced against its id.
        this$0.clearTable(UserContract.CONTENT_URI);
        this$0.clearTable(ShopContract.CONTENT_URI);
        this$0.insertValues(UserContract.CONTENT_URI, userwithpublickey);
        this$0.bulkInsertAll(ShopContract.CONTENT_URI, loginresult.shops);
        this$0.syncShopRoles(userwithpublickey.getUserId(), loginresult.shops);
        PrefUtils.saveUserSession(this$0.getContext(), userwithpublickey.getUserId(), loginresult.token);
        EventBusUtils.post(new Events.LoginByInviteTokenFinishedEvent(userwithpublickey.publicKey, loginresult.billingLicenseKey));
    }

}
