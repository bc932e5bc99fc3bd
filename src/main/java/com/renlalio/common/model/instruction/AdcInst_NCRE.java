/*
 * Normally closed contact with the mnemonic "NCRE" and only the implicit no-arg constructor. clone
 * hands a new instance to the inherited copy, and toString puts the class tag in front of the
 * superclass text.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NCRE
        extends AdcContact
        implements AdcContact.NormalClose {
    @Override
    public Object clone() {
        return copy(new AdcInst_NCRE());
    }

    @Override
    public String getInstructionName() {
        return "NCRE";
    }

    public String generateCode() {
        return "NCRE";
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_NCRE::");
        buf.append(super.toString());
        return buf.toString();
    }
}
