/*
 * Retrofit interface for category insert, update, delete and lookups. Every method reports through
 * BaseCallback, so failures get its shared indicator and error-event handling.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.Category;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CategoryAPI {

    @POST("/station/api/Category/Insert")
    void insert(@Body Category category, BaseCallback<Category> callback);

    @POST("/station/api/Category/Update")
    void update(@Body Category category, BaseCallback<Category> callback);

    /**
     * Delete takes a long id, while getById takes an int.
     */
    @DELETE("/station/api/Category/Delete")
    void delete(@Query("id") long id, BaseCallback<Boolean> callback);

    @GET("/station/api/Category/GetAll")
    void getAll(BaseCallback<List<Category>> callback);

    @GET("/station/api/Category/GetById")
    void getById(@Query("id") int id, BaseCallback<Category> callback);

    /**
     * Returns the child categories of the given parent id.
     */
    @GET("/station/api/Category/GetCategoriesByParentCategoryId")
    void getCategoriesByParentCategoryId(@Query("parentCategoryId") int parentCategoryId,
                                         BaseCallback<List<Category>> callback);
}
