/*
 * Holds the configuration of a block that averages up to four inputs. Each input is paired with
 * its own enable flag, and there is also an output and an averageConstant operand. Accessors
 * return the stored fields directly. During monitoring only the output matters: getStatusOperands
 * lists it alone, and getMonitorDisplayValues reads its current value when it is bound to a tag.
 * clone and copy give the copy its own clones of every operand.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcInst_AVG extends AdcFunctionBlock {

	private boolean enable = false;
	/**
	 * Each inputN enable flag pairs with the matching inputN operand; the flag and the operand are
	 * stored and copied independently of each other.
	 */
	private boolean input1Enable = false;
	private boolean input2Enable = false;
	private boolean input3Enable = false;
	private boolean input4Enable = false;
	private AdcDataOperand input1 = null;
	private AdcDataOperand input2 = null;
	private AdcDataOperand input3 = null;
	private AdcDataOperand input4 = null;
	private AdcDataOperand output = null;
	private AdcDataOperand averageConstant = null;

	public AdcInst_AVG() {
	}

	public AdcInst_AVG(String iName) {
		super(iName);
	}

	/**
	 * Factory for a fresh block named "Average Multiple Value", with all flags false and all
	 * operands null.
	 */
	public static AdcInst_AVG DefaultInstance() {
		return new AdcInst_AVG("Average Multiple Value");
	}

	public boolean getEnable() {
		return enable;
	}

	public boolean getInput1Enable() {
		return input1Enable;
	}

	public boolean getInput2Enable() {
		return input2Enable;
	}

	public boolean getInput3Enable() {
		return input3Enable;
	}

	public boolean getInput4Enable() {
		return input4Enable;
	}

	public AdcDataOperand getInput1() {
		return input1;
	}

	public AdcDataOperand getInput2() {
		return input2;
	}

	public AdcDataOperand getInput3() {
		return input3;
	}

	public AdcDataOperand getInput4() {
		return input4;
	}

	public AdcDataOperand getOutput() {
		return output;
	}

	public AdcDataOperand getAverageConstant() {
		return averageConstant;
	}

	@Override
	public Object getCurrentStatus() {
		return null;
	}

	// display output current status
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getOutput() };
	}

	@Override
	public Object getMonitorDisplayValues() {
		// Stays null unless the output operand exists and its data is a tag, so an unset output,
		// or one bound to a value that is not a tag, yields null.
		Object currentValue = null;

		AdcDataOperand tag = getOutput();
		if (tag != null && (tag.getData() instanceof AdcAbstractTag))
			currentValue = getCurrentValue(tag.getData());
		return currentValue;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setInput1Enable(boolean input1Enable) {
		this.input1Enable = input1Enable;
	}

	public void setInput2Enable(boolean input2Enable) {
		this.input2Enable = input2Enable;
	}

	public void setInput3Enable(boolean input3Enable) {
		this.input3Enable = input3Enable;
	}

	public void setInput4Enable(boolean input4Enable) {
		this.input4Enable = input4Enable;
	}

	public void setInput1(AdcDataOperand input1) {
		this.input1 = input1;
	}

	public void setInput2(AdcDataOperand input2) {
		this.input2 = input2;
	}

	public void setInput3(AdcDataOperand input3) {
		this.input3 = input3;
	}

	public void setInput4(AdcDataOperand input4) {
		this.input4 = input4;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	public void setAverageConstant(AdcDataOperand averageConstant) {
		this.averageConstant = averageConstant;
	}

	@Override
	public Object clone() {
		// Copies into a new default instance, so cloning and copying share one code path.
		return copy(new AdcInst_AVG());
	}

	@Override
	public Object copy(Object obj) {
		// Fields are set only when the target is an AVG. Each non-null operand is cloned, null
		// operands stay null, and the enable flags are copied by value before super.copy handles
		// the inherited state.
		if (obj instanceof AdcInst_AVG) {
			AdcInst_AVG adcAvgInstruction = (AdcInst_AVG) obj;

			adcAvgInstruction.averageConstant = (AdcDataOperand) (averageConstant != null ? averageConstant.clone()
					: null);
			adcAvgInstruction.enable = enable;
			adcAvgInstruction.input1 = (AdcDataOperand) (input1 != null ? input1.clone() : null);
			adcAvgInstruction.input1Enable = input1Enable;
			adcAvgInstruction.input2 = (AdcDataOperand) (input2 != null ? input2.clone() : null);
			adcAvgInstruction.input2Enable = input2Enable;
			adcAvgInstruction.input3 = (AdcDataOperand) (input3 != null ? input3.clone() : null);
			adcAvgInstruction.input3Enable = input3Enable;
			adcAvgInstruction.input4 = (AdcDataOperand) (input4 != null ? input4.clone() : null);
			adcAvgInstruction.input4Enable = input4Enable;
			adcAvgInstruction.output = (AdcDataOperand) (output != null ? output.clone() : null);
		}
		return super.copy(obj);
	}

	@Override
	public String getInstructionName() {
		return "AVG";
	}

	public String generateCode() {
		return "AVG";
	}

	@Override
	public String toString() {
		// Prefixes the inherited text with a class tag on a new line.
		StringBuffer aBuf = new StringBuffer();
		aBuf.append("\nAdcInst_AVG::");
		aBuf.append(super.toString());
		return aBuf.toString();
	}

}
