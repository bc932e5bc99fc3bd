/*
 * A normally-open edge contact with the mnemonic "NOE". copy also carries the edge type,
 * getTunableOperands exposes the single input operand, and getIconCodeMask sets bit 1 on top of
 * the parent's bits.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * <pre>
 * The AdcInst_NOE class
 *
 * File	   : AdcInst_NOE.java
 * </pre>
 */
public class AdcInst_NOE extends AdcEdgeContact implements AdcContact.NormalOpen
{
    public AdcInst_NOE()
    {
        super( );
    }

    public AdcInst_NOE(AdcDataOperand instrTag)
    {
        super( instrTag );
    }

    public AdcInst_NOE(AdcDataOperand instrTag, String instructionName)
    {
        super( instrTag, instructionName );
    }

    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NOE()));
    }

    @Override
    public Object copy(Object dest)
    {
        // The edge type is copied through the setter only when dest is an AdcInst_NOE; super.copy
        // then runs for every dest.
        if (dest instanceof AdcInst_NOE)
        {
            ((AdcInst_NOE)dest).setEdgeType( getEdgeType() );
        }
        return super.copy(dest);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // The operands that can be tuned.
        List<String> tunableLabels = Arrays.asList("Input");
        // Labels and operands are paired by position: the label "Input" goes with the one contact
        // operand, and filterConstOperands builds the result from these two lists.
        List<AdcDataOperand> vals = Arrays.asList(getOperand());

        return filterConstOperands(tunableLabels, vals);
    }

    @Override   public String getInstructionName()    {    return "NOE";    }
    public String generateCode()
    {
        return "NOE";
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NOE::");

        sb.append( super.toString() );

        return sb.toString();
    }

     // Bit 1 (0x0002) is set for this contact
    @Override
    public int getIconCodeMask()
    {
        // The OR keeps every bit the parent sets; for example, a parent mask of 1 gives 3.
        return 2 | super.getIconCodeMask();
    }


}
