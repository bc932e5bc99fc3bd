/*
 * The sequencer (event drum): it steps through its steps, each lasting its duration or waiting
 * for its event as the step condition says, unless the step is disabled; on each step it writes
 * the values of its output table. It may limit the number of runs through the sequence, start at
 * an initial step and skip the low steps, and it reports the current step, the elapsed time, the
 * completed count and a done bit.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcInst_TEDRUM extends AdcFunctionBlock {

	private int timeBaseType = 0;
	private int numberOfSteps = 1;
	private boolean limitCycles = false;
	private AdcDataOperand runCycles = null;
	private AdcDataOperand initStep = null;
	private boolean disableLowSteps = false;
	private AdcDataOperand curnStep = null;
	private AdcDataOperand elapsedTime = null;
	private AdcDataOperand curnSeqCount = null;
	private AdcDataOperand done = null;
	private Vector<AdcDataOperand> durationValues = new Vector<AdcDataOperand>();
	private Vector<Integer> conditionData = new Vector<Integer>();
	private Vector<AdcDataOperand> eventValues = new Vector<AdcDataOperand>();
	private Vector<Boolean> disableStepData = new Vector<Boolean>();

	public AdcInst_TEDRUM() {
	}

	public AdcInst_TEDRUM(String comment) {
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
	public boolean getLimitCycles() {
		return limitCycles;
	}

	public void setLimitCycles(boolean limitCycles) {
		this.limitCycles = limitCycles;
	}

	@XmlElement
	public AdcDataOperand getRunCycles() {
		return validateOperand(runCycles);
	}

	public void setRunCycles(AdcDataOperand runCycles) {
		this.runCycles = runCycles;
	}

	@XmlElement
	public AdcDataOperand getInitStep() {
		return validateOperand(initStep);
	}

	public void setInitStep(AdcDataOperand initStep) {
		this.initStep = initStep;
	}

	@XmlElement
	public boolean getDisableLowSteps() {
		return disableLowSteps;
	}

	public void setDisableLowSteps(boolean disableLowSteps) {
		this.disableLowSteps = disableLowSteps;
	}

	@XmlElement
	public AdcDataOperand getCurnStep() {
		return validateOperand(curnStep);
	}

	public void setCurnStep(AdcDataOperand curnStep) {
		this.curnStep = curnStep;
	}

	@XmlElement
	public AdcDataOperand getElapsedTime() {
		return validateOperand(elapsedTime);
	}

	public void setElapsedTime(AdcDataOperand elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	@XmlElement
	public AdcDataOperand getCurnSeqCount() {
		return validateOperand(curnSeqCount);
	}

	public void setCurnSeqCount(AdcDataOperand curnSeqCount) {
		this.curnSeqCount = curnSeqCount;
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

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Boolean> getDisableStepData() {
		return disableStepData;
	}

	public void setDisableStepData(Vector<Boolean> disableStepData) {
		this.disableStepData = disableStepData;
	}

	/**
	 * The output table of each step, keyed by the step index as text; each row holds the output
	 * operand followed by the values it takes.
	 */
	private HashMap<String, Vector<Vector<AdcDataOperand>>> outputTables = new HashMap<String, Vector<Vector<AdcDataOperand>>>();

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public HashMap<String, Vector<Vector<AdcDataOperand>>> getOutputTables() {
		return outputTables;
	}

	public void setOutputTables(HashMap<String, Vector<Vector<AdcDataOperand>>> outputTables) {
		this.outputTables = outputTables;
	}

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCurnStep(), getElapsedTime(), getCurnSeqCount(), getDone() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Run Cycles", "Initial Step"),
				Arrays.asList(getRunCycles(), getInitStep()));
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(durationValues);
		operands.addAll(eventValues);
		for (Vector<Vector<AdcDataOperand>> rows : outputTables.values())
			for (Vector<AdcDataOperand> row : rows)
				if (row != null)
					operands.addAll(row);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_TEDRUM());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TEDRUM) {
			AdcInst_TEDRUM inst = (AdcInst_TEDRUM) target;
			inst.timeBaseType = timeBaseType;
			inst.numberOfSteps = numberOfSteps;
			inst.limitCycles = limitCycles;
			inst.runCycles = runCycles != null ? (AdcDataOperand) runCycles.clone() : null;
			inst.initStep = initStep != null ? (AdcDataOperand) initStep.clone() : null;
			inst.disableLowSteps = disableLowSteps;
			inst.curnStep = curnStep != null ? (AdcDataOperand) curnStep.clone() : null;
			inst.elapsedTime = elapsedTime != null ? (AdcDataOperand) elapsedTime.clone() : null;
			inst.curnSeqCount = curnSeqCount != null ? (AdcDataOperand) curnSeqCount.clone() : null;
			inst.done = done != null ? (AdcDataOperand) done.clone() : null;
			inst.durationValues = new Vector<AdcDataOperand>(cloneTags(durationValues));
			inst.conditionData = new Vector<Integer>(conditionData);
			inst.eventValues = new Vector<AdcDataOperand>(cloneTags(eventValues));
			inst.disableStepData = new Vector<Boolean>(disableStepData);
			inst.outputTables = new HashMap<String, Vector<Vector<AdcDataOperand>>>();
			for (String step : outputTables.keySet()) {
				Vector<Vector<AdcDataOperand>> rows = new Vector<Vector<AdcDataOperand>>();
				for (Vector<AdcDataOperand> row : outputTables.get(step))
					rows.add(row != null ? new Vector<AdcDataOperand>(cloneTags(row)) : null);
				inst.outputTables.put(step, rows);
			}
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TEDRUM";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Time Base", AdcInst_STMR.TimeBase.values()[getTimeBaseType()].toString());
		attributes.add("Number Of Steps", getNumberOfSteps());
		attributes.add("Limit Cycles", getLimitCycles());
		attributes.add("Run Cycles", getRunCycles());
		attributes.add("Initial Step", getInitStep());
		attributes.add("Disable Low Steps", getDisableLowSteps());
		attributes.add("Current Step", getCurnStep());
		attributes.add("Elapsed Time", getElapsedTime());
		attributes.add("Completed Count", getCurnSeqCount());
		attributes.add("Done", getDone());
		attributes.add(listAttribute("Duration", getDurationValues(), options));
		attributes.add(listAttribute("Condition", getConditionData(), options));
		attributes.add(listAttribute("Event", getEventValues(), options));
		attributes.add(listAttribute("Step Disabled", getDisableStepData(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_TEDRUM::" + super.toString();
	}
}
