/*
 * Normally closed contact that also implements the ImmediateIO marker and uses the mnemonic "NCI".
 * Its overrides match AdcInst_NC: preProcessable returns false and the icon mask is 0x04. clone
 * feeds a blank instance into the inherited copy.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NCI extends AdcContact implements
        AdcContact.NormalClose,
        AdcInstruction.ImmediateIO {
    public AdcInst_NCI() {
        super();
    }

    public AdcInst_NCI(AdcDataOperand operand) {
        super(operand);
    }

    public AdcInst_NCI(AdcDataOperand operand, String description) {
        super(operand, description);
    }

    @Override
    public String getInstructionName() {
        return "NCI";
    }

    public String generateCode() {
        return "NCI";
    }

    @Override
    public boolean preProcessable() {
        return false;
    }

    @Override
    public Object clone() {
        return copy(new AdcInst_NCI());
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_NCI::");
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * Returns a fixed 0x04 without merging in the inherited mask.
     */
    @Override
    public int getIconCodeMask() {
        return 0x04;
    }
}
