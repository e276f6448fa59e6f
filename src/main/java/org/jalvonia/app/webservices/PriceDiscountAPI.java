/*
 * Declares asynchronous create, read, update and delete calls for price discounts; insert and
 * update send the whole PriceDiscount as a JSON body and get a PriceDiscount back in the callback.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.PriceDiscount;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface PriceDiscountAPI {
    @GET("/station/api/PriceDiscount/GetAll")
    void getAll(final BaseCallback<List<PriceDiscount>> cb);

    @GET("/station/api/PriceDiscount/GetById")
    void getById(@Query("id") final int id, final BaseCallback<PriceDiscount> cb);

    @POST("/station/api/PriceDiscount/Insert")
    void insert(@Body final PriceDiscount priceDiscount, final BaseCallback<PriceDiscount> cb);

    @POST("/station/api/PriceDiscount/Update")
    void update(@Body final PriceDiscount priceDiscount, final BaseCallback<PriceDiscount> cb);

    /**
     * The id is sent as a query parameter of the DELETE request, and the callback receives a
     * Boolean.
     */
    @DELETE("/station/api/PriceDiscount/Delete")
    void delete(@Query("id") final long id, final BaseCallback<Boolean> cb);
}
