/*
 * A normally-open contact with the mnemonic "NORE". It declares only a no-arg constructor, and
 * clone fills a fresh instance through the copy inherited from AdcContact.
 */
package com.renlalio.common.model.instruction;

/**
 * <pre>
 * The AdcInst_NORE class
 *
 * File	   : AdcInst_NORE.java
 * </pre>
 */

public class AdcInst_NORE extends AdcContact implements AdcContact.NormalOpen{

    public AdcInst_NORE()
    {
        super( );
    }
    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NORE()));
    }

    @Override   public String getInstructionName()    {    return "NORE";    }
    public String generateCode()    {        String code = "NORE";     return code;    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NORE::");

        sb.append( super.toString() );

        return sb.toString();
    }
}
