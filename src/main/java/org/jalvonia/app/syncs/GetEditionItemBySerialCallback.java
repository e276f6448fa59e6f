/*
 * Looks up an edition item by serial for an order. A non-null item is stored locally, and its
 * edition and item ids are posted with true. A null body posts false with -1 for both ids, so -1
 * marks the absent item.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.provider.contract.EditionItemContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class GetEditionItemBySerialCallback extends BaseCallback<EditionItem> {
    final SyncAdapter mSyncAdapter;

    GetEditionItemBySerialCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(EditionItem item, Response response) {
        super.success(item, response);
        if (item != null) {
            mSyncAdapter.insertValues(EditionItemContract.CONTENT_URI, item);
            EventBusUtils.post(new Events.GetEditionItemBySerialForOrderFinishedEvent(true, item.getEditionId(), item.getEditionItemId()));
        } else {
            EventBusUtils.post(new Events.GetEditionItemBySerialForOrderFinishedEvent(false, -1L, -1L));
        }
    }
}
