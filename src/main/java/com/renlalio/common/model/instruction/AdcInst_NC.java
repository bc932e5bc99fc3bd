/*
 * Normally closed contact whose name and generated code are both "NC". Operand handling comes from
 * AdcContact, and clone feeds a blank instance to the inherited copy.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NC extends AdcContact implements AdcContact.NormalClose {
    public AdcInst_NC() {
        super();
    }

    public AdcInst_NC(AdcDataOperand operand) {
        super(operand);
    }

    public AdcInst_NC(AdcDataOperand operand, String description) {
        super(operand, description);
    }

    @Override
    public String getInstructionName() {
        return "NC";
    }

    public String generateCode() {
        return "NC";
    }

    /**
     * Always false, so this contact reports that it cannot be pre-processed.
     */
    @Override
    public boolean preProcessable() {
        return false;
    }

    @Override
    public Object clone() {
        return copy(new AdcInst_NC());
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_NC::");
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * Returns 0x04 on its own, without merging in the superclass mask the way AdcInst_NCE does.
     */
    @Override
    public int getIconCodeMask() {
        return 0x04;
    }
}
