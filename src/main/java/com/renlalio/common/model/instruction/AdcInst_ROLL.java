/*
 * Computes the length of material left on a roll from its current diameter, the material caliper
 * and the outside diameter of the core.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_ROLL extends AdcFunctionBlock {

	private AdcDataOperand currentRollDiameter = null;
	private AdcDataOperand caliper = null;
	private AdcDataOperand coreOD = null;
	private AdcDataOperand output = null;

	public AdcInst_ROLL() {
	}

	public AdcInst_ROLL(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getCurrentRollDiameter() {
		return validateOperand(currentRollDiameter);
	}

	public void setCurrentRollDiameter(AdcDataOperand currentRollDiameter) {
		this.currentRollDiameter = currentRollDiameter;
	}

	@XmlElement
	public AdcDataOperand getCaliper() {
		return validateOperand(caliper);
	}

	public void setCaliper(AdcDataOperand caliper) {
		this.caliper = caliper;
	}

	@XmlElement
	public AdcDataOperand getCoreOD() {
		return validateOperand(coreOD);
	}

	public void setCoreOD(AdcDataOperand coreOD) {
		this.coreOD = coreOD;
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
		return new AdcDataOperand[] { getCurrentRollDiameter(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Caliper", "Core Diameter"),
				Arrays.asList(getCaliper(), getCoreOD()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ROLL());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_ROLL) {
			AdcInst_ROLL inst = (AdcInst_ROLL) target;
			inst.currentRollDiameter = currentRollDiameter != null ? (AdcDataOperand) currentRollDiameter.clone() : null;
			inst.caliper = caliper != null ? (AdcDataOperand) caliper.clone() : null;
			inst.coreOD = coreOD != null ? (AdcDataOperand) coreOD.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "ROLL";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Roll Diameter", getCurrentRollDiameter());
		attributes.add("Caliper", getCaliper());
		attributes.add("Core Diameter", getCoreOD());
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_ROLL::" + super.toString();
	}
}
