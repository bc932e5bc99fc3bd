/*
 * An option list whose options may show an operand, such as "Set Position To <tag>" against
 * "Don't Set Position". setValues gives each option's value, setOperandValues the indexes of the
 * options that show the bound operand, and bind chooses the option from a flag and loads the operand.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

@SuppressWarnings("serial")
public class PositionChoice extends OptionSelector {

    private int[] operandValues = new int[0];
    private String operandText;

    public void setOperandValues(int[] values) {
        operandValues = values == null ? new int[0] : values;
    }

    /**
     * @param operand  the operand shown with the options listed in setOperandValues
     * @param selected true chooses the option of value 1, false that of value 0
     */
    public void bind(AdcDataOperand operand, InstructionWidget host, boolean initial, boolean selected) {
        operandText = host.getOperandText(operand);
        setSelection(Integer.valueOf(selected ? 1 : 0));
    }

    public void release() {
        operandText = null;
        rebuild();
    }

    @Override
    protected String getOptionValue(int index) {
        for (int optionIndex : operandValues) {
            if (optionIndex == index) {
                return operandText;
            }
        }
        return null;
    }
}
