/*
 * Retrofit interface for single-customer reads and writes.
 */
package org.jalvonia.app.webservices;

import org.jalvonia.app.models.dao.Customer;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CustomerAPI {

    /**
     * Only getById takes a plain Callback; the other three use BaseCallback and its shared failure
     * handling.
     */
    @GET("/station/api/Customer/GetById")
    void getById(@Query("id") long id,
                 Callback<Customer> callback);

    @POST("/station/api/Customer/InsertOrUpdate")
    void insertOrUpdate(@Body Customer customer, BaseCallback<Customer> callback);

    @POST("/station/api/Customer/Update")
    void update(@Body Customer customer, BaseCallback<Customer> callback);

    /**
     * Looks a customer up by a phone string sent in the query.
     */
    @GET("/station/api/Customer/GetByPhone")
    void getByPhone(@Query("phone") String phone, BaseCallback<Customer> callback);
}
