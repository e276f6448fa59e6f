/*
 * Stacks two accordion groups and acts as their click listener, so that expanding one group
 * collapses any other open group. showWeeklyRevenue fills group 0 and showMonthlyRevenue fills
 * group 1. Each builds one entry per day up to the current time, turns the list into a bar chart
 * through createChart, and replaces that group's content with the chart. An empty or null source
 * sends null to createChart, which yields a chart with no data, so its no-data text shows.
 */
package org.jalvonia.app.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.jalvonia.app.interfaces.ChartRepresentation;
import org.jalvonia.app.models.support.DailyRevenue;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.Utils;

public class ChartAccordionForm extends LinearLayout implements AccordionGroupForm.OnGroupClickListener {

    public ChartAccordionForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public ChartAccordionForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ChartAccordionForm(Context context) {
        super(context);
        setup(context);
    }

    public void setup(Context context) {
        // Creates the two groups at positions 0 and 1, which the show methods address by index.
        for (int i = 0; i < 2; i++) {
            AccordionGroupForm groupForm = new AccordionGroupForm(getContext());
            groupForm.setOnGroupClickListener(this);
            addView(groupForm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setGroupContent(int index, View content, String groupName) {
        if (index < 3) {
            // getChildAt returns the groups in the order setup added them.
            AccordionGroupForm form = (AccordionGroupForm) getChildAt(index);
            form.setGroupName(groupName);
            // Clearing first makes repeated calls replace the chart instead of stacking charts
            // under each other.
            form.contentLayout.removeAllViews();
            // Goes through AccordionGroupForm's overridden addView, so the chart lands inside the
            // content layout at match-parent size.
            form.addView(content);
        }
    }

    private View createChart(List<ChartRepresentation> source) {
        BarChart chart = new BarChart(getContext());
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setNoDataText("There's no data available");
        chart.setMaxVisibleValueCount(60);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(3);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(10);
        leftAxis.setSpaceTop(15f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // With null, no data set is attached, and the chart shows its no-data text.
        if (source != null) {
            List<String> xVals = new ArrayList<>();
            List<BarEntry> yVals = new ArrayList<>();
            int index = 0;
            for (ChartRepresentation item : source) {
                xVals.add(item.getLabel());
                // The x index is the item's position, so bars and labels line up by position: the
                // third item gets index 2 and label xVals[2].
                yVals.add(new BarEntry(item.getValue(), index++));
            }

            // The legend shows the currency symbol of the configured locale, and
            // Currency.getInstance needs that locale to carry a country.
            Currency currency = Currency.getInstance(ConfigurationUtils.getLocale());
            BarDataSet barDataSet = new BarDataSet(yVals, String.format("Revenue(%s)", currency.getSymbol()));
            barDataSet.setColor(Utils.getChartBarColor());
            barDataSet.setBarSpacePercent(35f);
            List<BarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(xVals, dataSets);
            chart.setData(data);
        }

        return chart;
    }

    @Override
    public final void onGroupClick(View group) {
        AccordionGroupForm groupForm = (AccordionGroupForm)group;
        // The state is read before anything changes, so the toggle below uses the state from
        // before the click.
        boolean expanded = groupForm.isExpanded();
        // Other groups are collapsed only when this one is opening; closing a group leaves the
        // rest as they are.
        if (!expanded) {
            for (int i = 0; i < getChildCount(); i++) {
                AccordionGroupForm form = (AccordionGroupForm) getChildAt(i);
                if (groupForm != form && form.isExpanded()) {
                    form.setExpanded(false);
                }
            }
        }
        groupForm.setExpanded(!expanded);
    }

    /**
     * Days come from the month (and its year) of the first source entry; the month and year
     * arguments are used only in the title. Source must be ascending by day with at most one entry per day. For a month that is
     * already over, there is one bar per day, e.g. 30 for a 30-day month. Days found in source
     * keep their revenue, and the rest get zero.
     */
    public final void showMonthlyRevenue(int year, int month, List<DailyRevenue> source) {
        List<ChartRepresentation> dataSource = new ArrayList<>();

        int index = 0;
        // now is both the loop's end and the template for the first day, so each generated day
        // keeps now's time of day. That makes the compareTo test include today: with now on the
        // 10th of the same month, the days 1 to 10 give 10 entries.
        Calendar now = Utils.getNow();
        if (source != null && source.size() > 0) {
            int firstMonth = source.get(0).date.get(Calendar.MONTH);

            Calendar firstDate = (Calendar)now.clone();
            firstDate.set(Calendar.YEAR, source.get(0).date.get(Calendar.YEAR));
            firstDate.set(Calendar.MONTH, firstMonth);
            firstDate.set(Calendar.DAY_OF_MONTH, 1);
            // One entry per day of the month up to today; days without revenue count as zero
            for (Calendar day = firstDate; day.compareTo(now) <= 0; ) {
                DailyRevenue dr = null;
                // Only the day of the month is compared, so the source must belong to the same
                // month and be sorted ascending, because index only moves forward.
                if (index < source.size() && day.get(Calendar.DAY_OF_MONTH) == source.get(index).date.get(Calendar.DAY_OF_MONTH)) {
                    dr = source.get(index);
                    index++;
                }

                if (dr == null) {
                    // Each gap day gets a fresh entry with zero revenue, and the date is cloned so
                    // later day.add calls don't change it.
                    dr = new DailyRevenue((Calendar)day.clone(), new BigDecimal(0));
                }
                dataSource.add(dr);

                day.add(Calendar.DAY_OF_YEAR, 1);
                // Stops at the month rollover, which caps past months at their own length.
                if (day.get(Calendar.MONTH) != firstMonth) {
                    break;
                }
            }
        } else {
            dataSource = null;
        }

        View chart = createChart(dataSource);
        // The format puts the year first, then the short month name.
        setGroupContent(1, chart, String.format(Locale.US, "by month [%2$d - %1$s]", Utils.getShortMonthName(month), year));
    }

    public final void showWeeklyRevenue(int year, int week, List<DailyRevenue> source) {
        // Stays null for an empty or null source, so createChart draws an empty chart.
        List<ChartRepresentation> dataSource = null;

        if (source != null && source.size() > 0) {
            Calendar now = Utils.getNow();
            dataSource = new ArrayList<>();
            if (source != null && source.size() > 0) {
                DailyRevenue dr;
                Calendar day = (Calendar)now.clone();
                // The first day of the week is set before year and week, and Calendar resolves the
                // three fields to the first day of the requested week.
                day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
                day.set(Calendar.YEAR, year);
                day.set(Calendar.WEEK_OF_YEAR, week);

                // One entry per day of the week up to today; days without revenue get no amount
                int index = 0;
                do {
                    // Days after now are skipped, so the current week shows only days up to today.
                    if (day.compareTo(now) > 0) {
                        break;
                    }

                    dr = null;
                    // Both year and day of year must match, so entries from another year never
                    // match. The source must be sorted ascending, because index only moves
                    // forward.
                    if (index < source.size() && source.get(index).date.get(Calendar.YEAR) == day.get(Calendar.YEAR) && source.get(index).date.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                        dr = source.get(index);
                        index++;
                    }

                    if (dr == null) {
                        // Unlike the monthly chart, a day with no revenue here gets a null amount,
                        // not zero.
                        dr = new DailyRevenue((Calendar)day.clone(), null);
                    }
                    dataSource.add(dr);

                    day.add(Calendar.DAY_OF_YEAR, 1);
                } while (day.get(Calendar.WEEK_OF_YEAR) == week);
            }
        }

        View chart = createChart(dataSource);
        // The title puts the year first, then "w" and the week number.
        setGroupContent(0, chart, String.format(Locale.US, "by week [%2$d - w%1$d]", week, year));
    }
}
