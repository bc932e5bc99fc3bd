/*
 * A titled row that shows one numeric operand of an instruction: its tag name, or its value while
 * the rung is monitored. The binding names bind, bindValue, updateValue and updateFromOperand all
 * load the operand's text through the host widget; release and clear empty the value again, which
 * hides the row unless it is kept visible.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

@SuppressWarnings("serial")
public class NumericField extends FieldRow {

    public void bind(AdcDataOperand operand, InstructionWidget host, boolean initial) {
        updateFromOperand(operand, host, initial);
    }

    public void bindValue(AdcDataOperand operand, InstructionWidget host, boolean initial) {
        updateFromOperand(operand, host, initial);
    }

    public void updateValue(AdcDataOperand operand, InstructionWidget host, boolean initial) {
        updateFromOperand(operand, host, initial);
    }

    public void release() {
        clear();
    }

    public void clear() {
        setValueText(null);
    }
}
