package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.TariffWithPriceDetail;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for applying a new tariff. It matches the draft-apply callback, except that the tariff
 * row is written with insertOrReplaceData.
 */
class SyncAdapter$87 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$87(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (TariffWithPriceDetail) obj;
        super.success(obj, response);
        // Insert-or-replace is used rather than update by id, so a tariff not yet stored locally
        // is still written.
        this$0.insertOrReplaceData(TariffContract.CONTENT_URI, (TariffWithPriceDetail) obj);
        this$0.insertManyValues(PriceDetailContract.CONTENT_URI, ((TariffWithPriceDetail) (obj)).getPriceDetails());
        // Edition details are refreshed here, unlike the save and update draft callbacks.
        this$0.syncEditionDetails();
        this$0.sendUpdateBroadCast();
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.ApplyNewTariffFinishedEvent());
    }
}
