/*
 * Mouse input of an editable LadderGrid. A press focuses the grid and selects: a plain click the
 * instruction cell pair under the mouse (or the whole rung over column 0), Shift extends the
 * selection to the mouse and Ctrl toggles the cell. A press inside the selection keeps it, so it
 * can be dragged out through the grid's transfer handler (Ctrl copies, otherwise moves); a drag
 * started elsewhere extends the selection. A double click runs the grid's ActivateCellAction,
 * the same as Space, and the popup trigger opens the ladder context menu for the cell.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.editor.ladder.LadderPopupMenus;
import com.renlalio.apps.pac.editor.ladder.keyactions.ActivateCellAction;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

class LadderMouseHandler extends MouseAdapter {
    /**
     * Pixels the mouse must move with the button held before a drag of the selection starts.
     */
    private static final int DRAG_THRESHOLD = 5;

    private final LadderGrid grid;
    /**
     * Where the button went down inside the selection, or null when the press selected anew.
     */
    private Point dragOrigin;

    LadderMouseHandler(LadderGrid grid) {
        this.grid = grid;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        grid.requestFocusInWindow();
        dragOrigin = null;
        if (!grid.hasCells()) {
            return;
        }
        Point pt = e.getPoint();
        RungSelectionController cursor = grid.getCursor();
        if (e.isPopupTrigger()) {
            showPopup(e);
        } else if (SwingUtilities.isLeftMouseButton(e)) {
            if (e.getClickCount() == 2) {
                activateCell();
            } else if (e.isShiftDown()) {
                cursor.extendSelectionTo(pt);
            } else if (e.isControlDown()) {
                cursor.toggleCell(pt);
            } else if (grid.columnIndexAt(pt.x) == 0) {
                cursor.selectRowAt(pt);
            } else if (cursor.isSelectedAt(pt) || (cursor.isRowMode() && cursor.getSelectedRows().contains(grid.rowIndexAtY(pt.y)))) {
                dragOrigin = pt;
            } else {
                cursor.selectCellAt(pt);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() && grid.hasCells()) {
            showPopup(e);
        } else if (dragOrigin != null && !e.isShiftDown() && !e.isControlDown() && grid.columnIndexAt(e.getX()) != 0) {
            // A click inside the selection that did not become a drag selects just that cell.
            grid.getCursor().selectCellAt(e.getPoint());
        }
        dragOrigin = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || !grid.hasCells()) {
            return;
        }
        if (dragOrigin != null) {
            if (dragOrigin.distance(e.getPoint()) >= DRAG_THRESHOLD) {
                dragOrigin = null;
                TransferHandler handler = grid.getTransferHandler();
                if (handler != null) {
                    handler.exportAsDrag(grid, e, e.isControlDown() ? TransferHandler.COPY : TransferHandler.MOVE);
                }
            }
        } else {
            grid.getCursor().extendSelectionTo(e.getPoint());
        }
    }

    private void activateCell() {
        Action action = grid.getActionMap().get(ActivateCellAction.class);
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "activate"));
        }
    }

    /**
     * Selects the cell under the mouse unless it is already selected, then shows the context menu
     * for the rung and the instruction element of the pair under the mouse (grid column c shows
     * element c - 1, and a pair's instruction sits on its second column).
     */
    private void showPopup(MouseEvent e) {
        Point pt = e.getPoint();
        RungSelectionController cursor = grid.getCursor();
        int row = grid.rowIndexAtY(pt.y);
        if (!cursor.isSelectedAt(pt) && !(cursor.isRowMode() && cursor.getSelectedRows().contains(row))) {
            cursor.selectCellAt(pt);
        }
        Object data = grid.getModel().getRowData(row);
        if (!(data instanceof InstructionRung)) {
            return;
        }
        int index = Math.max((grid.columnIndexAt(pt.x) - 1) / 2 * 2 + 1, 0);
        JPopupMenu menu = LadderPopupMenus.createContextMenu((InstructionRung) data, index, index, grid);
        menu.show(grid, pt.x, pt.y);
    }
}
