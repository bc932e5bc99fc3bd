/*
 * One row of a ParamTable2: it answers for its own cells. Rows override either the getValueAt,
 * setValueAt and isCellEditable forms or the shorter getValue, setValue and isEditable forms; the
 * table model calls the first, which fall back on the second. Cells are read-only by default.
 */
package com.renlalio.apps.table;

public abstract class TableRow {

    public abstract int getColumnCount();

    public Object getValueAt(int column) {
        return getValue(column);
    }

    public void setValueAt(Object value, int column) {
        setValue(value, column);
    }

    public boolean isCellEditable(int column) {
        return isEditable(column);
    }

    public Object getValue(int column) {
        return null;
    }

    public void setValue(Object value, int column) {
    }

    public boolean isEditable(int column) {
        return false;
    }
}
