/*
 * Normally closed contact with the mnemonic "NCFE". It declares no constructors, so only the
 * implicit no-arg one exists, and clone feeds a blank instance into the inherited copy.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NCFE extends AdcContact implements AdcContact.NormalClose {
    @Override
    public Object clone() {
        return copy(new AdcInst_NCFE());
    }

    @Override
    public String getInstructionName() {
        return "NCFE";
    }

    public String generateCode() {
        return "NCFE";
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_NCFE::");
        buf.append(super.toString());
        return buf.toString();
    }
}
