package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.NotificationContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$112 implements Callback<List> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$112(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(List list, Response response) {
        SyncAdapter.bulkInsertAll(this.this$0, NotificationContract.CONTENT_URI, list);
        EventBusUtils.post(new Events.GetNewNotificationFinishedEvent());
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The same event, carrying no flag, is posted on success and failure. Listeners only learn
        // that the request ended, not whether new notifications were stored.
        EventBusUtils.post(new Events.GetNewNotificationFinishedEvent());
    }
}
