/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.CellSpan, written from its callers in
 * this project (not from JIDE's code). A block of cells, given by its first row and column and
 * its size, that a table shows as one cell.
 */
package com.jidesoft.grid;

public class CellSpan {
    private final int row;
    private final int column;
    private final int rowSpan;
    private final int columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public boolean contains(int row, int column) {
        return row >= this.row && row < this.row + rowSpan && column >= this.column && column < this.column + columnSpan;
    }
}
