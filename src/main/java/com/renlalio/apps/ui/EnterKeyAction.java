/*
 * Enter in a table: ends the edit in progress, keeping the typed value, and moves the selection
 * one row down in the same column, or up with Shift+Enter. The selection stays put at the first
 * and last rows.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

public class EnterKeyAction extends StatefulAction {
    private final JTable table;
    private final boolean up;

    public EnterKeyAction(JTable table) {
        this(table, false);
    }

    public EnterKeyAction(JTable table, boolean up) {
        this.table = table;
        this.up = up;
    }

    @Override
    public void performAction(ActionEvent e) {
        int row = table.isEditing() ? table.getEditingRow() : table.getSelectedRow();
        int col = table.isEditing() ? table.getEditingColumn() : table.getSelectedColumn();
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            return;
        }
        int next = row + (up ? -1 : 1);
        if (row >= 0 && next >= 0 && next < table.getRowCount()) {
            table.changeSelection(next, Math.max(col, 0), false, false);
        }
        table.requestFocusInWindow();
    }
}
