package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.ImportSheetReturnValue;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for creating an import sheet with items. It stores the sheet only when the server
 * reports no error.
 */
class SyncAdapter$98 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$98(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (ImportSheetReturnValue) obj;
        super.success(obj, response);
        // Edition details are synced even when the server reports an error.
        this$0.syncEditionDetails();
        // An error of 0 means success. Any other value skips the local write.
        if (((ImportSheetReturnValue) (obj)).getError() == 0)
        {
            this$0.insertOrReplaceData(ImportSheetContract.CONTENT_URI, ((ImportSheetReturnValue) (obj)).getImportSheet());
        }
        // The event is posted in both cases and carries the whole return value, so listeners can
        // inspect the error.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.CreateImportSheetWithItemsFinishedEvent(((ImportSheetReturnValue) (obj))));
    }
}
