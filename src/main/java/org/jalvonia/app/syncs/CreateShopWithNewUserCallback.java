/*
 * Reports the outcome of creating a shop together with a new user. Success stores the returned
 * shop locally and posts true with no message. Failure posts false with the error body read from
 * the Retrofit error, so the server's reason reaches listeners.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.provider.contract.ShopContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CreateShopWithNewUserCallback extends BaseCallback<Shop> {
    final SyncAdapter mSyncAdapter;

    CreateShopWithNewUserCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(Shop shop, Response response) {
        super.success(shop, response);
        // The shop is stored before the event is posted, so listeners find it.
        mSyncAdapter.insertValues(ShopContract.CONTENT_URI, shop);
        EventBusUtils.post(new Events.CreateShopWithNewUserFinishedEvent(true, null));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.CreateShopWithNewUserFinishedEvent(false, Utils.readErrorBody(error)));
    }
}
