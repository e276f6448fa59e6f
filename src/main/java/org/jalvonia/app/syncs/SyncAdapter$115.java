package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Subscription;
import org.jalvonia.app.provider.contract.SubscriptionContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * No failure override: on error only BaseCallback's handling runs, and
 * GetActiveSubscriptionFinishedEvent is never posted.
 */
class SyncAdapter$115 extends BaseCallback<Subscription> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$115(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(Subscription subscription, Response response) {
        super.success(subscription, response);
        // The subscription is stored through storeValues, with no clearTable call first.
        SyncAdapter.storeValues(this.this$0, SubscriptionContract.CONTENT_URI, subscription);
        EventBusUtils.post(new Events.GetActiveSubscriptionFinishedEvent());
    }
}
