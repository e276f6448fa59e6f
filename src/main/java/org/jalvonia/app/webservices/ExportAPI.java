/*
 * Retrofit interface for export sheets: create one for an order, fetch one by id, search with an
 * LODRequest body, download a PDF and mail a sheet.
 */
package org.jalvonia.app.webservices;

import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.models.support.LODExportSheetListResult;
import org.jalvonia.app.models.support.LODRequest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ExportAPI {

    @POST("/station/api/Export/CreateExportSheetForOrder")
    void createExportSheetForOrder(@Query("orderId") long orderId, BaseCallback<ExportSheet> callback);

    @GET("/station/api/Export/GetExportSheetById")
    void getExportSheetById(@Query("exportSheetId") long exportSheetId,Callback<ExportSheet> callback);

    @POST("/station/api/Export/SearchExportSheetsLOD")
    void searchExportSheetsLOD(@Body LODRequest request, Callback<LODExportSheetListResult> callback);

    /**
     * With Response as the type, Retrofit hands over the raw HTTP response without converting its
     * body, so the caller reads the PDF bytes itself.
     */
    @GET("/station/api/Export/GetExportSheetPdf")
    void getExportSheetPdf(@Query("orderId") long orderId, BaseCallback<Response> callback);

    /**
     * A GET that asks the server to mail the sheet for the given order; the result is a Boolean.
     */
    @GET("/station/api/Export/SendExportSheetViaMail")
    void sendExportSheetViaEmail(@Query("orderId") long orderId, BaseCallback<Boolean> callback);
}
