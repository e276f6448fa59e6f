/*
 * Declares asynchronous shop calls. Some paths sit under /api and others under /station/api, and
 * all of them are resolved against the hub's endpoint.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.BusinessArea;
import org.jalvonia.app.models.dao.ConfigurationInformation;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.models.dao.ShopDetail;
import org.jalvonia.app.models.dao.ShopWithUser;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ShopAPI {
    /**
     * Sends the ShopWithUser as a single JSON body and returns the created Shop.
     */
    @POST("/api/Shop/CreateWithNewUser")
    void createWithNewUser(@Body final ShopWithUser shopWithUser, final BaseCallback<Shop> cb);

    /**
     * No parameters; the callback receives the full list of business areas as returned.
     */
    @GET("/api/BusinessArea/GetAll")
    void getBusinessAreas(final Callback<List<BusinessArea>> cb);

    @GET("/station/api/ShopConfiguration/Get")
    void getShopConfiguration(final Callback<ShopConfiguration> cb);

    @GET("/station/api/Shop/GetShopInfo")
    void getShopInfo(final BaseCallback<Shop> cb);

    /**
     * Posts the ConfigurationInformation body to InsertOrUpdate; the callback receives the
     * resulting ShopConfiguration.
     */
    @POST("/station/api/ShopConfiguration/InsertOrUpdate")
    void insertOrUpdateShopConfiguration(@Body final ConfigurationInformation configurationInformation, final BaseCallback<ShopConfiguration> cb);

    @POST("/api/Shop/UpdateShopInfo")
    void updateShopInfo(@Body final ShopDetail shopDetail, final Callback<Shop> cb);
}
