/*
 * Edits Boolean and AdcBoolean cells with a centred check box. A click toggles the value and
 * ends the edit at once; the edited value keeps the class of the cell's value, so an AdcBoolean
 * cell gets a new AdcBoolean back.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.common.model.tag.AdcBoolean;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCellEditor extends DefaultCellEditor {

    private final JCheckBox checkBox = (JCheckBox) editorComponent;
    private boolean adcValue;

    /**
     * @param background the colour behind the check box while it is edited
     */
    public BooleanCellEditor(Color background) {
        super(new JCheckBox());
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setOpaque(true);
        checkBox.setBackground(background);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        adcValue = value instanceof AdcBoolean;
        checkBox.setSelected(BooleanCellRenderer.isTrue(value));
        return checkBox;
    }

    @Override
    public Object getCellEditorValue() {
        boolean selected = checkBox.isSelected();
        return adcValue ? new AdcBoolean(selected) : Boolean.valueOf(selected);
    }
}
