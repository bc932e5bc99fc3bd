/*
 * The lead/lag filter: it filters its input value into its output value with the lead and lag
 * gains.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_LEADLAG extends AdcFunctionBlock {

	private AdcDataOperand inputValue = null;
	private AdcDataOperand leadGain = null;
	private AdcDataOperand lagGain = null;
	private AdcDataOperand outputValue = null;

	public AdcInst_LEADLAG() {
	}

	public AdcInst_LEADLAG(String comment) {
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
	public AdcDataOperand getLeadGain() {
		return validateOperand(leadGain);
	}

	public void setLeadGain(AdcDataOperand leadGain) {
		this.leadGain = leadGain;
	}

	@XmlElement
	public AdcDataOperand getLagGain() {
		return validateOperand(lagGain);
	}

	public void setLagGain(AdcDataOperand lagGain) {
		this.lagGain = lagGain;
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
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Lead Gain", "Lag Gain"),
				Arrays.asList(getLeadGain(), getLagGain()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LEADLAG());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LEADLAG) {
			AdcInst_LEADLAG inst = (AdcInst_LEADLAG) target;
			inst.inputValue = inputValue != null ? (AdcDataOperand) inputValue.clone() : null;
			inst.leadGain = leadGain != null ? (AdcDataOperand) leadGain.clone() : null;
			inst.lagGain = lagGain != null ? (AdcDataOperand) lagGain.clone() : null;
			inst.outputValue = outputValue != null ? (AdcDataOperand) outputValue.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LEADLAG";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInputValue());
		attributes.add("Lead Gain", getLeadGain());
		attributes.add("Lag Gain", getLagGain());
		attributes.add("Output", getOutputValue());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_LEADLAG::" + super.toString();
	}
}
