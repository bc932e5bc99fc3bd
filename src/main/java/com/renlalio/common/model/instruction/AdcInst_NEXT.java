/*
 * Models the NEXT loop instruction as a function block holding an enable flag and a loop name,
 * both serialized through JAXB getters. It reports no status operands, no current status and no
 * monitor values. clone builds a fresh instance and fills it through copy, which copies both
 * fields before handing off to the superclass copy.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * <pre>
 * The AdcInst_NEXT class
 *
 *
 * File	   : AdcInst_NEXT.java
 * </pre>
 */
public class AdcInst_NEXT extends AdcFunctionBlock
{
    private boolean enable = false;
    /**
     * Null until setLoopName is called; copy keeps null as null.
     */
    private String loopName = null;

    public AdcInst_NEXT()
    {
        super( );
    }

    public AdcInst_NEXT(String instructionName)
    {
        super(instructionName);
    }

    public static AdcInst_NEXT DefaultInstance()
    {
        return new AdcInst_NEXT("Next");
    }

    @XmlElement
    public boolean getEnable() {	return enable;	  }

    @XmlElement
    public String getLoopName() {    return loopName; }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLoopName(String loopName) {
        this.loopName = loopName;
    }

    @Override
    public Object clone()
    {
        return (copy(new AdcInst_NEXT()));
    }

    @Override
    public Object copy(Object dest)
    {
        // Copies both fields only when dest is an AdcInst_NEXT; a non-null loop name goes into a
        // new String. super.copy always runs afterward.
        if (dest instanceof AdcInst_NEXT)
        {
            ((AdcInst_NEXT)dest).enable = enable;
            ((AdcInst_NEXT)dest).loopName = (loopName == null ? null : new String(loopName));
        }
        return super.copy(dest);
    }

    @Override   public String getInstructionName()    {    return "NEXT";    }
    public String generateCode()
    {
        return "NEXT";
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NEXT::");

        sb.append( super.toString() );

        return sb.toString();
    }

    @Override
    public Object getCurrentStatus()
    {
        return null;
    }

    /**
     * Returns an empty array rather than null, so callers can iterate the result without a null
     * check.
     */
    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        // No status operands
        return new AdcDataOperand[0];
    }

    @Override
    public Object getMonitorDisplayValues()
    {
        return null;
    }
}
