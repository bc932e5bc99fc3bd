/*
 * Holds the settings of a velocity move instruction: on/off flags, integer option codes, module
 * and channel names, and AdcDataOperand values for velocity, ramp, jerk, registration and status
 * tags. Getters marked @XmlElement expose this state to JAXB, while the text getters turn integer
 * codes into display labels through IoPointHelper. copy moves every field into another instance,
 * gives that instance its own clone of each non-null operand, and then passes it to the base
 * class. getTunableOperands, getStatusOperands and getLabeledAttributes each build a different
 * view of the same operands; the last one shows registration and output details only when their
 * enable flags are set.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import unnamed.IoPointHelper;
import unnamed.FirmwareFeatures;

/**
 * This is the model class for the Velocity Move Block instruction.
 */
public class AdcInst_VMOVE extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsOutputNameInstruction {

    private boolean enable = false;

    private boolean sCurveOpt = false;

    private boolean enableRegSetupOpt = false;
    private boolean turnOnOutputOpt = false;
    private boolean decelToStopOpt = false;
    private boolean captureStoreCurrPosOpt = false;
    private boolean enableRegDelay = false;
    /**
     * Starts at 1, not 0, and is shown only through getDirectionOptText, which passes the code to
     * IoPointHelper.buildDirectionLabel.
     */
    private int directionOpt = 1;
    /**
     * In getLabeledAttributes, 0 is shown as "Immediate Stop" and any other value as "Stop at
     * Maximum Decel Rate".
     */
    private int stopOpt = 0;
    private int sCurvePerc = 0;
    private int decelRate = 0;
    private int channelNbr = 0;
    /**
     * IoPointHelper.getOutputActionLabel turns this code into a label; the values 2 and 3 are the
     * only ones that add the Output Pulse Time row to the labeled attributes.
     */
    private int outputType = 0;
    /**
     * 0 is reported as a rising edge and every other value as falling, so the code is effectively
     * two-valued.
     */
    private int inputEdge = 0;
    /**
     * regInput and turnOnOutput are point numbers on moduleName; they feed both the point labels
     * and the HS status operand lookups in getStatusOperands.
     */
    private int regInput = 0;
    private int turnOnOutput = 0;
    /**
     * Starts as an empty string while the other names start null, so the label and status lookups
     * get a non-null module name until a caller sets one.
     */
    private String moduleName = "";
    private String channelName = null;
    private String captureStoreTag = null;
    /**
     * getUdiChannelDisplayName expects udiChannelName to be dot-separated and shows the part after
     * the first dot.
     */
    private String udiModuleName = null;
    private String udiChannelName = null;
    private String unusedLabel = null;
    private String unusedTag = null;

    /**
     * All operands start null; copy, toString and getStatusOperands pass null through instead of
     * failing, so getStatusOperands can return null entries.
     */
    private AdcDataOperand velocity = null;
    private AdcDataOperand rampRate = null;
    private AdcDataOperand delayRegAction = null;
    private AdcDataOperand outputPulseTime = null;
    private AdcDataOperand decelToStop = null;
    private AdcDataOperand moveStatus = null;
    private AdcDataOperand jerkRate = null;
    private AdcDataOperand capturePosition = null;
    private AdcDataOperand eventCount = null;
    private AdcDataOperand inProgressBit = null;
    private AdcDataOperand completeBit = null;

    public AdcInst_VMOVE() {
        super();
    }

    public AdcInst_VMOVE(String name) {
        super(name);
    }

    /**
     * Only this factory sets a display name; the no-arg constructor that clone uses leaves the
     * name to the base class.
     */
    public static AdcInst_VMOVE DefaultInstance() {
        return new AdcInst_VMOVE("Velocity Move");
    }

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @XmlElement
    public int getDirectionOpt() {
        return directionOpt;
    }

    /**
     * The false argument is passed unchanged to the helper, which produces the "Direction" row in
     * the labeled attributes.
     */
    public String getDirectionOptText() {
        return IoPointHelper.buildDirectionLabel(directionOpt, false);
    }

    @XmlElement
    public int getStopOpt() {
        return stopOpt;
    }

