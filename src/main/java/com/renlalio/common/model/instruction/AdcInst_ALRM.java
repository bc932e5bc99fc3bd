/*
 * The alarm: it compares its input with up to four levels (high high, high, low, low low) and
 * turns on the bit of each level the input has passed; a level left empty is not checked.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_ALRM extends AdcFunctionBlock {

	private AdcDataOperand input = null;
	private AdcDataOperand hhLevel = null;
	private AdcDataOperand hLevel = null;
	private AdcDataOperand lLevel = null;
	private AdcDataOperand llLevel = null;
	private AdcDataOperand hhBit = null;
	private AdcDataOperand hBit = null;
	private AdcDataOperand lBit = null;
	private AdcDataOperand llBit = null;

	public AdcInst_ALRM() {
	}

	public AdcInst_ALRM(String comment) {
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
	public AdcDataOperand getHhLevel() {
		return validateOperand(hhLevel);
	}

	public void setHhLevel(AdcDataOperand hhLevel) {
		this.hhLevel = hhLevel;
	}

	@XmlElement
	public AdcDataOperand getHLevel() {
		return validateOperand(hLevel);
	}

	public void setHLevel(AdcDataOperand hLevel) {
		this.hLevel = hLevel;
	}

	@XmlElement
	public AdcDataOperand getLLevel() {
		return validateOperand(lLevel);
	}

	public void setLLevel(AdcDataOperand lLevel) {
		this.lLevel = lLevel;
	}

	@XmlElement
	public AdcDataOperand getLlLevel() {
		return validateOperand(llLevel);
	}

	public void setLlLevel(AdcDataOperand llLevel) {
		this.llLevel = llLevel;
	}

	@XmlElement
	public AdcDataOperand getHhBit() {
		return validateOperand(hhBit);
	}

	public void setHhBit(AdcDataOperand hhBit) {
		this.hhBit = hhBit;
	}

	@XmlElement
	public AdcDataOperand getHBit() {
		return validateOperand(hBit);
	}

	public void setHBit(AdcDataOperand hBit) {
		this.hBit = hBit;
	}

	@XmlElement
	public AdcDataOperand getLBit() {
		return validateOperand(lBit);
	}

	public void setLBit(AdcDataOperand lBit) {
		this.lBit = lBit;
	}

	@XmlElement
	public AdcDataOperand getLlBit() {
		return validateOperand(llBit);
	}

	public void setLlBit(AdcDataOperand llBit) {
		this.llBit = llBit;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput(), getHhBit(), getHBit(), getLBit(), getLlBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("High High Level", "High Level", "Low Level", "Low Low Level"),
				Arrays.asList(getHhLevel(), getHLevel(), getLLevel(), getLlLevel()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ALRM());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_ALRM) {
			AdcInst_ALRM inst = (AdcInst_ALRM) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.hhLevel = hhLevel != null ? (AdcDataOperand) hhLevel.clone() : null;
			inst.hLevel = hLevel != null ? (AdcDataOperand) hLevel.clone() : null;
			inst.lLevel = lLevel != null ? (AdcDataOperand) lLevel.clone() : null;
			inst.llLevel = llLevel != null ? (AdcDataOperand) llLevel.clone() : null;
			inst.hhBit = hhBit != null ? (AdcDataOperand) hhBit.clone() : null;
			inst.hBit = hBit != null ? (AdcDataOperand) hBit.clone() : null;
			inst.lBit = lBit != null ? (AdcDataOperand) lBit.clone() : null;
			inst.llBit = llBit != null ? (AdcDataOperand) llBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "ALRM";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add("High High Level", getHhLevel());
		attributes.add("High Level", getHLevel());
		attributes.add("Low Level", getLLevel());
		attributes.add("Low Low Level", getLlLevel());
		attributes.add("High High Bit", getHhBit());
		attributes.add("High Bit", getHBit());
		attributes.add("Low Bit", getLBit());
		attributes.add("Low Low Bit", getLlBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_ALRM::" + super.toString();
	}
}
