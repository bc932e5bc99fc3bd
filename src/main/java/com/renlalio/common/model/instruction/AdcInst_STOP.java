/*
 * Models the STOP instruction, a coil that stops the program, as a function block whose only state
 * is an enable flag. It has no operands, so its status array is empty. Its current-status and
 * monitor-display methods return null. clone and copy duplicate the flag and defer the rest to
 * AdcFunctionBlock.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_STOP extends AdcFunctionBlock {
	//--------------------------------------------------------------------------
	public AdcInst_STOP() {}
	//--------------------------------------------------------------------------
	public AdcInst_STOP(String name) {
		super(name);
	}
	
	// fields
	//--------------------------------------------------------------------------
	private boolean enable = false;
	
	// getters / setters
	//--------------------------------------------------------------------------
	public @XmlElement boolean getEnable() { return enable; }
	public void setEnable(boolean p) { enable = p; }
	
	public static AdcInst_STOP DefaultInstance() {
		return new AdcInst_STOP("Stop Program Coil");
	}

	// clone and copy
	//--------------------------------------------------------------------------
	public Object clone() {
		AdcInst_STOP dup = new AdcInst_STOP();
		return copy(dup);
	}
	//--------------------------------------------------------------------------
	public Object copy(Object inst) {
		// The flag is set only on an AdcInst_STOP target, but super.copy always runs and supplies
		// the return value.
		if (inst instanceof AdcInst_STOP) {
			AdcInst_STOP stop = (AdcInst_STOP) inst;
			stop.enable = enable;
		}
		return super.copy(inst);
	}
	
	//--------------------------------------------------------------------------
	public String getInstructionName() { return "STOP"; }
	public String generateCode() {
		return "STOP";
	}
	
	//--------------------------------------------------------------------------
	public String toString() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("\nAdcInst_STOP::");
		sb.append(super.toString());
		return sb.toString();
	}
	
	//--------------------------------------------------------------------------
	public Object getCurrentStatus() {
		return null;
	}
	
	//--------------------------------------------------------------------------
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {
		};
	}
	
	//--------------------------------------------------------------------------
	public Object getMonitorDisplayValues() {
		return null;
	}
}
