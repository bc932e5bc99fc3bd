/*
 * A block of cells that a ParamTable shows as one: the block starts at a model row and column and
 * reaches over a number of rows and columns. Only its first cell shows its value.
 */
package com.renlalio.apps.table;

public class TableSpan {
    private final int row;
    private final int column;
    private final int rowCount;
    private final int columnCount;

    public TableSpan(int row, int column, int rowCount, int columnCount) {
        this.row = row;
        this.column = column;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * True for the cells of the block other than its first one.
     */
    boolean hides(int modelRow, int modelColumn) {
        return modelRow >= row && modelRow < row + rowCount && modelColumn >= column
                && modelColumn < column + columnCount && (modelRow != row || modelColumn != column);
    }
}
