/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.AbstractTableFilter, written from its
 * callers in this project (not from JIDE's code). A filter that a FilterableTableModel tells which
 * row it is judging: getRowIndex is the wrapped model's row.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public abstract class AbstractTableFilter<T> extends AbstractFilter<T> {
    private int rowIndex = -1;

    public AbstractTableFilter() {
    }

    public AbstractTableFilter(String name) {
        super(name);
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
