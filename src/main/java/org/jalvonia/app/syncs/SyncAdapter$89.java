package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.TariffWithPriceDetail;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for saving a tariff as a draft. It inserts or replaces the row and price details,
 * without an edition details sync.
 */
class SyncAdapter$89 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$89(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (TariffWithPriceDetail) obj;
        super.success(obj, response);
        // Insert-or-replace is used here because a newly saved draft may not exist locally yet.
        this$0.insertOrReplaceData(TariffContract.CONTENT_URI, (TariffWithPriceDetail) obj);
        this$0.insertManyValues(PriceDetailContract.CONTENT_URI, ((TariffWithPriceDetail) (obj)).getPriceDetails());
        this$0.sendUpdateBroadCast();
        // The event carries no data, so listeners must read the stored rows themselves.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.SaveTariffAsDraftFinishedEvent());
    }
}
