/*
 * Sets the clock of the CPU: the set type chooses between taking the date and time from its
 * operands and the other sources of the time.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_TIME extends AdcFunctionBlock {

	private int setType = 0;
	private AdcDataOperand year = null;
	private AdcDataOperand month = null;
	private AdcDataOperand day = null;
	private AdcDataOperand hour = null;
	private AdcDataOperand minute = null;
	private AdcDataOperand second = null;

	public AdcInst_TIME() {
	}

	public AdcInst_TIME(String comment) {
		super(comment);
	}

	@XmlElement
	public int getSetType() {
		return setType;
	}

	public void setSetType(int setType) {
		this.setType = setType;
	}

	@XmlElement
	public AdcDataOperand getYear() {
		return validateOperand(year);
	}

	public void setYear(AdcDataOperand year) {
		this.year = year;
	}

	@XmlElement
	public AdcDataOperand getMonth() {
		return validateOperand(month);
	}

	public void setMonth(AdcDataOperand month) {
		this.month = month;
	}

	@XmlElement
	public AdcDataOperand getDay() {
		return validateOperand(day);
	}

	public void setDay(AdcDataOperand day) {
		this.day = day;
	}

	@XmlElement
	public AdcDataOperand getHour() {
		return validateOperand(hour);
	}

	public void setHour(AdcDataOperand hour) {
		this.hour = hour;
	}

	@XmlElement
	public AdcDataOperand getMinute() {
		return validateOperand(minute);
	}

	public void setMinute(AdcDataOperand minute) {
		this.minute = minute;
	}

	@XmlElement
	public AdcDataOperand getSecond() {
		return validateOperand(second);
	}

	public void setSecond(AdcDataOperand second) {
		this.second = second;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Year", "Month", "Day", "Hour", "Minute", "Second"),
				Arrays.asList(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_TIME());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TIME) {
			AdcInst_TIME inst = (AdcInst_TIME) target;
			inst.setType = setType;
			inst.year = year != null ? (AdcDataOperand) year.clone() : null;
			inst.month = month != null ? (AdcDataOperand) month.clone() : null;
			inst.day = day != null ? (AdcDataOperand) day.clone() : null;
			inst.hour = hour != null ? (AdcDataOperand) hour.clone() : null;
			inst.minute = minute != null ? (AdcDataOperand) minute.clone() : null;
			inst.second = second != null ? (AdcDataOperand) second.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TIME";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Set Type", getSetType());
		attributes.add("Year", getYear());
		attributes.add("Month", getMonth());
		attributes.add("Day", getDay());
		attributes.add("Hour", getHour());
		attributes.add("Minute", getMinute());
		attributes.add("Second", getSecond());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_TIME::" + super.toString();
	}
}
