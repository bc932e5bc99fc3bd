/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.AutoResizePopupMenuCustomizer, written
 * from its callers in this project (not from JIDE's code). Adds header menu entries that fit the
 * clicked column, or all columns, to their contents.
 */
package com.jidesoft.grid;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class AutoResizePopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {
    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        JTable table = header.getTable();
        if (column >= 0) {
            JMenuItem resizeColumn = new JMenuItem("Auto Resize This Column");
            resizeColumn.addActionListener(e -> TableUtils.autoResizeColumn(table, column, true));
            popup.add(resizeColumn);
        }
        JMenuItem resizeAll = new JMenuItem("Auto Resize All Columns");
        resizeAll.addActionListener(e -> TableUtils.autoResizeAllColumns(table, true));
        popup.add(resizeAll);
    }
}
