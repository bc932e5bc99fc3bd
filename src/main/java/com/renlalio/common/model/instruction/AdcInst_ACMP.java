/*
 * Compares the first characters of two strings, up to the number of characters given, and turns
 * on its output when they are equal.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_ACMP extends AdcFunctionBlock {

	private AdcDataOperand string1Input = null;
	private AdcDataOperand string2Input = null;
	private AdcDataOperand numberOfChars = null;
	private AdcDataOperand outputValue = null;

	public AdcInst_ACMP() {
	}

	public AdcInst_ACMP(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getString1Input() {
		return validateOperand(string1Input);
	}

	public void setString1Input(AdcDataOperand string1Input) {
		this.string1Input = string1Input;
	}

	@XmlElement
	public AdcDataOperand getString2Input() {
		return validateOperand(string2Input);
	}

	public void setString2Input(AdcDataOperand string2Input) {
		this.string2Input = string2Input;
	}

	@XmlElement
	public AdcDataOperand getNumberOfChars() {
		return validateOperand(numberOfChars);
	}

	public void setNumberOfChars(AdcDataOperand numberOfChars) {
		this.numberOfChars = numberOfChars;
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
		return new AdcDataOperand[] { getString1Input(), getString2Input(), getNumberOfChars(), getOutputValue() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Number Of Characters"),
				Arrays.asList(getNumberOfChars()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ACMP());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_ACMP) {
			AdcInst_ACMP inst = (AdcInst_ACMP) target;
			inst.string1Input = string1Input != null ? (AdcDataOperand) string1Input.clone() : null;
			inst.string2Input = string2Input != null ? (AdcDataOperand) string2Input.clone() : null;
			inst.numberOfChars = numberOfChars != null ? (AdcDataOperand) numberOfChars.clone() : null;
			inst.outputValue = outputValue != null ? (AdcDataOperand) outputValue.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "ACMP";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("String 1", getString1Input());
		attributes.add("String 2", getString2Input());
		attributes.add("Number Of Characters", getNumberOfChars());
		attributes.add("Output", getOutputValue());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_ACMP::" + super.toString();
	}
}
