/*
 * Computes the density of air from the barometric pressure and the temperature, given in degrees
 * Fahrenheit or Celsius as the temperature option says.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AIRDEN extends AdcFunctionBlock {

	private int tempF = 0;
	private AdcDataOperand barometer = null;
	private AdcDataOperand temperature = null;
	private AdcDataOperand outputValue = null;

	public AdcInst_AIRDEN() {
	}

	public AdcInst_AIRDEN(String comment) {
		super(comment);
	}

	@XmlElement
	public int getTempF() {
		return tempF;
	}

	public void setTempF(int tempF) {
		this.tempF = tempF;
	}

	@XmlElement
	public AdcDataOperand getBarometer() {
		return validateOperand(barometer);
	}

	public void setBarometer(AdcDataOperand barometer) {
		this.barometer = barometer;
	}

	@XmlElement
	public AdcDataOperand getTemperature() {
		return validateOperand(temperature);
	}

	public void setTemperature(AdcDataOperand temperature) {
		this.temperature = temperature;
	}

	@XmlElement
	public AdcDataOperand getOutputValue() {
		return validateOperand(outputValue);
	}

	public void setOutputValue(AdcDataOperand outputValue) {
		this.outputValue = outputValue;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getBarometer(), getTemperature(), getOutputValue() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Barometer", "Temperature"),
				Arrays.asList(getBarometer(), getTemperature()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AIRDEN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AIRDEN) {
			AdcInst_AIRDEN inst = (AdcInst_AIRDEN) target;
			inst.tempF = tempF;
			inst.barometer = barometer != null ? (AdcDataOperand) barometer.clone() : null;
			inst.temperature = temperature != null ? (AdcDataOperand) temperature.clone() : null;
			inst.outputValue = outputValue != null ? (AdcDataOperand) outputValue.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AIRDEN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Temperature Unit", getTempF());
		attributes.add("Barometer", getBarometer());
		attributes.add("Temperature", getTemperature());
		attributes.add("Air Density", getOutputValue());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AIRDEN::" + super.toString();
	}
}
