/*
 * A normally-open contact with the mnemonic "NOFE". It has only the implicit no-arg constructor,
 * which clone uses, and leaves all other behavior to AdcContact.
 */
package com.renlalio.common.model.instruction;

/**
 * <pre>
 * The AdcInst_NOFE class
 *
 * File	   : AdcInst_NOFE.java
 * </pre>
 */

public class AdcInst_NOFE extends AdcContact implements AdcContact.NormalOpen{

    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NOFE()));
    }



    @Override   public String getInstructionName()    {    return "NOFE";    }
    public String generateCode()
    {
        return "NOFE";
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NOFE::");

        sb.append( super.toString() );

        return sb.toString();
    }



}