    @XmlElement
    public int getOutputType() {
        return outputType;
    }

    @XmlElement
    public int getChannelNbr() {
        return channelNbr;
    }

    @XmlElement
    public int getSCurvePerc() {
        return sCurvePerc;
    }

    @XmlElement
    public int getDecelRate() {
        return decelRate;
    }

    @XmlElement
    public int getRegInput() {
        return regInput;
    }

    @XmlElement
    public int getTurnOnOutput() {
        return turnOnOutput;
    }

    @XmlElement
    public int getInputEdge() {
        return inputEdge;
    }

    public String getTurnOnOutputText() {
       // Builds a label from the module name plus the output point number, so changing the module
       // changes the label even when the point number stays the same.
       return IoPointHelper.getOutputPointLabel(getModuleName(), getTurnOnOutput());
    }

    public String getRegInputText() {
        return IoPointHelper.getInputPointLabel(getModuleName(), getRegInput());
    }

    public String getInputEdgeText() {
        // Any non-zero code, not just 1, gives "Falling".
        return (getInputEdge() == 0 ? "Rising" : "Falling");
    }

    @XmlElement
    @Override
    public String getModuleName() {
        return moduleName;
    }

    @XmlElement
    @Override
    public String getChannelName() {
        return channelName;
    }

    @XmlElement
    public String getUdiModuleName() {
        return udiModuleName;
    }

    @XmlElement
    public String getUdiChannelName() {
        return udiChannelName;
    }

    @XmlElement
    public String getCaptureStoreTag() {
        return captureStoreTag;
    }

    @XmlElement
    public boolean getSCurveOpt() {
        return sCurveOpt;
    }

    @XmlElement
    public boolean getTurnOnOutputOpt() {
        return turnOnOutputOpt;
    }

    @XmlElement
    public boolean getEnableRegDelay() {
        return enableRegDelay;
    }

    @XmlElement
    public boolean getDecelToStopOpt() {
        return decelToStopOpt;
    }


    @XmlElement
    public boolean getCaptureStoreCurrPosOpt() {
        return captureStoreCurrPosOpt;
    }

    @XmlElement
    public boolean getEnableRegSetupOpt() {
        return enableRegSetupOpt;
    }

    @XmlElement
    public AdcDataOperand getMoveStatus() {
        return moveStatus;
    }

    @XmlElement
    public AdcDataOperand getVelocity() {
        return velocity;
    }

    @XmlElement
    public AdcDataOperand getRampRate() {
        return rampRate;
    }

    @XmlElement
    public AdcDataOperand getDelayRegAction() {
        return delayRegAction;
    }

    @XmlElement
    public AdcDataOperand getOutputPulseTime() {
        return outputPulseTime;
    }

    @XmlElement
    public AdcDataOperand getDecelToStop() {
        return decelToStop;
    }

    @XmlElement
    public AdcDataOperand getJerkRate() {
        return jerkRate;
    }

    @XmlElement
    public AdcDataOperand getCapturePosition() {
        return capturePosition;
    }

    @XmlElement
    public AdcDataOperand getEventCount() {
        return eventCount;
    }

    @XmlElement
    public AdcDataOperand getInProgressBit() {
        return inProgressBit;
    }

    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return completeBit;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDirectionOpt(int directionOpt) {
        this.directionOpt = directionOpt;
    }

    public void setOutputType(int outputOpt) {
        this.outputType = outputOpt;
    }

    public void setStopOpt(int stopOpt) {
        this.stopOpt = stopOpt;
    }

    public void setChannelNbr(int channelNbr) {
        this.channelNbr = channelNbr;
    }

    public void setSCurvePerc(int sCurvePerc) {
        this.sCurvePerc = sCurvePerc;
    }

    public void setDecelRate(int decelRate) {
        this.decelRate = decelRate;
    }

    public void setRegInput(int regInput) {
        this.regInput = regInput;
    }

    public void setTurnOnOutput(int turnOnOutput) {
        this.turnOnOutput = turnOnOutput;
    }

