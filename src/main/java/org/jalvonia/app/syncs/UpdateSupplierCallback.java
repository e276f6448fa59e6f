/*
 * Writes an updated supplier returned by the server over its local row, then posts an event with
 * the supplier id. Failure is left to the base class.
 */
package org.jalvonia.app.syncs;

import android.net.Uri;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class UpdateSupplierCallback extends BaseCallback<Supplier> {
    final SyncAdapter mSyncAdapter;

    UpdateSupplierCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(Supplier dto, Response response) {
        super.success(dto, response);
        // The row is picked by appending the id to the content URI, so the selection is empty with
        // no arguments.
        mSyncAdapter.mContentResolver.update(Uri.withAppendedPath(SupplierContract.CONTENT_URI, String.valueOf(dto.getSupplierId())), dto.getContentValues(), "", null);
        EventBusUtils.post(new Events.UpdateSupplierFinishedEvent(dto.getSupplierId()));
    }
}
