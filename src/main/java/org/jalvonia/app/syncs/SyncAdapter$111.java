package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.provider.contract.ExportSheetContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$111 implements Callback<ExportSheet> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;

    SyncAdapter$111(org.jalvonia.app.syncs.SyncAdapter syncAdapter) {
        this.this$0 = syncAdapter;
    }

    @Override
    public void success(ExportSheet exportSheet, Response response) {
        SyncAdapter.saveValues(this.this$0, ExportSheetContract.CONTENT_URI, exportSheet);
        // After the sheet is saved, its order detail is fetched by the sheet's order id. A failed
        // sheet request does nothing and posts no event.
        this.this$0.syncOrderDetail(exportSheet.getOrderId());
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
