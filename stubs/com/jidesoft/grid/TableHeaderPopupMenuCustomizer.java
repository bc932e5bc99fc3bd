/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.TableHeaderPopupMenuCustomizer,
 * written from its callers in this project (not from JIDE's code). Adds entries to, or changes,
 * the popup menu that a TableHeaderPopupMenuInstaller builds for a header click.
 */
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public interface TableHeaderPopupMenuCustomizer {
    /**
     * @param column the view column under the click, or -1
     */
    void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column);
}
