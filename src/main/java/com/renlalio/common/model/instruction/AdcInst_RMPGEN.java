/*
 * The ramp generator: it moves its current value between the minimum and maximum output at the
 * count ramp rate, softening the start and stop over the soft time when the ramp option is on,
 * and turns on the overflow bit when a limit is passed.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_RMPGEN extends AdcFunctionBlock {

	private AdcDataOperand minOutputValue = null;
	private AdcDataOperand maxOutputValue = null;
	private AdcDataOperand countRampRate = null;
	private boolean rampOption = false;
	private AdcDataOperand countRampSoftTime = null;
	private AdcDataOperand currentValue = null;
	private AdcDataOperand overflowBit = null;

	public AdcInst_RMPGEN() {
	}

	public AdcInst_RMPGEN(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getMinOutputValue() {
		return validateOperand(minOutputValue);
	}

	public void setMinOutputValue(AdcDataOperand minOutputValue) {
		this.minOutputValue = minOutputValue;
	}

	@XmlElement
	public AdcDataOperand getMaxOutputValue() {
		return validateOperand(maxOutputValue);
	}

	public void setMaxOutputValue(AdcDataOperand maxOutputValue) {
		this.maxOutputValue = maxOutputValue;
	}

	@XmlElement
	public AdcDataOperand getCountRampRate() {
		return validateOperand(countRampRate);
	}

	public void setCountRampRate(AdcDataOperand countRampRate) {
		this.countRampRate = countRampRate;
	}

	@XmlElement
	public boolean getRampOption() {
		return rampOption;
	}

	public void setRampOption(boolean rampOption) {
		this.rampOption = rampOption;
	}

	@XmlElement
	public AdcDataOperand getCountRampSoftTime() {
		return validateOperand(countRampSoftTime);
	}

	public void setCountRampSoftTime(AdcDataOperand countRampSoftTime) {
		this.countRampSoftTime = countRampSoftTime;
	}

	@XmlElement
	public AdcDataOperand getCurrentValue() {
		return validateOperand(currentValue);
	}

	public void setCurrentValue(AdcDataOperand currentValue) {
		this.currentValue = currentValue;
	}

	@XmlElement
	public AdcDataOperand getOverflowBit() {
		return validateOperand(overflowBit);
	}

	public void setOverflowBit(AdcDataOperand overflowBit) {
		this.overflowBit = overflowBit;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCurrentValue(), getOverflowBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Minimum Output", "Maximum Output", "Ramp Rate", "Soft Time"),
				Arrays.asList(getMinOutputValue(), getMaxOutputValue(), getCountRampRate(), getCountRampSoftTime()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RMPGEN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_RMPGEN) {
			AdcInst_RMPGEN inst = (AdcInst_RMPGEN) target;
			inst.minOutputValue = minOutputValue != null ? (AdcDataOperand) minOutputValue.clone() : null;
			inst.maxOutputValue = maxOutputValue != null ? (AdcDataOperand) maxOutputValue.clone() : null;
			inst.countRampRate = countRampRate != null ? (AdcDataOperand) countRampRate.clone() : null;
			inst.rampOption = rampOption;
			inst.countRampSoftTime = countRampSoftTime != null ? (AdcDataOperand) countRampSoftTime.clone() : null;
			inst.currentValue = currentValue != null ? (AdcDataOperand) currentValue.clone() : null;
			inst.overflowBit = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "RMPGEN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Minimum Output", getMinOutputValue());
		attributes.add("Maximum Output", getMaxOutputValue());
		attributes.add("Ramp Rate", getCountRampRate());
		attributes.add("Soft Ramp", getRampOption());
		attributes.add("Soft Time", getCountRampSoftTime());
		attributes.add("Current Value", getCurrentValue());
		attributes.add("Overflow", getOverflowBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_RMPGEN::" + super.toString();
	}
}