    public void setInputEdge(int inputEdge) {
        this.inputEdge = inputEdge;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setUdiModuleName(String udiModuleName) {
        this.udiModuleName = udiModuleName;
    }

    public void setUdiChannelName(String udiChannelName) {
        this.udiChannelName = udiChannelName;
    }

    public void setCaptureStoreTag(String captureStoreTag) {
        this.captureStoreTag = captureStoreTag;
    }

    public void setSCurveOpt(boolean sCurveOpt) {
        this.sCurveOpt = sCurveOpt;
    }

    public void setTurnOnOutputOpt(boolean turnOnOutputOpt) {
        this.turnOnOutputOpt = turnOnOutputOpt;
    }

    public void setDecelToStopOpt(boolean decelToStopOpt) {
        this.decelToStopOpt = decelToStopOpt;
    }

    public void setCaptureStoreCurrPosOpt(boolean captureStoreCurrPosOpt) {
        this.captureStoreCurrPosOpt = captureStoreCurrPosOpt;
    }

    public void setEnableRegSetupOpt(boolean enableRegSetupOpt) {
        this.enableRegSetupOpt = enableRegSetupOpt;
    }

    public void setMoveStatus(AdcDataOperand moveStatus) {
        this.moveStatus = moveStatus;
    }

    public void setVelocity(AdcDataOperand velocity) {
        this.velocity = velocity;
    }

    public void setRampRate(AdcDataOperand rampRate) {
        this.rampRate = rampRate;
    }

    public void setDelayRegAction(AdcDataOperand delayRegAction) {
        this.delayRegAction = delayRegAction;
    }

    public void setOutputPulseTime(AdcDataOperand outputPulseTime) {
        this.outputPulseTime = outputPulseTime;
    }

    public void setDecelToStop(AdcDataOperand decelToStop) {
        this.decelToStop = decelToStop;
    }

    public void setEnableRegDelay(boolean enableRegDelay) {
        this.enableRegDelay = enableRegDelay;
    }

    public void setJerkRate(AdcDataOperand jerkRate) {
        this.jerkRate = jerkRate;
    }

    public void setCapturePosition(AdcDataOperand capturePosition) {
        this.capturePosition = capturePosition;
    }

    public void setEventCount(AdcDataOperand eventCount) {
        this.eventCount = eventCount;
    }

    public void setInProgressBit(AdcDataOperand inProgressBit) {
        this.inProgressBit = inProgressBit;
    }

    public void setCompleteBit(AdcDataOperand completeBit) {
        this.completeBit = completeBit;
    }

    public String getUdiChannelDisplayName() {
        // The two-slot array exists only for the null case, where slot 1 is set to "" so the
        // method returns an empty string instead of null.
        String[] chParts = new String[2];
        if(getUdiChannelName() != null) {
            // split drops trailing empty strings, so "Mod." gives a one-element array and the
            // method returns the whole name "Mod.".
            chParts = getUdiChannelName().split("\\.");
        } else {
            chParts[1] = "";
        }
        // Worked cases: "Mod.Ch" gives "Ch", "A.B.C" gives "B", and "Ch" with no dot gives a
        // one-element array, so the full name "Ch" comes back.
        return (chParts.length > 1 ? chParts[1] : getUdiChannelName());
    }

    //==================================================================================================================
    // Instruction implementation
    //==================================================================================================================

    @Override
    public Object clone() {
        // Builds a blank instance with the no-arg constructor and lets copy fill it, so every
        // field added to this class must also be added to copy or clones will lose it.
        return copy(new AdcInst_VMOVE());
    }

    @Override
    public Object copy(Object instInstanceData) {
        // Copy everything into the instance data object
        if( instInstanceData instanceof AdcInst_VMOVE) {
            // load any AdcInst_VMOVE parameters
            AdcInst_VMOVE instVMOVEData = (AdcInst_VMOVE) instInstanceData;
            instVMOVEData.enable = enable;
            instVMOVEData.sCurveOpt = sCurveOpt;
            instVMOVEData.enableRegSetupOpt = enableRegSetupOpt;
            instVMOVEData.turnOnOutputOpt = turnOnOutputOpt;
            instVMOVEData.decelToStopOpt = decelToStopOpt;
            instVMOVEData.enableRegDelay = enableRegDelay;
            instVMOVEData.captureStoreCurrPosOpt = captureStoreCurrPosOpt;
            instVMOVEData.directionOpt = directionOpt;
            instVMOVEData.stopOpt = stopOpt;
            instVMOVEData.sCurvePerc = sCurvePerc;
            instVMOVEData.decelRate = decelRate;
            instVMOVEData.channelNbr = channelNbr;
            instVMOVEData.outputType = outputType;
            instVMOVEData.regInput = regInput;
            instVMOVEData.turnOnOutput = turnOnOutput;
            instVMOVEData.inputEdge = inputEdge;
            // Strings and primitives are assigned directly; strings are immutable, so sharing them
            // between the copies is harmless.
            instVMOVEData.moduleName = moduleName;
            instVMOVEData.channelName = channelName;
            instVMOVEData.captureStoreTag = captureStoreTag;
            instVMOVEData.unusedTag = unusedTag;
            instVMOVEData.unusedLabel = unusedLabel;
            instVMOVEData.udiModuleName = udiModuleName;
            instVMOVEData.udiChannelName = udiChannelName;
            // Each operand is replaced with its own clone() result rather than the same reference,
            // so later edits to the copy's operand objects do not reach the source instance; null
            // stays null.
            instVMOVEData.velocity = (AdcDataOperand)(velocity != null ? velocity.clone() : null);
            instVMOVEData.rampRate = (AdcDataOperand)(rampRate != null ? rampRate.clone() : null);

            instVMOVEData.moveStatus = (AdcDataOperand)(moveStatus != null ? moveStatus.clone() : null);
            instVMOVEData.delayRegAction = (AdcDataOperand)(delayRegAction != null ? delayRegAction.clone() : null);
            instVMOVEData.outputPulseTime = (AdcDataOperand)(outputPulseTime != null ? outputPulseTime.clone() : null);
            instVMOVEData.decelToStop = (AdcDataOperand)(decelToStop != null ? decelToStop.clone() : null);
            instVMOVEData.jerkRate = (AdcDataOperand)(jerkRate != null ? jerkRate.clone() : null);
            instVMOVEData.capturePosition = (AdcDataOperand)(capturePosition != null ? capturePosition.clone() : null);
            instVMOVEData.eventCount = (AdcDataOperand)(eventCount != null ? eventCount.clone() : null);
            instVMOVEData.inProgressBit = (AdcDataOperand)(inProgressBit != null ? inProgressBit.clone() : null);
            instVMOVEData.completeBit = (AdcDataOperand)(completeBit != null ? completeBit.clone() : null);
        }

        // Let the base class take care of updating the rest
        return super.copy(instInstanceData);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // The label list and the operand list are written in matching order ("Velocity" beside
        // getVelocity and so on), so any operand added or removed needs its label added or removed
        // at the same position. Move status, capture position and the status bits are not in
        // either list.
        return filterConstOperands(
                Arrays.asList("Velocity", "Ramp Rate", "Delay Registration Action by", "Output Pulse Time", "Decel to a Stop", "Jerk"),
                Arrays.asList(getVelocity(), getRampRate(), getDelayRegAction(), getOutputPulseTime(), getDecelToStop(), getJerkRate()));
    }

    @Override
    public String getInstructionName() {
        // generateCode returns this same fixed mnemonic, so changing one without the other makes
        // the two disagree.
        return "VMOVE";
    }

    public String generateCode() {
        return "VMOVE";
    }

    //================================================================================================================
    // Velocity Move Block HS interface
    //================================================================================================================

    @Override
    public boolean isUdiSupported() {
        // Depends only on a global firmware feature flag, not on this instance's settings, so
        // every VMOVE answers the same way.
        return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The ramp rate is printed under the label "acceleration". The flags, the status bits and
        // the channel names are not printed at all.
        sb.append("\nAdcInst_VMOVE::");
        sb.append(super.toString());
        sb.append(", velocity=");
        sb.append(velocity);
        sb.append(", acceleration=");
        sb.append(rampRate);
        sb.append(", delayRegAction=");
        sb.append(delayRegAction);
        sb.append(", outputPulseTime=");
        sb.append(outputPulseTime);
        sb.append(", moveStatus=");
        sb.append(moveStatus);
        sb.append(", decelToStop=");
        sb.append(decelToStop);
        sb.append(", jerkRate=");
        sb.append(jerkRate);
        sb.append(", capturePosition=");
        sb.append(capturePosition);
        sb.append(", output type=");
        sb.append(outputType);
        sb.append(", event count=");
        sb.append(eventCount);

        return sb.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {

        // Both HS lookups always run, even when registration or the output action is disabled, and
        // only the first element of each returned array is kept.
        AdcDataOperand hsInputOperand = getHsInputStatusOperand(getModuleName(), getRegInput())[0];
        AdcDataOperand hsOutputOperand = getHsOutputStatusOperand(getModuleName(), getTurnOnOutput())[0];

        // The order is fixed at eleven instruction operands followed by the HS input and HS output
        // operands, thirteen entries in all, and null operands are included as they are.
        return new AdcDataOperand[] {
            getVelocity(),
            getRampRate(),
            getMoveStatus(),
            getJerkRate(),
            getDelayRegAction(),
            getEventCount(),
            getCapturePosition(),
            getInProgressBit(),
            getCompleteBit(),
            getOutputPulseTime(),
            getDecelToStop(),
            hsInputOperand,
            hsOutputOperand
        };
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions opts) {
        // Starts from the base-class attributes and appends rows in display order, so the order of
        // these add calls is the order the rows appear.
        LabeledAttributes specificAttributes = super.getLabeledAttributes(opts);
        specificAttributes.add("Channel Name:", getChannelName());
        specificAttributes.add("In Progress", getInProgressBit());
        specificAttributes.add("Complete", getCompleteBit());
        specificAttributes.add("Move Status", getMoveStatus());
        specificAttributes.add("Direction", getDirectionOptText());
        specificAttributes.add("Velocity", getVelocity());
        specificAttributes.add("Ramp Rate", getRampRate());
        specificAttributes.add("Use Jerk", Boolean.valueOf(getSCurveOpt()));

        // The Jerk row appears only when the S-curve option is on; the "Use Jerk" flag row above
        // it is always shown.
        if(getSCurveOpt()) {
            specificAttributes.add("Jerk", getJerkRate());
        }

        specificAttributes.add("Stop Setup", getStopOpt() == 0 ? "Immediate Stop" : "Stop at Maximum Decel Rate");
        specificAttributes.add("Enable Registration", Boolean.valueOf(getEnableRegSetupOpt()));

        // Every registration row, including the output action, is nested under this flag. For
        // example, with turnOnOutputOpt true but enableRegSetupOpt false, no output rows are
        // listed.
        if(getEnableRegSetupOpt()) {
            // Like the output point, which is shown as a label from getTurnOnOutputText, the
            // registration input is shown as a label from getRegInputText.
            specificAttributes.add("Registration Input", getRegInputText());
            specificAttributes.add("Input Edge", getInputEdgeText());
            specificAttributes.add("Event Count", getEventCount());
            specificAttributes.add("Enable Delay Registration", Boolean.valueOf(getEnableRegDelay()));
            if(getEnableRegDelay()) {
                specificAttributes.add("Delay Registration Action by", getDelayRegAction());
            }
            specificAttributes.add("Enable Store Position", Boolean.valueOf(getCaptureStoreCurrPosOpt()));
            if(getCaptureStoreCurrPosOpt()) {
                specificAttributes.add("Store Position", getCapturePosition());
            }
            specificAttributes.add("Enable Output Action", Boolean.valueOf(getTurnOnOutputOpt()));
            if(getTurnOnOutputOpt()) {
                specificAttributes.add("Output Action", IoPointHelper.getOutputActionLabel(getOutputType()));
                specificAttributes.add("Using Output:", getTurnOnOutputText());
                // Worked case: with registration and the output action both enabled, outputType 2
                // or 3 adds Output Pulse Time, while outputType 1 shows only the action label and
                // the output point.
                if(getOutputType() == 2 || getOutputType() == 3) {
                    specificAttributes.add("Output Pulse Time", getOutputPulseTime());
                }
            }
        }
        return specificAttributes;
    }

}
