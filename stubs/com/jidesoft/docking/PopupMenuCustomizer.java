/*
 * Stand-in for JIDE's commercial interface com.jidesoft.docking.PopupMenuCustomizer, written from
 * its callers in this project (not from JIDE's code). Changes the context menu of a dockable
 * frame before it shows; an emptied menu is not shown.
 */
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {
    /**
     * @param onFrameContextMenu true for the menu of the frame's title bar, false for its tab
     */
    void customizePopupMenu(JPopupMenu popup, DockingManager dockingManager, DockableFrame frame, boolean onFrameContextMenu);
}
