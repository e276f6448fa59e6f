/*
 * Processes the result of a token status check, where an error code of zero counts as success. On
 * success the local shop table is cleared and refilled with the returned shops, the user's shop
 * links are replaced, and an event with the public key and billing license key is posted. A
 * non-zero code or a Retrofit failure posts the event form built from false.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.provider.contract.ShopContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CheckTokenStatusCallback extends BaseCallback<NestedTypes.CheckAccessTokenKeyResult> {
    final SyncAdapter mSyncAdapter;

    CheckTokenStatusCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }
    @Override
    public void success(NestedTypes.CheckAccessTokenKeyResult result, Response response) {
        super.success(result, response);
        if (result.error == 0) {
            mSyncAdapter.clearTable(ShopContract.CONTENT_URI);
            mSyncAdapter.bulkInsertAll(ShopContract.CONTENT_URI, result.shops);
            // The user id is read from preferences through the adapter's context.
            mSyncAdapter.replaceUserShopLinks(PrefUtils.getUserIdFromContext(mSyncAdapter.getContext()), result.shops);
            mSyncAdapter.bulkInsertAll(ShopContract.CONTENT_URI, result.shops);
            EventBusUtils.post(new Events.CheckTokenStatusFinishedEvent(result.publicKey, result.billingLicenseKey));
        } else {
            EventBusUtils.post(new Events.CheckTokenStatusFinishedEvent(result.error == 0));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.CheckTokenStatusFinishedEvent(false));
    }
}
