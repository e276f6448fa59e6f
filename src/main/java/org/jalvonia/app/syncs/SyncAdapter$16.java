package org.jalvonia.app.syncs;

import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.provider.contract.EditionItemContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$16 implements Callback<List> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;
    final Calendar val$calendar;

    SyncAdapter$16(org.jalvonia.app.syncs.SyncAdapter syncAdapter, Calendar calendar) {
        this.this$0 = syncAdapter;
        this.val$calendar = calendar;
    }

    @Override
    public void success(List list, Response response) {
        // The captured calendar goes to bulkInsertByDate along with the edition items. Failures
        // are ignored, and this callback leaves local edition items untouched.
        SyncAdapter.bulkInsertByDate(this.this$0, EditionItemContract.CONTENT_URI, list, this.val$calendar);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
