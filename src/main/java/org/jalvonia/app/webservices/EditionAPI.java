/*
 * Retrofit interface for edition reads and writes, serial lookups, inventory queries and bulk
 * price updates. Writes send an EditionWithRelatedInfo body and receive an
 * EditionWithAccessoryLinks result. Some methods take BaseCallback for shared failure handling;
 * others take a plain Callback that must handle failures itself.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.EditionInventory;
import org.jalvonia.app.models.dao.EditionInventoryDetail;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.EditionWithAccessoryLinks;
import org.jalvonia.app.models.dao.EditionWithDetail;
import org.jalvonia.app.models.dao.EditionWithRelatedInfo;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.models.support.ProductPrice;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface EditionAPI {
    @GET("/station/api/Edition/GetEditionsOfModel")
    void getEditionsOfModel(@Query("modelId") long modelId, Callback<List<EditionWithDetail>> callback);

    /**
     * Request and response types differ: the body carries related info, and the result carries
     * accessory links.
     */
    @POST("/station/api/Edition/InsertEditionWithDetail")
    void insertEditionWithDetail(@Body EditionWithRelatedInfo edition, BaseCallback<EditionWithAccessoryLinks> callback);

    @POST("/station/api/Edition/UpdateEditionWithDetail")
    void updateEditionWithDetail(@Body EditionWithRelatedInfo edition, BaseCallback<EditionWithAccessoryLinks> callback);

    @DELETE("/station/api/Edition/DeleteEdition")
    void deleteEdition(@Query("editionId") long editionId, BaseCallback<Boolean> callback);

    /**
     * Both editionId and serial are sent in the query string.
     */
    @GET("/station/api/Edition/GetEditionItemBySerialForOrder")
    void getEditionItemBySerial(@Query("editionId") long editionId, @Query("serial") String serial, BaseCallback<EditionItem> callback);

    @GET("/station/api/Edition/GetEditionItemInventoryOfEdition")
    void getEditionItemInventoryOfEdition(@Query("editionId") long editionId, Callback<EditionInventoryDetail> callback);

    /**
     * A POST with no body; the image id travels as a query parameter.
     */
    @POST("/station/api/Edition/SetEditionImageAsPrimary")
    void setEditionImageAsPrimary(@Query("editionImageId") long editionImageId, Callback<Boolean> callback);

    /**
     * Search filters travel in the JSON body rather than the query string.
     */
    @POST("/station/api/Edition/SearchEditionInventory")
    void searchEditionInventory(@Body NestedTypes.SearchEditionInventoryQuery request, Callback<List<EditionInventory>> callback);

    /**
     * Lives under Product rather than Edition; the array is sent as a JSON array body.
     */
    @POST("/station/api/Product/UpdatePrices")
    void updatePrices(@Body ProductPrice[] priceArray, BaseCallback<List<PriceDetail>> callback);
}
