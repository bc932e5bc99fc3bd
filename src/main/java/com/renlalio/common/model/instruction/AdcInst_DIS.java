/*
 * Defines the rung-disable program-control contact, which has no fields of its own: clone fills a
 * new instance through the inherited copy, and both the name and the generated code are the fixed
 * text DIS.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_DIS extends AdcProgramControlContact {
    
    public AdcInst_DIS() {
    }
    
   public AdcInst_DIS(String blockDescription) {
        super(blockDescription);
    }
   
    public static AdcInst_DIS DefaultInstance() {
        return new AdcInst_DIS("Rung Disable");
    }
    

   @Override
   public Object clone() {
        return copy(new AdcInst_DIS());
    }
   
    
    @Override
    public String getInstructionName() {
        return "DIS";
    }

    public String generateCode() {
        return "DIS";
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_DIS::");
        sb.append(super.toString());
        return sb.toString();
    }
    

}
