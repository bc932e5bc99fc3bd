/*
 * Escape in a table: drops the edit in progress, leaving the cell's value as it was.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

public class EscapeAction extends StatefulAction {
    private final JTable table;

    public EscapeAction(JTable table) {
        this.table = table;
    }

    @Override
    public void performAction(ActionEvent e) {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        table.requestFocusInWindow();
    }
}
