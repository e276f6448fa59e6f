package org.jalvonia.app.syncs;

import android.content.ContentValues;

import java.util.List;

import org.jalvonia.app.provider.contract.NotificationContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SyncAdapter$113 implements Callback<Boolean> {
    final org.jalvonia.app.syncs.SyncAdapter this$0;
    final List val$notificationIds;

    SyncAdapter$113(org.jalvonia.app.syncs.SyncAdapter syncAdapter, List list) {
        this.this$0 = syncAdapter;
        this.val$notificationIds = list;
    }

    @Override
    public void success(Boolean bool, Response response) {
        // Builds "(?,?,...)" with one placeholder per notification id
        StringBuilder stringBuilder = new StringBuilder("(");
        // strArr holds the ids as strings in the same order as the placeholders; e.g. ids 4 and 9
        // give "_id IN (?,?)" with {"4","9"}.
        String[] strArr = new String[this.val$notificationIds.size()];
        int i = 0;
        for (Long l : (List<Long>) this.val$notificationIds) {
            stringBuilder.append("?,");
            strArr[i] = String.valueOf(l);
            i++;
        }
        // Drops the trailing comma after the last placeholder.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder = stringBuilder.append(")");
        ContentValues contentValues = new ContentValues();
        contentValues.put("isRead", Integer.valueOf(1));
        // Rows are marked read locally only after the server call succeeds; the returned Boolean
        // is not checked.
        this.this$0.mContentResolver.update(NotificationContract.CONTENT_URI, contentValues, "_id IN " + stringBuilder.toString(), strArr);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
