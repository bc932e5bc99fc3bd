/*
 * Limits its input between a low and a high limit into its output, turning on the high or low
 * limit bit when the input is outside them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_LMT extends AdcFunctionBlock {

	private AdcDataOperand input = null;
	private AdcDataOperand hLimit = null;
	private AdcDataOperand lLimit = null;
	private AdcDataOperand output = null;
	private AdcDataOperand hLimitBit = null;
	private AdcDataOperand lLimitBit = null;

	public AdcInst_LMT() {
	}

	public AdcInst_LMT(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return validateOperand(input);
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	@XmlElement
	public AdcDataOperand getHLimit() {
		return validateOperand(hLimit);
	}

	public void setHLimit(AdcDataOperand hLimit) {
		this.hLimit = hLimit;
	}

	@XmlElement
	public AdcDataOperand getLLimit() {
		return validateOperand(lLimit);
	}

	public void setLLimit(AdcDataOperand lLimit) {
		this.lLimit = lLimit;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public AdcDataOperand getHLimitBit() {
		return validateOperand(hLimitBit);
	}

	public void setHLimitBit(AdcDataOperand hLimitBit) {
		this.hLimitBit = hLimitBit;
	}

	@XmlElement
	public AdcDataOperand getLLimitBit() {
		return validateOperand(lLimitBit);
	}

	public void setLLimitBit(AdcDataOperand lLimitBit) {
		this.lLimitBit = lLimitBit;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput(), getOutput(), getHLimitBit(), getLLimitBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("High Limit", "Low Limit"),
				Arrays.asList(getHLimit(), getLLimit()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LMT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LMT) {
			AdcInst_LMT inst = (AdcInst_LMT) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.hLimit = hLimit != null ? (AdcDataOperand) hLimit.clone() : null;
			inst.lLimit = lLimit != null ? (AdcDataOperand) lLimit.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.hLimitBit = hLimitBit != null ? (AdcDataOperand) hLimitBit.clone() : null;
			inst.lLimitBit = lLimitBit != null ? (AdcDataOperand) lLimitBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LMT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add("High Limit", getHLimit());
		attributes.add("Low Limit", getLLimit());
		attributes.add("Output", getOutput());
		attributes.add("High Limit Bit", getHLimitBit());
		attributes.add("Low Limit Bit", getLLimitBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_LMT::" + super.toString();
	}
}
