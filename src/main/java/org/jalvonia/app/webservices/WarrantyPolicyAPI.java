/*
 * Declares asynchronous warranty-policy create, read, update and delete calls. Apart from delete,
 * they take a plain Retrofit Callback, so any Callback implementation can receive their results.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.WarrantyPolicy;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface WarrantyPolicyAPI {
    /**
     * The long id is sent as a query parameter on the DELETE request, and the result is a Boolean.
     */
    @DELETE("/station/api/WarrantyPolicy/Delete")
    void delete(@Query("id") final long id, final BaseCallback<Boolean> cb);

    @GET("/station/api/WarrantyPolicy/GetAll")
    void getAll(final Callback<List<WarrantyPolicy>> cb);

    @GET("/station/api/WarrantyPolicy/GetById")
    void getById(@Query("id") final int id, final Callback<WarrantyPolicy> cb);

    @POST("/station/api/WarrantyPolicy/Insert")
    void insert(@Body final WarrantyPolicy warrantyPolicy, final Callback<WarrantyPolicy> cb);

    @POST("/station/api/WarrantyPolicy/Update")
    void update(@Body final WarrantyPolicy warrantyPolicy, final Callback<WarrantyPolicy> cb);
}
