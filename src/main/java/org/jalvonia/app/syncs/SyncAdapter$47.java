package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.EditionInventoryDetail;
import org.jalvonia.app.provider.contract.EditionItemContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores an edition's sold and stock items in the same table, sold first. Nothing clears the table
 * beforehand, and failure does nothing.
 */
class SyncAdapter$47 implements Callback {
    final SyncAdapter this$0;

    SyncAdapter$47(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
    }

    public void success(EditionInventoryDetail editioninventorydetail, Response response) {
        this$0.bulkInsertAll(EditionItemContract.CONTENT_URI, editioninventorydetail.getSoldEditionItems());
        this$0.bulkInsertAll(EditionItemContract.CONTENT_URI, editioninventorydetail.getStockEditionItems());
    }

    public void success(Object obj, Response response) {
        success((EditionInventoryDetail)obj, response);
    }
}
