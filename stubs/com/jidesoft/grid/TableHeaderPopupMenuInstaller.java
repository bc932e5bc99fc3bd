/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TableHeaderPopupMenuInstaller, written
 * from its callers in this project (not from JIDE's code). Shows a popup menu on a popup click on
 * the table's header; the menu is built afresh by the installed customizers, in the order they
 * were added, and shown when it is not empty.
 */
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TableHeaderPopupMenuInstaller {
    private final JTable table;
    private final List<TableHeaderPopupMenuCustomizer> customizers = new ArrayList<>();
    private final MouseAdapter popupListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent event) {
            showPopup(event);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            showPopup(event);
        }
    };

    public TableHeaderPopupMenuInstaller(JTable table) {
        this.table = table;
        if (table.getTableHeader() != null) {
            table.getTableHeader().addMouseListener(popupListener);
        }
        table.addPropertyChangeListener("tableHeader", event -> {
            if (event.getOldValue() != null) {
                ((JTableHeader) event.getOldValue()).removeMouseListener(popupListener);
            }
            if (event.getNewValue() != null) {
                ((JTableHeader) event.getNewValue()).addMouseListener(popupListener);
            }
        });
    }

    public void addTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        customizers.add(customizer);
    }

    private void showPopup(MouseEvent event) {
        JTableHeader header = table.getTableHeader();
        if (!event.isPopupTrigger() || header == null) {
            return;
        }
        int column = header.columnAtPoint(event.getPoint());
        JPopupMenu popup = new JPopupMenu();
        for (TableHeaderPopupMenuCustomizer customizer : customizers) {
            customizer.customizePopupMenu(header, popup, column);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(header, event.getX(), event.getY());
        }
    }
}
