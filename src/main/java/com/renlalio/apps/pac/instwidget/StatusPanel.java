/*
 * A column of titled rows showing a group of an instruction's operands, usually its status bits
 * (In Progress, Complete, Error ...). The values are given in label order through any of the
 * binding names (setStatusValues, bindValues, updateStatus, bind) and read through the host
 * widget, so they show tag names offline and values while monitored. Clearing empties every value.
 * In compact mode rows stay visible even without a value.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;

@SuppressWarnings("serial")
public class StatusPanel extends LabelListPanel {

    public void setStatusValues(InstructionWidget host, boolean initial, AdcDataOperand... values) {
        setOperandValues(host, initial, values);
    }

    public void bindValues(InstructionWidget host, boolean initial, AdcDataOperand... values) {
        setOperandValues(host, initial, values);
    }

    public void updateStatus(InstructionWidget host, boolean initial, AdcDataOperand... values) {
        setOperandValues(host, initial, values);
    }

    public void bind(InstructionWidget host, boolean initial, AdcDataOperand... values) {
        setOperandValues(host, initial, values);
    }

    public void setCompact(boolean compact) {
        setCompactMode(compact);
    }

    /**
     * Second captions, shown under the row titles that have one.
     */
    public void setValueLabels(String[] labels) {
        setExtraLabels(labels);
    }

    public void clearStatus() {
        for (Component component : getComponents()) {
            if (component instanceof FieldRow) {
                ((FieldRow) component).setValueText(null);
            }
        }
    }

    public void release() {
        clearStatus();
    }

    public void clear() {
        clearStatus();
    }
}
