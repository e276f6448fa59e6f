/*
 * Declares asynchronous tariff calls for the price list: reading current or draft prices, building
 * an easy tariff, and submitting price details either as a draft or as a new tariff.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.EasyTariff;
import org.jalvonia.app.models.dao.EditionWithPrice;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.Tariff;
import org.jalvonia.app.models.dao.TariffWithPriceDetail;
import org.jalvonia.app.models.support.NestedTypes;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface TariffAPI {
    /**
     * Four calls take the same PriceDetail array, serialized as a JSON array body, and return a
     * TariffWithPriceDetail; only the endpoint they post to differs.
     */
    @POST("/station/api/Tariff/ApplyTariffDraft")
    void applyDraftTariff(@Body final PriceDetail[] priceDetails, final BaseCallback<TariffWithPriceDetail> cb);

    @POST("/station/api/Tariff/ApplyNewTariff")
    void applyNewTariff(@Body final PriceDetail[] priceDetails, final BaseCallback<TariffWithPriceDetail> cb);

    /**
     * The EasyTariff goes out as the JSON body, and the result arrives typed as
     * NestedTypes.EasyTariffResult.
     */
    @POST("/station/api/Tariff/CreateEasyTariff")
    void createEasyTariff(@Body final EasyTariff easyTariff, final BaseCallback<NestedTypes.EasyTariffResult> cb);

    @GET("/station/api/Tariff/GetCurrentPriceDetails")
    void getCurrentPriceDetails(final BaseCallback<List<EditionWithPrice>> cb);

    @GET("/station/api/Tariff/GetDraftPriceDetails")
    void getDraftPriceDetails(final BaseCallback<List<EditionWithPrice>> cb);

    /**
     * topCount is sent as a query parameter; because it is a primitive int, it is always present.
     */
    @GET("/station/api/Tariff/GetRecentTariffs")
    void getRecentTariffs(@Query("topCount") final int topCount, final Callback<List<Tariff>> cb);

    @POST("/station/api/Tariff/SaveTariffAsDraft")
    void saveTariffAsDraft(@Body final PriceDetail[] priceDetails, final BaseCallback<TariffWithPriceDetail> cb);

    @POST("/station/api/Tariff/UpdateTariffDraft")
    void updateTariffDraft(@Body final PriceDetail[] priceDetails, final BaseCallback<TariffWithPriceDetail> cb);
}
