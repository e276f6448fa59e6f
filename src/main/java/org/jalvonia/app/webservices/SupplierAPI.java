/*
 * Declares asynchronous supplier create, read, update and delete calls; lookups go by int id or by
 * code, while delete takes a long id.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.Supplier;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SupplierAPI {
    @DELETE("/station/api/Supplier/Delete")
    void delete(@Query("id") final long id, final BaseCallback<Boolean> cb);

    @GET("/station/api/Supplier/GetAll")
    void getAll(final BaseCallback<List<Supplier>> cb);

    /**
     * The code is URL-encoded into the query string, and a null code drops the parameter from the
     * request.
     */
    @GET("/station/api/Supplier/GetByCode")
    void getByCode(@Query("code") final String code, final BaseCallback<Supplier> cb);

    @GET("/station/api/Supplier/GetById")
    void getById(@Query("id") final int id, final BaseCallback<Supplier> cb);

    /**
     * insert and update both post the whole Supplier and receive a Supplier back.
     */
    @POST("/station/api/Supplier/Insert")
    void insert(@Body final Supplier supplier, final BaseCallback<Supplier> cb);

    @POST("/station/api/Supplier/Update")
    void update(@Body final Supplier supplier, final BaseCallback<Supplier> cb);
}
