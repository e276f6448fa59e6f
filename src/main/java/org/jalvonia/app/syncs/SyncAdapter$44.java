package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.RolesAndShopConfiguration;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches roles and shop configuration without storing them. The result reaches the app only
 * through the event.
 */
class SyncAdapter$44 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$44(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        // Failure posts the no-argument event, so listeners get no configuration on this path.
        EventBusUtils.post(new Events.GetMyRolesAndShopConfigurationFinishedEvent());
    }

    public void success(Object obj, Response response) {
        success((RolesAndShopConfiguration)obj, response);
    }

    public void success(RolesAndShopConfiguration rolesandshopconfiguration, Response response) {
        super.success(rolesandshopconfiguration, response);
        EventBusUtils.post(new Events.GetMyRolesAndShopConfigurationFinishedEvent(rolesandshopconfiguration));
    }
}
