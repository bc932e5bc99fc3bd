/*
 * Shifts or rotates the elements of a control array between the start and end location, in the
 * direction the control type chooses; an element shifted in comes from the input and the one
 * shifted out goes to the output, and the overflow bit reports an element shifted out.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_CNTRL extends AdcFunctionBlock implements AdcInstruction.OneShot {

	private static final String[] CONTROL_TYPE_LABELS = { "Shift Array Elements Right", "Shift Array Elements Left", "Rotate Array Elements Right", "Rotate Array Elements Left" };

	private int controlType = 0;
	private AdcDataOperand controlArray = null;
	private AdcDataOperand startLocation = null;
	private AdcDataOperand endLocation = null;
	private AdcDataOperand input = null;
	private AdcDataOperand output = null;
	private AdcDataOperand overflowBit = null;
	private boolean oneShot = false;

	public AdcInst_CNTRL() {
	}

	public AdcInst_CNTRL(String comment) {
		super(comment);
	}

	@XmlElement
	public int getControlType() {
		return controlType;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}

	@XmlElement
	public AdcDataOperand getControlArray() {
		return validateOperand(controlArray);
	}

	public void setControlArray(AdcDataOperand controlArray) {
		this.controlArray = controlArray;
	}

	@XmlElement
	public AdcDataOperand getStartLocation() {
		return validateOperand(startLocation);
	}

	public void setStartLocation(AdcDataOperand startLocation) {
		this.startLocation = startLocation;
	}

	@XmlElement
	public AdcDataOperand getEndLocation() {
		return validateOperand(endLocation);
	}

	public void setEndLocation(AdcDataOperand endLocation) {
		this.endLocation = endLocation;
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

	@XmlElement
	public AdcDataOperand getOverflowBit() {
		return validateOperand(overflowBit);
	}

	public void setOverflowBit(AdcDataOperand overflowBit) {
		this.overflowBit = overflowBit;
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
		return new AdcDataOperand[] { getStartLocation(), getEndLocation(), getInput(), getOutput(), getOverflowBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Start", "End"),
				Arrays.asList(getStartLocation(), getEndLocation()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CNTRL());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CNTRL) {
			AdcInst_CNTRL inst = (AdcInst_CNTRL) target;
			inst.controlType = controlType;
			inst.controlArray = controlArray != null ? (AdcDataOperand) controlArray.clone() : null;
			inst.startLocation = startLocation != null ? (AdcDataOperand) startLocation.clone() : null;
			inst.endLocation = endLocation != null ? (AdcDataOperand) endLocation.clone() : null;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.overflowBit = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;
			inst.oneShot = oneShot;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CNTRL";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Control Type", CONTROL_TYPE_LABELS[getControlType()]);
		attributes.add("Array", getControlArray());
		attributes.add("Start", getStartLocation());
		attributes.add("End", getEndLocation());
		attributes.add("Input", getInput());
		attributes.add("Output", getOutput());
		attributes.add("Overflow", getOverflowBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CNTRL::" + super.toString();
	}
}
