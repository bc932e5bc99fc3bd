/*
 * The counter: its count up and count down rungs change the current value by one, on each scan or
 * on each rising edge when one-shot, and the reset rung, or reaching the preset when it resets
 * automatically, sets it back to the reset value. The equal, less and greater than preset bits
 * follow the current value.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_CNT extends AdcFunctionBlock implements AdcInstruction.OneShot {

	private AdcDataOperand presetValue = null;
	private boolean resetAutomatically = false;
	private AdcDataOperand resetValue = null;
	private AdcDataOperand currentValue = null;
	private AdcDataOperand eqPresetBit = null;
	private AdcDataOperand ltPresetBit = null;
	private AdcDataOperand gtPresetBit = null;
	private boolean oneShot = false;

	public AdcInst_CNT() {
	}

	public AdcInst_CNT(String comment) {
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
	public boolean getResetAutomatically() {
		return resetAutomatically;
	}

	public void setResetAutomatically(boolean resetAutomatically) {
		this.resetAutomatically = resetAutomatically;
	}

	@XmlElement
	public AdcDataOperand getResetValue() {
		return validateOperand(resetValue);
	}

	public void setResetValue(AdcDataOperand resetValue) {
		this.resetValue = resetValue;
	}

	@XmlElement
	public AdcDataOperand getCurrentValue() {
		return validateOperand(currentValue);
	}

	public void setCurrentValue(AdcDataOperand currentValue) {
		this.currentValue = currentValue;
	}

	@XmlElement
	public AdcDataOperand getEqPresetBit() {
		return validateOperand(eqPresetBit);
	}

	public void setEqPresetBit(AdcDataOperand eqPresetBit) {
		this.eqPresetBit = eqPresetBit;
	}

	@XmlElement
	public AdcDataOperand getLtPresetBit() {
		return validateOperand(ltPresetBit);
	}

	public void setLtPresetBit(AdcDataOperand ltPresetBit) {
		this.ltPresetBit = ltPresetBit;
	}

	@XmlElement
	public AdcDataOperand getGtPresetBit() {
		return validateOperand(gtPresetBit);
	}

	public void setGtPresetBit(AdcDataOperand gtPresetBit) {
		this.gtPresetBit = gtPresetBit;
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
		initRungPlacements(3);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCurrentValue(), getEqPresetBit(), getLtPresetBit(), getGtPresetBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Preset", "Reset Value"),
				Arrays.asList(getPresetValue(), getResetValue()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CNT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CNT) {
			AdcInst_CNT inst = (AdcInst_CNT) target;
			inst.presetValue = presetValue != null ? (AdcDataOperand) presetValue.clone() : null;
			inst.resetAutomatically = resetAutomatically;
			inst.resetValue = resetValue != null ? (AdcDataOperand) resetValue.clone() : null;
			inst.currentValue = currentValue != null ? (AdcDataOperand) currentValue.clone() : null;
			inst.eqPresetBit = eqPresetBit != null ? (AdcDataOperand) eqPresetBit.clone() : null;
			inst.ltPresetBit = ltPresetBit != null ? (AdcDataOperand) ltPresetBit.clone() : null;
			inst.gtPresetBit = gtPresetBit != null ? (AdcDataOperand) gtPresetBit.clone() : null;
			inst.oneShot = oneShot;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CNT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Preset", getPresetValue());
		attributes.add("Reset Automatically", getResetAutomatically());
		attributes.add("Reset Value", getResetValue());
		attributes.add("Current Value", getCurrentValue());
		attributes.add("Equal To Preset", getEqPresetBit());
		attributes.add("Less Than Preset", getLtPresetBit());
		attributes.add("Greater Than Preset", getGtPresetBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CNT::" + super.toString();
	}
}
