/*
 * Converts its input between a signed integer and the sign-magnitude form, in the direction the
 * convert option chooses.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_SIGN extends AdcFunctionBlock {

	private static final String[] DIRECTION_LABELS = { "Signed Integer -> Sign Magnitude", "Sign Magnitude -> Signed Integer" };

	private int convertDir = 0;
	private AdcDataOperand input = null;
	private AdcDataOperand output = null;

	public AdcInst_SIGN() {
	}

	public AdcInst_SIGN(String comment) {
		super(comment);
	}

	@XmlElement
	public int getConvertDir() {
		return convertDir;
	}

	public void setConvertDir(int convertDir) {
		this.convertDir = convertDir;
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return validateOperand(input);
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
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
		return filterConstOperands(Arrays.asList("Input"),
				Arrays.asList(getInput()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SIGN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SIGN) {
			AdcInst_SIGN inst = (AdcInst_SIGN) target;
			inst.convertDir = convertDir;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SIGN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Direction", DIRECTION_LABELS[getConvertDir()]);
		attributes.add("Input", getInput());
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SIGN::" + super.toString();
	}
}
