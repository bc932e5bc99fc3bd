/*
 * The drum: it steps through up to a table of steps, each lasting its duration (in units of the
 * time base) or waiting for its event as the step condition says, and sets its sixteen outputs
 * from the output bits of the current step. It reports the step number, the time elapsed in the
 * step and a done bit.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcInst_TDRUM extends AdcFunctionBlock {

	private int timeBaseType = 0;
	private int numberOfSteps = 1;
	private AdcDataOperand stepNumber = null;
	private AdcDataOperand elapsedTime = null;
	private AdcDataOperand done = null;
	private Vector<AdcDataOperand> durationValues = new Vector<AdcDataOperand>();
	private Vector<Integer> conditionData = new Vector<Integer>();
	private Vector<AdcDataOperand> eventValues = new Vector<AdcDataOperand>();

	public AdcInst_TDRUM() {
	}

	public AdcInst_TDRUM(String comment) {
		super(comment);
	}

	@XmlElement
	public int getTimeBaseType() {
		return timeBaseType;
	}

	public void setTimeBaseType(int timeBaseType) {
		this.timeBaseType = timeBaseType;
	}

	@XmlElement
	public int getNumberOfSteps() {
		return numberOfSteps;
	}

	public void setNumberOfSteps(int numberOfSteps) {
		this.numberOfSteps = numberOfSteps;
	}

	@XmlElement
	public AdcDataOperand getStepNumber() {
		return validateOperand(stepNumber);
	}

	public void setStepNumber(AdcDataOperand stepNumber) {
		this.stepNumber = stepNumber;
	}

	@XmlElement
	public AdcDataOperand getElapsedTime() {
		return validateOperand(elapsedTime);
	}

	public void setElapsedTime(AdcDataOperand elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	@XmlElement
	public AdcDataOperand getDone() {
		return validateOperand(done);
	}

	public void setDone(AdcDataOperand done) {
		this.done = done;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getDurationValues() {
		return durationValues;
	}

	public void setDurationValues(Vector<AdcDataOperand> durationValues) {
		this.durationValues = durationValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Integer> getConditionData() {
		return conditionData;
	}

	public void setConditionData(Vector<Integer> conditionData) {
		this.conditionData = conditionData;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getEventValues() {
		return eventValues;
	}

	public void setEventValues(Vector<AdcDataOperand> eventValues) {
		this.eventValues = eventValues;
	}

	/** The sixteen drum outputs, output 1 first. */
	private Vector<AdcDataOperand> outputs = new Vector<AdcDataOperand>();
	/** The output bit of each step, keyed by (step &lt;&lt; 16) + output index. */
	private HashMap<Integer, Boolean> outputValues = new HashMap<Integer, Boolean>();

	@XmlElement
	public AdcDataOperand getOutput1() {
		return outputs.size() > 0 ? validateOperand(outputs.get(0)) : null;
	}

	public void setOutput1(AdcDataOperand output) {
		if (outputs.size() <= 0)
			outputs.setSize(1);
		outputs.set(0, output);
	}

	@XmlElement
	public AdcDataOperand getOutput2() {
		return outputs.size() > 1 ? validateOperand(outputs.get(1)) : null;
	}

	public void setOutput2(AdcDataOperand output) {
		if (outputs.size() <= 1)
			outputs.setSize(2);
		outputs.set(1, output);
	}

	@XmlElement
	public AdcDataOperand getOutput3() {
		return outputs.size() > 2 ? validateOperand(outputs.get(2)) : null;
	}

	public void setOutput3(AdcDataOperand output) {
		if (outputs.size() <= 2)
			outputs.setSize(3);
		outputs.set(2, output);
	}

	@XmlElement
	public AdcDataOperand getOutput4() {
		return outputs.size() > 3 ? validateOperand(outputs.get(3)) : null;
	}

	public void setOutput4(AdcDataOperand output) {
		if (outputs.size() <= 3)
			outputs.setSize(4);
		outputs.set(3, output);
	}

	@XmlElement
	public AdcDataOperand getOutput5() {
		return outputs.size() > 4 ? validateOperand(outputs.get(4)) : null;
	}

	public void setOutput5(AdcDataOperand output) {
		if (outputs.size() <= 4)
			outputs.setSize(5);
		outputs.set(4, output);
	}

	@XmlElement
	public AdcDataOperand getOutput6() {
		return outputs.size() > 5 ? validateOperand(outputs.get(5)) : null;
	}

	public void setOutput6(AdcDataOperand output) {
		if (outputs.size() <= 5)
			outputs.setSize(6);
		outputs.set(5, output);
	}

	@XmlElement
	public AdcDataOperand getOutput7() {
		return outputs.size() > 6 ? validateOperand(outputs.get(6)) : null;
	}

	public void setOutput7(AdcDataOperand output) {
		if (outputs.size() <= 6)
			outputs.setSize(7);
		outputs.set(6, output);
	}

	@XmlElement
	public AdcDataOperand getOutput8() {
		return outputs.size() > 7 ? validateOperand(outputs.get(7)) : null;
	}

	public void setOutput8(AdcDataOperand output) {
		if (outputs.size() <= 7)
			outputs.setSize(8);
		outputs.set(7, output);
	}

	@XmlElement
	public AdcDataOperand getOutput9() {
		return outputs.size() > 8 ? validateOperand(outputs.get(8)) : null;
	}

	public void setOutput9(AdcDataOperand output) {
		if (outputs.size() <= 8)
			outputs.setSize(9);
		outputs.set(8, output);
	}

	@XmlElement
	public AdcDataOperand getOutput10() {
		return outputs.size() > 9 ? validateOperand(outputs.get(9)) : null;
	}

	public void setOutput10(AdcDataOperand output) {
		if (outputs.size() <= 9)
			outputs.setSize(10);
		outputs.set(9, output);
	}

	@XmlElement
	public AdcDataOperand getOutput11() {
		return outputs.size() > 10 ? validateOperand(outputs.get(10)) : null;
	}

	public void setOutput11(AdcDataOperand output) {
		if (outputs.size() <= 10)
			outputs.setSize(11);
		outputs.set(10, output);
	}

	@XmlElement
	public AdcDataOperand getOutput12() {
		return outputs.size() > 11 ? validateOperand(outputs.get(11)) : null;
	}

	public void setOutput12(AdcDataOperand output) {
		if (outputs.size() <= 11)
			outputs.setSize(12);
		outputs.set(11, output);
	}

	@XmlElement
	public AdcDataOperand getOutput13() {
		return outputs.size() > 12 ? validateOperand(outputs.get(12)) : null;
	}

	public void setOutput13(AdcDataOperand output) {
		if (outputs.size() <= 12)
			outputs.setSize(13);
		outputs.set(12, output);
	}

	@XmlElement
	public AdcDataOperand getOutput14() {
		return outputs.size() > 13 ? validateOperand(outputs.get(13)) : null;
	}

	public void setOutput14(AdcDataOperand output) {
		if (outputs.size() <= 13)
			outputs.setSize(14);
		outputs.set(13, output);
	}

	@XmlElement
	public AdcDataOperand getOutput15() {
		return outputs.size() > 14 ? validateOperand(outputs.get(14)) : null;
	}

	public void setOutput15(AdcDataOperand output) {
		if (outputs.size() <= 14)
			outputs.setSize(15);
		outputs.set(14, output);
	}

	@XmlElement
	public AdcDataOperand getOutput16() {
		return outputs.size() > 15 ? validateOperand(outputs.get(15)) : null;
	}

	public void setOutput16(AdcDataOperand output) {
		if (outputs.size() <= 15)
			outputs.setSize(16);
		outputs.set(15, output);
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getOutputs() {
		return outputs;
	}

	public void setOutputs(Vector<AdcDataOperand> outputs) {
		this.outputs = outputs;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public HashMap<Integer, Boolean> getOutputValues() {
		return outputValues;
	}

	public void setOutputValues(HashMap<Integer, Boolean> outputValues) {
		this.outputValues = outputValues;
	}

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getStepNumber(), getElapsedTime(), getDone() };
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(durationValues);
		operands.addAll(eventValues);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_TDRUM());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TDRUM) {
			AdcInst_TDRUM inst = (AdcInst_TDRUM) target;
			inst.timeBaseType = timeBaseType;
			inst.numberOfSteps = numberOfSteps;
			inst.stepNumber = stepNumber != null ? (AdcDataOperand) stepNumber.clone() : null;
			inst.elapsedTime = elapsedTime != null ? (AdcDataOperand) elapsedTime.clone() : null;
			inst.done = done != null ? (AdcDataOperand) done.clone() : null;
			inst.durationValues = new Vector<AdcDataOperand>(cloneTags(durationValues));
			inst.conditionData = new Vector<Integer>(conditionData);
			inst.eventValues = new Vector<AdcDataOperand>(cloneTags(eventValues));
			inst.outputs = new Vector<AdcDataOperand>(cloneTags(outputs));
			inst.outputValues = new HashMap<Integer, Boolean>(outputValues);
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TDRUM";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Time Base", AdcInst_STMR.TimeBase.values()[getTimeBaseType()].toString());
		attributes.add("Number Of Steps", getNumberOfSteps());
		attributes.add("Step Number", getStepNumber());
		attributes.add("Elapsed Time", getElapsedTime());
		attributes.add("Done", getDone());
		attributes.add(listAttribute("Duration", getDurationValues(), options));
		attributes.add(listAttribute("Condition", getConditionData(), options));
		attributes.add(listAttribute("Event", getEventValues(), options));
		attributes.add(listAttribute("Output", getOutputs(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_TDRUM::" + super.toString();
	}
}
