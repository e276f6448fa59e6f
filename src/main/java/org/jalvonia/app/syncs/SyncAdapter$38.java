package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for creating an easy tariff. Failure posts (false, null). Success posts true with the
 * price detail the server returned.
 */
class SyncAdapter$38 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$38(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.CreateEasyTariffFinishedEvent(false, null));
    }

    public void success(Object obj, Response response) {
        success((NestedTypes.EasyTariffResult)obj, response);
    }

    public void success(NestedTypes.EasyTariffResult easytariffresult, Response response) {
        super.success(easytariffresult, response);
        // syncModels runs first. Edition, edition detail and price detail are then written in that
        // order, and only after that is the event posted.
        this$0.syncModels();
        this$0.insertValues(EditionContract.CONTENT_URI, easytariffresult.edition);
        this$0.insertValues(EditionDetailContract.CONTENT_URI, easytariffresult.editionDetail);
        this$0.insertValues(PriceDetailContract.CONTENT_URI, easytariffresult.priceDetail);
        EventBusUtils.post(new Events.CreateEasyTariffFinishedEvent(true, easytariffresult.priceDetail));
    }
}
