/*
 * Computes the velocity of an air flow from the measured velocity pressure and the density of the
 * air.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AIRVEL extends AdcFunctionBlock {

	private AdcDataOperand airDensity = null;
	private AdcDataOperand inputVelocity = null;
	private AdcDataOperand outputVelocity = null;

	public AdcInst_AIRVEL() {
	}

	public AdcInst_AIRVEL(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getAirDensity() {
		return validateOperand(airDensity);
	}

	public void setAirDensity(AdcDataOperand airDensity) {
		this.airDensity = airDensity;
	}

	@XmlElement
	public AdcDataOperand getInputVelocity() {
		return validateOperand(inputVelocity);
	}

	public void setInputVelocity(AdcDataOperand inputVelocity) {
		this.inputVelocity = inputVelocity;
	}

	@XmlElement
	public AdcDataOperand getOutputVelocity() {
		return validateOperand(outputVelocity);
	}

	public void setOutputVelocity(AdcDataOperand outputVelocity) {
		this.outputVelocity = outputVelocity;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getAirDensity(), getInputVelocity(), getOutputVelocity() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Air Density"),
				Arrays.asList(getAirDensity()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AIRVEL());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AIRVEL) {
			AdcInst_AIRVEL inst = (AdcInst_AIRVEL) target;
			inst.airDensity = airDensity != null ? (AdcDataOperand) airDensity.clone() : null;
			inst.inputVelocity = inputVelocity != null ? (AdcDataOperand) inputVelocity.clone() : null;
			inst.outputVelocity = outputVelocity != null ? (AdcDataOperand) outputVelocity.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AIRVEL";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Air Density", getAirDensity());
		attributes.add("Velocity Pressure", getInputVelocity());
		attributes.add("Velocity", getOutputVelocity());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AIRVEL::" + super.toString();
	}
}
