/*
 * A table model whose rows are TableRow objects that hold their own cells, with the column names
 * given separately. Replacing the rows or the names tells the table.
 */
package com.renlalio.apps.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TableRowModel extends AbstractTableModel {
    private Vector<TableRow> rows = new Vector<>();
    private Vector<String> columnNames = new Vector<>();

    public TableRowModel() {
    }

    public TableRowModel(Vector<? extends TableRow> rows, Vector<String> columnNames) {
        this.rows = new Vector<>(rows);
        this.columnNames = new Vector<>(columnNames);
    }

    public void setRows(Vector<? extends TableRow> rows) {
        this.rows = new Vector<>(rows);
        fireTableDataChanged();
    }

    public void setItems(Vector<? extends TableRow> rows) {
        setRows(rows);
    }

    public void setColumnNames(Vector<String> columnNames) {
        this.columnNames = new Vector<>(columnNames);
        fireTableStructureChanged();
    }

    public TableRow getRow(int row) {
        return rows.get(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        TableRow r = rows.get(row);
        return column < r.getColumnCount() ? r.getValueAt(column) : null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        TableRow r = rows.get(row);
        return column < r.getColumnCount() && r.isCellEditable(column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        rows.get(row).setValueAt(value, column);
        fireTableCellUpdated(row, column);
    }
}
