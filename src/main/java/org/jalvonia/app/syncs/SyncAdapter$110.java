package org.jalvonia.app.syncs;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ExportSheetWithOrder;
import org.jalvonia.app.models.support.LODExportSheetListResult;
import org.jalvonia.app.provider.contract.ExportSheetContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$110 implements Callback<LODExportSheetListResult> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$110(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(LODExportSheetListResult lODExportSheetListResult, Response response) {
        // Each sheet carries its order. The orders are pulled into their own list so orders and
        // sheets go to separate tables.
        List arrayList = new ArrayList();
        List<ExportSheetWithOrder> list = lODExportSheetListResult.sheets;
        for (ExportSheetWithOrder order : list) {
            arrayList.add(order.getOrder());
        }
        // Here order details sync before the orders are inserted, the reverse of the other order
        // callbacks.
        SyncAdapter.syncOrderDetails(this.this$0, arrayList);
        SyncAdapter.bulkInsertAll(this.this$0, OrderContract.CONTENT_URI, arrayList);
        SyncAdapter.bulkInsertAll(this.this$0, ExportSheetContract.CONTENT_URI, list);
        EventBusUtils.post(new Events.SearchExportSheetsFinishedEvent(true, lODExportSheetListResult.rowCount));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // A row count of -1 marks failure.
        EventBusUtils.post(new Events.SearchExportSheetsFinishedEvent(false, -1));
    }
}
