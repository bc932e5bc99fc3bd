/*
 * Holds the PID group: feedback, gains, limits and feedback loss handling. Each setting sits in
 * its own field with a preset default; the getters carry @XmlElement, so JAXB writes the object
 * through them and fills it back through the setters of the same name after the no-arg constructor
 * has applied the defaults. The drive settings statement of the compiler sends the values in drive
 * parameter order (the P number noted at a field), scaling the float values to the decimals the
 * drive expects. Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsPidData implements Copyable {

    private int pidInputTerm = 0;  // P7.01
    private int pvPctValue = 0;  // P7.02
    private int pidSetpointSrc = 0;  // P7.03
    private float pidFeedbackGain = 0.0f;  // P7.04
    private int pidSetpointOffsetPolarity = 0;  // P7.05
    private float pidSetpointOffset = 0.0f;  // P7.06
    private float pidSetpointGain = 0.0f;  // P7.07
    private float pidKeypadSetpt = 0.0f;  // P7.11
    private float pidMultipleSetpt1 = 0.0f;  // P7.12
    private float pidMultipleSetpt2 = 0.0f;  // P7.13
    private float pidMultipleSetpt3 = 0.0f;  // P7.14
    private float pidMultipleSetpt4 = 0.0f;  // P7.15
    private float pidMultipleSetpt5 = 0.0f;  // P7.16
    private float pidMultipleSetpt6 = 0.0f;  // P7.17
    private float pidMultipleSetpt7 = 0.0f;  // P7.18
    private float pidProportional = 0.0f;  // P7.21
    private float pidIntegral = 0.0f;  // P7.22
    private float pidDerivative = 0.0f;  // P7.23
    private int intUpperLimit = 0;  // P7.24
    private float dervFilterSec = 0.0f;  // P7.25
    private int pidFreqLimit = 0;  // P7.26
    private float fbackSigDetect = 0.0f;  // P7.27
    private int pidFbackLoss = 0;  // P7.28
    private float pidFbackLossPreset = 0.0f;  // P7.29

    public AdcGsPidData() {
    }

    @XmlElement
    public int getPidInputTerm() {
        return pidInputTerm;
    }

    @XmlElement
    public int getPvPctValue() {
        return pvPctValue;
    }

    @XmlElement
    public int getPidSetpointSrc() {
        return pidSetpointSrc;
    }

    @XmlElement
    public float getPidFeedbackGain() {
        return pidFeedbackGain;
    }

    @XmlElement
    public int getPidSetpointOffsetPolarity() {
        return pidSetpointOffsetPolarity;
    }

    @XmlElement
    public float getPidSetpointOffset() {
        return pidSetpointOffset;
    }

    @XmlElement
    public float getPidSetpointGain() {
        return pidSetpointGain;
    }

    @XmlElement
    public float getPidKeypadSetpt() {
        return pidKeypadSetpt;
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
    public int getIntUpperLimit() {
        return intUpperLimit;
    }

    @XmlElement
    public float getDervFilterSec() {
        return dervFilterSec;
    }

    @XmlElement
    public int getPidFreqLimit() {
        return pidFreqLimit;
    }

    @XmlElement
    public float getFbackSigDetect() {
        return fbackSigDetect;
    }

    @XmlElement
    public int getPidFbackLoss() {
        return pidFbackLoss;
    }

    @XmlElement
    public float getPidFbackLossPreset() {
        return pidFbackLossPreset;
    }

    public void setPidInputTerm(int pidInputTerm) {
        this.pidInputTerm = pidInputTerm;
    }

    public void setPvPctValue(int pvPctValue) {
        this.pvPctValue = pvPctValue;
    }

    public void setPidSetpointSrc(int pidSetpointSrc) {
        this.pidSetpointSrc = pidSetpointSrc;
    }

    public void setPidFeedbackGain(float pidFeedbackGain) {
        this.pidFeedbackGain = pidFeedbackGain;
    }

    public void setPidSetpointOffsetPolarity(int pidSetpointOffsetPolarity) {
        this.pidSetpointOffsetPolarity = pidSetpointOffsetPolarity;
    }

    public void setPidSetpointOffset(float pidSetpointOffset) {
        this.pidSetpointOffset = pidSetpointOffset;
    }

    public void setPidSetpointGain(float pidSetpointGain) {
        this.pidSetpointGain = pidSetpointGain;
    }

    public void setPidKeypadSetpt(float pidKeypadSetpt) {
        this.pidKeypadSetpt = pidKeypadSetpt;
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

    public void setIntUpperLimit(int intUpperLimit) {
        this.intUpperLimit = intUpperLimit;
    }

    public void setDervFilterSec(float dervFilterSec) {
        this.dervFilterSec = dervFilterSec;
    }

    public void setPidFreqLimit(int pidFreqLimit) {
        this.pidFreqLimit = pidFreqLimit;
    }

    public void setFbackSigDetect(float fbackSigDetect) {
        this.fbackSigDetect = fbackSigDetect;
    }

    public void setPidFbackLoss(int pidFbackLoss) {
        this.pidFbackLoss = pidFbackLoss;
    }

    public void setPidFbackLossPreset(float pidFbackLossPreset) {
        this.pidFbackLossPreset = pidFbackLossPreset;
    }

    @Override
    public String toString() {
        return "GS3 - PID Group Model (P7.xx)";
    }
}
