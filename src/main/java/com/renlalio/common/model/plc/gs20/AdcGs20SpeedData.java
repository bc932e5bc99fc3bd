/*
 * Holds the speed feedback control group: encoder type and pulses, electronic gear, stall and slip
 * detection, speed observer and permanent magnet start-up values. Each setting sits in its own
 * field with a preset default; the getters carry @XmlElement, so JAXB writes the object through
 * them and fills it back through the setters of the same name after the no-arg constructor has
 * applied the defaults. The drive settings statement of the compiler sends the values in drive
 * parameter order (the P number noted at a field), scaling the float values to the decimals the
 * drive expects. Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20SpeedData implements Copyable {

    private int encoderType = 0;  // P10.01
    private int encoderPulseRev = 0;  // P10.02
    private int encoderInputType = 0;  // P10.03
    private int gearLoadA1 = 0;  // P10.05
    private int gearMotorB1 = 0;  // P10.06
    private int gearLoadA2 = 0;  // P10.07
    private int gearMotorB2 = 0;  // P10.08
    private int encoderStallLev = 0;  // P10.11
    private float encoderStallTime = 0.0f;  // P10.12
    private int encoderStallAct = 0;  // P10.13
    private int encoderSliprange = 0;  // P10.14
    private float encoderSlipTime = 0.0f;  // P10.15
    private int encoderStallSlipErr = 0;  // P10.16
    private int pulseInputSet = 0;  // P10.17
    private int elecGearA = 0;  // P10.18
    private int elecGearB = 0;  // P10.19
    private int pulseInputSpeedPg2 = 0;  // P10.22
    private int focTqcFuncCtrl = 0;  // P10.25
    private float focBwidthSpdObsrv = 0.0f;  // P10.26
    private float focMinStatorFreq = 0.0f;  // P10.27
    private int focLowPassFilterTime = 0;  // P10.28
    private int gainExcitationRiseTime = 0;  // P10.29
    private float upperLimitFreqDev = 0.0f;  // P10.30
    private int ifCurrentCmd = 0;  // P10.32
    private float pmSpeedEstBwidth = 0.0f;  // P10.33
    private float spdEstLpassGain = 0.0f;  // P10.35
    private float amrKpGain = 0.0f;  // P10.36
    private float amrKiGain = 0.0f;  // P10.37
    private float freqSwitchIfPm = 0.0f;  // P10.40
    private float angleDetectPulse = 0.0f;  // P10.43
    private float zeroVoltStartup = 0.0f;  // P10.50
    private int injectFreq = 0;  // P10.52
    private float injectMag = 0.0f;  // P10.53
    private int angleDetectMethod = 0;  // P10.54

    public AdcGs20SpeedData() {
    }

    @XmlElement
    public int getEncoderType() {
        return encoderType;
    }

    @XmlElement
    public int getEncoderPulseRev() {
        return encoderPulseRev;
    }

    @XmlElement
    public int getEncoderInputType() {
        return encoderInputType;
    }

    @XmlElement
    public int getGearLoadA1() {
        return gearLoadA1;
    }

    @XmlElement
    public int getGearMotorB1() {
        return gearMotorB1;
    }

    @XmlElement
    public int getGearLoadA2() {
        return gearLoadA2;
    }

    @XmlElement
    public int getGearMotorB2() {
        return gearMotorB2;
    }

    @XmlElement
    public int getEncoderStallLev() {
        return encoderStallLev;
    }

    @XmlElement
    public float getEncoderStallTime() {
        return encoderStallTime;
    }

    @XmlElement
    public int getEncoderStallAct() {
        return encoderStallAct;
    }

    @XmlElement
    public int getEncoderSliprange() {
        return encoderSliprange;
    }

    @XmlElement
    public float getEncoderSlipTime() {
        return encoderSlipTime;
    }

    @XmlElement
    public int getEncoderStallSlipErr() {
        return encoderStallSlipErr;
    }

    @XmlElement
    public int getPulseInputSet() {
        return pulseInputSet;
    }

    @XmlElement
    public int getElecGearA() {
        return elecGearA;
    }

    @XmlElement
    public int getElecGearB() {
        return elecGearB;
    }

    @XmlElement
    public int getPulseInputSpeedPg2() {
        return pulseInputSpeedPg2;
    }

    @XmlElement
    public int getFocTqcFuncCtrl() {
        return focTqcFuncCtrl;
    }

    @XmlElement
    public float getFocBwidthSpdObsrv() {
        return focBwidthSpdObsrv;
    }

    @XmlElement
    public float getFocMinStatorFreq() {
        return focMinStatorFreq;
    }

    @XmlElement
    public int getFocLowPassFilterTime() {
        return focLowPassFilterTime;
    }

    @XmlElement
    public int getGainExcitationRiseTime() {
        return gainExcitationRiseTime;
    }

    @XmlElement
    public float getUpperLimitFreqDev() {
        return upperLimitFreqDev;
    }

    @XmlElement
    public int getIfCurrentCmd() {
        return ifCurrentCmd;
    }

    @XmlElement
    public float getPmSpeedEstBwidth() {
        return pmSpeedEstBwidth;
    }

    @XmlElement
    public float getSpdEstLpassGain() {
        return spdEstLpassGain;
    }

    @XmlElement
    public float getAmrKpGain() {
        return amrKpGain;
    }

    @XmlElement
    public float getAmrKiGain() {
        return amrKiGain;
    }

    @XmlElement
    public float getFreqSwitchIfPm() {
        return freqSwitchIfPm;
    }

    @XmlElement
    public float getAngleDetectPulse() {
        return angleDetectPulse;
    }

    @XmlElement
    public float getZeroVoltStartup() {
        return zeroVoltStartup;
    }

    @XmlElement
    public int getInjectFreq() {
        return injectFreq;
    }

    @XmlElement
    public float getInjectMag() {
        return injectMag;
    }

    @XmlElement
    public int getAngleDetectMethod() {
        return angleDetectMethod;
    }

    public void setEncoderType(int encoderType) {
        this.encoderType = encoderType;
    }

    public void setEncoderPulseRev(int encoderPulseRev) {
        this.encoderPulseRev = encoderPulseRev;
    }

    public void setEncoderInputType(int encoderInputType) {
        this.encoderInputType = encoderInputType;
    }

    public void setGearLoadA1(int gearLoadA1) {
        this.gearLoadA1 = gearLoadA1;
    }

    public void setGearMotorB1(int gearMotorB1) {
        this.gearMotorB1 = gearMotorB1;
    }

    public void setGearLoadA2(int gearLoadA2) {
        this.gearLoadA2 = gearLoadA2;
    }

    public void setGearMotorB2(int gearMotorB2) {
        this.gearMotorB2 = gearMotorB2;
    }

    public void setEncoderStallLev(int encoderStallLev) {
        this.encoderStallLev = encoderStallLev;
    }

    public void setEncoderStallTime(float encoderStallTime) {
        this.encoderStallTime = encoderStallTime;
    }

    public void setEncoderStallAct(int encoderStallAct) {
        this.encoderStallAct = encoderStallAct;
    }

    public void setEncoderSliprange(int encoderSliprange) {
        this.encoderSliprange = encoderSliprange;
    }

    public void setEncoderSlipTime(float encoderSlipTime) {
        this.encoderSlipTime = encoderSlipTime;
    }

    public void setEncoderStallSlipErr(int encoderStallSlipErr) {
        this.encoderStallSlipErr = encoderStallSlipErr;
    }

    public void setPulseInputSet(int pulseInputSet) {
        this.pulseInputSet = pulseInputSet;
    }

    public void setElecGearA(int elecGearA) {
        this.elecGearA = elecGearA;
    }

    public void setElecGearB(int elecGearB) {
        this.elecGearB = elecGearB;
    }

    public void setPulseInputSpeedPg2(int pulseInputSpeedPg2) {
        this.pulseInputSpeedPg2 = pulseInputSpeedPg2;
    }

    public void setFocTqcFuncCtrl(int focTqcFuncCtrl) {
        this.focTqcFuncCtrl = focTqcFuncCtrl;
    }

    public void setFocBwidthSpdObsrv(float focBwidthSpdObsrv) {
        this.focBwidthSpdObsrv = focBwidthSpdObsrv;
    }

    public void setFocMinStatorFreq(float focMinStatorFreq) {
        this.focMinStatorFreq = focMinStatorFreq;
    }

    public void setFocLowPassFilterTime(int focLowPassFilterTime) {
        this.focLowPassFilterTime = focLowPassFilterTime;
    }

    public void setGainExcitationRiseTime(int gainExcitationRiseTime) {
        this.gainExcitationRiseTime = gainExcitationRiseTime;
    }

    public void setUpperLimitFreqDev(float upperLimitFreqDev) {
        this.upperLimitFreqDev = upperLimitFreqDev;
    }

    public void setIfCurrentCmd(int ifCurrentCmd) {
        this.ifCurrentCmd = ifCurrentCmd;
    }

    public void setPmSpeedEstBwidth(float pmSpeedEstBwidth) {
        this.pmSpeedEstBwidth = pmSpeedEstBwidth;
    }

    public void setSpdEstLpassGain(float spdEstLpassGain) {
        this.spdEstLpassGain = spdEstLpassGain;
    }

    public void setAmrKpGain(float amrKpGain) {
        this.amrKpGain = amrKpGain;
    }

    public void setAmrKiGain(float amrKiGain) {
        this.amrKiGain = amrKiGain;
    }

    public void setFreqSwitchIfPm(float freqSwitchIfPm) {
        this.freqSwitchIfPm = freqSwitchIfPm;
    }

    public void setAngleDetectPulse(float angleDetectPulse) {
        this.angleDetectPulse = angleDetectPulse;
    }

    public void setZeroVoltStartup(float zeroVoltStartup) {
        this.zeroVoltStartup = zeroVoltStartup;
    }

    public void setInjectFreq(int injectFreq) {
        this.injectFreq = injectFreq;
    }

    public void setInjectMag(float injectMag) {
        this.injectMag = injectMag;
    }

    public void setAngleDetectMethod(int angleDetectMethod) {
        this.angleDetectMethod = angleDetectMethod;
    }

    @Override
    public String toString() {
        return "GS20 - Speed Group Model (P10.xx)";
    }
}
