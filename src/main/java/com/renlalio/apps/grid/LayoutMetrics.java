/*
 * Per-row and per-column measurements of a laid-out grid, read by the cell overlays that size
 * themselves against their row (function blocks span several rows) or indent by column 0.
 * GridComponent is the implementation; its arrays are handed out without copying.
 */
package com.renlalio.apps.grid;

public interface LayoutMetrics {

    /**
     * @return the height of every row, without leading and gap
     */
    int[] getRowHeights();

    /**
     * @return the baseline ascent of every row
     */
    int[] getRowOffsets();

    /**
     * @return the gap above every row
     */
    int[] getRowLabelWidths();

    /**
     * @param column a grid column
     * @return the width of that column in pixels
     */
    int getRowOffset(int column);
}
