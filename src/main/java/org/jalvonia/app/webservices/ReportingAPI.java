/*
 * Declares the asynchronous revenue report calls that ReportingService starts from event-bus
 * requests; year, month and week go out as query parameters.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.support.DailyRevenue;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ReportingAPI {
    @GET("/station/api/Reporting/GetDailyRevenueByMonth")
    void getDailyRevenueByMonth(@Query("year") int year, @Query("month") int month, final BaseCallback<List<DailyRevenue>> cb);

    @GET("/station/api/Reporting/GetDailyRevenueByWeek")
    void getDailyRevenueByWeek(@Query("year") final int year, @Query("week") final int week, final BaseCallback<List<DailyRevenue>> cb);

    /**
     * Results are typed as List<Object>, so Gson fills them with generic maps, lists, strings and
     * numbers instead of model objects.
     */
    @GET("/station/api/Reporting/GetWeeklyRevenueByYear")
    void getWeeklyRevenueByYear(@Query("year") final int year, final BaseCallback<List<Object>> cb);

    @GET("/station/api/Reporting/GetRevenueByYear")
    void getRevenueByYear(@Query("year") final int year, final BaseCallback<List<Object>> cb);
}
