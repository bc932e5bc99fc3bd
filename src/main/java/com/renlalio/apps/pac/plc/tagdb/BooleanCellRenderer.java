/*
 * Shows a Boolean or AdcBoolean cell as a centred check box; other values show as an empty box.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.common.model.tag.AdcBoolean;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {

    public BooleanCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
        setOpaque(true);
    }

    /** True for Boolean.TRUE and a true AdcBoolean. */
    static boolean isTrue(Object value) {
        if (value instanceof AdcBoolean) {
            Boolean b = ((AdcBoolean) value).getValue();
            return b != null && b;
        }
        return Boolean.TRUE.equals(value);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setSelected(isTrue(value));
        setEnabled(table.isEnabled() && table.isCellEditable(row, column));
        return this;
    }
}
