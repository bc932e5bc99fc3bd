/*
 * Automatic registration: on an AMC module it corrects the correction axis, at its ratio to the
 * master axis, by the distance between the targets seen on the primary and secondary capture
 * inputs and the target offset, limited to the maximum correction distance, velocity and ramp
 * rate; an optional feeder axis accumulates the correction. It reports progress, completion, the
 * move status and the last correction.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcInst_AREG extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcModuleNameInstruction {

	private String moduleName = "";
	private String udiModuleName = "";
	private int masterAxisId = 0;
	private int correctionAxisId = 0;
	private boolean useFeederAxisOpt = false;
	private int feederAxisId = 0;
	private boolean encoderAsPrimaryMasterOpt = false;
	private AdcDataOperand correctionAxisRatio = null;
	private AdcDataOperand feederAxisRatio = null;
	private int primaryInput = 0;
	private int secondaryInput = 0;
	private AdcDataOperand targetOffset = null;
	private AdcDataOperand correctionDistance = null;
	private AdcDataOperand correctionMaxVelocity = null;
	private AdcDataOperand correctionRampRate = null;
	private AdcDataOperand masterCycle = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand lastCorrection = null;

	public AdcInst_AREG() {
	}

	public AdcInst_AREG(String comment) {
		super(comment);
	}

	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@XmlElement
	public String getUdiModuleName() {
		return udiModuleName;
	}

	public void setUdiModuleName(String udiModuleName) {
		this.udiModuleName = udiModuleName;
	}

	@XmlElement
	public int getMasterAxisId() {
		return masterAxisId;
	}

	public void setMasterAxisId(int masterAxisId) {
		this.masterAxisId = masterAxisId;
	}

	@XmlElement
	public int getCorrectionAxisId() {
		return correctionAxisId;
	}

	public void setCorrectionAxisId(int correctionAxisId) {
		this.correctionAxisId = correctionAxisId;
	}

	@XmlElement
	public boolean getUseFeederAxisOpt() {
		return useFeederAxisOpt;
	}

	public void setUseFeederAxisOpt(boolean useFeederAxisOpt) {
		this.useFeederAxisOpt = useFeederAxisOpt;
	}

	@XmlElement
	public int getFeederAxisId() {
		return feederAxisId;
	}

	public void setFeederAxisId(int feederAxisId) {
		this.feederAxisId = feederAxisId;
	}

	@XmlElement
	public boolean getEncoderAsPrimaryMasterOpt() {
		return encoderAsPrimaryMasterOpt;
	}

	public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt) {
		this.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
	}

	@XmlElement
	public AdcDataOperand getCorrectionAxisRatio() {
		return validateOperand(correctionAxisRatio);
	}

	public void setCorrectionAxisRatio(AdcDataOperand correctionAxisRatio) {
		this.correctionAxisRatio = correctionAxisRatio;
	}

	@XmlElement
	public AdcDataOperand getFeederAxisRatio() {
		return validateOperand(feederAxisRatio);
	}

	public void setFeederAxisRatio(AdcDataOperand feederAxisRatio) {
		this.feederAxisRatio = feederAxisRatio;
	}

	@XmlElement
	public int getPrimaryInput() {
		return primaryInput;
	}

	public void setPrimaryInput(int primaryInput) {
		this.primaryInput = primaryInput;
	}

	@XmlElement
	public int getSecondaryInput() {
		return secondaryInput;
	}

	public void setSecondaryInput(int secondaryInput) {
		this.secondaryInput = secondaryInput;
	}

	@XmlElement
	public AdcDataOperand getTargetOffset() {
		return validateOperand(targetOffset);
	}

	public void setTargetOffset(AdcDataOperand targetOffset) {
		this.targetOffset = targetOffset;
	}

	@XmlElement
	public AdcDataOperand getCorrectionDistance() {
		return validateOperand(correctionDistance);
	}

	public void setCorrectionDistance(AdcDataOperand correctionDistance) {
		this.correctionDistance = correctionDistance;
	}

	@XmlElement
	public AdcDataOperand getCorrectionMaxVelocity() {
		return validateOperand(correctionMaxVelocity);
	}

	public void setCorrectionMaxVelocity(AdcDataOperand correctionMaxVelocity) {
		this.correctionMaxVelocity = correctionMaxVelocity;
	}

	@XmlElement
	public AdcDataOperand getCorrectionRampRate() {
		return validateOperand(correctionRampRate);
	}

	public void setCorrectionRampRate(AdcDataOperand correctionRampRate) {
		this.correctionRampRate = correctionRampRate;
	}

	@XmlElement
	public AdcDataOperand getMasterCycle() {
		return validateOperand(masterCycle);
	}

	public void setMasterCycle(AdcDataOperand masterCycle) {
		this.masterCycle = masterCycle;
	}

	@XmlElement
	public AdcDataOperand getInProgressBit() {
		return validateOperand(inProgressBit);
	}

	public void setInProgressBit(AdcDataOperand inProgressBit) {
		this.inProgressBit = inProgressBit;
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@XmlElement
	public AdcDataOperand getMoveStatus() {
		return validateOperand(moveStatus);
	}

	public void setMoveStatus(AdcDataOperand moveStatus) {
		this.moveStatus = moveStatus;
	}

	@XmlElement
	public AdcDataOperand getLastCorrection() {
		return validateOperand(lastCorrection);
	}

	public void setLastCorrection(AdcDataOperand lastCorrection) {
		this.lastCorrection = lastCorrection;
	}

	/**
	 * @return the names of the master, correction and feeder axis on the module, "&lt;?&gt;" for an
	 *         axis that is not found
	 */
	public Vector<String> getNames() {
		Vector<String> names = new Vector<String>();
		AdcAmcModule module = isInUdiDef() ? null : DeviceRegistry.getInstance().getAmcModule(getModuleName());
		HashMap<Integer, AdcAmcAxisSetup> axes = module != null ? module.getAxesSetup() : new HashMap<Integer, AdcAmcAxisSetup>();
		for (int id : new int[] { masterAxisId, correctionAxisId, feederAxisId }) {
			AdcAmcAxisSetup axis = axes.get(id);
			names.add(axis != null ? axis.getAxisName() : "<?>");
		}
		return names;
	}

	@Override
	public boolean isUdiSupported() {
		return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInProgressBit(), getCompleteBit(), getMoveStatus(), getLastCorrection() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Correction Axis Ratio", "Feeder Axis Ratio", "Target Offset", "Maximum Correction Distance", "Maximum Correction Velocity", "Correction Ramp Rate"),
				Arrays.asList(getCorrectionAxisRatio(), getFeederAxisRatio(), getTargetOffset(), getCorrectionDistance(), getCorrectionMaxVelocity(), getCorrectionRampRate()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AREG());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AREG) {
			AdcInst_AREG inst = (AdcInst_AREG) target;
			inst.moduleName = moduleName;
			inst.udiModuleName = udiModuleName;
			inst.masterAxisId = masterAxisId;
			inst.correctionAxisId = correctionAxisId;
			inst.useFeederAxisOpt = useFeederAxisOpt;
			inst.feederAxisId = feederAxisId;
			inst.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
			inst.correctionAxisRatio = correctionAxisRatio != null ? (AdcDataOperand) correctionAxisRatio.clone() : null;
			inst.feederAxisRatio = feederAxisRatio != null ? (AdcDataOperand) feederAxisRatio.clone() : null;
			inst.primaryInput = primaryInput;
			inst.secondaryInput = secondaryInput;
			inst.targetOffset = targetOffset != null ? (AdcDataOperand) targetOffset.clone() : null;
			inst.correctionDistance = correctionDistance != null ? (AdcDataOperand) correctionDistance.clone() : null;
			inst.correctionMaxVelocity = correctionMaxVelocity != null ? (AdcDataOperand) correctionMaxVelocity.clone() : null;
			inst.correctionRampRate = correctionRampRate != null ? (AdcDataOperand) correctionRampRate.clone() : null;
			inst.masterCycle = masterCycle != null ? (AdcDataOperand) masterCycle.clone() : null;
			inst.inProgressBit = inProgressBit != null ? (AdcDataOperand) inProgressBit.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.moveStatus = moveStatus != null ? (AdcDataOperand) moveStatus.clone() : null;
			inst.lastCorrection = lastCorrection != null ? (AdcDataOperand) lastCorrection.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AREG";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Module Name", getModuleName());
		attributes.add("Master Axis", getMasterAxisId());
		attributes.add("Correction Axis", getCorrectionAxisId());
		attributes.add("Use Feeder Axis", getUseFeederAxisOpt());
		attributes.add("Feeder Axis", getFeederAxisId());
		attributes.add("Encoder As Primary Master", getEncoderAsPrimaryMasterOpt());
		attributes.add("Correction Axis Ratio", getCorrectionAxisRatio());
		attributes.add("Feeder Axis Ratio", getFeederAxisRatio());
		attributes.add("Primary Input", getPrimaryInput());
		attributes.add("Secondary Input", getSecondaryInput());
		attributes.add("Target Offset", getTargetOffset());
		attributes.add("Maximum Correction Distance", getCorrectionDistance());
		attributes.add("Maximum Correction Velocity", getCorrectionMaxVelocity());
		attributes.add("Correction Ramp Rate", getCorrectionRampRate());
		attributes.add("Master Cycle", getMasterCycle());
		attributes.add("In Progress", getInProgressBit());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Move Status", getMoveStatus());
		attributes.add("Last Correction", getLastCorrection());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AREG::" + super.toString();
	}
}
