/*
 * Stores a supplier returned after creation in the local supplier table, then posts an event with
 * its id. Failure is left to the base class.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class AddSupplierCallback extends BaseCallback<Supplier> {
    final SyncAdapter mSyncAdapter;

    AddSupplierCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(Supplier dto, Response response) {
        super.success(dto, response);
        // The row is inserted before the event is posted, so listeners that query the table on the
        // event find it.
        mSyncAdapter.mContentResolver.insert(SupplierContract.CONTENT_URI, dto.getContentValues());
        EventBusUtils.post(new Events.AddSupplierFinishedEvent(dto.getSupplierId()));
    }
}
