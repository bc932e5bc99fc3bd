/*
 * Writes the number of characters of a string into its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_SLEN extends AdcFunctionBlock {

	private AdcDataOperand inputValue = null;
	private AdcDataOperand outputValue = null;

	public AdcInst_SLEN() {
	}

	public AdcInst_SLEN(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getInputValue() {
		return validateOperand(inputValue);
	}

	public void setInputValue(AdcDataOperand inputValue) {
		this.inputValue = inputValue;
	}

	@XmlElement
	public AdcDataOperand getOutputValue() {
		return validateOperand(outputValue);
	}

	public void setOutputValue(AdcDataOperand outputValue) {
		this.outputValue = outputValue;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInputValue(), getOutputValue() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SLEN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SLEN) {
			AdcInst_SLEN inst = (AdcInst_SLEN) target;
			inst.inputValue = inputValue != null ? (AdcDataOperand) inputValue.clone() : null;
			inst.outputValue = outputValue != null ? (AdcDataOperand) outputValue.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SLEN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("String", getInputValue());
		attributes.add("Length", getOutputValue());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SLEN::" + super.toString();
	}
}
