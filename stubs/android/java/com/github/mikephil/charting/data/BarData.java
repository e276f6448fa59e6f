/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
 * The x labels and the series of one chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getYMax() {
        float max = 0f;
        for (BarDataSet dataSet : dataSets) {
            for (BarEntry entry : dataSet.getEntries()) {
                max = Math.max(max, entry.getVal());
            }
        }
        return max;
    }

    public int getEntryCount() {
        int count = 0;
        for (BarDataSet dataSet : dataSets) {
            count += dataSet.getEntries().size();
        }
        return count;
    }
}
