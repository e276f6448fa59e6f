package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for updating an edition group. It overwrites the local row keyed by the group id that
 * the server returns.
 */
class SyncAdapter$92 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$92(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (EditionGroup) obj;
        super.success(obj, response);
        // The id comes from the response, not from the request, so the server's copy decides which
        // row is changed.
        this$0.updateValuesById(EditionGroupContract.CONTENT_URI, (EditionGroup) obj, ((EditionGroup) (obj)).getEditionGroupId());
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.UpdateEditionGroupFinishedEvent());
    }
}
