/*
 * A normally-open contact marked as AdcInstruction.ImmediateIO, with the mnemonic "NOI". Its
 * constructors forward to AdcContact, clone fills a fresh instance through the inherited copy, and
 * preProcessable returns false.
 */
package com.renlalio.common.model.instruction;

/**
 * <pre>
 * The AdcInst_NOI class
 *
 * File	   : AdcInst_NOI.java
 * </pre>
 */
public class AdcInst_NOI extends AdcContact implements AdcContact.NormalOpen, AdcInstruction.ImmediateIO
{
    public AdcInst_NOI()
    {
        super( );
    }

    public AdcInst_NOI( AdcDataOperand instrTag)
    {
        super( instrTag );
    }

    public AdcInst_NOI( AdcDataOperand instrTag, String instructionName)
    {
        super( instrTag, instructionName );
    }


    @Override   public String getInstructionName()    {    return "NOI";    }

    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NOI()));
    }


    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NOI::");

        sb.append( super.toString() );

        return sb.toString();
    }


    /**
     * Always returns false for this contact, whatever the operand.
     */
    @Override
    public boolean preProcessable()
    {
        return false;
    }
}
