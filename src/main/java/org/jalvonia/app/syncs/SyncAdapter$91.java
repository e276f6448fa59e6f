package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for creating an edition group. The returned group is written locally before listeners
 * hear of it.
 */
class SyncAdapter$91 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$91(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (EditionGroup) obj;
        super.success(obj, response);
        // Insert-or-replace stores the server copy, even if a row with the same key is already
        // present.
        this$0.insertOrReplaceData(EditionGroupContract.CONTENT_URI, (EditionGroup) obj);
        EventBusUtils.post(new Events.InsertEditionGroupFinishedEvent());
    }
}
