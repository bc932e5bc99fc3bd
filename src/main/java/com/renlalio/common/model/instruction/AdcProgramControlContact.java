/*
 * Contact form of program control that is not terminal and keeps its own operand field.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcProgramControlContact extends AdcProgramControl {
   
	/**
	 * This field hides AdcProgramControl.operand; the inherited getOperand and setOperand act on
	 * the parent's field.
	 */
	protected AdcDataOperand operand = null;
	
    public AdcProgramControlContact() {}
    
    public AdcProgramControlContact(String comment) { super(comment); }
    
    public boolean isTerminal() { return false; }

    /**
     * Clones this class's operand first, then super.copy clones the parent's.
     */
    public Object copy(Object o) {
        if(o instanceof AdcProgramControlContact) {
            AdcProgramControlContact pcc = (AdcProgramControlContact)o;
            
            pcc.operand = operand != null ? (AdcDataOperand)operand.clone() : null;
        }
        return super.copy(o);
    }

    public boolean preProcessable() { return false; }
}
