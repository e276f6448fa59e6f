package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.models.support.Week;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This implements Callback directly rather than BaseCallback, so neither success nor failure goes
 * through the shared base handling.
 */
class SyncAdapter$93
    implements Callback {
   
    final SyncAdapter this$0;
    final Week val$week;


    SyncAdapter$93(SyncAdapter syncadapter, Week week1) {
        this$0 = syncadapter;
        val$week = week1;
    }


    @Override
    public void failure(RetrofitError retrofiterror) {
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.GetImportSheetByWeekFinishedEvent(val$week));
    }


    @Override
    public void success(Object obj, Response response) {
        // The response is stored as a list with no empty check. The week is not part of the write.
        this$0.insertManyValues(ImportSheetContract.CONTENT_URI, (List)obj);
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.GetImportSheetByWeekFinishedEvent(val$week));
    }
}
