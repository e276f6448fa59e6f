/*
 * Mirrors a product delete locally, using the product id as an edition id. When the server returns
 * true, the edition row and its edition detail rows are removed, and the event carries the
 * server's answer with the id. A Retrofit failure posts false with the same id and leaves local
 * rows untouched.
 */
package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteProductCallback extends BaseCallback<Boolean> {
    final SyncAdapter mSyncAdapter;
    final long mProductId;

    DeleteProductCallback(SyncAdapter syncAdapter, long productId) {
        this.mSyncAdapter = syncAdapter;
        this.mProductId = productId;
    }

    @Override
    public void success(Boolean success, Response response) {
        super.success(success, response);
        if (success) {
            mSyncAdapter.deleteById(EditionContract.CONTENT_URI, mProductId);
            // Detail rows are matched by editionId, because deleteById here targets only the
            // edition table.
            mSyncAdapter.mContentResolver.delete(EditionDetailContract.CONTENT_URI, "editionId=?",
                    new String[] { String.valueOf(mProductId) });
        }
        EventBusUtils.post(new Events.DeleteProductFinishedEvent(success, mProductId));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.DeleteProductFinishedEvent(false, mProductId));
    }
}
