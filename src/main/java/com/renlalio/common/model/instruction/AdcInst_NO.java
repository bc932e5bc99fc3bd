/*
 * A normally-open contact with the mnemonic "NO". Its constructors forward to AdcContact, and with
 * no copy override here, clone relies on the inherited copy to fill the fresh instance.
 * preProcessable returns false.
 */
package com.renlalio.common.model.instruction;

/**
 * <pre>
 * The AdcInst_NO class
 *
 * File	   : AdcInst_NO.java
 * </pre>
 */
public class AdcInst_NO extends AdcContact implements AdcContact.NormalOpen
{
    public AdcInst_NO()
    {
        super( );
    }

    /**
     * The variants with an operand pass it, and optionally a name, straight to AdcContact.
     */
    public AdcInst_NO( AdcDataOperand instrTag)
    {
        super( instrTag );
    }

    public AdcInst_NO( AdcDataOperand instrTag, String instructionName)
    {
        super( instrTag, instructionName );
    }


    @Override
    public String getInstructionName()    {    return "NO";    }

    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NO()));
    }


    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NO::");

        sb.append( super.toString() );

        return sb.toString();
    }

    @Override
    public boolean preProcessable()
    {
        return false;
    }
}
