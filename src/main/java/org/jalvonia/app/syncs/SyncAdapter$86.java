package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.TariffWithPriceDetail;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for applying a draft tariff. It writes the tariff and its price details locally,
 * refreshes edition details, then notifies listeners.
 */
class SyncAdapter$86 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$86(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (TariffWithPriceDetail) obj;
        super.success(obj, response);
        // The tariff row is updated by its own tariff id, so the write targets a row already
        // stored locally.
        this$0.updateValuesById(TariffContract.CONTENT_URI, (TariffWithPriceDetail) obj, ((TariffWithPriceDetail) (obj)).getTariffId());
        this$0.insertManyValues(PriceDetailContract.CONTENT_URI, ((TariffWithPriceDetail) (obj)).getPriceDetails());
        // Edition details are synced only after the tariff and price rows are written.
        this$0.syncEditionDetails();
        this$0.sendUpdateBroadCast();
        // This event is posted last, after every local write and the broadcast have been issued.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.ApplyDraftTariffFinishedEvent());
    }
}
