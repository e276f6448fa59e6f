/*
 * Date range whose bounds cover whole days; it is exposed to Gson and passed between Android
 * components as a Parcelable, and its bounds are normalized once, at construction.
 */
package org.jalvonia.app.models.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Calendar;

public class DateRange implements Parcelable {
    @Expose private Calendar min;
    @Expose private Calendar max;

    /**
     * Clones both arguments so the caller's calendars stay unchanged; for example, 14:30 on the
     * first day becomes 00:00:00.000 and 09:15 on the last day becomes 23:59:59.999. A null
     * argument throws NullPointerException.
     */
    public DateRange(Calendar min, Calendar max) {
        // widen the range to cover the whole first and last day
        Calendar calendarMin = (Calendar) min.clone();
        Calendar calendarMax = (Calendar) max.clone();
        calendarMin.set(Calendar.HOUR_OF_DAY, 0);
        calendarMin.set(Calendar.MINUTE, 0);
        calendarMin.set(Calendar.SECOND, 0);
        calendarMin.set(Calendar.MILLISECOND, 0);
        calendarMax.set(Calendar.HOUR_OF_DAY, 23);
        calendarMax.set(Calendar.MINUTE, 59);
        calendarMax.set(Calendar.SECOND, 59);
        calendarMax.set(Calendar.MILLISECOND, 999);
        this.min = calendarMin;
        this.max = calendarMax;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Calendar is Serializable, so writeValue stores each bound as a serialized object; the
        // reads in the Parcel constructor must follow this same order.
        out.writeValue(min);
        out.writeValue(max);
    }

    /**
     * Restores the bounds as written, without normalizing them again.
     */
    protected DateRange(Parcel in) {
        min = (Calendar) in.readValue(Calendar.class.getClassLoader());
        max = (Calendar) in.readValue(Calendar.class.getClassLoader());
    }

    public static final Parcelable.Creator<DateRange> CREATOR = new Parcelable.Creator<DateRange>() {
        @Override
        public DateRange createFromParcel(Parcel in) {
            return new DateRange(in);
        }

        @Override
        public DateRange[] newArray(int size) {
            return new DateRange[size];
        }
    };
}
