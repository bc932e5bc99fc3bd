/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TableUtils, written from its callers in
 * this project (not from JIDE's code). Fits columns to their contents, and turns a table's column
 * layout and sort order into strings and back, for storing in preferences.
 * Layout string: the visible columns in view order, each as its model column name and width,
 * all separated by tabs after a leading count. Sort string: "count:column:direction:..." with
 * direction 0 for ascending and 1 for descending.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TableUtils {
    /** Rows measured at most when fitting a column, so huge tables stay quick. */
    private static final int MAX_MEASURED_ROWS = 1000;

    private TableUtils() {
    }

    public static int[] autoResizeAllColumns(JTable table) {
        return autoResizeAllColumns(table, true);
    }

    /** Fits every column to its cells, and to its header when includeHeader is set. */
    public static int[] autoResizeAllColumns(JTable table, boolean includeHeader) {
        int[] widths = new int[table.getColumnCount()];
        for (int column = 0; column < widths.length; column++) {
            widths[column] = autoResizeColumn(table, column, includeHeader);
        }
        return widths;
    }

    /** Fits one view column to its cells, and to its header when includeHeader is set. */
    public static int autoResizeColumn(JTable table, int column, boolean includeHeader) {
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        int width = 0;
        if (includeHeader && table.getTableHeader() != null) {
            TableCellRenderer renderer = tableColumn.getHeaderRenderer() != null
                    ? tableColumn.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
            width = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column)
                    .getPreferredSize().width;
        }
        int rows = Math.min(table.getRowCount(), MAX_MEASURED_ROWS);
        for (int row = 0; row < rows; row++) {
            Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, cell.getPreferredSize().width + table.getIntercellSpacing().width);
        }
        width = Math.max(width + 4, tableColumn.getMinWidth());
        tableColumn.setPreferredWidth(width);
        if (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
            tableColumn.setWidth(width);
        }
        return width;
    }

    public static String getTablePreferenceByName(JTable table) {
        StringBuilder preference = new StringBuilder().append(table.getColumnCount());
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            preference.append('\t').append(table.getModel().getColumnName(column.getModelIndex()))
                    .append('\t').append(column.getWidth());
        }
        return preference.toString();
    }

    /** Shows the named columns in the stored order and widths, and hides the others. */
    public static void setTablePreferenceByName(JTable table, String preference) {
        if (preference == null) {
            return;
        }
        String[] parts = preference.split("\t");
        TableModel model = table.getModel();
        List<Integer> shown = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            for (int modelIndex = 0; modelIndex < model.getColumnCount(); modelIndex++) {
                if (parts[i].equals(model.getColumnName(modelIndex)) && !shown.contains(modelIndex)) {
                    shown.add(modelIndex);
                    widths.add(parseInt(parts[i + 1], -1));
                    break;
                }
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        for (int modelIndex = 0; modelIndex < model.getColumnCount(); modelIndex++) {
            if (!shown.contains(modelIndex)) {
                TableColumnChooser.hideColumn(table, modelIndex);
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            TableColumnChooser.showColumn(table, shown.get(i), -1);
            int viewIndex = table.convertColumnIndexToView(shown.get(i));
            if (viewIndex != i) {
                table.getColumnModel().moveColumn(viewIndex, i);
            }
            if (widths.get(i) > 0) {
                TableColumn column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(widths.get(i));
                column.setWidth(widths.get(i));
            }
        }
    }

    public static String getSortableTablePreference(JTable table) {
        SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        List<SortableTableModel.SortItem> items = model == null ? List.of() : model.getSortItems();
        StringBuilder preference = new StringBuilder().append(items.size());
        for (SortableTableModel.SortItem item : items) {
            preference.append(':').append(item.column).append(':').append(item.ascending ? 0 : 1);
        }
        return preference.toString();
    }

    public static void setSortableTablePreference(JTable table, String preference) {
        SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        if (model == null || preference == null) {
            return;
        }
        String[] parts = preference.split(":");
        model.reset();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            int column = parseInt(parts[i], -1);
            if (column >= 0 && column < model.getColumnCount()) {
                model.sortColumn(column, false, parseInt(parts[i + 1], 0) == 0);
            }
        }
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
