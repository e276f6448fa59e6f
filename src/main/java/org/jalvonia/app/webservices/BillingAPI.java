/*
 * Retrofit interface for subscription and market-order calls, under /api rather than /station/api.
 */
package org.jalvonia.app.webservices;

import org.jalvonia.app.models.dao.Subscription;
import org.jalvonia.app.models.support.MarketOrder;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface BillingAPI{
    @GET("/api/Subscription/GetActive")
    void getActiveSubscription(BaseCallback<Subscription> callback);

    /**
     * Takes a plain Callback, so BaseCallback's indicator and error handling apply only if the
     * caller passes one.
     */
    @POST("/api/MarketOrder/Create")
    void createMarketOrder(@Body MarketOrder marketOrder, Callback<Subscription> callback);
}
