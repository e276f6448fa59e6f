/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
 * A value axis, from zero to the largest value plus the space on top.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private int labelCount = 6;
    private float spaceTop = 10f;

    /** Kept between 2 and 25. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Space above the largest value, in percent of it. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
