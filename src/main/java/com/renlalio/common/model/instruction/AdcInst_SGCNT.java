/*
 * The stage counter: it counts the transitions into its stage up to the preset and sets the
 * equal, greater and less than preset bits from the count.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_SGCNT extends AdcStageInstruction {

	private AdcDataOperand presetValue = null;
	private AdcDataOperand currentValue = null;
	private AdcDataOperand eqPresetBit = null;
	private AdcDataOperand gtPresetBit = null;
	private AdcDataOperand ltPresetBit = null;

	public AdcInst_SGCNT() {
	}

	public AdcInst_SGCNT(String comment) {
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
	public AdcDataOperand getEqPresetBit() {
		return validateOperand(eqPresetBit);
	}

	public void setEqPresetBit(AdcDataOperand eqPresetBit) {
		this.eqPresetBit = eqPresetBit;
	}

	@XmlElement
	public AdcDataOperand getGtPresetBit() {
		return validateOperand(gtPresetBit);
	}

	public void setGtPresetBit(AdcDataOperand gtPresetBit) {
		this.gtPresetBit = gtPresetBit;
	}

	@XmlElement
	public AdcDataOperand getLtPresetBit() {
		return validateOperand(ltPresetBit);
	}

	public void setLtPresetBit(AdcDataOperand ltPresetBit) {
		this.ltPresetBit = ltPresetBit;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCurrentValue(), getEqPresetBit(), getGtPresetBit(), getLtPresetBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Preset"),
				Arrays.asList(getPresetValue()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SGCNT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SGCNT) {
			AdcInst_SGCNT inst = (AdcInst_SGCNT) target;
			inst.presetValue = presetValue != null ? (AdcDataOperand) presetValue.clone() : null;
			inst.currentValue = currentValue != null ? (AdcDataOperand) currentValue.clone() : null;
			inst.eqPresetBit = eqPresetBit != null ? (AdcDataOperand) eqPresetBit.clone() : null;
			inst.gtPresetBit = gtPresetBit != null ? (AdcDataOperand) gtPresetBit.clone() : null;
			inst.ltPresetBit = ltPresetBit != null ? (AdcDataOperand) ltPresetBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SGCNT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Preset", getPresetValue());
		attributes.add("Current Value", getCurrentValue());
		attributes.add("Equal To Preset", getEqPresetBit());
		attributes.add("Greater Than Preset", getGtPresetBit());
		attributes.add("Less Than Preset", getLtPresetBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SGCNT::" + super.toString();
	}
}
