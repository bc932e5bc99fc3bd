/*
 * Holds the settings of one PID loop: a name, integer type and unit codes, and thirteen data
 * operands for setpoint, process variable, output, limits, gains and cycle time. Operand getters
 * pass each stored operand through validateOperand before returning it, while copy reads the
 * fields directly and deep-clones every non-null operand. getDataOperands collects the operands in
 * a fixed order so callers can walk them without naming each one. The static arrays give display
 * names for the unit codes.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.TagOperandValidator;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcPID_Setup implements Copyable, TagOperandValidator {

    private String loopName = null;
    
    /**
     * Plain integer with no code table in this class; copy transfers it unchanged.
     */
    private int pidType = 0;
        
    private AdcDataOperand cycleTime = null;
    
    /**
     * Default 2 is the code that cycleUnitCodes pairs with "Sec".
     */
    private int cycleUnit = 2;
    
    private AdcDataOperand setpoint = null;

    private AdcDataOperand processVariable = null;

    private AdcDataOperand output = null;
    
    private AdcDataOperand pvMax = null;

    private AdcDataOperand pvMin = null;

    private AdcDataOperand outputMax = null;

    private AdcDataOperand outputMin = null;

    private AdcDataOperand upperLimit = null;
    
    private AdcDataOperand lowerLimit = null;

    private AdcDataOperand proportionalGain = null;
    
    private AdcDataOperand integralGain = null;
    
    private AdcDataOperand derivativeGain = null;
    
    /**
     * Default 2 sits at index 1 of resetUnitCodes, so it pairs with "Sec" in resetUnitNames.
     */
    private int resetUnit = 2;
    
    /**
     * Parallel arrays: the same index pairs a code with its name, for example index 1 gives code 3
     * and "Min".
     */
    public final static Integer[] cycleUnitCodes = new Integer[] {2, 3};
    public final static String[] cycleUnitNames = new String[] {"Sec", "Min"};
    
    /**
     * Reset units put code 1 ("mSec") first, so code 2 is at index 1 here but at index 0 in the
     * cycle arrays; look codes up by value, not by position.
     */
    public final static Integer[] resetUnitCodes = new Integer[] {1, 2, 3};
    public final static String[] resetUnitNames = new String[] {"mSec", "Sec", "Min"};
    
    public AdcPID_Setup() {}
    
    @XmlElement
    public String getLoopName() { return loopName; }

    
    @XmlElement
    public int getPidType() { return pidType; }
    

    @XmlElement
    public int getResetUnit() { return resetUnit; }

    @XmlElement
    public int getCycleUnit() { return cycleUnit; }
    
    /**
     * The field itself is left as stored; only the returned value comes from validateOperand.
     */
    @XmlElement
    public AdcDataOperand getSetpoint() { return validateOperand(setpoint); }

    @XmlElement
    public AdcDataOperand getProcessVariable() { return validateOperand(processVariable); } 

    @XmlElement
    public AdcDataOperand getOutput() { return validateOperand(output); }
    
    @XmlElement
    public AdcDataOperand getOutputMax() { return validateOperand(outputMax); } 

    @XmlElement
    public AdcDataOperand getOutputMin() { return validateOperand(outputMin); }

    @XmlElement
    public AdcDataOperand getPVMax() { return validateOperand(pvMax); } 

    @XmlElement
    public AdcDataOperand getPVMin() { return validateOperand(pvMin); }

    @XmlElement
    public AdcDataOperand getProportionalGain() { return validateOperand(proportionalGain); }

    @XmlElement
    public AdcDataOperand getIntegralGain() { return validateOperand(integralGain); }
    
    @XmlElement
    public AdcDataOperand getDerivativeGain() { return validateOperand(derivativeGain); }

    @XmlElement
    public AdcDataOperand getCycleTime() { return validateOperand(cycleTime); }    

    @XmlElement
    public AdcDataOperand getUpperLimit() { return validateOperand(upperLimit); }

    @XmlElement
    public AdcDataOperand getLowerLimit() { return validateOperand(lowerLimit); }
  
    
    public void setLoopName(String loopName) { this.loopName = loopName; }


    public void setPidType(int node) { this.pidType = node; }
    
    
    public void setResetUnit(int node) { resetUnit = node; }


    public void setCycleUnit(int node) { cycleUnit = node; }
    
    /**
     * Setters store the operand as given; any checking happens later in the getters.
     */
    public void setSetpoint(AdcDataOperand node) { this.setpoint = node; } 

    public void setProcessVariable(AdcDataOperand node) { this.processVariable = node; } 

    public void setOutput(AdcDataOperand node) { this.output = node; } 
    
    public void setOutputMax(AdcDataOperand node) { this.outputMax = node; } 
    
    public void setOutputMin(AdcDataOperand node) { this.outputMin = node; } 

    public void setPVMax(AdcDataOperand node) { this.pvMax = node; } 

    public void setPVMin(AdcDataOperand node) { this.pvMin = node; } 
    
    public void setIntegralGain(AdcDataOperand node) { this.integralGain = node; }
    
    public void setProportionalGain(AdcDataOperand node) { this.proportionalGain = node; }
    
    public void setDerivativeGain(AdcDataOperand node) { this.derivativeGain = node; }
    
    public void setCycleTime(AdcDataOperand node) { this.cycleTime = node; }

    public void setUpperLimit(AdcDataOperand node) { this.upperLimit = node; }

    public void setLowerLimit(AdcDataOperand node) { this.lowerLimit = node; }
    
    /**
     * Always returns a new list of exactly thirteen entries in this order, each taken through its
     * getter, so callers see validated operands.
     */
    public java.util.List<AdcDataOperand> getDataOperands() {
        java.util.List<AdcDataOperand> list = new java.util.ArrayList<AdcDataOperand>();
        list.add(getSetpoint());
        list.add(getProcessVariable());
        list.add(getOutput());
        list.add(getOutputMax());
        list.add(getOutputMin());
        list.add(getPVMax());
        list.add(getPVMin());
        list.add(getProportionalGain());
        list.add(getIntegralGain());
        list.add(getDerivativeGain());
        list.add(getCycleTime());
        list.add(getUpperLimit());
        list.add(getLowerLimit());
        return list;
    }
    
    public Object clone() { return copy(new AdcPID_Setup()); }
    
    
    /**
     * Fills o only when it is an AdcPID_Setup and otherwise returns it untouched; strings and ints
     * are shared, operands are cloned so the copy can be edited independently.
     */
    public Object copy(Object o) {
        if (o instanceof AdcPID_Setup) {
            AdcPID_Setup pidSetup = (AdcPID_Setup)o;

            pidSetup.loopName = loopName;
            pidSetup.resetUnit = resetUnit;
            pidSetup.cycleUnit = cycleUnit;
            pidSetup.pvMin = pvMin != null ? (AdcDataOperand)pvMin.clone() : null;
            pidSetup.pvMax = pvMax != null ? (AdcDataOperand)pvMax.clone() : null;
            pidSetup.outputMin = outputMin != null ? (AdcDataOperand)outputMin.clone() : null;
            pidSetup.outputMax = outputMax != null ? (AdcDataOperand)outputMax.clone() : null;
            pidSetup.proportionalGain = proportionalGain != null ? (AdcDataOperand)proportionalGain.clone() : null;
            pidSetup.output = output != null ? (AdcDataOperand)output.clone() : null;
            pidSetup.pidType = pidType;
            pidSetup.processVariable = processVariable != null ? (AdcDataOperand) processVariable.clone() : null;
            pidSetup.integralGain = integralGain != null ? (AdcDataOperand)integralGain.clone() : null;
            pidSetup.derivativeGain = derivativeGain != null ? (AdcDataOperand)derivativeGain.clone() : null;
            pidSetup.setpoint = setpoint != null ? (AdcDataOperand) setpoint.clone() : null;
            pidSetup.cycleTime = cycleTime != null ? (AdcDataOperand) cycleTime.clone() : null;
            pidSetup.upperLimit = upperLimit != null ? (AdcDataOperand) upperLimit.clone() : null;
            pidSetup.lowerLimit = lowerLimit != null ? (AdcDataOperand) lowerLimit.clone() : null;
        }
        return o;
    }
}
