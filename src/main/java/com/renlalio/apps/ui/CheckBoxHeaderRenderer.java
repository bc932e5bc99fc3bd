/*
 * The header of a table column of check boxes: it shows a check box, ticked while every row of the
 * column is checked, and a click on it checks or clears the whole column. It installs itself as
 * the column's header renderer and follows the table model, so the header mark keeps up with the
 * rows. Subclasses may change how the column is set in setAllChecked.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class CheckBoxHeaderRenderer implements TableCellRenderer, TableModelListener {
    protected final JTable table;
    private final int column;
    private final ToggleCheckBox checkBox;

    /**
     * @param column the model index of the check box column
     * @param alt the second style of the check box, or null
     * @param color the color of custom styles, or null
     */
    public CheckBoxHeaderRenderer(JTable table, int column, String text, ToggleCheckBox.ToggleStyle primary,
            ToggleCheckBox.ToggleStyle alt, Color color) {
        this.table = table;
        this.column = column;
        this.checkBox = new ToggleCheckBox(text, primary, alt, color, table.getComponentOrientation());
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPainted(true);
        checkBox.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        int viewColumn = table.convertColumnIndexToView(column);
        if (viewColumn >= 0) {
            table.getColumnModel().getColumn(viewColumn).setHeaderRenderer(this);
        }
        table.getModel().addTableModelListener(this);
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTableHeader header = table.getTableHeader();
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn >= 0 && table.convertColumnIndexToModel(viewColumn) == column && table.isEnabled()) {
                    if (setAllChecked(!checkBox.isSelected())) {
                        updateCheckState();
                    }
                    header.repaint();
                }
            }
        });
        updateCheckState();
    }

    /**
     * @return the model index of the check box column
     */
    public int getColumn() {
        return column;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getColumn() == TableModelEvent.ALL_COLUMNS || e.getColumn() == column) {
            updateCheckState();
        }
    }

    /**
     * Ticks the header box when the column has rows and all of them are checked.
     */
    public void updateCheckState() {
        int rows = table.getModel().getRowCount();
        boolean all = rows > 0;
        for (int row = 0; row < rows && all; ++row) {
            all = Boolean.TRUE.equals(table.getModel().getValueAt(row, column));
        }
        checkBox.setSelected(all);
        table.getTableHeader().repaint();
    }

    public boolean hasAnyChecked() {
        for (int row = 0; row < table.getModel().getRowCount(); ++row) {
            if (Boolean.TRUE.equals(table.getModel().getValueAt(row, column))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks or clears every editable row of the column.
     *
     * @return true when the column was changed
     */
    protected boolean setAllChecked(boolean checked) {
        boolean changed = false;
        for (int row = 0; row < table.getModel().getRowCount(); ++row) {
            if (table.getModel().isCellEditable(row, column)) {
                table.getModel().setValueAt(checked, row, column);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        checkBox.setFont(table.getTableHeader().getFont());
        checkBox.setEnabled(table.isEnabled());
        return checkBox;
    }
}
