package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.TariffWithPriceDetail;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for updating a draft tariff. It updates the row by id and adds price details, but does
 * not sync edition details.
 */
class SyncAdapter$88 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$88(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (TariffWithPriceDetail) obj;
        super.success(obj, response);
        // This is an update by id, so a tariff that is not yet in the local table is not inserted
        // here.
        this$0.updateValuesById(TariffContract.CONTENT_URI, (TariffWithPriceDetail) obj, ((TariffWithPriceDetail) (obj)).getTariffId());
        this$0.insertManyValues(PriceDetailContract.CONTENT_URI, ((TariffWithPriceDetail) (obj)).getPriceDetails());
        this$0.sendUpdateBroadCast();
        // The event is posted only after the broadcast has been sent.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.UpdateDraftTariffFinishedEvent());
    }
}
