package org.jalvonia.app.syncs;

import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.models.dao.Tariff;
import org.jalvonia.app.provider.contract.TariffContract;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements Callback directly rather than BaseCallback, so no shared success or failure handling
 * runs. The given calendar is passed on to bulkInsertByDate.
 */
class TariffCallback implements Callback<List<Tariff>> {
    final SyncAdapter mSyncAdapter;
    final Calendar mCalendar;

    TariffCallback(SyncAdapter syncAdapter, Calendar calendar) {
        this.mSyncAdapter = syncAdapter;
        this.mCalendar = calendar;
    }

    @Override
    public void success(List<Tariff> result, Response response) {
        mSyncAdapter.bulkInsertByDate(TariffContract.CONTENT_URI, result, mCalendar);
        mSyncAdapter.syncTariffPriceDetailLinks();
    }

    @Override
    public void failure(RetrofitError error) {
        // Failures are ignored.
    }
}
