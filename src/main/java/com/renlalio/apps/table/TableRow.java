/*
 * One row of a table that answers for its own cells. Rows override one of three sets of names
 * their authors used: getValueAt, setValueAt and isCellEditable; getValue, setValue and
 * isEditable; or getColumnValue, setColumnValue and isColumnEditable. Table models call the first
 * set, which falls back on the second and that on the third. Cells are empty and read-only unless
 * overridden.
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
        return getColumnValue(column);
    }

    public void setValue(Object value, int column) {
        setColumnValue(value, column);
    }

    public boolean isEditable(int column) {
        return isColumnEditable(column);
    }

    public Object getColumnValue(int column) {
        return null;
    }

    public void setColumnValue(Object value, int column) {
    }

    public boolean isColumnEditable(int column) {
        return false;
    }
}
