/*
 * Retrofit interface for reading a model by id, for product-level edition delete, update and
 * insert, and for saving a model from a sync id.
 */
package org.jalvonia.app.webservices;

import org.jalvonia.app.models.dao.Model;
import org.jalvonia.app.models.dao.ModelWithOptions;
import org.jalvonia.app.models.dao.Product;
import org.jalvonia.app.models.dao.ProductResult;
import org.jalvonia.app.models.dao.ProductUpdateResult;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ModelAPI {

    @GET("/station/api/Model/GetById")
    void getById(@Query("modelId") long modelId, Callback<Model> callback);

    /**
     * Uses the Product path family like updateProduct and insertProducts, separate from
     * EditionAPI.deleteEdition.
     */
    @DELETE("/station/api/Product/DeleteEdition")
    void deleteEdition(@Query("editionId") long editionId, BaseCallback<Boolean> callback);

    @POST("/station/api/Product/Update")
    void updateProduct(@Body Product product, BaseCallback<ProductUpdateResult> callback);

    /**
     * Sends a single Product body and receives a ProductResult.
     */
    @POST("/station/api/Product/InsertProducts")
    void insertProducts(@Body Product product, BaseCallback<ProductResult> callback);

    /**
     * A POST with only a string sync id in the query string; the saved model comes back with its
     * options.
     */
    @POST("/station/api/ModelSync/SaveModel")
    void saveModel(@Query("modelSyncId") String syncId, Callback<ModelWithOptions> callback);

}
