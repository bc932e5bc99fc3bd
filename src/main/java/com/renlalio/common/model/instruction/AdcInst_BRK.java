/*
 * Models a break instruction with an enable flag and the name of the loop it targets, both exposed
 * as XML elements through their getters. clone and copy carry both values to a new instance. The
 * instruction reports no current status, status operands or monitor values.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Class handles the break out instruction to exit the enclosing loop
 */
public class AdcInst_BRK extends AdcFunctionBlock {

    /**
     * Execution control input to break the loop
     */
    private boolean enable = false;

    /**
     * Name of the loop from where the break is done
     */
    private String loopName = null;

    /**
     * Default constructor
     */
    public AdcInst_BRK() {
        super();
    }

    /**
     * Constructor to instantiate a break instruction with a specific name
     * 
     * @param strName
     *            Name to use for the break instruction
     */
    public AdcInst_BRK(String strName) {
        super(strName);
    }

    /**
     * Instantiates a break instruction with default settings
     * 
     * @return Instance of the break out instruction
     */
    public static AdcInst_BRK DefaultInstance() {
        return new AdcInst_BRK("For Loop Break");
    }

    /**
     * Function to get the enable status of break instruction
     * 
     * @return Enabling status of break instruction
     */
    @XmlElement
    public boolean getEnable() {
        // Annotated so that JAXB serialises the flag as the property enable.
        return enable;
    }

    /**
     * Function to retrieve the loop name to which the break refers
     * 
     * @return Name of the loop for which the break refers, may be null
     */
    @XmlElement
    public String getLoopName() {
        return loopName;
    }

    /**
     * Function to set the enabling of the break out instruction.
     * 
     * @param enable
     *            Flag controlling the breaking of the loop
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Function to identify the loop to which this break instruction refers. A null string is the default.
     * 
     * @param loopName
     *            Name of the loop for which the break instruction acts
     */
    public void setLoopName(String loopName) {
        this.loopName = loopName;
    }

    @Override
    public Object clone() {
        // The target is a default instance, so the clone's enable flag and loop name come only
        // from copy.
        return copy(new AdcInst_BRK());
    }

    @Override
    public Object copy(Object object) {
        // Only an AdcInst_BRK target receives the enable flag and loop name; other objects go
        // straight to super.copy.
        if (object instanceof AdcInst_BRK) {
            AdcInst_BRK brk = (AdcInst_BRK) object;
            brk.enable = enable;
            // A null loop name stays null; otherwise a new String with the same text is stored.
            brk.loopName = loopName != null ? new String(loopName) : null;
        }
        // The base class copy runs last, and its return value is the result.
        return super.copy(object);
    }

    @Override
    public String getInstructionName() {
        // generateCode returns the same text, so changing one without the other makes them
        // disagree.
        return "BRK";
    }

    public String generateCode() {
        return "BRK";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_BRK::");
        sb.append(super.toString());

        return sb.toString();
    }

    /**
     * @return Always returns null
     */
    @Override
    public Object getCurrentStatus() {
        return null;
    }
    /**
     * Break instruction has no tags to monitor
     * @return Empty array and never null of the monitoring tags/expressions
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        return new AdcDataOperand[] {};
    }

    /**
     * Break instruction has no values to monitor
     */
    @Override
    public Object getMonitorDisplayValues() {
        return null;
    }
}
