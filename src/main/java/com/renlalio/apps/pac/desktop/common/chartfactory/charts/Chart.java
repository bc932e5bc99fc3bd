/*
 * A live chart of tag values over time, as the data view and its options dialog use it: colors,
 * the number of samples kept, the smoothing of the lines, the spacing of boolean lines and the
 * scale of the value axis.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import java.awt.Color;

public interface Chart {

    /** The lowest and highest value of an axis. */
    record Range(double minimum, double maximum) {
    }

    /** The value axis of the chart. */
    interface Axis {
        Range getRange();
    }

    Color getBackgroundColor();
    void setBackgroundColor(Color color);
    Color getLabelsColor();
    void setLabelsColor(Color color);
    Color getGridColor();
    void setGridColor(Color color);

    /** The number of samples kept per line. */
    Integer getHistorySize();
    void setHistorySize(Integer size);

    /** The distance, in value units, between two boolean lines. */
    Integer getBooleanOffsetMultiplier();
    void setBooleanOffsetMultiplier(Integer multiplier);

    /** The weight of the previous value in each new point, 0 for none. */
    Double getSmoothingFactor();
    void setSmoothingFactor(double factor);

    Axis getYAxis();
    boolean isAutoScale();
    void enableAutoScale();
    void setManualScale(double minimum, double maximum);
}
