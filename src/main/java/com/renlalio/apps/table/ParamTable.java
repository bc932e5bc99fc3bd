/*
 * The table the parameter, history and breakpoint views show their TableRowModel models in. Its
 * columns can be narrowed to a range through its ParamColumnModel, all its cells can be made
 * read-only, and typing can be kept from starting an edit. setColumnGroups gives the columns of the
 * left group a fixed width and lets those of the right group share the rest. Spans show a block of
 * cells, such as one range for a group of rows, as one.
 */
package com.renlalio.apps.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ParamTable extends JTable {
    private boolean cellsEditable = true;
    private int columnWidth = 75;
    private final List<TableSpan> spans = new ArrayList<>();

    public ParamTable() {
        super(new TableRowModel());
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    }

    @Override
    protected TableColumnModel createDefaultColumnModel() {
        return new ParamColumnModel();
    }

    /**
     * False makes every cell read-only, whatever the model says.
     */
    public void setCellsEditable(boolean editable) {
        cellsEditable = editable;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return cellsEditable && super.isCellEditable(row, column);
    }

    /**
     * False keeps typing from starting an edit; a double click still does.
     */
    public void setAutoEdit(boolean autoEdit) {
        putClientProperty("JTable.autoStartsEdit", autoEdit);
    }

    /**
     * The width of the columns in the left group of setColumnGroups.
     */
    public void setColumnWidth(int width) {
        columnWidth = width;
    }

    /**
     * @param left model indexes of the columns kept at the column width
     * @param right model indexes of the columns that share the remaining width
     */
    public void setColumnGroups(List<Integer> left, List<Integer> right) {
        TableColumnModel columns = getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); ++i) {
            TableColumn column = columns.getColumn(i);
            if (left.contains(column.getModelIndex())) {
                column.setMinWidth(columnWidth);
                column.setPreferredWidth(columnWidth);
                column.setMaxWidth(columnWidth);
            } else if (right.contains(column.getModelIndex())) {
                column.setMinWidth(columnWidth);
                column.setPreferredWidth(columnWidth * 4);
            }
        }
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    public void addSpan(TableSpan span) {
        spans.add(span);
        repaint();
    }

    /**
     * Cells that a span covers, other than its first, are drawn empty.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        int modelRow = convertRowIndexToModel(row);
        int modelColumn = convertColumnIndexToModel(column);
        if (spans.stream().anyMatch(span -> span.hides(modelRow, modelColumn))) {
            return renderer.getTableCellRendererComponent(this, null, isCellSelected(row, column), false, row, column);
        }
        return super.prepareRenderer(renderer, row, column);
    }
}
