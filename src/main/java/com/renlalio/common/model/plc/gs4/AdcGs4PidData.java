/*
 * Holds the PID group: set point and feedback sources, gains, limits, feedback loss handling,
 * sleep and wake-up. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs4PidData implements Copyable {

    private int pidInputTerm = 0;  // P7.01
    private float pidFeedbackGain = 0.0f;  // P7.04
    private float pidSetpointOffset = 0.0f;  // P7.05
    private float pidMultipleSetpt1 = 0.0f;  // P7.07
    private float pidMultipleSetpt2 = 0.0f;  // P7.08
    private float pidMultipleSetpt3 = 0.0f;  // P7.09
    private float pidMultipleSetpt4 = 0.0f;  // P7.10
    private float pidMultipleSetpt5 = 0.0f;  // P7.11
    private float pidMultipleSetpt6 = 0.0f;  // P7.12
    private float pidMultipleSetpt7 = 0.0f;  // P7.13
    private float pidProportional = 0.0f;  // P7.14
    private float pidIntegral = 0.0f;  // P7.15
    private float pidDerivative = 0.0f;  // P7.16
    private float intUpperLimit = 0.0f;  // P7.17
    private float dervFilterSec = 0.0f;  // P7.18
    private float pidFreqLimit = 0.0f;  // P7.19
    private float feedbacksigDetectTime = 0.0f;  // P7.21
    private int feedbackLossAction = 0;  // P7.22
    private float feedbackLossSpeedDflt = 0.0f;  // P7.23
    private int pidOffsetSelection = 0;  // P7.25
    private int pidModeSelection = 0;  // P7.26
    private int pidReverseEnable = 0;  // P7.27
    private int sourceofSleep = 0;  // P7.28
    private float currentLimitDuringSleep = 0.0f;  // P7.29
    private float sleepReference = 0.0f;  // P7.30
    private float wakeupReference = 0.0f;  // P7.31
    private float sleepTime = 0.0f;  // P7.32
    private float wakeupDelayTime = 0.0f;  // P7.33

    public AdcGs4PidData() {
    }

    @XmlElement
    public int getPidInputTerm() {
        return pidInputTerm;
    }

    @XmlElement
    public float getPidFeedbackGain() {
        return pidFeedbackGain;
    }

    @XmlElement
    public float getPidSetpointOffset() {
        return pidSetpointOffset;
    }

    @XmlElement
    public float getPidMultipleSetpt1() {
        return pidMultipleSetpt1;
    }

    @XmlElement
    public float getPidMultipleSetpt2() {
        return pidMultipleSetpt2;
    }

    @XmlElement
    public float getPidMultipleSetpt3() {
        return pidMultipleSetpt3;
    }

    @XmlElement
    public float getPidMultipleSetpt4() {
        return pidMultipleSetpt4;
    }

    @XmlElement
    public float getPidMultipleSetpt5() {
        return pidMultipleSetpt5;
    }

    @XmlElement
    public float getPidMultipleSetpt6() {
        return pidMultipleSetpt6;
    }

    @XmlElement
    public float getPidMultipleSetpt7() {
        return pidMultipleSetpt7;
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
    public float getPidDerivative() {
        return pidDerivative;
    }

    @XmlElement
    public float getIntUpperLimit() {
        return intUpperLimit;
    }

    @XmlElement
    public float getDervFilterSec() {
        return dervFilterSec;
    }

    @XmlElement
    public float getPidFreqLimit() {
        return pidFreqLimit;
    }

    @XmlElement
    public float getFeedbacksigDetectTime() {
        return feedbacksigDetectTime;
    }

    @XmlElement
    public int getFeedbackLossAction() {
        return feedbackLossAction;
    }

    @XmlElement
    public float getFeedbackLossSpeedDflt() {
        return feedbackLossSpeedDflt;
    }

    @XmlElement
    public int getPidOffsetSelection() {
        return pidOffsetSelection;
    }

    @XmlElement
    public int getPidModeSelection() {
        return pidModeSelection;
    }

    @XmlElement
    public int getPidReverseEnable() {
        return pidReverseEnable;
    }

    @XmlElement
    public int getSourceofSleep() {
        return sourceofSleep;
    }

    @XmlElement
    public float getCurrentLimitDuringSleep() {
        return currentLimitDuringSleep;
    }

    @XmlElement
    public float getSleepReference() {
        return sleepReference;
    }

    @XmlElement
    public float getWakeupReference() {
        return wakeupReference;
    }

    @XmlElement
    public float getSleepTime() {
        return sleepTime;
    }

    @XmlElement
    public float getWakeupDelayTime() {
        return wakeupDelayTime;
    }

    public void setPidInputTerm(int pidInputTerm) {
        this.pidInputTerm = pidInputTerm;
    }

    public void setPidFeedbackGain(float pidFeedbackGain) {
        this.pidFeedbackGain = pidFeedbackGain;
    }

    public void setPidSetpointOffset(float pidSetpointOffset) {
        this.pidSetpointOffset = pidSetpointOffset;
    }

    public void setPidMultipleSetpt1(float pidMultipleSetpt1) {
        this.pidMultipleSetpt1 = pidMultipleSetpt1;
    }

    public void setPidMultipleSetpt2(float pidMultipleSetpt2) {
        this.pidMultipleSetpt2 = pidMultipleSetpt2;
    }

    public void setPidMultipleSetpt3(float pidMultipleSetpt3) {
        this.pidMultipleSetpt3 = pidMultipleSetpt3;
    }

    public void setPidMultipleSetpt4(float pidMultipleSetpt4) {
        this.pidMultipleSetpt4 = pidMultipleSetpt4;
    }

    public void setPidMultipleSetpt5(float pidMultipleSetpt5) {
        this.pidMultipleSetpt5 = pidMultipleSetpt5;
    }

    public void setPidMultipleSetpt6(float pidMultipleSetpt6) {
        this.pidMultipleSetpt6 = pidMultipleSetpt6;
    }

    public void setPidMultipleSetpt7(float pidMultipleSetpt7) {
        this.pidMultipleSetpt7 = pidMultipleSetpt7;
    }

    public void setPidProportional(float pidProportional) {
        this.pidProportional = pidProportional;
    }

    public void setPidIntegral(float pidIntegral) {
        this.pidIntegral = pidIntegral;
    }

    public void setPidDerivative(float pidDerivative) {
        this.pidDerivative = pidDerivative;
    }

    public void setIntUpperLimit(float intUpperLimit) {
        this.intUpperLimit = intUpperLimit;
    }

    public void setDervFilterSec(float dervFilterSec) {
        this.dervFilterSec = dervFilterSec;
    }

    public void setPidFreqLimit(float pidFreqLimit) {
        this.pidFreqLimit = pidFreqLimit;
    }

    public void setFeedbacksigDetectTime(float feedbacksigDetectTime) {
        this.feedbacksigDetectTime = feedbacksigDetectTime;
    }

    public void setFeedbackLossAction(int feedbackLossAction) {
        this.feedbackLossAction = feedbackLossAction;
    }

    public void setFeedbackLossSpeedDflt(float feedbackLossSpeedDflt) {
        this.feedbackLossSpeedDflt = feedbackLossSpeedDflt;
    }

    public void setPidOffsetSelection(int pidOffsetSelection) {
        this.pidOffsetSelection = pidOffsetSelection;
    }

    public void setPidModeSelection(int pidModeSelection) {
        this.pidModeSelection = pidModeSelection;
    }

    public void setPidReverseEnable(int pidReverseEnable) {
        this.pidReverseEnable = pidReverseEnable;
    }

    public void setSourceofSleep(int sourceofSleep) {
        this.sourceofSleep = sourceofSleep;
    }

    public void setCurrentLimitDuringSleep(float currentLimitDuringSleep) {
        this.currentLimitDuringSleep = currentLimitDuringSleep;
    }

    public void setSleepReference(float sleepReference) {
        this.sleepReference = sleepReference;
    }

    public void setWakeupReference(float wakeupReference) {
        this.wakeupReference = wakeupReference;
    }

    public void setSleepTime(float sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setWakeupDelayTime(float wakeupDelayTime) {
        this.wakeupDelayTime = wakeupDelayTime;
    }

    @Override
    public String toString() {
        return "GS4 - PID Group Model (P7.xx)";
    }
}
