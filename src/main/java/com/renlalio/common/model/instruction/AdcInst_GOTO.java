/*
 * Find home: moves an axis of a high-speed output or AMC module in the initial direction at the
 * first speed until its first switch input changes on the chosen edge, then, as the mode
 * requires, back at the return speed to the second switch, with the acceleration and deceleration
 * given; it can then set the position to a value, and reports its progress, completion and move
 * status.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcInst_GOTO extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsOutputNameInstruction {

	private int channelNbr = 0;
	private String moduleName = "";
	private String channelName = "";
	private String udiModuleName = "";
	private String udiChannelName = "";
	private int modeType = 0;
	private int initialDirection = 0;
	private int switch1Input = 0;
	private int edge1Trans = 0;
	private int switch2Input = 0;
	private int edge2Trans = 0;
	private AdcDataOperand firstHomeSpeed = null;
	private AdcDataOperand returnHomeSpeed = null;
	private AdcDataOperand accelRate = null;
	private AdcDataOperand decelRate = null;
	private boolean setToPosOpt = false;
	private AdcDataOperand setPositionTo = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand moveStatus = null;

	public AdcInst_GOTO() {
	}

	public AdcInst_GOTO(String comment) {
		super(comment);
	}

	@XmlElement
	public int getChannelNbr() {
		return channelNbr;
	}

	public void setChannelNbr(int channelNbr) {
		this.channelNbr = channelNbr;
	}

	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@XmlElement
	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@XmlElement
	public String getUdiModuleName() {
		return udiModuleName;
	}

	public void setUdiModuleName(String udiModuleName) {
		this.udiModuleName = udiModuleName;
	}

	@XmlElement
	public String getUdiChannelName() {
		return udiChannelName;
	}

	public void setUdiChannelName(String udiChannelName) {
		this.udiChannelName = udiChannelName;
	}

	@XmlElement
	public int getModeType() {
		return modeType;
	}

	public void setModeType(int modeType) {
		this.modeType = modeType;
	}

	@XmlElement
	public int getInitialDirection() {
		return initialDirection;
	}

	public void setInitialDirection(int initialDirection) {
		this.initialDirection = initialDirection;
	}

	@XmlElement
	public int getSwitch1Input() {
		return switch1Input;
	}

	public void setSwitch1Input(int switch1Input) {
		this.switch1Input = switch1Input;
	}

	@XmlElement
	public int getEdge1Trans() {
		return edge1Trans;
	}

	public void setEdge1Trans(int edge1Trans) {
		this.edge1Trans = edge1Trans;
	}

	@XmlElement
	public int getSwitch2Input() {
		return switch2Input;
	}

	public void setSwitch2Input(int switch2Input) {
		this.switch2Input = switch2Input;
	}

	@XmlElement
	public int getEdge2Trans() {
		return edge2Trans;
	}

	public void setEdge2Trans(int edge2Trans) {
		this.edge2Trans = edge2Trans;
	}

	@XmlElement
	public AdcDataOperand getFirstHomeSpeed() {
		return validateOperand(firstHomeSpeed);
	}

	public void setFirstHomeSpeed(AdcDataOperand firstHomeSpeed) {
		this.firstHomeSpeed = firstHomeSpeed;
	}

	@XmlElement
	public AdcDataOperand getReturnHomeSpeed() {
		return validateOperand(returnHomeSpeed);
	}

	public void setReturnHomeSpeed(AdcDataOperand returnHomeSpeed) {
		this.returnHomeSpeed = returnHomeSpeed;
	}

	@XmlElement
	public AdcDataOperand getAccelRate() {
		return validateOperand(accelRate);
	}

	public void setAccelRate(AdcDataOperand accelRate) {
		this.accelRate = accelRate;
	}

	@XmlElement
	public AdcDataOperand getDecelRate() {
		return validateOperand(decelRate);
	}

	public void setDecelRate(AdcDataOperand decelRate) {
		this.decelRate = decelRate;
	}

	@XmlElement
	public boolean getSetToPosOpt() {
		return setToPosOpt;
	}

	public void setSetToPosOpt(boolean setToPosOpt) {
		this.setToPosOpt = setToPosOpt;
	}

	@XmlElement
	public AdcDataOperand getSetPositionTo() {
		return validateOperand(setPositionTo);
	}

	public void setSetPositionTo(AdcDataOperand setPositionTo) {
		this.setPositionTo = setPositionTo;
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

	/**
	 * @return the channel part of the UDI channel name "device.channel", or the whole name when it
	 *         has no dot
	 */
	public String getUdiChannelDisplayName() {
		if (udiChannelName == null)
			return "";
		String[] parts = udiChannelName.split("\\.");
		return parts.length > 1 ? parts[1] : udiChannelName;
	}

	@Override
	public boolean isUdiSupported() {
		return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	/** Mode 1: to switch 1, then back to switch 2 at the return speed. */
	public static final int MODE_FIND_AND_RETURN = 0;
	/** Mode 2: move and halt at switch 1. */
	public static final int MODE_MOVE_AND_HALT = 1;
	/** Mode 3: to switch 1, then on at the return speed to the index input. */
	public static final int MODE_FIND_INDEX = 2;
	/** Mode 4: to switch 1, then back to switch 2, halting with the deceleration. */
	public static final int MODE_RETURN_AND_HALT = 3;

	public String getModeText() {
		return "Mode " + (modeType + 1);
	}

	/** @return whether the mode moves a second time, at the return speed */
	public boolean isSecondSpeedRequired(int mode) {
		return mode != MODE_MOVE_AND_HALT;
	}

	/** @return whether the mode ends with a deceleration ramp */
	public boolean isDecelRequired(int mode) {
		return mode == MODE_MOVE_AND_HALT || mode == MODE_RETURN_AND_HALT;
	}

	/** @return whether the mode waits for a second switch input */
	public boolean isSecondInputRequired(int mode) {
		return mode != MODE_MOVE_AND_HALT;
	}

	/** @return whether the edge of the second switch is chosen in the mode */
	public boolean isEdge2Required(int mode) {
		return isSecondInputRequired(mode) && mode != MODE_FIND_INDEX;
	}

	/** @return whether the switch input is one of the two limit switch inputs (5 and 6) */
	public boolean isLimitSwitchInput(int switchInput) {
		return switchInput == 5 || switchInput == 6;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInProgressBit(), getCompleteBit(), getMoveStatus() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("First Speed", "Return Speed", "Acceleration", "Deceleration", "Position"),
				Arrays.asList(getFirstHomeSpeed(), getReturnHomeSpeed(), getAccelRate(), getDecelRate(), getSetPositionTo()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_GOTO());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_GOTO) {
			AdcInst_GOTO inst = (AdcInst_GOTO) target;
			inst.channelNbr = channelNbr;
			inst.moduleName = moduleName;
			inst.channelName = channelName;
			inst.udiModuleName = udiModuleName;
			inst.udiChannelName = udiChannelName;
			inst.modeType = modeType;
			inst.initialDirection = initialDirection;
			inst.switch1Input = switch1Input;
			inst.edge1Trans = edge1Trans;
			inst.switch2Input = switch2Input;
			inst.edge2Trans = edge2Trans;
			inst.firstHomeSpeed = firstHomeSpeed != null ? (AdcDataOperand) firstHomeSpeed.clone() : null;
			inst.returnHomeSpeed = returnHomeSpeed != null ? (AdcDataOperand) returnHomeSpeed.clone() : null;
			inst.accelRate = accelRate != null ? (AdcDataOperand) accelRate.clone() : null;
			inst.decelRate = decelRate != null ? (AdcDataOperand) decelRate.clone() : null;
			inst.setToPosOpt = setToPosOpt;
			inst.setPositionTo = setPositionTo != null ? (AdcDataOperand) setPositionTo.clone() : null;
			inst.inProgressBit = inProgressBit != null ? (AdcDataOperand) inProgressBit.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.moveStatus = moveStatus != null ? (AdcDataOperand) moveStatus.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "GOTO";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Channel", getChannelNbr());
		attributes.add("Module Name", getModuleName());
		attributes.add("Channel Name", getChannelName());
		attributes.add("Mode", getModeType());
		attributes.add("Initial Direction", getInitialDirection());
		attributes.add("Switch 1", getSwitch1Input());
		attributes.add("Switch 1 Edge", getEdge1Trans());
		attributes.add("Switch 2", getSwitch2Input());
		attributes.add("Switch 2 Edge", getEdge2Trans());
		attributes.add("First Speed", getFirstHomeSpeed());
		attributes.add("Return Speed", getReturnHomeSpeed());
		attributes.add("Acceleration", getAccelRate());
		attributes.add("Deceleration", getDecelRate());
		attributes.add("Set Position", getSetToPosOpt());
		attributes.add("Position", getSetPositionTo());
		attributes.add("In Progress", getInProgressBit());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Move Status", getMoveStatus());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_GOTO::" + super.toString();
	}
}
