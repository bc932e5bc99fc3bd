/*
 * Stand-in for JIDE's commercial enum com.jidesoft.chart.PointShape, written from its callers in
 * this project (not from JIDE's code). The shape drawn at each point of a chart series; the
 * legend style dialog offers every constant by name.
 */
package com.jidesoft.chart;

public enum PointShape {
    CIRCLE,
    SQUARE,
    DIAMOND,
    UP_TRIANGLE,
    DOWN_TRIANGLE,
    HORIZONTAL_LINE,
    VERTICAL_LINE,
    CROSS
}
