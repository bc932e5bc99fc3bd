/*
 * The ramp/soak: it steps its output through a table of setpoints, ramping to each setpoint over
 * its ramp time and holding it for its soak time, in the time unit of the table; it reports the
 * current step, the time elapsed in it and completion.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_RPS extends AdcFunctionBlock {

	private int tableUnit = 0;
	private AdcDataOperand output = null;
	private AdcDataOperand currentStep = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand elapsedStep = null;
	private int nbrOfSteps = 1;
	private Vector<AdcDataOperand> setpointValues = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> rampTimes = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> soakTimes = new Vector<AdcDataOperand>();

	public AdcInst_RPS() {
	}

	public AdcInst_RPS(String comment) {
		super(comment);
	}

	@XmlElement
	public int getTableUnit() {
		return tableUnit;
	}

	public void setTableUnit(int tableUnit) {
		this.tableUnit = tableUnit;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public AdcDataOperand getCurrentStep() {
		return validateOperand(currentStep);
	}

	public void setCurrentStep(AdcDataOperand currentStep) {
		this.currentStep = currentStep;
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@XmlElement
	public AdcDataOperand getElapsedStep() {
		return validateOperand(elapsedStep);
	}

	public void setElapsedStep(AdcDataOperand elapsedStep) {
		this.elapsedStep = elapsedStep;
	}

	@XmlElement
	public int getNbrOfSteps() {
		return nbrOfSteps;
	}

	public void setNbrOfSteps(int nbrOfSteps) {
		this.nbrOfSteps = nbrOfSteps;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getSetpointValues() {
		return setpointValues;
	}

	public void setSetpointValues(Vector<AdcDataOperand> setpointValues) {
		this.setpointValues = setpointValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getRampTimes() {
		return rampTimes;
	}

	public void setRampTimes(Vector<AdcDataOperand> rampTimes) {
		this.rampTimes = rampTimes;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getSoakTimes() {
		return soakTimes;
	}

	public void setSoakTimes(Vector<AdcDataOperand> soakTimes) {
		this.soakTimes = soakTimes;
	}

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getOutput(), getCurrentStep(), getCompleteBit(), getElapsedStep() };
	}

	/**
	 * The single operands, then the setpoints, ramp times and soak times of the steps.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(setpointValues);
		operands.addAll(rampTimes);
		operands.addAll(soakTimes);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RPS());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_RPS) {
			AdcInst_RPS inst = (AdcInst_RPS) target;
			inst.tableUnit = tableUnit;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.currentStep = currentStep != null ? (AdcDataOperand) currentStep.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.elapsedStep = elapsedStep != null ? (AdcDataOperand) elapsedStep.clone() : null;
			inst.nbrOfSteps = nbrOfSteps;
			inst.setpointValues = new Vector<AdcDataOperand>(cloneTags(setpointValues));
			inst.rampTimes = new Vector<AdcDataOperand>(cloneTags(rampTimes));
			inst.soakTimes = new Vector<AdcDataOperand>(cloneTags(soakTimes));
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "RPS";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Time Unit", getTableUnit() == 1 ? "Minutes" : "Seconds");
		attributes.add("Output", getOutput());
		attributes.add("Current Step", getCurrentStep());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Elapsed Time", getElapsedStep());
		attributes.add("Number Of Steps", getNbrOfSteps());
		attributes.add(listAttribute("Setpoint", getSetpointValues(), options));
		attributes.add(listAttribute("Ramp Time", getRampTimes(), options));
		attributes.add(listAttribute("Soak Time", getSoakTimes(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_RPS::" + super.toString();
	}
}
