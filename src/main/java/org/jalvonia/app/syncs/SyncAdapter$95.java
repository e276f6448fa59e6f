package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for an import sheet search. It stores the results, and its event reports whether the
 * request succeeded.
 */
class SyncAdapter$95 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$95(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void failure(RetrofitError retrofiterror) {
        // Base failure handling runs first, then listeners get a false result.
        super.failure(retrofiterror);
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.SearchImportSheetFinishedEvent(false));
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (List) obj;
        super.success(obj, response);
        // Results are stored before the true event, so listeners can read them from the provider.
        this$0.insertManyValues(ImportSheetContract.CONTENT_URI, ((List) (obj)));
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.SearchImportSheetFinishedEvent(true));
    }
}
