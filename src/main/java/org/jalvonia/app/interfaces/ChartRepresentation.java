package org.jalvonia.app.interfaces;

/**
 * One bar of a chart: the label is shown on the x axis and the value is the bar's height.
 */
public interface ChartRepresentation {
    String getLabel();

    float getValue();
}
