package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.provider.contract.ExportSheetContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for creating an export sheet for an order. The order id is captured when the call is
 * made, so both paths can report which order the event refers to.
 */
class SyncAdapter$51 extends BaseCallback {
    final SyncAdapter this$0;
    final Long val$orderId;

    SyncAdapter$51(SyncAdapter syncadapter, Long orderId) {
        this$0 = syncadapter;
        val$orderId = orderId;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.CreateExportSheetForOrderFinishedEvent(false, val$orderId));
    }

    public void success(Object obj, Response response) {
        success((ExportSheet)obj, response);
    }

    public void success(ExportSheet exportsheet, Response response) {
        super.success(exportsheet, response);
        // createExportSheet with "Shipping" runs before the server's sheet is inserted, and both
        // happen before the success event.
        this$0.createExportSheet(val$orderId, "Shipping");
        this$0.insertValues(ExportSheetContract.CONTENT_URI, exportsheet);
        EventBusUtils.post(new Events.CreateExportSheetForOrderFinishedEvent(true, val$orderId));
    }
}
