/*
 * A program-control no-op: isExecutable and preProcessable both return false. copy only delegates
 * to the superclass, and toString prints just this class tag.
 */
package com.renlalio.common.model.instruction;

/**
 * <pre>
 * The AdcInst_NOP is the no-operation instruction. It is never executed.
 *
 *
 * File	   : AdcInst_NOP.java
 * </pre>
 */
public class AdcInst_NOP extends AdcProgramControl
{

    /**
     * Built with the no-arg constructor, so unlike the other default instances it receives no
     * display name.
     */
    public static AdcInst_NOP DefaultInstance()
    {
        return new AdcInst_NOP( );
    }

    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NOP()));
    }

    @Override
    public Object copy(Object dest)
    {
        return super.copy(dest);
    }

    @Override
    public String toString()
    {
        // The result holds only the class tag; superclass state is left out.
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NOP::");
        return sb.toString();
    }

    @Override
    public boolean preProcessable()
    {
        return false;
    }
    @Override
    public boolean isExecutable()
    {
        return false;
    }

    @Override   public String getInstructionName()    {    return "NOP";    }
    public String generateCode()
    {
        return "NOP";
    }
}
