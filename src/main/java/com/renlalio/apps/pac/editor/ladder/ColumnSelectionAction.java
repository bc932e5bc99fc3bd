/*
 * Base of the ladder actions that work on one column pair of a set of rungs (insert and delete
 * column). The column comes either from a column header or popup (selectColumn, optionally for
 * all rungs) or, for the Edit menu, from the grid cursor each time the menu opens (attachToMenu).
 * getRungsByColumn turns that into a map from pair start element to the rows concerned: every
 * row of the program, the selected rows, or the rows of the selected cells at their own pairs.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.util.DeviceRegistry;

import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

@SuppressWarnings("serial")
public abstract class ColumnSelectionAction extends LadderClipboardAction {

    /**
     * Element index of the column; negative for none.
     */
    private int column = -1;
    private boolean allRungs;

    protected ColumnSelectionAction(boolean allowEmpty) {
        super("Column", allowEmpty);
        DeviceRegistry.addStateChangeListener(new StateChangeListener());
    }

    /**
     * Lets the action follow the grid cursor whenever the menu opens.
     */
    protected static ColumnSelectionAction attachToMenu(final ColumnSelectionAction action, JMenu menu) {
        menu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                LadderGrid grid = action.getGrid();
                if (grid != null) {
                    RungSelectionController cursor = grid.getCursor();
                    action.updateSelection(cursor.isCellMode() ? cursor.getFirstColumn() : 1, false);
                }
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        return action;
    }

    /**
     * @param column   the element index of the column
     * @param allRungs true to act on every rung, false for the selected ones
     */
    protected static ColumnSelectionAction selectColumn(ColumnSelectionAction action, int column, boolean allRungs) {
        action.column = column;
        action.allRungs = allRungs;
        return action;
    }

    /**
     * @param gridColumn the grid column of the cursor (element index plus one)
     */
    protected void updateSelection(int gridColumn, boolean allRungs) {
        this.column = gridColumn - 1;
        this.allRungs = allRungs;
    }

    protected int getColumn() {
        return column;
    }

    /**
     * @return pair start element mapped to the ascending rows it applies to; empty when there is
     *         no editor or nothing applies
     */
    protected TreeMap<Integer, TreeSet<Integer>> getRungsByColumn() {
        TreeMap<Integer, TreeSet<Integer>> byColumn = new TreeMap<>();
        LadderEditor editor = getEditor();
        if (editor == null) {
            return byColumn;
        }
        int rows = editor.getLadderModel().getRowCount();
        RungSelectionController cursor = editor.getGrid().getCursor();
        if (allRungs || cursor.isRowMode()) {
            if (column >= 0) {
                TreeSet<Integer> set = new TreeSet<>();
                if (allRungs) {
                    for (int row = 0; row < rows; row++) {
                        set.add(row);
                    }
                } else {
                    set.addAll(cursor.getSelectedRows());
                }
                if (!set.isEmpty()) {
                    byColumn.put(pairStart(column), set);
                }
            }
        } else {
            for (int[] cell : cursor.getSelectedCells()) {
                int element = cell[1] - 1;
                if (element >= 0 && cell[0] < rows) {
                    byColumn.computeIfAbsent(pairStart(element), k -> new TreeSet<>()).add(cell[0]);
                }
            }
        }
        return byColumn;
    }

    private static int pairStart(int element) {
        return element - (element & 1);
    }
}
