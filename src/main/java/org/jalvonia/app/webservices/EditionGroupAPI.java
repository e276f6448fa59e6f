/*
 * Retrofit interface for edition group insert, update and delete, all reporting through
 * BaseCallback.
 */
package org.jalvonia.app.webservices;

import org.jalvonia.app.models.dao.EditionGroup;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Query;

public interface EditionGroupAPI {

    @POST("/station/api/EditionGroup/Insert")
    void insert(@Body EditionGroup editionGroup, BaseCallback<EditionGroup> callback);

    @POST("/station/api/EditionGroup/Update")
    void update(@Body EditionGroup editionGroup, BaseCallback<EditionGroup> callback);

    /**
     * Sends only the id in the query string and gets a Boolean back.
     */
    @DELETE("/station/api/EditionGroup/Delete")
    void delete(@Query("id") long id, BaseCallback<Boolean> callback);
}
