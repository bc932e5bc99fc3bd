/*
 * Handles mouse input on the field table. A popup trigger offers Insert and Delete for the
 * selection, and a press followed by a drag past the system drag threshold starts a row move
 * through the table's transfer handler. mousePressed stores the press event; mouseDragged uses it
 * once, so one press starts at most one drag. Rows are converted from view to model before asking
 * whether a row is the model's last row, which never gets a menu or a drag.
 */
package unnamed;

import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

class UdsFieldTableMouseListener extends MouseAdapter
{
    private Icon deleteIcon = new ImageIcon(Resources.loadImageResource("apps/images/common/delete.png"));

    /**
     * Press that may start a drag; cleared as soon as a drag starts.
     */
    private MouseEvent pressEvent;
    private int dragThreshold = DragSource.getDragThreshold();
    final UdsFieldTable table;


    UdsFieldTableMouseListener(UdsFieldTable table)
    {
        this.table = table;
    }


    public void mousePressed(MouseEvent e)
    {
        pressEvent = e;
        if (e.isPopupTrigger())
        {
            mouseReleased(e);
        }
    }


    public void mouseReleased(MouseEvent event)
    {
        if (event.isPopupTrigger())
        {
            int r = table.rowAtPoint(event.getPoint());                     // Get view row index

            if (r >= 0)
            {
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();                // Stop editing before showing the popup menu
                }

                JPopupMenu popup = new JPopupMenu();
                // A popup outside the current selection replaces it with the clicked row; a popup
                // inside keeps a multi-row selection.
                if (IntStream.of(table.getSelectedRows()).noneMatch(x -> x == r))
                {
                    table.setRowSelectionInterval(r, r);
                }

                // The menu actions keep this array, so Insert uses the first selected row as it
                // was when the menu opened.
                int[] selectedRows = table.getSelectedRows();

                // Add the operation menu items if the last selected row is not the last row
                if (!table.getTableModel().isLastRow(table.toModelRow(selectedRows[selectedRows.length - 1])))
                {
                    popup.add(new AbstractAction("Insert") {

                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            // The new row is placed at the first selected view row.
                            table.selectAndEditRow(selectedRows[0]);
                        }
                    });

                    popup.add(new AbstractAction("Delete", deleteIcon) {

                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            table.deleteSelectedRows();
                        }
                    });


                    popup.show(table, event.getX(), event.getY());
                }
            }
        }
    }


    public void mouseDragged(MouseEvent e)
    {
        if (pressEvent != null)
        {
            int diffX = Math.abs(e.getX() - pressEvent.getX());
            int diffY = Math.abs(e.getY() - pressEvent.getY());

            // Movement past the threshold on either axis starts the drag, e.g. with a threshold of
            // 5, a 6-pixel horizontal move is enough.
            if (diffX > dragThreshold || diffY > dragThreshold)
            {
                // Row under the original press, not under the current pointer.
                int r = table.rowAtPoint(pressEvent.getPoint());                            // Get view row index
                if (!table.getTableModel().isLastRow(table.toModelRow(r)))
                {
                    if (table.isEditing())
                    {
                        table.getCellEditor().cancelCellEditing();                          // Cancel cell editing mode for dragging
                    }

                    MouseEvent pe = pressEvent;
                    // Cleared before exporting, so later drag events in the same gesture do not
                    // start another transfer.
                    pressEvent = null;
                    table.getTransferHandler().exportAsDrag(table, pe, TransferHandler.MOVE);
                }
            }
        }
    }
}
