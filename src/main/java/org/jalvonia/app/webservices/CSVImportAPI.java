/*
 * Uploads a multipart body to the tariff import endpoint; the callback receives a Boolean result.
 */
package org.jalvonia.app.webservices;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

public interface CSVImportAPI {
    @POST("/station/api/DataImport/ImportTariffForProducts")
    void importCSV(@Body MultipartTypedOutput body, BaseCallback<Boolean> callback);
}
