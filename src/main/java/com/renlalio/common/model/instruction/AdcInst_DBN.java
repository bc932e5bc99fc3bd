/*
 * Defines a debounce coil instruction that adds an on time and an off time, both 1000 by default,
 * to the AdcCoil it extends. copy transfers the two times before the superclass copy.
 * getStatusOperands reports only the coil's operand, and the labeled attributes append the two
 * times after the inherited ones.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_DBN extends AdcCoil { 

// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
//  When adding new fields make sure to update copy() !!
// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
    
    private int debounceOnTime  = 1000;
    private int debounceOffTime = 1000;
    
    public AdcInst_DBN() {
    }
    
    public AdcInst_DBN(AdcDataOperand operand) { 
        super(operand);
    }
    
    public AdcInst_DBN(AdcDataOperand operand, String blockDescription) {
        super(operand, blockDescription);
    }

    
    @XmlElement
    public int getDebounceOnTime() {
        return debounceOnTime;
    }

    @XmlElement
    public int getDebounceOffTime() {
        return debounceOffTime;
    }

    public void setDebounceOnTime(int debounceOnTime) {
        this.debounceOnTime = debounceOnTime;
    }

    public void setDebounceOffTime(int debounceOffTime) {
        this.debounceOffTime = debounceOffTime;
    }
    
    @Override
    public Object clone() {
        return copy(new AdcInst_DBN());
    }

    /**
     * Copies the times only onto another AdcInst_DBN; super.copy always runs and its result is
     * returned.
     */
    @Override
    public Object copy(Object target) {
        if (target instanceof AdcInst_DBN) {
            AdcInst_DBN newInst = (AdcInst_DBN)target;
            newInst.debounceOffTime = this.debounceOffTime;
            newInst.debounceOnTime = this.debounceOnTime;
        }
        return super.copy(target); 
    }
    
    /**
     * The single status entry is the coil's own operand.
     */
    public AdcDataOperand[] getStatusOperands() {
        AdcDataOperand[] ops = new AdcDataOperand[1];

        ops[0] = getOperand();

        return ops;
    }
    
    public String getInstructionName() {
        return "DBN";
    }
    
   public String generateCode() {
        return "DBN";
    }
    
    /**
     * Prefixes the superclass text with a newline and the class tag.
     */
    public String toString() {
        StringBuffer sb =  new StringBuffer();
        sb.append("\nAdcInst_DBN::");
        sb.append(super.toString());
        return sb.toString();
    }
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        
        LabeledAttributes attributes = super.getLabeledAttributes(options);
        
        attributes.add("On Time", getDebounceOnTime());
        attributes.add("Off Time", getDebounceOffTime()); 

        return(attributes);
    }
    
}
