/*
 * Dialog that lets the user pick an ISO-style week and its week-year with two number pickers,
 * starting at the current week. Changing the year rebuilds the week picker's range and labels for
 * that year, and both pickers write into selectedYear and selectedWeek, which the Set button
 * reports to the listener. The year picker covers the current week-year and the 20 years before
 * it.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import org.jalvonia.app.R;
import org.jalvonia.app.utilities.Utils;

public class SelectWeekDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener {
    /**
     * Nothing in this class assigns listener; while it is null, Set only closes the dialog.
     */
    OnWeekSetListener listener;
    private int selectedYear;
    private int selectedWeek;
    private NumberPicker yearPicker;
    private NumberPicker weekPicker;

    public static SelectWeekDialogFragment newInstance() {
        return new SelectWeekDialogFragment();
    }

    public SelectWeekDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_select_week, null);
        yearPicker = (NumberPicker)root.findViewById(R.id.npYear);
        weekPicker = (NumberPicker)root.findViewById(R.id.npWeek);

        yearPicker.setOnValueChangedListener(this);
        weekPicker.setOnValueChangedListener(this);

        selectedWeek = Utils.getNow().get(Calendar.WEEK_OF_YEAR);
        // The week-year comes from Utils rather than Calendar.YEAR so it matches WEEK_OF_YEAR
        // around New Year, when a week can belong to the neighbouring year.
        selectedYear = Utils.getWeekYear(Utils.getNow());

        // Clearing the labels first keeps NumberPicker from checking old labels against the new
        // range.
        yearPicker.setDisplayedValues(null);
        yearPicker.setMaxValue(selectedYear);
        // Range of 21 years; for a current week-year of 2024 it runs 2004 to 2024.
        yearPicker.setMinValue(selectedYear - 20);
        yearPicker.setValue(selectedYear);
        // Needs selectedYear and selectedWeek already set, since it reads both.
        updateWeekPicker();

        dialogBuilder.setView(root)
                .setTitle(R.string.selectWeek)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onWeekSet(selectedWeek, selectedYear);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The positive button needs no dismiss call because an AlertDialog button
                        // set through the builder closes the dialog after its handler.
                        dismiss();
                    }
                });

        return dialogBuilder.create();
    }

    private void updateWeekPicker() {
        // Labels are cleared before the maximum changes; with a 52-label array still set, raising
        // the maximum to 53 for a longer year would leave a value without a label.
        weekPicker.setDisplayedValues(null);
        weekPicker.setMaxValue(Utils.getWeeksInYear(selectedYear));
        weekPicker.setMinValue(1);
        weekPicker.setDisplayedValues(Utils.getWeekLabels(selectedYear));
        // Called after min, max and labels are in place so the value is checked against the new
        // year's range.
        weekPicker.setValue(selectedWeek);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        switch (numberPicker.getId()) {
            case R.id.npYear:
                selectedYear = newVal;
                updateWeekPicker();
                // The picker keeps its value within the new year's weeks, so the week set is the
                // one it shows.
                selectedWeek = weekPicker.getValue();
                break;
            case R.id.npWeek:
                selectedWeek = newVal;
                break;
        }
    }

    public interface OnWeekSetListener {
        public void onWeekSet(int week, int year);
    }
}
