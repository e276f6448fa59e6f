/*
 * Keeps DateKey entries newest first: initialize seeds today and yesterday, addOlder extends the
 * list back one day at a time, and the status methods reset load flags in bulk.
 */
package org.jalvonia.app.models.dao;

import java.util.ArrayList;
import java.util.Calendar;

import org.jalvonia.app.utilities.Utils;

public class DateKeyList extends ArrayList<DateKey> {
    public void addOlder() {
        // An empty list is left unchanged; otherwise the last key's date minus one day is
        // appended, so a list ending at some day gains the day before it.
        if (size() > 0) {
            Calendar minDate = Utils.parseDate(this.get(size() - 1).getDate());
            minDate.add(Calendar.DAY_OF_YEAR, -1);
            add(new DateKey(Utils.formatDate(minDate)));
        }
    }

    public DateKey getDateKeyByDateString(String date) {
        for (DateKey dk : this) {
            // Linear scan that returns the first key with an equal date, or null when none
            // matches.
            if (dk.getDate().equals(date)) {
                return dk;
            }
        }

        return null;
    }

    public void initialize() {
        Calendar now = Utils.getNow();
        Calendar yesterday = Utils.getNow();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        add(new DateKey(Utils.formatDate(now)));
        add(new DateKey(Utils.formatDate(yesterday)));
    }

    public void updateStatusBeforeSave() {
        for (DateKey dk : this) {
            // Only keys left mid-load go back to NOT_LOADED; LOADED keys keep their status.
            if (dk.getLoadStatus() == DateKey.LOADING) dk.setLoadStatus(DateKey.NOT_LOADED);
        }
    }

    public void reset() {
        for (DateKey dk : this) {
            dk.setLoadStatus(DateKey.NOT_LOADED);
        }
    }
}
