/*
 * Fetches approved NgoModel rows from /api, reporting through BaseCallback.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.NgoModel;

import retrofit.http.GET;

public interface NgoAPI {
    @GET("/api/Model/GetApprovedModels")
    void getApprovedModels(BaseCallback<List<NgoModel>> callback);
}
