/*
 * Retrofit interface for import sheets: create, search, read, update, delete and price updates.
 * Create and update both send the full ImportSheetDetail and receive an ImportSheetReturnValue.
 * Search takes a plain Callback, and the rest use BaseCallback.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDetail;
import org.jalvonia.app.models.dao.ImportSheetReturnValue;
import org.jalvonia.app.models.support.SearchImportQuery;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ImportAPI {
    @POST("/station/api/Import/CreateImportSheetWithItems")
    void createImportSheetWithItems(@Body ImportSheetDetail detail, BaseCallback<ImportSheetReturnValue> callback);

    @POST("/station/api/Import/SearchImportSheets")
    void searchImportSheets(@Body SearchImportQuery request, Callback<List<ImportSheet>> callback);

    /**
     * Reads by numeric id and returns the full detail.
     */
    @GET("/station/api/Import/GetImportSheetDetail")
    void getImportSheetDetail(@Query("importSheetId") long importSheetId, BaseCallback<ImportSheetDetail> callback);

    @DELETE("/station/api/Import/DeleteImportSheet")
    void deleteImportSheet(@Query("importSheetId") long importSheetId, BaseCallback<Boolean> callback);

    @POST("/station/api/Import/UpdateImportSheet")
    void updateImportSheet(@Body ImportSheetDetail detail, BaseCallback<ImportSheetReturnValue> callback);

    /**
     * Looks up by sheet number string; the result is typed ImportSheet, not ImportSheetDetail.
     */
    @GET("/station/api/Import/GetImportSheetDetailByNumber")
    void getImportSheetDetailByNumber(@Query("sheetNumber") String number, BaseCallback<ImportSheet> callback);

    /**
     * Takes an int sheet id, unlike the long ids of the other calls, and sends prices as an
     * untyped list body.
     */
    @POST("/station/api/Import/UpdateImportSheetPrices")
    void updateImportSheetPrices(@Query("importSheetId") int importSheetId, @Body List<Object> priceList, BaseCallback<ImportSheet> callback);
}
