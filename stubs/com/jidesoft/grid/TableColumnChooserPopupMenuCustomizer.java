/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer,
 * written from its callers in this project (not from JIDE's code). Adds header menu entries to
 * hide the clicked column, a check box per model column that shows or hides it, and entries that
 * show all columns or open a TableColumnChooserDialog.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableColumnChooserPopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {
    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        JTable table = header.getTable();
        TableModel model = table.getModel();
        if (popup.getComponentCount() > 0) {
            popup.addSeparator();
        }
        if (column >= 0) {
            JMenuItem hide = new JMenuItem("Hide This Column");
            hide.setEnabled(table.getColumnCount() > 1);
            hide.addActionListener(e -> TableColumnChooser.hideColumn(table, table.convertColumnIndexToModel(column)));
            popup.add(hide);
            popup.addSeparator();
        }
        for (int i = 0; i < model.getColumnCount(); i++) {
            int modelIndex = i;
            boolean visible = TableColumnChooser.isVisibleColumn(table, modelIndex);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(model.getColumnName(modelIndex), visible);
            // The last visible column stays.
            item.setEnabled(!visible || table.getColumnCount() > 1);
            item.addActionListener(e -> {
                if (item.isSelected()) {
                    TableColumnChooser.showColumn(table, modelIndex, -1);
                } else {
                    TableColumnChooser.hideColumn(table, modelIndex);
                }
            });
            popup.add(item);
        }
        popup.addSeparator();
        JMenuItem showAll = new JMenuItem("Show All Columns");
        showAll.addActionListener(e -> TableColumnChooser.showAllColumns(table));
        popup.add(showAll);
        JMenuItem more = new JMenuItem("More Columns...");
        more.addActionListener(e -> {
            TableColumnChooserDialog dialog = createTableColumnChooserDialog(
                    JideSwingUtilities.getWindowForComponent(table), "Choose Columns to Display", table);
            dialog.pack();
            Component scrollPane = JideSwingUtilities.getScrollPane(table);
            dialog.setLocationRelativeTo(scrollPane == null ? table : scrollPane);
            dialog.setVisible(true);
        });
        popup.add(more);
    }

    public TableColumnChooserDialog createTableColumnChooserDialog(Window owner, String title, JTable table) {
        return new TableColumnChooserDialog(owner, title, table);
    }
}
