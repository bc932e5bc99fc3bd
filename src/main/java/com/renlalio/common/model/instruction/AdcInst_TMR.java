/*
 * The timer: while its enable rung is on it counts time in units of the time base up to the
 * preset, setting the equal, less and greater than preset bits from the current value; the reset
 * rung, or reaching the preset when it resets automatically, sets the current value back to the
 * reset value.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_TMR extends AdcFunctionBlock {

	private AdcDataOperand presetValue = null;
	private boolean resetAutomatically = false;
	private AdcDataOperand resetValue = null;
	private int timeBase = 0;
	private AdcDataOperand currentValue = null;
	private AdcDataOperand eqPresetBit = null;
	private AdcDataOperand ltPresetBit = null;
	private AdcDataOperand gtPresetBit = null;

	public AdcInst_TMR() {
	}

	public AdcInst_TMR(String comment) {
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
	public int getTimeBase() {
		return timeBase;
	}

	public void setTimeBase(int timeBase) {
		this.timeBase = timeBase;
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

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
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
		return copy(new AdcInst_TMR());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TMR) {
			AdcInst_TMR inst = (AdcInst_TMR) target;
			inst.presetValue = presetValue != null ? (AdcDataOperand) presetValue.clone() : null;
			inst.resetAutomatically = resetAutomatically;
			inst.resetValue = resetValue != null ? (AdcDataOperand) resetValue.clone() : null;
			inst.timeBase = timeBase;
			inst.currentValue = currentValue != null ? (AdcDataOperand) currentValue.clone() : null;
			inst.eqPresetBit = eqPresetBit != null ? (AdcDataOperand) eqPresetBit.clone() : null;
			inst.ltPresetBit = ltPresetBit != null ? (AdcDataOperand) ltPresetBit.clone() : null;
			inst.gtPresetBit = gtPresetBit != null ? (AdcDataOperand) gtPresetBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TMR";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Preset", getPresetValue());
		attributes.add("Reset Automatically", getResetAutomatically());
		attributes.add("Reset Value", getResetValue());
		attributes.add("Time Base", AdcInst_STMR.TimeBase.values()[getTimeBase()].toString());
		attributes.add("Current Value", getCurrentValue());
		attributes.add("Equal To Preset", getEqPresetBit());
		attributes.add("Less Than Preset", getLtPresetBit());
		attributes.add("Greater Than Preset", getGtPresetBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_TMR::" + super.toString();
	}
}
