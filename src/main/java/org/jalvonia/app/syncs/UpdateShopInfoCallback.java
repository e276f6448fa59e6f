/*
 * Reports the result of a shop info update, and both paths hide the activity indicator. Success
 * also updates the local shop from the response and posts true. Failure posts the error body text
 * read from the Retrofit error.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateShopInfoCallback extends BaseCallback<Shop> {
    final SyncAdapter mSyncAdapter;

    UpdateShopInfoCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(Shop updatedShop, Response response) {
        super.success(updatedShop, response);
        EventBusUtils.hideActivityIndicator();
        mSyncAdapter.updateShop(updatedShop);
        EventBusUtils.post(new Events.UpdateShopInfoFinishedEvent(true));
    }

    @Override
    public void failure(RetrofitError error) {
        // super.failure is not called, so this path is the whole failure handling.
        EventBusUtils.hideActivityIndicator();
        String errorMessage = Utils.readErrorBody(error);
        EventBusUtils.post(new Events.UpdateShopInfoFinishedEvent(errorMessage));
    }
}
