/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.DefaultSpanTableModel, written from its
 * callers in this project (not from JIDE's code). A DefaultTableModel that also holds cell spans;
 * a JideTable shows each span as one cell while cell spans are on.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DefaultSpanTableModel extends DefaultTableModel {
    private final List<CellSpan> cellSpans = new ArrayList<>();
    private boolean cellSpanOn;

    @SuppressWarnings("rawtypes")
    public DefaultSpanTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    public boolean isCellSpanOn() {
        return cellSpanOn;
    }

    public void setCellSpanOn(boolean cellSpanOn) {
        this.cellSpanOn = cellSpanOn;
        fireTableDataChanged();
    }

    public void addCellSpan(CellSpan span) {
        cellSpans.add(span);
        fireTableDataChanged();
    }

    /** The span that covers the cell, or null. */
    public CellSpan getCellSpanAt(int row, int column) {
        for (CellSpan span : cellSpans) {
            if (span.contains(row, column)) {
                return span;
            }
        }
        return null;
    }
}
