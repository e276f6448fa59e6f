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
 * Callback for login. On success the local user and shop tables are replaced with the server's
 * data and the user session is saved.
 */
class SyncAdapter$52 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$52(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        // Only network errors reach the base handling. Others hide the activity indicator and post
        // the no-argument LoginFinishedEvent.
        if (retrofiterror.getKind() == retrofit.RetrofitError.Kind.NETWORK) {
            super.failure(retrofiterror);
            return;
        } else {
            EventBusUtils.hideActivityIndicator();
            EventBusUtils.post(new Events.LoginFinishedEvent());
            return;
        }
    }

    public void success(Object obj, Response response) {
        success((NestedTypes.LoginResult)obj, response);
    }

    public void success(NestedTypes.LoginResult loginresult, Response response) {
        super.success(loginresult, response);
        UserWithPublicKey userwithpublickey = loginresult.user;
        // Tables are cleared first so a previous account's rows do not remain. The session is
        // saved before the event, so listeners can rely on it.
        this$0.clearTable(UserContract.CONTENT_URI);
        this$0.clearTable(ShopContract.CONTENT_URI);
        this$0.insertValues(UserContract.CONTENT_URI, userwithpublickey);
        this$0.bulkInsertAll(ShopContract.CONTENT_URI, loginresult.shops);
        this$0.syncShopRoles(userwithpublickey.getUserId(), loginresult.shops);
        PrefUtils.saveUserSession(this$0.getContext(), userwithpublickey.getUserId(), loginresult.token);
        EventBusUtils.post(new Events.LoginFinishedEvent(userwithpublickey.publicKey, loginresult.billingLicenseKey));
    }
}
