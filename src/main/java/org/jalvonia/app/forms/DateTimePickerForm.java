/*
 * Shows a name label and a button holding a formatted date. Tapping the button asks the registered
 * OnShowDialogFragmentListener to show a date-picker fragment seeded with this form's calendar.
 * With no such listener set, a tap does nothing. The fragment reports the picked date back to this
 * form as its OnDateSetListener, and setCalendar then stores the date and updates the button text.
 */
package org.jalvonia.app.forms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.jalvonia.app.R;
import org.jalvonia.app.interfaces.OnDateSetListener;
import org.jalvonia.app.listeners.OnShowDialogFragmentListener;
import org.jalvonia.app.utilities.Utils;

public class DateTimePickerForm extends LinearLayout implements View.OnClickListener, OnDateSetListener {

    public static class SelectDateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private Calendar calendar;
        private OnDateSetListener dateSetListener;

        public static SelectDateDialogFragment newInstance(Calendar calendar, OnDateSetListener listener) {
            SelectDateDialogFragment fragment = new SelectDateDialogFragment();
            Bundle bundle = new Bundle();
            // The calendar travels in the fragment arguments, so onCreate can read it back.
            bundle.putSerializable("calendar", calendar);
            fragment.setArguments(bundle);
            // The listener is held in a field, not in the bundle, so a fragment that the system
            // recreates has none, and picking a date then only updates its own calendar.
            fragment.dateSetListener = listener;
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            calendar = (Calendar) getArguments().getSerializable("calendar");
            // A form whose calendar was never set passes null, so the picker falls back to the
            // current date.
            if (calendar == null) {
                calendar = Utils.getNow();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no offset
            // is needed.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // Only year, month and day change; the time-of-day fields keep their earlier values.
            calendar.set(year, month, day);
            if (dateSetListener != null) {
                dateSetListener.onDateSet(calendar);
            }
        }
    }

    private TextView nameText;

    private Button dateButton;

    private OnShowDialogFragmentListener showDialogListener;

    protected DateTimePickerForm(Context context) {
        super(context);
        setup(context);
    }

    public void setOnDateSetListener(OnDateSetListener l) {
        dateSetListener = l;
    }

    private OnDateSetListener dateSetListener;

    public Calendar getCalendar() {
        return calendar;
    }

    private Calendar calendar;

    @Override
    public void onClick(View v) {
        if (showDialogListener != null) {
            // Passing this as the listener routes the picked date back through onDateSet to
            // setCalendar.
            showDialogListener.onShowDialogFragment(SelectDateDialogFragment.newInstance(calendar, this));
        }
    }

    @Override
    public final void onDateSet(Calendar calendar) {
        setCalendar(calendar);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        // Every set refreshes the button text, so the displayed date follows the stored calendar.
        dateButton.setText(Utils.formatDate(this.calendar));
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setOnShowDialogFragmentListener(OnShowDialogFragmentListener listener) {
        showDialogListener = listener;
    }

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_date_time_picker, this, true);

        nameText = (TextView) findViewById(R.id.txtName);
        dateButton = (Button) findViewById(R.id.btnDate);
        dateButton.setOnClickListener(this);
    }
}
