package org.jalvonia.app.syncs;

import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for inserting or updating a customer. It stores the customer and reports the outcome to
 * listeners.
 */
class SyncAdapter$99 extends BaseCallback {
   
    final SyncAdapter this$0;


    SyncAdapter$99(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }


    @Override
    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        // On failure the event carries false and an id of -1, because no server id exists.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.InsertOrUpdateCustomerFinishedEvent(false, -1L));
    }


    @Override
    public void success(Object obj, Response response) {
        obj = (Customer) obj;
        super.success(obj, response);
        // The customer is written through insertOrUpdateCustomerAddress before the event, so
        // listeners can read it.
        this$0.insertOrUpdateCustomerAddress(CustomerContract.CONTENT_URI, ((Customer) (obj)));
        // The id in the event is the one the server returned.
        EventBusUtils.post(new org.jalvonia.app.listeners.Events.InsertOrUpdateCustomerFinishedEvent(true, ((Customer) (obj)).getCustomerId()));
    }
}
