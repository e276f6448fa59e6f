/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
 * A plain View that draws the bars of its BarData with the x labels, the enabled y axes, the values,
 * a legend and the description, or the no-data text when it has no data. It does not zoom or scroll.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lays out the plot area from the text size and the enabled axes, then paints the background,
 * value axes, bars, x labels, legend and description in one onDraw pass from the held BarData and
 * axis objects. Unlike MPAndroidChart's BarChart, it handles no touches, so bars are never
 * highlighted, dragged or zoomed, and it has no animation methods.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#,##0.##");
    private final float density;
    private BarData data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Held only: this chart never zooms. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Values are written on the bars only while the data has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves the size open, this stub asks for 300 by 250 dp, where
        // MPAndroidChart's Chart asks for 50 dp each way.
        setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
                resolveSize((int) (250 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 6 * density;
        float textHeight = paint.getTextSize();
        paint.setColor(Color.DKGRAY);
        if (data == null || data.getXVals().isEmpty()) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float yMax = data.getYMax() * (1 + axisLeft.getSpaceTop() / 100f);
        if (yMax <= 0) {
            yMax = 1;
        }
        float labelWidth = 0;
        for (int i = 0; i < axisLeft.getLabelCount(); i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(format.format(yMax * i / (axisLeft.getLabelCount() - 1))));
        }
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float left = pad + (axisLeft.isEnabled() ? labelWidth + pad : 0);
        float right = getWidth() - pad - (axisRight.isEnabled() ? labelWidth + pad : 0);
        float top = pad + textHeight + (xOnTop ? textHeight + pad : 0);
        float bottom = getHeight() - 2 * (textHeight + pad) - (xOnTop ? 0 : textHeight + pad);
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Value axes: labels and grid lines evenly spaced from zero to yMax.
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean isLeft = axis == axisLeft;
            paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int i = 0; i < axis.getLabelCount(); i++) {
                float value = yMax * i / (axis.getLabelCount() - 1);
                float y = bottom - (bottom - top) * value / yMax;
                paint.setColor(Color.LTGRAY);
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format.format(value), isLeft ? left - pad : right + pad, y + textHeight / 3, paint);
            }
            if (axis.isDrawAxisLineEnabled()) {
                canvas.drawLine(isLeft ? left : right, top, isLeft ? left : right, bottom, paint);
            }
        }

        // Bars: one slot per x label, shared by the data sets, with the set's space around them.
        List<String> xVals = data.getXVals();
        List<BarDataSet> dataSets = data.getDataSets();
        float slot = (right - left) / xVals.size();
        boolean drawValues = data.getEntryCount() <= maxVisibleValueCount;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int d = 0; d < dataSets.size(); d++) {
            BarDataSet dataSet = dataSets.get(d);
            float barWidth = slot * (1 - dataSet.getBarSpace()) / dataSets.size();
            for (BarEntry entry : dataSet.getEntries()) {
                float x = left + entry.getXIndex() * slot + slot * dataSet.getBarSpace() / 2 + d * barWidth;
                float y = bottom - (bottom - top) * entry.getVal() / yMax;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(x, top, x + barWidth, bottom, paint);
                }
                paint.setColor(dataSet.getColor());
                canvas.drawRect(x, Math.min(y, bottom), x + barWidth, Math.max(y, bottom), paint);
                if (drawValues) {
                    paint.setColor(Color.DKGRAY);
                    float valueY = drawValueAboveBar ? y - pad / 2 : y + textHeight + pad / 2;
                    canvas.drawText(format.format(entry.getVal()), x + barWidth / 2, valueY, paint);
                }
            }
        }

        // X labels: every modulus-th one, so that labels and the space between them fit.
        paint.setColor(Color.DKGRAY);
        float xLineY = xOnTop ? top : bottom;
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, xLineY, right, xLineY, paint);
        }
        float widest = 0;
        for (String label : xVals) {
            widest = Math.max(widest, paint.measureText(label));
        }
        int modulus = Math.max(1, (int) Math.ceil((widest + xAxis.getSpaceBetweenLabels() * paint.measureText("h")) / slot));
        float labelY = xOnTop ? top - pad : bottom + pad + textHeight;
        for (int i = 0; i < xVals.size(); i += modulus) {
            float x = left + (i + 0.5f) * slot;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
                paint.setColor(Color.DKGRAY);
            }
            float half = paint.measureText(xVals.get(i)) / 2;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            canvas.drawText(xVals.get(i), x, labelY, paint);
        }

        // Legend at the bottom left, description at the bottom right.
        float legendY = getHeight() - pad;
        float legendX = pad;
        paint.setTextAlign(Paint.Align.LEFT);
        for (BarDataSet dataSet : dataSets) {
            paint.setColor(dataSet.getColor());
            canvas.drawRect(legendX, legendY - textHeight * 0.8f, legendX + textHeight * 0.8f, legendY, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(dataSet.getLabel(), legendX + textHeight + pad / 2, legendY, paint);
            legendX += textHeight + pad + paint.measureText(dataSet.getLabel()) + 2 * pad;
        }
        if (description != null && !description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, legendY, paint);
        }
    }
}
