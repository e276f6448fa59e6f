/*
 * Shows weekly and monthly revenue charts in one ChartAccordionForm and lets the user pick which
 * week and month they show. The selected period is held in four fields, weekYear/weekOfYear and
 * monthYear/month. These start at the current date and change through the two floating buttons or
 * through revenue update events. refresh reads both cached lists from Singleton for the current
 * selection and hands them to the chart, and the fragment listens on the event bus between
 * onCreate and onDestroy.
 */
package org.jalvonia.app.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.ChartAccordionForm;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.DailyRevenue;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Singleton;
import org.jalvonia.app.utilities.Utils;

/**
 * Screen to view the order reports
 */
public class ReportingFragment extends BaseFragment implements View.OnClickListener, SelectWeekDialogFragment.OnWeekSetListener {

    private ChartAccordionForm monthlyChart;
    /**
     * The week selection (year and week number) and the month selection (year and zero-based month
     * as in Calendar.MONTH) are kept apart, so each chart can point at a different period.
     */
    private int weekYear;
    private int monthYear;
    private int month;
    private int weekOfYear;

    public static ReportingFragment newInstance() {
        return new ReportingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reporting, container, false);
        monthlyChart = (ChartAccordionForm) view.findViewById(R.id.cafMonthly);
        FloatingActionButton fabSelectWeek = (FloatingActionButton) view.findViewById(R.id.fabSelectWeek);
        FloatingActionButton fabSelectMonth = (FloatingActionButton) view.findViewById(R.id.fabSelectMonth);

        fabSelectWeek.setOnClickListener(this);
        fabSelectMonth.setOnClickListener(this);

        Calendar now = Utils.getNow();
        weekYear = now.get(Calendar.YEAR);
        // monthYear takes the calendar year read just above; weekYear is then replaced by the
        // value Utils.getWeekYear gives for the same date.
        monthYear = weekYear;
        month = now.get(Calendar.MONTH);
        weekOfYear = now.get(Calendar.WEEK_OF_YEAR);
        weekYear = Utils.getWeekYear(now);

        refresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            // A null saved state means a fresh screen, so cached report data is dropped; a
            // recreated screen keeps its cache.
            Singleton.getInstance().invalidateReportCache();
        }
    }

    public void onEventMainThread(Events.SingletonRevenueByMonthUpdatedEvent event) {
        // The event's data and secondData become the month selection, and both charts are redrawn
        // from the cache.
        monthYear = event.data;
        month = event.secondData;
        refresh();
    }

    public void onEventMainThread(Events.SingletonRevenueByYearUpdatedEvent event) {

    }

    public void onEventMainThread(Events.SingletonRevenueByWeekUpdatedEvent event) {
        weekYear = event.data;
        weekOfYear = event.secondData;
        refresh();
    }

    @Override
    public final void onWeekSet(int week, int year) {
        // The selection is stored even on a cache miss. In that case the chart is left as it is,
        // and the week update handler or the ReportChangedEvent handler redraws it later through
        // refresh.
        List<DailyRevenue> cachedList = Singleton.getInstance().getDailyRevenueByWeek(year, week);
        this.weekYear = year;
        this.weekOfYear = week;
        if (cachedList != null) {
            monthlyChart.showWeeklyRevenue(this.weekYear, this.weekOfYear, cachedList);
        }
    }

    public void onEventMainThread(Events.ReportChangedEvent event) {
        refresh();
    }

    private void refresh() {
        // Both lists come straight from the Singleton cache and are passed to the chart as
        // returned, for the week and the month currently selected.
        List<DailyRevenue> cachedList = Singleton.getInstance().getDailyRevenueByWeek(weekYear, weekOfYear);
        monthlyChart.showWeeklyRevenue(weekYear, weekOfYear, cachedList);

        List<DailyRevenue> cachedMonthList = Singleton.getInstance().getRevenueByMonth(monthYear, month);
        monthlyChart.showMonthlyRevenue(monthYear, month, cachedMonthList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabSelectWeek:
                SelectWeekDialogFragment dialog = SelectWeekDialogFragment.newInstance();
                dialog.listener = this;
                dialog.show(getFragmentManager(), null);
                break;

            case R.id.fabSelectMonth:
                Calendar now = Utils.getNow();
                // The picker starts on today's date rather than on the current selection. Its
                // month argument uses the same zero-based numbering as Calendar.MONTH; for
                // example, March is 2.
                DatePickerDialog picker = new DatePickerDialog(getActivity(), monthPickerListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // The day spinner is looked up by its framework id name at runtime.
                        // getIdentifier returns 0 when no such id exists, which the check below
                        // handles.
                        int daySpinnerResId = getContext().getResources().getIdentifier("android:id/day", null, null);
                        //if the spinner is found, hide it
                        if (daySpinnerResId != 0) {
                            View daySpinner = this.findViewById(daySpinnerResId);
                            if (daySpinner != null) {
                                daySpinner.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                picker.show();
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener monthPickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear arrives zero-based, matching the month field, and the day is ignored. As
            // with weeks, the chart is redrawn here only when the cache already holds that month.
            List<DailyRevenue> cachedList = Singleton.getInstance().getRevenueByMonth(year, monthOfYear);
            monthYear = year;
            month = monthOfYear;
            if (cachedList != null) {
                monthlyChart.showMonthlyRevenue(monthYear, month, cachedList);
            }
        }
    };


    private DatePickerDialog.OnDateSetListener yearPickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Looks up per-year weekly revenue directly in the Singleton cache and, on a miss,
            // posts an event asking for that year to be loaded.
            List<?> cachedList = Singleton.getInstance().weeklyRevenueByYearCache.get(year);
            if (cachedList == null) {
                EventBusUtils.post(new Events.ExecuteGetWeeklyRevenueByYearEvent(year));
            }
        }
    };
}
