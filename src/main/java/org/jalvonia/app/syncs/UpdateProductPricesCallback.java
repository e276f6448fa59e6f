/*
 * Saves the price details returned by a price update and points each edition at its new price. The
 * new price rows are bulk inserted first. Then one update per price detail sets
 * activePriceDetailId on the edition detail rows with that detail's edition id, and all updates
 * are applied in a single provider batch. The event reports whether the batch went through, and a
 * Retrofit failure reports false.
 */
package org.jalvonia.app.syncs;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateProductPricesCallback extends BaseCallback<List<PriceDetail>> {
    final SyncAdapter mSyncAdapter;

    UpdateProductPricesCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(List<PriceDetail> dtos, Response response) {
        super.success(dtos, response);
        // Prices are inserted before the links are written, so each activePriceDetailId refers to
        // a row that already exists.
        mSyncAdapter.bulkInsertAll(PriceDetailContract.CONTENT_URI, dtos);
        // Point each edition detail at its new active price detail
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // For example, a detail with id 42 for edition 7 yields an update setting
        // activePriceDetailId to 42 where editionId is 7. If two details share an edition, both
        // updates run in list order and the later one wins.
        for (PriceDetail dto : dtos) {
            ContentValues values = new ContentValues();
            values.put("activePriceDetailId", dto.getPriceDetailId());
            ops.add(ContentProviderOperation.newUpdate(EditionDetailContract.CONTENT_URI)
                    .withValues(values)
                    .withSelection("editionId=?",
                            new String[] { String.valueOf(dto.getEditionId()) })
                    .build());
        }
        boolean success = true;
        try {
            // All updates go in one batch against the provider authority. A failed batch is
            // printed and reported as a failure.
            mSyncAdapter.mContentResolver.applyBatch("org.jalvonia.app.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
            success = false;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            success = false;
        }
        EventBusUtils.post(new Events.UpdateProductPricesFinishedEvent(success));
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        EventBusUtils.post(new Events.UpdateProductPricesFinishedEvent(false));
    }
}
