package org.jalvonia.app.interfaces;

import java.util.Calendar;

/**
 * Callback for a date picked in DateTimePickerForm.SelectDateDialogFragment. The calendar keeps
 * the time-of-day fields it had before the pick.
 */
public interface OnDateSetListener {
    void onDateSet(Calendar value);
}
