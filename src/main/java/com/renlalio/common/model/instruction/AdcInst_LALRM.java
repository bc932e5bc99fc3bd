/*
 * The learn alarm: it compares its input with a high and a low value and turns on the high or low
 * alarm bit when the input passes them; while a learn enable is on, the input is learned into the
 * high or low learned value.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_LALRM extends AdcFunctionBlock {

	private AdcDataOperand input = null;
	private AdcDataOperand hValue = null;
	private AdcDataOperand lValue = null;
	private AdcDataOperand hLearnEnable = null;
	private AdcDataOperand lLearnEnable = null;
	private AdcDataOperand hLearn = null;
	private AdcDataOperand lLearn = null;
	private AdcDataOperand hBit = null;
	private AdcDataOperand lBit = null;

	public AdcInst_LALRM() {
	}

	public AdcInst_LALRM(String comment) {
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
	public AdcDataOperand getHValue() {
		return validateOperand(hValue);
	}

	public void setHValue(AdcDataOperand hValue) {
		this.hValue = hValue;
	}

	@XmlElement
	public AdcDataOperand getLValue() {
		return validateOperand(lValue);
	}

	public void setLValue(AdcDataOperand lValue) {
		this.lValue = lValue;
	}

	@XmlElement
	public AdcDataOperand getHLearnEnable() {
		return validateOperand(hLearnEnable);
	}

	public void setHLearnEnable(AdcDataOperand hLearnEnable) {
		this.hLearnEnable = hLearnEnable;
	}

	@XmlElement
	public AdcDataOperand getLLearnEnable() {
		return validateOperand(lLearnEnable);
	}

	public void setLLearnEnable(AdcDataOperand lLearnEnable) {
		this.lLearnEnable = lLearnEnable;
	}

	@XmlElement
	public AdcDataOperand getHLearn() {
		return validateOperand(hLearn);
	}

	public void setHLearn(AdcDataOperand hLearn) {
		this.hLearn = hLearn;
	}

	@XmlElement
	public AdcDataOperand getLLearn() {
		return validateOperand(lLearn);
	}

	public void setLLearn(AdcDataOperand lLearn) {
		this.lLearn = lLearn;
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

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput(), getHLearn(), getLLearn(), getHBit(), getLBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("High Value", "Low Value"),
				Arrays.asList(getHValue(), getLValue()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LALRM());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LALRM) {
			AdcInst_LALRM inst = (AdcInst_LALRM) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.hValue = hValue != null ? (AdcDataOperand) hValue.clone() : null;
			inst.lValue = lValue != null ? (AdcDataOperand) lValue.clone() : null;
			inst.hLearnEnable = hLearnEnable != null ? (AdcDataOperand) hLearnEnable.clone() : null;
			inst.lLearnEnable = lLearnEnable != null ? (AdcDataOperand) lLearnEnable.clone() : null;
			inst.hLearn = hLearn != null ? (AdcDataOperand) hLearn.clone() : null;
			inst.lLearn = lLearn != null ? (AdcDataOperand) lLearn.clone() : null;
			inst.hBit = hBit != null ? (AdcDataOperand) hBit.clone() : null;
			inst.lBit = lBit != null ? (AdcDataOperand) lBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LALRM";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add("High Value", getHValue());
		attributes.add("Low Value", getLValue());
		attributes.add("High Learn Enable", getHLearnEnable());
		attributes.add("Low Learn Enable", getLLearnEnable());
		attributes.add("High Learned", getHLearn());
		attributes.add("Low Learned", getLLearn());
		attributes.add("High Alarm", getHBit());
		attributes.add("Low Alarm", getLBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_LALRM::" + super.toString();
	}
}
