/*
 * Hands the list of editions with their current prices to listeners through an event without
 * storing it. Failure is not overridden, so the base class handles it and no finished event is
 * posted in this callback.
 */
package org.jalvonia.app.syncs;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.EditionWithPrice;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

class GetCurrentPriceDetailCallback extends BaseCallback<List<EditionWithPrice>> {
    final SyncAdapter mSyncAdapter;

    GetCurrentPriceDetailCallback(SyncAdapter syncAdapter) {
        this.mSyncAdapter = syncAdapter;
    }

    @Override
    public void success(List<EditionWithPrice> dtos, Response response) {
        super.success(dtos, response);
        EventBusUtils.post(new Events.GetCurrentPriceDetailFinishedEvent(dtos));
    }
}
