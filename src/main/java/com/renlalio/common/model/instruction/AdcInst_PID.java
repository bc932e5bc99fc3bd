/*
 * The PID loop: it drives its output so that the process variable follows the setpoint, with the
 * settings of its setup (gains, limits, cycle time) and its advanced options. In cascade mode a
 * minor loop, with its own setup and advanced options, runs under the major one, and the major
 * loop's output becomes the minor loop's setpoint. Auto-tune is controlled and reported through
 * its own operands. The loop is named by its setup.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcInst_PID extends AdcFunctionBlock {

	private AdcPID_Setup setup = new AdcPID_Setup();
	private AdcPID_Advanced advanced = new AdcPID_Advanced();
	private AdcPID_Setup setupMinor = new AdcPID_Setup();
	private AdcPID_Advanced advancedMinor = new AdcPID_Advanced();
	private AdcDataOperand autoTuneCntrl = null;
	private AdcDataOperand autoTuneStatus = null;
	private AdcDataOperand autoTuneType = null;
	private AdcDataOperand loopType = null;
	private AdcDataOperand pvDeadband = null;
	private AdcDataOperand pvInitBump = null;

	public AdcInst_PID() {
	}

	public AdcInst_PID(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcPID_Setup getSetup() {
		return setup;
	}

	public void setSetup(AdcPID_Setup setup) {
		this.setup = setup;
	}

	@XmlElement
	public AdcPID_Advanced getAdvanced() {
		return advanced;
	}

	public void setAdvanced(AdcPID_Advanced advanced) {
		this.advanced = advanced;
	}

	@XmlElement
	public AdcPID_Setup getSetupMinor() {
		return setupMinor;
	}

	public void setSetupMinor(AdcPID_Setup setupMinor) {
		this.setupMinor = setupMinor;
	}

	@XmlElement
	public AdcPID_Advanced getAdvancedMinor() {
		return advancedMinor;
	}

	public void setAdvancedMinor(AdcPID_Advanced advancedMinor) {
		this.advancedMinor = advancedMinor;
	}

	@XmlElement
	public AdcDataOperand getAutoTuneCntrl() {
		return validateOperand(autoTuneCntrl);
	}

	public void setAutoTuneCntrl(AdcDataOperand autoTuneCntrl) {
		this.autoTuneCntrl = autoTuneCntrl;
	}

	@XmlElement
	public AdcDataOperand getAutoTuneStatus() {
		return validateOperand(autoTuneStatus);
	}

	public void setAutoTuneStatus(AdcDataOperand autoTuneStatus) {
		this.autoTuneStatus = autoTuneStatus;
	}

	@XmlElement
	public AdcDataOperand getAutoTuneType() {
		return validateOperand(autoTuneType);
	}

	public void setAutoTuneType(AdcDataOperand autoTuneType) {
		this.autoTuneType = autoTuneType;
	}

	@XmlElement
	public AdcDataOperand getLoopType() {
		return validateOperand(loopType);
	}

	public void setLoopType(AdcDataOperand loopType) {
		this.loopType = loopType;
	}

	@XmlElement
	public AdcDataOperand getPvDeadband() {
		return validateOperand(pvDeadband);
	}

	public void setPvDeadband(AdcDataOperand pvDeadband) {
		this.pvDeadband = pvDeadband;
	}

	@XmlElement
	public AdcDataOperand getPvInitBump() {
		return validateOperand(pvInitBump);
	}

	public void setPvInitBump(AdcDataOperand pvInitBump) {
		this.pvInitBump = pvInitBump;
	}

	/**
	 * @return the loop's name, given by its setup
	 */
	public String getLoopName() {
		return setup != null ? setup.getLoopName() : null;
	}

	/**
	 * @return whether the loop runs in cascade mode, so that a minor loop follows it
	 */
	public boolean getSlaveMode() {
		return advanced != null && advanced.getCascadeModeOption();
	}

	/**
	 * The auto-tune operands, then those of the setup and advanced options (the minor ones only
	 * in cascade mode).
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(setup.getDataOperands());
		operands.addAll(advanced.getDataOperands());
		if (getSlaveMode()) {
			operands.addAll(setupMinor.getDataOperands());
			operands.addAll(advancedMinor.getDataOperands());
		}
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	/**
	 * The setpoint, process variable and output of the loop.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { setup.getSetpoint(), setup.getProcessVariable(), setup.getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Setpoint", "Proportional Gain", "Integral Gain", "Derivative Gain"),
				Arrays.asList(setup.getSetpoint(), setup.getProportionalGain(), setup.getIntegralGain(), setup.getDerivativeGain()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PID());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PID) {
			AdcInst_PID inst = (AdcInst_PID) target;
			inst.setup = setup != null ? (AdcPID_Setup) setup.clone() : null;
			inst.advanced = advanced != null ? (AdcPID_Advanced) advanced.clone() : null;
			inst.setupMinor = setupMinor != null ? (AdcPID_Setup) setupMinor.clone() : null;
			inst.advancedMinor = advancedMinor != null ? (AdcPID_Advanced) advancedMinor.clone() : null;
			inst.autoTuneCntrl = autoTuneCntrl != null ? (AdcDataOperand) autoTuneCntrl.clone() : null;
			inst.autoTuneStatus = autoTuneStatus != null ? (AdcDataOperand) autoTuneStatus.clone() : null;
			inst.autoTuneType = autoTuneType != null ? (AdcDataOperand) autoTuneType.clone() : null;
			inst.loopType = loopType != null ? (AdcDataOperand) loopType.clone() : null;
			inst.pvDeadband = pvDeadband != null ? (AdcDataOperand) pvDeadband.clone() : null;
			inst.pvInitBump = pvInitBump != null ? (AdcDataOperand) pvInitBump.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PID";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Loop Name", getLoopName());
		attributes.add("Setpoint", setup.getSetpoint());
		attributes.add("Process Variable", setup.getProcessVariable());
		attributes.add("Output", setup.getOutput());
		attributes.add("Proportional Gain", setup.getProportionalGain());
		attributes.add("Integral Gain", setup.getIntegralGain());
		attributes.add("Derivative Gain", setup.getDerivativeGain());
		attributes.add("Cycle Time", setup.getCycleTime());
		attributes.add("Cascade Mode", getSlaveMode());
		attributes.add("Auto-Tune Control", getAutoTuneCntrl());
		attributes.add("Loop Type", getLoopType());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PID::loopName=" + getLoopName() + super.toString();
	}
}
