package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * The body is a raw Response. It is passed to the event as is, and nothing here reads or stores
 * it.
 */
class SyncAdapter$49 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$49(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void success(Object obj, Response response) {
        success((Response)obj, response);
    }

    public void success(Response sheetResponse, Response response) {
        super.success(sheetResponse, response);
        EventBusUtils.post(new Events.GetPrintedExportSheetFinishedEvent(sheetResponse));
    }
}
