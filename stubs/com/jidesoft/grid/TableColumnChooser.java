/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TableColumnChooser, written from its
 * callers in this project (not from JIDE's code). Hides and shows a table's columns by model
 * index; a hidden column is kept on the table so it comes back with its settings.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {
    private static final String HIDDEN_COLUMNS = "TableColumnChooser.hiddenColumns";

    private TableColumnChooser() {
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, TableColumn> getHiddenColumns(JTable table) {
        Object hidden = table.getClientProperty(HIDDEN_COLUMNS);
        if (!(hidden instanceof Map)) {
            hidden = new HashMap<Integer, TableColumn>();
            table.putClientProperty(HIDDEN_COLUMNS, hidden);
        }
        return (Map<Integer, TableColumn>) hidden;
    }

    public static boolean isVisibleColumn(JTable table, int modelIndex) {
        return table.convertColumnIndexToView(modelIndex) >= 0;
    }

    public static void hideColumn(JTable table, int modelIndex) {
        int viewIndex = table.convertColumnIndexToView(modelIndex);
        if (viewIndex >= 0) {
            TableColumn column = table.getColumnModel().getColumn(viewIndex);
            getHiddenColumns(table).put(modelIndex, column);
            table.getColumnModel().removeColumn(column);
        }
    }

    /** Shows a hidden column at the given view index, or last when the index is out of range. */
    public static void showColumn(JTable table, int modelIndex, int viewIndex) {
        if (isVisibleColumn(table, modelIndex) || modelIndex < 0 || modelIndex >= table.getModel().getColumnCount()) {
            return;
        }
        TableColumn column = getHiddenColumns(table).remove(modelIndex);
        if (column == null) {
            column = new TableColumn(modelIndex);
            column.setHeaderValue(table.getModel().getColumnName(modelIndex));
        }
        TableColumnModel columns = table.getColumnModel();
        columns.addColumn(column);
        int last = columns.getColumnCount() - 1;
        if (viewIndex >= 0 && viewIndex < last) {
            columns.moveColumn(last, viewIndex);
        }
    }

    public static void showAllColumns(JTable table) {
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            showColumn(table, i, -1);
        }
    }
}
