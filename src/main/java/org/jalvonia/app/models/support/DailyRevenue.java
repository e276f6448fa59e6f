/*
 * One day's revenue as a chart point: the formatted date is the label and the amount is the value.
 */
package org.jalvonia.app.models.support;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.Calendar;

import org.jalvonia.app.interfaces.ChartRepresentation;
import org.jalvonia.app.utilities.Utils;

public class DailyRevenue implements ChartRepresentation {

    @Expose public Calendar date;
    @Expose private BigDecimal dailyAmount;


    public DailyRevenue(Calendar date, BigDecimal dailyAmount) {
        this.date = date;
        this.dailyAmount = dailyAmount;
    }

    @Override
    public final String getLabel() {
        return Utils.formatDayAndDate(date);
    }

    @Override
    public final float getValue() {
        // A missing amount charts as 0; floatValue can round amounts that have more digits than a
        // float holds.
        return (dailyAmount == null) ? 0F : dailyAmount.floatValue();
    }
}
