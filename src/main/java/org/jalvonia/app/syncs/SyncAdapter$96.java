package org.jalvonia.app.syncs;

import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for deleting an import sheet. The captured id is the local row removed on confirmation.
 */
class SyncAdapter$96 extends BaseCallback {
   
    final SyncAdapter this$0;
    final Long val$id;


    SyncAdapter$96(SyncAdapter syncadapter, Long long1) {
        this$0 = syncadapter;
        val$id = long1;
    }


    @Override
    public void failure(RetrofitError retrofiterror) {
        // Only network errors go to the base failure handling. Any other kind hides the activity
        // indicator here and reports false to listeners.
        if (retrofiterror.getKind() == RetrofitError.Kind.NETWORK)
        {
            super.failure(retrofiterror);
        } else
        {
            EventBusUtils.hideActivityIndicator();
            EventBusUtils.post(new org.jalvonia.app.listeners.Events.DeleteImportSheetFinishedEvent(false));
        }
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (Boolean) obj;
        super.success(obj, response);
        // Edition details are synced whatever the result, before the local delete.
        this$0.syncEditionDetails();
        // The local row is removed only when the server confirms with true. The event then passes
        // on the same result.
        if (((Boolean) (obj)).booleanValue())
        {
            this$0.deleteDataById(ImportSheetContract.CONTENT_URI, val$id);
        }
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.DeleteImportSheetFinishedEvent(((Boolean) (obj)).booleanValue()));
    }
}
