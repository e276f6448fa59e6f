/*
 * Removes a deleted supplier from local storage once the server answers, whatever Boolean it
 * returns. It then posts a finished event with no payload.
 */
package org.jalvonia.app.syncs;

import android.net.Uri;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class DeleteSupplierCallback extends BaseCallback<Boolean> {
    final SyncAdapter mSyncAdapter;
    final long mSupplierId;

    DeleteSupplierCallback(SyncAdapter syncAdapter, long supplierId) {
        this.mSyncAdapter = syncAdapter;
        this.mSupplierId = supplierId;
    }

    @Override
    public void success(Boolean result, Response response) {
        super.success(result, response);
        // The row is addressed by appending the id to the content URI, so the selection is empty
        // and carries no arguments.
        mSyncAdapter.mContentResolver.delete(Uri.withAppendedPath(SupplierContract.CONTENT_URI, String.valueOf(mSupplierId)), "", null);
        EventBusUtils.post(new Events.DeleteSupplierFinishedEvent());
    }
}
