/*
 * Scales its input linearly from the input range (minimum, maximum) onto the output range into
 * its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_SCALE extends AdcFunctionBlock {

	private AdcDataOperand input = null;
	private AdcDataOperand inputMin = null;
	private AdcDataOperand inputMax = null;
	private AdcDataOperand outputMin = null;
	private AdcDataOperand outputMax = null;
	private AdcDataOperand output = null;

	public AdcInst_SCALE() {
	}

	public AdcInst_SCALE(String comment) {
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
	public AdcDataOperand getInputMin() {
		return validateOperand(inputMin);
	}

	public void setInputMin(AdcDataOperand inputMin) {
		this.inputMin = inputMin;
	}

	@XmlElement
	public AdcDataOperand getInputMax() {
		return validateOperand(inputMax);
	}

	public void setInputMax(AdcDataOperand inputMax) {
		this.inputMax = inputMax;
	}

	@XmlElement
	public AdcDataOperand getOutputMin() {
		return validateOperand(outputMin);
	}

	public void setOutputMin(AdcDataOperand outputMin) {
		this.outputMin = outputMin;
	}

	@XmlElement
	public AdcDataOperand getOutputMax() {
		return validateOperand(outputMax);
	}

	public void setOutputMax(AdcDataOperand outputMax) {
		this.outputMax = outputMax;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Input Minimum", "Input Maximum", "Output Minimum", "Output Maximum"),
				Arrays.asList(getInputMin(), getInputMax(), getOutputMin(), getOutputMax()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SCALE());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SCALE) {
			AdcInst_SCALE inst = (AdcInst_SCALE) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.inputMin = inputMin != null ? (AdcDataOperand) inputMin.clone() : null;
			inst.inputMax = inputMax != null ? (AdcDataOperand) inputMax.clone() : null;
			inst.outputMin = outputMin != null ? (AdcDataOperand) outputMin.clone() : null;
			inst.outputMax = outputMax != null ? (AdcDataOperand) outputMax.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SCALE";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add("Input Minimum", getInputMin());
		attributes.add("Input Maximum", getInputMax());
		attributes.add("Output Minimum", getOutputMin());
		attributes.add("Output Maximum", getOutputMax());
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SCALE::" + super.toString();
	}
}
