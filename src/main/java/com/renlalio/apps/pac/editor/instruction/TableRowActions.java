/*
 * Row insert and remove actions for the tables of instruction editors that keep a row count of
 * their own (such as the segments of a motion sequencer). The handler is told of every change
 * through onIndexChange, +1 before a row is inserted at the selection and -1 after the selected
 * row is removed, so it can resize the table and its count; the rows are then renumbered in
 * column 0. The handler is the editor that owns the table, and the work is done by that editor's
 * own row actions.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import unnamed.ExtendedTable;

public final class TableRowActions {

    private TableRowActions() {
    }

    /**
     * The editor that owns a table and keeps its row count.
     */
    public interface TableEventHandler extends InstructionEditor.RowIndexListener {
    }

    @SuppressWarnings("serial")
    public static class InsertRowAction extends StatefulAction {
        private final Action rowAction;

        /**
         * @param handler the table's editor, which must be an InstructionEditor
         */
        public InsertRowAction(TableEventHandler handler, ExtendedTable table) {
            super("Insert Row");
            rowAction = ((InstructionEditor) handler).new InsertRowAction(handler, table);
        }

        @Override
        public void performAction(ActionEvent e) {
            rowAction.actionPerformed(e);
        }
    }

    @SuppressWarnings("serial")
    public static class RemoveRowAction extends StatefulAction {
        private final Action rowAction;

        /**
         * @param handler the table's editor, which must be an InstructionEditor
         */
        public RemoveRowAction(TableEventHandler handler, ExtendedTable table) {
            super("Delete Row");
            rowAction = ((InstructionEditor) handler).new DeleteRowAction(handler, table);
        }

        @Override
        public void performAction(ActionEvent e) {
            rowAction.actionPerformed(e);
        }
    }
}
