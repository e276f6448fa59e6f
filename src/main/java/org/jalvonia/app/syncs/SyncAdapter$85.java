package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for the draft price detail request. It stores nothing locally and passes the received
 * list straight to subscribers.
 */
class SyncAdapter$85 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$85(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = ((List) (obj));
        super.success(obj, response);
        // The list is sent on as received, with no copy or filtering.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.GetDraftPriceDetailFinishedEvent(((List) (obj))));
    }
}
