/*
 * Shifts or rotates the bits of its input by the shift number, in the chosen direction, into its
 * output; the bit shifted in comes from the shift-in operand, and the sign bit is kept unless it
 * is included.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_SHFT extends AdcFunctionBlock implements AdcInstruction.OneShot {

	private static final String[] DIRECTION_LABELS = { "Shift Left", "Shift Right", "Rotate Left", "Rotate Right" };

	private AdcDataOperand input = null;
	private AdcDataOperand shiftNumber = null;
	private int shiftDirection = 0;
	private AdcDataOperand output = null;
	private boolean inclSignBit = false;
	private AdcDataOperand shiftBitIn = null;
	private boolean oneShot = false;

	public AdcInst_SHFT() {
	}

	public AdcInst_SHFT(String comment) {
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
	public AdcDataOperand getShiftNumber() {
		return validateOperand(shiftNumber);
	}

	public void setShiftNumber(AdcDataOperand shiftNumber) {
		this.shiftNumber = shiftNumber;
	}

	@XmlElement
	public int getShiftDirection() {
		return shiftDirection;
	}

	public void setShiftDirection(int shiftDirection) {
		this.shiftDirection = shiftDirection;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public boolean getInclSignBit() {
		return inclSignBit;
	}

	public void setInclSignBit(boolean inclSignBit) {
		this.inclSignBit = inclSignBit;
	}

	@XmlElement
	public AdcDataOperand getShiftBitIn() {
		return validateOperand(shiftBitIn);
	}

	public void setShiftBitIn(AdcDataOperand shiftBitIn) {
		this.shiftBitIn = shiftBitIn;
	}

	@XmlElement
	public boolean getOneShot() {
		return oneShot;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput(), getShiftNumber(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Input", "Shift Number"),
				Arrays.asList(getInput(), getShiftNumber()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SHFT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SHFT) {
			AdcInst_SHFT inst = (AdcInst_SHFT) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.shiftNumber = shiftNumber != null ? (AdcDataOperand) shiftNumber.clone() : null;
			inst.shiftDirection = shiftDirection;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.inclSignBit = inclSignBit;
			inst.shiftBitIn = shiftBitIn != null ? (AdcDataOperand) shiftBitIn.clone() : null;
			inst.oneShot = oneShot;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SHFT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add("Shift Number", getShiftNumber());
		attributes.add("Direction", DIRECTION_LABELS[getShiftDirection()]);
		attributes.add("Output", getOutput());
		attributes.add("Include Sign Bit", getInclSignBit());
		attributes.add("Bit In", getShiftBitIn());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SHFT::" + super.toString();
	}
}
