package org.jalvonia.app.forms;

import android.view.ViewGroup;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.jalvonia.app.R;
import org.jalvonia.app.models.support.DailyRevenue;
import org.jalvonia.app.utilities.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The days the revenue charts show: each day of a past week from the locale's first day (in the year
 * before for a first week that starts in December), each day of a past month, with the revenue of the
 * days that had sales and nothing on the others; this week and this month end on today.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartAccordionFormTest {
    private final ChartAccordionForm form = new ChartAccordionForm(RuntimeEnvironment.getApplication());

    @Test
    public void weekChartShowsEachDayOfTheWeek() {
        // Week 10 of 2026 runs from Sunday 1 March to Saturday 7 March
        form.showWeeklyRevenue(2026, 10, Arrays.asList(revenue(Calendar.MARCH, 2, 5), revenue(Calendar.MARCH, 6, 7)));
        assertEquals(Arrays.asList(0f, 5f, 0f, 0f, 0f, 7f, 0f), bars(0));
        // Week 1 of 2026 runs from Sunday 28 December 2025 to Saturday 3 January 2026
        form.showWeeklyRevenue(2026, 1, Arrays.asList(revenue(2025, Calendar.DECEMBER, 30, 5), revenue(Calendar.JANUARY, 2, 7)));
        assertEquals(Arrays.asList(0f, 0f, 5f, 0f, 0f, 7f, 0f), bars(0));
    }

    @Test
    public void monthChartShowsEachDayOfTheMonth() {
        form.showMonthlyRevenue(2026, Calendar.FEBRUARY,
                Arrays.asList(revenue(Calendar.FEBRUARY, 3, 4), revenue(Calendar.FEBRUARY, 28, 9)));
        List<Float> days = bars(1);
        assertEquals(28, days.size());
        assertEquals(4f, days.get(2), 0);
        assertEquals(9f, days.get(27), 0);
        assertEquals(13f, days.stream().reduce(0f, Float::sum), 0);
    }

    @Test
    public void currentWeekAndMonthEndOnToday() {
        Calendar today = Utils.getNow();
        // A list that is slow to answer, as on a busy device: the clock moves on while the chart reads it
        List<DailyRevenue> slow = new ArrayList<DailyRevenue>(
                Collections.singletonList(new DailyRevenue(today, new BigDecimal(6)))) {
            @Override
            public int size() {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.size();
            }
        };
        form.showWeeklyRevenue(Utils.getWeekYear(today), today.get(Calendar.WEEK_OF_YEAR), slow);
        List<Float> week = bars(0);
        assertEquals("today in the week", 6f, week.get(week.size() - 1), 0);
        form.showMonthlyRevenue(today.get(Calendar.YEAR), today.get(Calendar.MONTH), slow);
        List<Float> month = bars(1);
        assertEquals("today in the month", today.get(Calendar.DAY_OF_MONTH), month.size());
        assertEquals("today in the month", 6f, month.get(month.size() - 1), 0);
    }

    private static DailyRevenue revenue(int month, int day, int amount) {
        return revenue(2026, month, day, amount);
    }

    private static DailyRevenue revenue(int year, int month, int day, int amount) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day, 12, 0);
        return new DailyRevenue(date, new BigDecimal(amount));
    }

    /** The bar values of the chart in group 0 (week) or 1 (month). */
    private List<Float> bars(int group) {
        ViewGroup content = (ViewGroup) form.getChildAt(group).findViewById(R.id.llContent);
        BarData data = ReflectionHelpers.getField(content.getChildAt(0), "data");
        List<Float> values = new ArrayList<>();
        for (BarEntry bar : data.getDataSets().get(0).getEntries()) {
            values.add(bar.getVal());
        }
        return values;
    }
}
