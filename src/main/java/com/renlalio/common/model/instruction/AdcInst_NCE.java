/*
 * Normally closed, edge-triggered contact with the mnemonic "NCE", built on AdcEdgeContact. clone
 * passes a blank instance to copy, which sets the edge type before super.copy. Its single operand
 * is offered for tuning under the label "Input".
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_NCE
        extends AdcEdgeContact
        implements AdcContact.NormalClose {
    public AdcInst_NCE() {
        super();
    }

    public AdcInst_NCE(AdcDataOperand operand) {
        super(operand);
    }

    public AdcInst_NCE(AdcDataOperand operand, String description) {
        super(operand, description);
    }

    @Override
    public Object clone() {
        return copy(new AdcInst_NCE());
    }

    @Override
    public Object copy(Object clone)
    {
        if (clone instanceof AdcInst_NCE) {
            ((AdcInst_NCE)clone).setEdgeType(getEdgeType());
        }
        return super.copy(clone);
    }

    /**
     * The label and the operand go to the inherited filterConstOperands as parallel one-element
     * lists.
     */
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        return filterConstOperands(
                Arrays.asList("Input"),
                Arrays.asList(getOperand()));
    }

    @Override
    public String getInstructionName() {
        return "NCE";
    }

    public String generateCode() {
        return "NCE";
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_NCE::");
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * ORs 0x06 into the inherited mask. For example, an inherited 0x01 gives 0x07, and a mask that
     * already has those bits set comes back unchanged.
     */
    @Override
    public int getIconCodeMask() {
        return 0x06 | super.getIconCodeMask();
    }
}
