/*
 * Stand-in for JIDE's commercial interface com.jidesoft.action.DockableBarPopupMenuCustomizer,
 * written from its callers in this project (not from JIDE's code). Changes the context menu of
 * the bar area before it shows; an emptied menu is not shown.
 */
package com.jidesoft.action;

import java.awt.Component;

import javax.swing.JPopupMenu;

public interface DockableBarPopupMenuCustomizer {
    /**
     * @param source the bar, or the bar area, that was clicked
     */
    void customizePopupMenu(JPopupMenu popup, DockableBarManager dockableBarManager, Component source);
}
