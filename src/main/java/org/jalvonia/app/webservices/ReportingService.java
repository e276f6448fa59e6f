/*
 * Turns revenue request events into ReportingAPI calls and publishes the results as new events.
 * EventBusUtils hands each Execute event to the onEvent overload whose parameter type matches it.
 * That handler shows the activity indicator, starts the asynchronous call and returns at once.
 * When the call succeeds, the callback runs BaseCallback's own success first and then posts the
 * matching Finished event. Only success is overridden, so this class posts no Finished event for a
 * failed call.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.DailyRevenue;
import org.jalvonia.app.utilities.EventBusUtils;

import retrofit.client.Response;

public class ReportingService extends BaseService<ReportingAPI> {
    public ReportingService(ReportingAPI reportingAPI) {
        super(reportingAPI);
    }

    /**
     * event.data carries the year and event.secondData the month; intValue() unboxes them, so a
     * null value throws before any request is sent.
     */
    public void onEvent(Events.ExecuteGetRevenueByMonthEvent event) {
        EventBusUtils.showActivityIndicator();
        final int year = event.data.intValue();
        final int month = event.secondData.intValue();
        value.getDailyRevenueByMonth(year, month, new BaseCallback<List<DailyRevenue>>() {
            @Override
            public void success(List<DailyRevenue> dailyRevenues, Response response) {
                super.success(dailyRevenues, response);
                // year and month are copied into the result event so that listeners can tell which
                // period the list belongs to.
                EventBusUtils.post(new Events.GetRevenueByMonthFinishedEvent(year, month, dailyRevenues));
            }
        });
    }

    public void onEvent(Events.ExecuteGetRevenueByYearEvent event) {
        EventBusUtils.showActivityIndicator();
        final int year = event.data.intValue();
        value.getRevenueByYear(year, new BaseCallback<List<Object>>() {
            @Override
            public void success(List<Object> revenues, Response response) {
                super.success(revenues, response);
                // Unlike the weekly variant, this event carries only the revenues, not the year
                // that was asked for.
                EventBusUtils.post(new Events.GetRevenueByYearFinishedEvent(revenues));
            }
        });
    }

    public void onEvent(Events.ExecuteGetDailyRevenueByWeekEvent event) {
        EventBusUtils.showActivityIndicator();
        final int year = event.data.intValue();
        final int week = event.secondData.intValue();
        value.getDailyRevenueByWeek(year, week, new BaseCallback<List<DailyRevenue>>() {
            @Override
            public void success(List<DailyRevenue> dailyRevenues, Response response) {
                super.success(dailyRevenues, response);
                EventBusUtils.post(new Events.GetDailyRevenueByWeekFinishedEvent(year, week, dailyRevenues));
            }
        });
    }

    public void onEvent(Events.ExecuteGetWeeklyRevenueByYearEvent event) {
        EventBusUtils.showActivityIndicator();
        final int year = event.data.intValue();
        value.getWeeklyRevenueByYear(year, new BaseCallback<List<Object>>() {
            @Override
            public void success(List<Object> revenues, Response response) {
                super.success(revenues, response);
                EventBusUtils.post(new Events.GetWeeklyRevenueByYearFinishedEvent(year, revenues));
            }
        });
    }
}
