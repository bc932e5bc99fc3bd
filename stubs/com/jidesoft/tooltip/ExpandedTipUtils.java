/*
 * Stand-in for JIDE's commercial class com.jidesoft.tooltip.ExpandedTipUtils, written from its
 * callers in this project (not from JIDE's code). Makes a table show the full text of a cell
 * whose text does not fit its column as the tooltip while the mouse is over it.
 */
package com.jidesoft.tooltip;

import com.jidesoft.grid.MarginExpandablePanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class ExpandedTipUtils {
    private static final String INSTALLED = "ExpandedTipUtils.installed";

    private ExpandedTipUtils() {
    }

    public static void install(JComponent component) {
        if (!(component instanceof JTable) || component.getClientProperty(INSTALLED) != null) {
            return;
        }
        JTable table = (JTable) component;
        MouseAdapter tipper = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent event) {
                table.setToolTipText(getClippedText(table, event.getPoint()));
            }

            @Override
            public void mouseExited(MouseEvent event) {
                table.setToolTipText(null);
            }
        };
        table.addMouseMotionListener(tipper);
        table.addMouseListener(tipper);
        table.putClientProperty(INSTALLED, tipper);
    }

    /** The text of the cell at the point when it is wider than its cell, otherwise null. */
    private static String getClippedText(JTable table, Point point) {
        int row = table.rowAtPoint(point);
        int column = table.columnAtPoint(point);
        if (row < 0 || column < 0 || (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column)) {
            return null;
        }
        Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        if (cell instanceof MarginExpandablePanel) {
            cell = ((MarginExpandablePanel) cell).getActualRenderer();
        }
        String text = cell instanceof JLabel ? ((JLabel) cell).getText()
                : cell instanceof JTextComponent ? ((JTextComponent) cell).getText() : null;
        int width = table.getCellRect(row, column, false).width;
        return text == null || text.isEmpty() || cell.getPreferredSize().width <= width ? null : text;
    }
}
