/*
 * Returns the saved shop configuration to listeners through an event. On success the event carries
 * true and the server's copy; on a Retrofit failure it carries false with null. Nothing is written
 * locally in this callback.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class InsertOrUpdateShopConfigurationCallback extends BaseCallback<ShopConfiguration> {
    final SyncAdapter mSyncAdapter;

    InsertOrUpdateShopConfigurationCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(ShopConfiguration config, Response response) {
        super.success(config, response);
        EventBusUtils.post(new Events.InsertOrUpdateShopConfigurationFinishedEvent(true, config));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.InsertOrUpdateShopConfigurationFinishedEvent(false, null));
    }
}
