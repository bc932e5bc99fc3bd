/*
 * Marks the end of a ladder program, with a default comment, a fixed instruction name and
 * generated text.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_END extends AdcProgramControl {

	public AdcInst_END() {
	}
	
	public AdcInst_END(String comment) {
		super(comment);
	}
	
	public static AdcInst_END DefaultInstance() {
		return new AdcInst_END("End of RLL Program");
	}
	
	@Override
	public Object clone() {
		// A fresh instance carries no state of its own, so copy() only copies the base-class
		// fields.
		return copy(new AdcInst_END());
	}

	@Override
	public String getInstructionName() {
		return "END";
	}
	
	public String generateCode() {
		return "END";
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\nAdcInst_END::");
		buffer.append(super.toString());
		
		return buffer.toString();
	}
}
