/*
 * The registration: on a high-speed input channel it watches up to two trigger groups; each one,
 * on the chosen edge of its input and after an optional delay, can set a tag, count the event,
 * capture the current position and turn an output on, pulsed or maintained. It reports its
 * command status and progress.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import unnamed.FirmwareFeatures;
import unnamed.IoPointHelper;

public class AdcInst_REG extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsInputNameInstruction {

	private static final String[] EDGE_LABELS = { "Rising Edge", "Falling Edge" };
	private static final String[] OUTPUT_TYPE_LABELS = { "Turn On", "Turn Off", "Pulse On", "Pulse Off" };

	private int channelNbr = 0;
	private String moduleName = "";
	private String channelName = "";
	private String udiModuleName = "";
	private String udiChannelName = "";
	private AdcDataOperand commandStatus = null;
	private AdcDataOperand inProgressBit = null;
	private boolean enableSetTag1Opt = false;
	private boolean enableSetTag2Opt = false;
	private boolean enableRegSetupOpt1 = false;
	private int inputEdge1 = 0;
	private int regInput1 = 0;
	private boolean enableRegDelay1 = false;
	private AdcDataOperand delayRegAction1 = null;
	private boolean turnOnOutputOpt1 = false;
	private int turnOnOutput1 = 0;
	private int outputType1 = 0;
	private AdcDataOperand outputPulseTime1 = null;
	private boolean captureStoreCurrPosOpt1 = false;
	private AdcDataOperand capturePosition1 = null;
	private AdcDataOperand eventStatus1 = null;
	private AdcDataOperand eventCount1 = null;
	private boolean enableRegSetupOpt2 = false;
	private int inputEdge2 = 0;
	private int regInput2 = 0;
	private boolean enableRegDelay2 = false;
	private AdcDataOperand delayRegAction2 = null;
	private boolean turnOnOutputOpt2 = false;
	private int turnOnOutput2 = 0;
	private int outputType2 = 0;
	private AdcDataOperand outputPulseTime2 = null;
	private boolean captureStoreCurrPosOpt2 = false;
	private AdcDataOperand capturePosition2 = null;
	private AdcDataOperand eventStatus2 = null;
	private AdcDataOperand eventCount2 = null;

	public AdcInst_REG() {
	}

	public AdcInst_REG(String comment) {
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
	public AdcDataOperand getCommandStatus() {
		return validateOperand(commandStatus);
	}

	public void setCommandStatus(AdcDataOperand commandStatus) {
		this.commandStatus = commandStatus;
	}

	@XmlElement
	public AdcDataOperand getInProgressBit() {
		return validateOperand(inProgressBit);
	}

	public void setInProgressBit(AdcDataOperand inProgressBit) {
		this.inProgressBit = inProgressBit;
	}

	@XmlElement
	public boolean getEnableSetTag1Opt() {
		return enableSetTag1Opt;
	}

	public void setEnableSetTag1Opt(boolean enableSetTag1Opt) {
		this.enableSetTag1Opt = enableSetTag1Opt;
	}

	@XmlElement
	public boolean getEnableSetTag2Opt() {
		return enableSetTag2Opt;
	}

	public void setEnableSetTag2Opt(boolean enableSetTag2Opt) {
		this.enableSetTag2Opt = enableSetTag2Opt;
	}

	@XmlElement
	public boolean getEnableRegSetupOpt1() {
		return enableRegSetupOpt1;
	}

	public void setEnableRegSetupOpt1(boolean enableRegSetupOpt1) {
		this.enableRegSetupOpt1 = enableRegSetupOpt1;
	}

	@XmlElement
	public int getInputEdge1() {
		return inputEdge1;
	}

	public void setInputEdge1(int inputEdge1) {
		this.inputEdge1 = inputEdge1;
	}

	@XmlElement
	public int getRegInput1() {
		return regInput1;
	}

	public void setRegInput1(int regInput1) {
		this.regInput1 = regInput1;
	}

	@XmlElement
	public boolean getEnableRegDelay1() {
		return enableRegDelay1;
	}

	public void setEnableRegDelay1(boolean enableRegDelay1) {
		this.enableRegDelay1 = enableRegDelay1;
	}

	@XmlElement
	public AdcDataOperand getDelayRegAction1() {
		return validateOperand(delayRegAction1);
	}

	public void setDelayRegAction1(AdcDataOperand delayRegAction1) {
		this.delayRegAction1 = delayRegAction1;
	}

	@XmlElement
	public boolean getTurnOnOutputOpt1() {
		return turnOnOutputOpt1;
	}

	public void setTurnOnOutputOpt1(boolean turnOnOutputOpt1) {
		this.turnOnOutputOpt1 = turnOnOutputOpt1;
	}

	@XmlElement
	public int getTurnOnOutput1() {
		return turnOnOutput1;
	}

	public void setTurnOnOutput1(int turnOnOutput1) {
		this.turnOnOutput1 = turnOnOutput1;
	}

	@XmlElement
	public int getOutputType1() {
		return outputType1;
	}

	public void setOutputType1(int outputType1) {
		this.outputType1 = outputType1;
	}

	@XmlElement
	public AdcDataOperand getOutputPulseTime1() {
		return validateOperand(outputPulseTime1);
	}

	public void setOutputPulseTime1(AdcDataOperand outputPulseTime1) {
		this.outputPulseTime1 = outputPulseTime1;
	}

	@XmlElement
	public boolean getCaptureStoreCurrPosOpt1() {
		return captureStoreCurrPosOpt1;
	}

	public void setCaptureStoreCurrPosOpt1(boolean captureStoreCurrPosOpt1) {
		this.captureStoreCurrPosOpt1 = captureStoreCurrPosOpt1;
	}

	@XmlElement
	public AdcDataOperand getCapturePosition1() {
		return validateOperand(capturePosition1);
	}

	public void setCapturePosition1(AdcDataOperand capturePosition1) {
		this.capturePosition1 = capturePosition1;
	}

	@XmlElement
	public AdcDataOperand getEventStatus1() {
		return validateOperand(eventStatus1);
	}

	public void setEventStatus1(AdcDataOperand eventStatus1) {
		this.eventStatus1 = eventStatus1;
	}

	@XmlElement
	public AdcDataOperand getEventCount1() {
		return validateOperand(eventCount1);
	}

	public void setEventCount1(AdcDataOperand eventCount1) {
		this.eventCount1 = eventCount1;
	}

	@XmlElement
	public boolean getEnableRegSetupOpt2() {
		return enableRegSetupOpt2;
	}

	public void setEnableRegSetupOpt2(boolean enableRegSetupOpt2) {
		this.enableRegSetupOpt2 = enableRegSetupOpt2;
	}

	@XmlElement
	public int getInputEdge2() {
		return inputEdge2;
	}

	public void setInputEdge2(int inputEdge2) {
		this.inputEdge2 = inputEdge2;
	}

	@XmlElement
	public int getRegInput2() {
		return regInput2;
	}

	public void setRegInput2(int regInput2) {
		this.regInput2 = regInput2;
	}

	@XmlElement
	public boolean getEnableRegDelay2() {
		return enableRegDelay2;
	}

	public void setEnableRegDelay2(boolean enableRegDelay2) {
		this.enableRegDelay2 = enableRegDelay2;
	}

	@XmlElement
	public AdcDataOperand getDelayRegAction2() {
		return validateOperand(delayRegAction2);
	}

	public void setDelayRegAction2(AdcDataOperand delayRegAction2) {
		this.delayRegAction2 = delayRegAction2;
	}

	@XmlElement
	public boolean getTurnOnOutputOpt2() {
		return turnOnOutputOpt2;
	}

	public void setTurnOnOutputOpt2(boolean turnOnOutputOpt2) {
		this.turnOnOutputOpt2 = turnOnOutputOpt2;
	}

	@XmlElement
	public int getTurnOnOutput2() {
		return turnOnOutput2;
	}

	public void setTurnOnOutput2(int turnOnOutput2) {
		this.turnOnOutput2 = turnOnOutput2;
	}

	@XmlElement
	public int getOutputType2() {
		return outputType2;
	}

	public void setOutputType2(int outputType2) {
		this.outputType2 = outputType2;
	}

	@XmlElement
	public AdcDataOperand getOutputPulseTime2() {
		return validateOperand(outputPulseTime2);
	}

	public void setOutputPulseTime2(AdcDataOperand outputPulseTime2) {
		this.outputPulseTime2 = outputPulseTime2;
	}

	@XmlElement
	public boolean getCaptureStoreCurrPosOpt2() {
		return captureStoreCurrPosOpt2;
	}

	public void setCaptureStoreCurrPosOpt2(boolean captureStoreCurrPosOpt2) {
		this.captureStoreCurrPosOpt2 = captureStoreCurrPosOpt2;
	}

	@XmlElement
	public AdcDataOperand getCapturePosition2() {
		return validateOperand(capturePosition2);
	}

	public void setCapturePosition2(AdcDataOperand capturePosition2) {
		this.capturePosition2 = capturePosition2;
	}

	@XmlElement
	public AdcDataOperand getEventStatus2() {
		return validateOperand(eventStatus2);
	}

	public void setEventStatus2(AdcDataOperand eventStatus2) {
		this.eventStatus2 = eventStatus2;
	}

	@XmlElement
	public AdcDataOperand getEventCount2() {
		return validateOperand(eventCount2);
	}

	public void setEventCount2(AdcDataOperand eventCount2) {
		this.eventCount2 = eventCount2;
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

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCommandStatus(), getInProgressBit(), getEventStatus1(), getCapturePosition1(), getEventCount1(), getEventStatus2(), getCapturePosition2(), getEventCount2() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Group 1 Delay", "Group 1 Pulse Time", "Group 2 Delay", "Group 2 Pulse Time"),
				Arrays.asList(getDelayRegAction1(), getOutputPulseTime1(), getDelayRegAction2(), getOutputPulseTime2()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_REG());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_REG) {
			AdcInst_REG inst = (AdcInst_REG) target;
			inst.channelNbr = channelNbr;
			inst.moduleName = moduleName;
			inst.channelName = channelName;
			inst.udiModuleName = udiModuleName;
			inst.udiChannelName = udiChannelName;
			inst.commandStatus = commandStatus != null ? (AdcDataOperand) commandStatus.clone() : null;
			inst.inProgressBit = inProgressBit != null ? (AdcDataOperand) inProgressBit.clone() : null;
			inst.enableSetTag1Opt = enableSetTag1Opt;
			inst.enableSetTag2Opt = enableSetTag2Opt;
			inst.enableRegSetupOpt1 = enableRegSetupOpt1;
			inst.inputEdge1 = inputEdge1;
			inst.regInput1 = regInput1;
			inst.enableRegDelay1 = enableRegDelay1;
			inst.delayRegAction1 = delayRegAction1 != null ? (AdcDataOperand) delayRegAction1.clone() : null;
			inst.turnOnOutputOpt1 = turnOnOutputOpt1;
			inst.turnOnOutput1 = turnOnOutput1;
			inst.outputType1 = outputType1;
			inst.outputPulseTime1 = outputPulseTime1 != null ? (AdcDataOperand) outputPulseTime1.clone() : null;
			inst.captureStoreCurrPosOpt1 = captureStoreCurrPosOpt1;
			inst.capturePosition1 = capturePosition1 != null ? (AdcDataOperand) capturePosition1.clone() : null;
			inst.eventStatus1 = eventStatus1 != null ? (AdcDataOperand) eventStatus1.clone() : null;
			inst.eventCount1 = eventCount1 != null ? (AdcDataOperand) eventCount1.clone() : null;
			inst.enableRegSetupOpt2 = enableRegSetupOpt2;
			inst.inputEdge2 = inputEdge2;
			inst.regInput2 = regInput2;
			inst.enableRegDelay2 = enableRegDelay2;
			inst.delayRegAction2 = delayRegAction2 != null ? (AdcDataOperand) delayRegAction2.clone() : null;
			inst.turnOnOutputOpt2 = turnOnOutputOpt2;
			inst.turnOnOutput2 = turnOnOutput2;
			inst.outputType2 = outputType2;
			inst.outputPulseTime2 = outputPulseTime2 != null ? (AdcDataOperand) outputPulseTime2.clone() : null;
			inst.captureStoreCurrPosOpt2 = captureStoreCurrPosOpt2;
			inst.capturePosition2 = capturePosition2 != null ? (AdcDataOperand) capturePosition2.clone() : null;
			inst.eventStatus2 = eventStatus2 != null ? (AdcDataOperand) eventStatus2.clone() : null;
			inst.eventCount2 = eventCount2 != null ? (AdcDataOperand) eventCount2.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "REG";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Channel", getChannelNbr());
		attributes.add("Module Name", getModuleName());
		attributes.add("Channel Name", getChannelName());
		attributes.add("Command Status", getCommandStatus());
		attributes.add("In Progress", getInProgressBit());
		attributes.add("Set Tag 1", getEnableSetTag1Opt());
		attributes.add("Set Tag 2", getEnableSetTag2Opt());
		attributes.add("Group 1 Enabled", getEnableRegSetupOpt1());
		attributes.add("Group 1 Input Edge", EDGE_LABELS[getInputEdge1()]);
		attributes.add("Group 1 Input", IoPointHelper.getInputPointLabel(getModuleName(), getRegInput1()));
		attributes.add("Group 1 Delay Enabled", getEnableRegDelay1());
		attributes.add("Group 1 Delay", getDelayRegAction1());
		attributes.add("Group 1 Output Enabled", getTurnOnOutputOpt1());
		attributes.add("Group 1 Output", IoPointHelper.getOutputPointLabel(getModuleName(), getTurnOnOutput1()));
		attributes.add("Group 1 Output Type", OUTPUT_TYPE_LABELS[getOutputType1()]);
		attributes.add("Group 1 Pulse Time", getOutputPulseTime1());
		attributes.add("Group 1 Capture Enabled", getCaptureStoreCurrPosOpt1());
		attributes.add("Group 1 Capture Position", getCapturePosition1());
		attributes.add("Group 1 Set Tag", getEventStatus1());
		attributes.add("Group 1 Event Count", getEventCount1());
		attributes.add("Group 2 Enabled", getEnableRegSetupOpt2());
		attributes.add("Group 2 Input Edge", EDGE_LABELS[getInputEdge2()]);
		attributes.add("Group 2 Input", IoPointHelper.getInputPointLabel(getModuleName(), getRegInput2()));
		attributes.add("Group 2 Delay Enabled", getEnableRegDelay2());
		attributes.add("Group 2 Delay", getDelayRegAction2());
		attributes.add("Group 2 Output Enabled", getTurnOnOutputOpt2());
		attributes.add("Group 2 Output", IoPointHelper.getOutputPointLabel(getModuleName(), getTurnOnOutput2()));
		attributes.add("Group 2 Output Type", OUTPUT_TYPE_LABELS[getOutputType2()]);
		attributes.add("Group 2 Pulse Time", getOutputPulseTime2());
		attributes.add("Group 2 Capture Enabled", getCaptureStoreCurrPosOpt2());
		attributes.add("Group 2 Capture Position", getCapturePosition2());
		attributes.add("Group 2 Set Tag", getEventStatus2());
		attributes.add("Group 2 Event Count", getEventCount2());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_REG::" + super.toString();
	}
}
