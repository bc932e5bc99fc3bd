/*
 * Models the SWITCH instruction, which chooses between two input operands and writes one output,
 * as a two-rung function block. It holds enable and select flags plus input1, input2 and output
 * operands. The operand getters go through operandOrDefault. Both inputs are tunable, and all
 * three operands are status. clone and copy duplicate the state, and getLabeledAttributes lists
 * the operands.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_SWITCH extends AdcFunctionBlock {
	//--------------------------------------------------------------------------
	public AdcInst_SWITCH() {
	}
	//--------------------------------------------------------------------------
	public AdcInst_SWITCH(String name) {
		super(name);
	}
	
	
	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	//--------------------------------------------------------------------------
	public static AdcInst_SWITCH DefaultInstance() {
		return new AdcInst_SWITCH("Switch Inputs");
	}
	
	// fields
	//--------------------------------------------------------------------------
	private boolean enable = false;
	private boolean select = false;
	private AdcDataOperand input1 = null;
	private AdcDataOperand input2 = null;
	private AdcDataOperand output = null;
	
	// getters / setters
	//--------------------------------------------------------------------------
	@XmlElement
	public boolean getEnable() { return enable; }
	
	public boolean getSelect() { return select; }
	
	@XmlElement public AdcDataOperand getInput1() { return validateOperand(input1); }
	@XmlElement public AdcDataOperand getInput2() { return validateOperand(input2); }
	@XmlElement public AdcDataOperand getOutput() { return validateOperand(output); }
	
	public AdcDataOperand[] getStatusOperands() {
		// Order is input 1, input 2, then output; callers indexing the array depend on it.
		return new AdcDataOperand[] {
				getInput1(),
				getInput2(),
				getOutput()
		};
	}
	
	public void setEnable(boolean p) { enable = p; }
	public void setSelect(boolean p) { select = p; }
	public void setInput1(AdcDataOperand p) { input1 = p; }
	public void setInput2(AdcDataOperand p) { input2 = p; }
	public void setOutput(AdcDataOperand p) { output = p; }
	
	// clone and copy
	//--------------------------------------------------------------------------
	public Object clone() {
		AdcInst_SWITCH dup = new AdcInst_SWITCH();
		return copy(dup);
	}
	//--------------------------------------------------------------------------
	public Object copy(Object inst) {
		// Operands are cloned, not shared, and null ones stay null. Fields are written only for an
		// AdcInst_SWITCH target, but super.copy always runs and supplies the result.
		if (inst instanceof AdcInst_SWITCH) {
			AdcInst_SWITCH swch = (AdcInst_SWITCH) inst;
			swch.enable = enable;
			swch.select = select;
			swch.input1 = (AdcDataOperand) (input1 != null ? input1.clone() : null);
			swch.input2 = (AdcDataOperand) (input2 != null ? input2.clone() : null);
			swch.output = (AdcDataOperand) (output != null ? output.clone() : null);
		}
		return super.copy(inst);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Labels pair with operands by position: "Input 1" with getInput1() and "Input 2" with
		// getInput2().
		return filterConstOperands(	Arrays.asList("Input 1","Input 2"),
								Arrays.asList(getInput1(), getInput2()));
	}

	//--------------------------------------------------------------------------
	public String getInstructionName() { return "SWITCH"; }
	public String generateCode() {
		return "SWITCH";
	}

	//--------------------------------------------------------------------------
	public String toString() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("\nAdcInst_SWITCH::");
		sb.append(super.toString());
		return sb.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		// Passes the raw fields rather than the getters, so an unset operand reaches the attribute
		// list as null instead of going through operandOrDefault.
		attributes.add("Input 1", input1);
		attributes.add("Input 2", input2);
		attributes.add("Output", output);
		return attributes;
	}
}
