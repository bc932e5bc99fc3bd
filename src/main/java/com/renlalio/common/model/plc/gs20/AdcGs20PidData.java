/*
 * Holds the high-function PID group: feedback source, gains, limits, feedback error handling,
 * sleep and wake-up. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20PidData implements Copyable {

    private int pidFeedbackTerm = 0;  // P8.01
    private float pidProportional = 0.0f;  // P8.02
    private float pidIntegral = 0.0f;  // P8.03
    private float differentialTime = 0.0f;  // P8.04
    private float upperLimitIntegral = 0.0f;  // P8.05
    private float pidOutputPosLimit = 0.0f;  // P8.06
    private float pidFeedbackComm = 0.0f;  // P8.07
    private float pidDelayTime = 0.0f;  // P8.08
    private float feedbackSignalDetectTime = 0.0f;  // P8.09
    private int feedbackSignalFaultTreat = 0;  // P8.10
    private float sleepFreq = 0.0f;  // P8.11
    private float wakeupFreq = 0.0f;  // P8.12
    private float sleepTime = 0.0f;  // P8.13
    private float feedbackSignalErrDevLev = 1.0f;  // P8.14
    private float feedbackSignalErrDevTime = 0.1f;  // P8.15
    private float pidFeedbackFilter = 0.1f;  // P8.16
    private int pidCompensationSelect = 0;  // P8.17
    private float pidCompensation = 0.0f;  // P8.18
    private int sleepModeSet = 0;  // P8.19
    private float pidWakeupIntegralLimit = 0.0f;  // P8.20
    private int modeSelection = 0;  // P8.21
    private int enablePidOperDir = 0;  // P8.22
    private float pidWakeupDelayTime = 0.0f;  // P8.23
    private int pidControlFlag = 0;  // P8.24
    private float pidOutputCmdRevLimit = 0.0f;  // P8.27
    private float accelDecelTimePid = 0.0f;  // P8.28
    private int pidFreqBase100 = 0;  // P8.30
    private float pidProportional2 = 0.0f;  // P8.32
    private float pidIntegral2 = 0.0f;  // P8.33
    private float differentialTime2 = 0.0f;  // P8.34
    private int pidTargetSource = 0;  // P8.66
    private float pidTargetSetting = 0.0f;  // P8.67
    private float masAuxRevCutoff = 0.0f;  // P8.68
    private float pidDevLimit = 0.0f;  // P8.69
    private float integralSeparation = 0.0f;  // P8.70
    private float smartStartupLev = 0.0f;  // P8.71
    private float smartStartupFreq = 0.0f;  // P8.72
    private float smartStartupAccel = 0.0f;  // P8.73
    private int pid2ParamSwitchCond = 0;  // P8.76
    private float pidParamSwitchDev1 = 0.0f;  // P8.77
    private float pidParamSwitchDev2 = 0.0f;  // P8.78
    private float revStartupRunTime = 0.0f;  // P8.79

    public AdcGs20PidData() {
    }

    @XmlElement
    public int getPidFeedbackTerm() {
        return pidFeedbackTerm;
    }

    @XmlElement
    public float getPidProportional() {
        return pidProportional;
    }

    @XmlElement
    public float getPidIntegral() {
        return pidIntegral;
    }

    @XmlElement
    public float getDifferentialTime() {
        return differentialTime;
    }

    @XmlElement
    public float getUpperLimitIntegral() {
        return upperLimitIntegral;
    }

    @XmlElement
    public float getPidOutputPosLimit() {
        return pidOutputPosLimit;
    }

    @XmlElement
    public float getPidFeedbackComm() {
        return pidFeedbackComm;
    }

    @XmlElement
    public float getPidDelayTime() {
        return pidDelayTime;
    }

    @XmlElement
    public float getFeedbackSignalDetectTime() {
        return feedbackSignalDetectTime;
    }

    @XmlElement
    public int getFeedbackSignalFaultTreat() {
        return feedbackSignalFaultTreat;
    }

    @XmlElement
    public float getSleepFreq() {
        return sleepFreq;
    }

    @XmlElement
    public float getWakeupFreq() {
        return wakeupFreq;
    }

    @XmlElement
    public float getSleepTime() {
        return sleepTime;
    }

    @XmlElement
    public float getFeedbackSignalErrDevLev() {
        return feedbackSignalErrDevLev;
    }

    @XmlElement
    public float getFeedbackSignalErrDevTime() {
        return feedbackSignalErrDevTime;
    }

    @XmlElement
    public float getPidFeedbackFilter() {
        return pidFeedbackFilter;
    }

    @XmlElement
    public int getPidCompensationSelect() {
        return pidCompensationSelect;
    }

    @XmlElement
    public float getPidCompensation() {
        return pidCompensation;
    }

    @XmlElement
    public int getSleepModeSet() {
        return sleepModeSet;
    }

    @XmlElement
    public float getPidWakeupIntegralLimit() {
        return pidWakeupIntegralLimit;
    }

    @XmlElement
    public int getModeSelection() {
        return modeSelection;
    }

    @XmlElement
    public int getEnablePidOperDir() {
        return enablePidOperDir;
    }

    @XmlElement
    public float getPidWakeupDelayTime() {
        return pidWakeupDelayTime;
    }

    @XmlElement
    public int getPidControlFlag() {
        return pidControlFlag;
    }

    @XmlElement
    public float getPidOutputCmdRevLimit() {
        return pidOutputCmdRevLimit;
    }

    @XmlElement
    public float getAccelDecelTimePid() {
        return accelDecelTimePid;
    }

    @XmlElement
    public int getPidFreqBase100() {
        return pidFreqBase100;
    }

    @XmlElement
    public float getPidProportional2() {
        return pidProportional2;
    }

    @XmlElement
    public float getPidIntegral2() {
        return pidIntegral2;
    }

    @XmlElement
    public float getDifferentialTime2() {
        return differentialTime2;
    }

    @XmlElement
    public int getPidTargetSource() {
        return pidTargetSource;
    }

    @XmlElement
    public float getPidTargetSetting() {
        return pidTargetSetting;
    }

    @XmlElement
    public float getMasAuxRevCutoff() {
        return masAuxRevCutoff;
    }

    @XmlElement
    public float getPidDevLimit() {
        return pidDevLimit;
    }

    @XmlElement
    public float getIntegralSeparation() {
        return integralSeparation;
    }

    @XmlElement
    public float getSmartStartupLev() {
        return smartStartupLev;
    }

    @XmlElement
    public float getSmartStartupFreq() {
        return smartStartupFreq;
    }

    @XmlElement
    public float getSmartStartupAccel() {
        return smartStartupAccel;
    }

    @XmlElement
    public int getPid2ParamSwitchCond() {
        return pid2ParamSwitchCond;
    }

    @XmlElement
    public float getPidParamSwitchDev1() {
        return pidParamSwitchDev1;
    }

    @XmlElement
    public float getPidParamSwitchDev2() {
        return pidParamSwitchDev2;
    }

    @XmlElement
    public float getRevStartupRunTime() {
        return revStartupRunTime;
    }

    public void setPidFeedbackTerm(int pidFeedbackTerm) {
        this.pidFeedbackTerm = pidFeedbackTerm;
    }

    public void setPidProportional(float pidProportional) {
        this.pidProportional = pidProportional;
    }

    public void setPidIntegral(float pidIntegral) {
        this.pidIntegral = pidIntegral;
    }

    public void setDifferentialTime(float differentialTime) {
        this.differentialTime = differentialTime;
    }

    public void setUpperLimitIntegral(float upperLimitIntegral) {
        this.upperLimitIntegral = upperLimitIntegral;
    }

    public void setPidOutputPosLimit(float pidOutputPosLimit) {
        this.pidOutputPosLimit = pidOutputPosLimit;
    }

    public void setPidFeedbackComm(float pidFeedbackComm) {
        this.pidFeedbackComm = pidFeedbackComm;
    }

    public void setPidDelayTime(float pidDelayTime) {
        this.pidDelayTime = pidDelayTime;
    }

    public void setFeedbackSignalDetectTime(float feedbackSignalDetectTime) {
        this.feedbackSignalDetectTime = feedbackSignalDetectTime;
    }

    public void setFeedbackSignalFaultTreat(int feedbackSignalFaultTreat) {
        this.feedbackSignalFaultTreat = feedbackSignalFaultTreat;
    }

    public void setSleepFreq(float sleepFreq) {
        this.sleepFreq = sleepFreq;
    }

    public void setWakeupFreq(float wakeupFreq) {
        this.wakeupFreq = wakeupFreq;
    }

    public void setSleepTime(float sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setFeedbackSignalErrDevLev(float feedbackSignalErrDevLev) {
        this.feedbackSignalErrDevLev = feedbackSignalErrDevLev;
    }

    public void setFeedbackSignalErrDevTime(float feedbackSignalErrDevTime) {
        this.feedbackSignalErrDevTime = feedbackSignalErrDevTime;
    }

    public void setPidFeedbackFilter(float pidFeedbackFilter) {
        this.pidFeedbackFilter = pidFeedbackFilter;
    }

    public void setPidCompensationSelect(int pidCompensationSelect) {
        this.pidCompensationSelect = pidCompensationSelect;
    }

    public void setPidCompensation(float pidCompensation) {
        this.pidCompensation = pidCompensation;
    }

    public void setSleepModeSet(int sleepModeSet) {
        this.sleepModeSet = sleepModeSet;
    }

    public void setPidWakeupIntegralLimit(float pidWakeupIntegralLimit) {
        this.pidWakeupIntegralLimit = pidWakeupIntegralLimit;
    }

    public void setModeSelection(int modeSelection) {
        this.modeSelection = modeSelection;
    }

    public void setEnablePidOperDir(int enablePidOperDir) {
        this.enablePidOperDir = enablePidOperDir;
    }

    public void setPidWakeupDelayTime(float pidWakeupDelayTime) {
        this.pidWakeupDelayTime = pidWakeupDelayTime;
    }

    public void setPidControlFlag(int pidControlFlag) {
        this.pidControlFlag = pidControlFlag;
    }

    public void setPidOutputCmdRevLimit(float pidOutputCmdRevLimit) {
        this.pidOutputCmdRevLimit = pidOutputCmdRevLimit;
    }

    public void setAccelDecelTimePid(float accelDecelTimePid) {
        this.accelDecelTimePid = accelDecelTimePid;
    }

    public void setPidFreqBase100(int pidFreqBase100) {
        this.pidFreqBase100 = pidFreqBase100;
    }

    public void setPidProportional2(float pidProportional2) {
        this.pidProportional2 = pidProportional2;
    }

    public void setPidIntegral2(float pidIntegral2) {
        this.pidIntegral2 = pidIntegral2;
    }

    public void setDifferentialTime2(float differentialTime2) {
        this.differentialTime2 = differentialTime2;
    }

    public void setPidTargetSource(int pidTargetSource) {
        this.pidTargetSource = pidTargetSource;
    }

    public void setPidTargetSetting(float pidTargetSetting) {
        this.pidTargetSetting = pidTargetSetting;
    }

    public void setMasAuxRevCutoff(float masAuxRevCutoff) {
        this.masAuxRevCutoff = masAuxRevCutoff;
    }

    public void setPidDevLimit(float pidDevLimit) {
        this.pidDevLimit = pidDevLimit;
    }

    public void setIntegralSeparation(float integralSeparation) {
        this.integralSeparation = integralSeparation;
    }

    public void setSmartStartupLev(float smartStartupLev) {
        this.smartStartupLev = smartStartupLev;
    }

    public void setSmartStartupFreq(float smartStartupFreq) {
        this.smartStartupFreq = smartStartupFreq;
    }

    public void setSmartStartupAccel(float smartStartupAccel) {
        this.smartStartupAccel = smartStartupAccel;
    }

    public void setPid2ParamSwitchCond(int pid2ParamSwitchCond) {
        this.pid2ParamSwitchCond = pid2ParamSwitchCond;
    }

    public void setPidParamSwitchDev1(float pidParamSwitchDev1) {
        this.pidParamSwitchDev1 = pidParamSwitchDev1;
    }

    public void setPidParamSwitchDev2(float pidParamSwitchDev2) {
        this.pidParamSwitchDev2 = pidParamSwitchDev2;
    }

    public void setRevStartupRunTime(float revStartupRunTime) {
        this.revStartupRunTime = revStartupRunTime;
    }

    @Override
    public String toString() {
        return "GS20 - PID Group Model (P8.xx)";
    }
}
