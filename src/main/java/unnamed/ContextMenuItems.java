/*
 * Items for the context menus of the tag tables. getMenuItem gives a new "Copy" item that copies
 * the selected rows of the table the menu was opened on to the clipboard, through that table's
 * transfer handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

public final class ContextMenuItems {

    private ContextMenuItems() {
    }

    public static JMenuItem getMenuItem() {
        JMenuItem item = new JMenuItem("Copy");
        // The copy action works on the component an event comes from, so the event is passed on
        // as coming from the menu's invoker, the table.
        item.addActionListener(e -> TransferHandler.getCopyAction().actionPerformed(new ActionEvent(
                ((JPopupMenu) item.getParent()).getInvoker(), e.getID(), e.getActionCommand())));
        return item;
    }
}
