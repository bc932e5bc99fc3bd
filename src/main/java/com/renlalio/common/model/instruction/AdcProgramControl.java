/*
 * Base for program-control instructions that carry one data operand: copy clones the operand and
 * then hands the target to AdcInstruction.copy for the inherited state.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcProgramControl extends AdcInstruction {
   
    protected AdcDataOperand operand = null;

    public AdcProgramControl() {}
    
    public AdcProgramControl(String comment) { setComment(comment); }

    public AdcDataOperand getOperand() {
    	return validateOperand(operand);
    }
    	
    public void setOperand(AdcDataOperand node) {
    	operand = node;
    }

    public Object copy(Object o) {
        if(o instanceof AdcProgramControl) {
            AdcProgramControl pc = (AdcProgramControl)o;
            
            // A null operand stays null in the target instead of being cloned.
            pc.operand = operand != null ? (AdcDataOperand)operand.clone() : null;
        }
        return super.copy(o);
    }

    public boolean isTerminal() { return true; }

    /**
     * Output begins with ", tagName=" followed by getTagName(), then ", " and the parent's string.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(", tagName=");
        sb.append(getTagName());
        sb.append(", ");
        sb.append(super.toString());
        return sb.toString();
    }
    
    public boolean preProcessable() { return false; }    
}
