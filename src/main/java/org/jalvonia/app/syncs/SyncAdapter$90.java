package org.jalvonia.app.syncs;

import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for deleting an edition group. The captured id is the group removed locally once the
 * server confirms.
 */
class SyncAdapter$90 extends BaseCallback {

    final SyncAdapter this$0;
    final long val$id;


    SyncAdapter$90(SyncAdapter syncadapter, long l) {
        this$0 = syncadapter;
        val$id = l;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (Boolean) obj;
        super.success(obj, response);
        // Local rows are removed only when the server returns true. When it returns false, nothing
        // changes locally and no event is posted.
        if (((Boolean) (obj)).booleanValue()) {
            this$0.deleteDataById(EditionGroupContract.CONTENT_URI, val$id);
            // Import sheet items tied to the same id are removed along with the group.
            this$0.deleteImportSheetItems(val$id);
            EventBusUtils.post(new org.jalvonia.app.listeners.Events.DeleteEditionGroupFinishedEvent());
        }
    }
}
