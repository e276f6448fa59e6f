/*
 * Seeds one paid order of 3 pens at 12 and one unpaid order of 5 pens, opens the reporting page
 * and reads each of its two bar charts' data by reflection. Only the paid 36 may appear, and all
 * of it on the last bar, today's. The test then opens the week picker, sets week 53 in a year that
 * has one, switches to a 52-week year, and listens for the event sent on OK to check that the year
 * and week now shown are the ones requested.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.ReportingFragment;
import org.jalvonia.app.fragments.SelectWeekDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J1: the Management tab's reporting page charts this week's and this month's daily revenue,
 * drawn from the shop's paid orders only; its week picker sets a week that the picked year has.
 */
@RunWith(RobolectricTestRunner.class)
public class RevenueChartsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void reportingPageChartsTodaysPaidRevenue() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        long paid = ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":3}]}").getAsJsonObject("order")
                .get("orderId").getAsLong();
        // Only this order is paid; its 3 × 12 = 36 is the revenue both charts must show.
        ShopFloor.call("POST", "/station/api/Order/SetPaid?orderId=" + paid, null);
        // Left unpaid: its 5 × 12 = 60 must reach no bar, or the totals would be 96 instead of 36.
        ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":5}]}");

        FragmentActivity main = ShopFloor.tab(4);
        ShopFloor.page(main, ManagementFragment.class, 6);
        ViewGroup charts = (ViewGroup) ShopFloor.find(main, ReportingFragment.class).getView()
                .findViewById(R.id.cafMonthly);

        // cafMonthly holds two chart children, the weekly and the monthly chart, and the same
        // checks run on both.
        for (int chart = 0; chart < 2; chart++) {
            ViewGroup content = (ViewGroup) charts.getChildAt(chart).findViewById(R.id.llContent);
            // The first child of llContent is taken as the chart view, and its private data field
            // is read by reflection.
            BarData data = ReflectionHelpers.getField(content.getChildAt(0), "data");
            List<BarEntry> bars = data.getDataSets().get(0).getEntries();
            float total = 0;
            for (BarEntry bar : bars) {
                total += bar.getVal();
            }
            // Today's bar is the last entry, so it must hold the whole 36; the sum over all bars
            // then proves that no other day got any revenue.
            assertEquals("today's bar", 36f, bars.get(bars.size() - 1).getVal(), 0.001f);
            assertEquals("all bars", 36f, total, 0.001f);
        }

        // Week 53 of a year that has one, then a year of 52 weeks: the week set is the one shown
        ShopFloor.find(main, ReportingFragment.class).getView().findViewById(R.id.fabSelectWeek).performClick();
        AppHost.settle();
        SelectWeekDialogFragment picker = ShopFloor.find(main, SelectWeekDialogFragment.class);
        NumberPicker years = (NumberPicker) picker.getDialog().findViewById(R.id.npYear);
        // Counting down from one below the picker's top year with the app's own week count finds
        // the latest year with 53 weeks; the loop below finds the latest with 52 in the same way.
        int longYear = years.getMaxValue() - 1;
        while (Utils.getWeeksInYear(longYear) != 53) {
            longYear--;
        }
        int shortYear = years.getMaxValue() - 1;
        while (Utils.getWeeksInYear(shortYear) != 52) {
            shortYear--;
        }
        // The year is set first so that the week picker's range allows 53; switching to the
        // 52-week year afterwards must pull the week back to one that year has.
        scroll(years, longYear);
        NumberPicker weeks = (NumberPicker) picker.getDialog().findViewById(R.id.npWeek);
        scroll(weeks, 53);
        scroll(years, shortYear);
        // Listening starts just before OK, so the last event of that type is the one OK sent.
        Heard heard = Heard.listen();
        Backroom.press(picker, AlertDialog.BUTTON_POSITIVE);
        Events.ExecuteGetDailyRevenueByWeekEvent asked = heard.last(Events.ExecuteGetDailyRevenueByWeekEvent.class);
        assertEquals(shortYear, (int) asked.data);
        // The week is compared with what the picker now shows, not with 53, since the short year
        // has no week 53.
        assertEquals(weeks.getValue(), (int) asked.secondData);
    }

    /** Turns a number picker to that value, as the user's fling does. */
    private static void scroll(NumberPicker picker, int value) {
        // setValueInternal with notify set to true fires the picker's change listener, which a
        // plain setValue would not do.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", ClassParameter.from(int.class, value),
                ClassParameter.from(boolean.class, true));
    }
}
