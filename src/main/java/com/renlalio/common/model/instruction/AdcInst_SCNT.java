/*
 * The simple counter: each count on its first rung adds one to the current value, and the done
 * bit turns on once the preset is reached; the second rung resets the count.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_SCNT extends AdcFunctionBlock implements AdcInstruction.OneShot {

	private AdcDataOperand presetValue = null;
	private AdcDataOperand currentValue = null;
	private AdcDataOperand doneBit = null;
	private boolean oneShot = false;

	public AdcInst_SCNT() {
	}

	public AdcInst_SCNT(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getPresetValue() {
		return validateOperand(presetValue);
	}

	public void setPresetValue(AdcDataOperand presetValue) {
		this.presetValue = presetValue;
	}

	@XmlElement
	public AdcDataOperand getCurrentValue() {
		return validateOperand(currentValue);
	}

	public void setCurrentValue(AdcDataOperand currentValue) {
		this.currentValue = currentValue;
	}

	@XmlElement
	public AdcDataOperand getDoneBit() {
		return validateOperand(doneBit);
	}

	public void setDoneBit(AdcDataOperand doneBit) {
		this.doneBit = doneBit;
	}

	@XmlElement
	public boolean getOneShot() {
		return oneShot;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCurrentValue(), getDoneBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Preset"),
				Arrays.asList(getPresetValue()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SCNT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SCNT) {
			AdcInst_SCNT inst = (AdcInst_SCNT) target;
			inst.presetValue = presetValue != null ? (AdcDataOperand) presetValue.clone() : null;
			inst.currentValue = currentValue != null ? (AdcDataOperand) currentValue.clone() : null;
			inst.doneBit = doneBit != null ? (AdcDataOperand) doneBit.clone() : null;
			inst.oneShot = oneShot;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SCNT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Preset", getPresetValue());
		attributes.add("Current Value", getCurrentValue());
		attributes.add("Done", getDoneBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SCNT::" + super.toString();
	}
}
