/*
 * Holds the protection group: voltage limits, stall prevention, over-torque, thermal overload,
 * restart and power loss handling. Each setting sits in its own field with a preset default; the
 * getters carry @XmlElement, so JAXB writes the object through them and fills it back through the
 * setters of the same name after the no-arg constructor has applied the defaults. The drive
 * settings statement of the compiler sends the values in drive parameter order (the P number noted
 * at a field), scaling the float values to the decimals the drive expects. Setters store values
 * unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsProtectionData implements Copyable {

    private int thermalOload = 0;  // P6.01
    private int autoRestartFlt = 0;  // P6.02
    private int momPowerLoss = 0;  // P6.03
    private int reverseInhibit = 0;  // P6.04
    private int autoVoltageReg = 0;  // P6.05
    private int ovVoltProtect = 0;  // P6.06
    private int autoAccelDecel = 0;  // P6.07
    private int ovTorqDetMode = 0;  // P6.08
    private int ovTorqDetLev = 0;  // P6.09
    private float ovTorqDetTime = 0.0f;  // P6.10
    private int ovAmpPrevAcc = 0;  // P6.11
    private int ovAmpPrevOper = 0;  // P6.12
    private float maxPwrLossSec = 0.0f;  // P6.13
    private float baseBlockSec = 0.0f;  // P6.14
    private int spdSearchAmpPct = 0;  // P6.15
    private float upLimOutFreq = 0.0f;  // P6.16
    private float lowLimOutFreq = 0.0f;  // P6.17
    private float ovVoltProtectLevel = 0.0f;  // P6.18
    private float brakingVoltLevel = 0.0f;  // P6.19
    private int startUpLineLockout = 0;  // P6.31

    public AdcGsProtectionData() {
    }

    @XmlElement
    public int getThermalOload() {
        return thermalOload;
    }

    @XmlElement
    public int getAutoRestartFlt() {
        return autoRestartFlt;
    }

    @XmlElement
    public int getMomPowerLoss() {
        return momPowerLoss;
    }

    @XmlElement
    public int getReverseInhibit() {
        return reverseInhibit;
    }

    @XmlElement
    public int getAutoVoltageReg() {
        return autoVoltageReg;
    }

    @XmlElement
    public int getOvVoltProtect() {
        return ovVoltProtect;
    }

    @XmlElement
    public int getAutoAccelDecel() {
        return autoAccelDecel;
    }

    @XmlElement
    public int getOvTorqDetMode() {
        return ovTorqDetMode;
    }

    @XmlElement
    public int getOvTorqDetLev() {
        return ovTorqDetLev;
    }

    @XmlElement
    public float getOvTorqDetTime() {
        return ovTorqDetTime;
    }

    @XmlElement
    public int getOvAmpPrevAcc() {
        return ovAmpPrevAcc;
    }

    @XmlElement
    public int getOvAmpPrevOper() {
        return ovAmpPrevOper;
    }

    @XmlElement
    public float getMaxPwrLossSec() {
        return maxPwrLossSec;
    }

    @XmlElement
    public float getBaseBlockSec() {
        return baseBlockSec;
    }

    @XmlElement
    public int getSpdSearchAmpPct() {
        return spdSearchAmpPct;
    }

    @XmlElement
    public float getUpLimOutFreq() {
        return upLimOutFreq;
    }

    @XmlElement
    public float getLowLimOutFreq() {
        return lowLimOutFreq;
    }

    @XmlElement
    public float getOvVoltProtectLevel() {
        return ovVoltProtectLevel;
    }

    @XmlElement
    public float getBrakingVoltLevel() {
        return brakingVoltLevel;
    }

    @XmlElement
    public int getStartUpLineLockout() {
        return startUpLineLockout;
    }

    public void setThermalOload(int thermalOload) {
        this.thermalOload = thermalOload;
    }

    public void setAutoRestartFlt(int autoRestartFlt) {
        this.autoRestartFlt = autoRestartFlt;
    }

    public void setMomPowerLoss(int momPowerLoss) {
        this.momPowerLoss = momPowerLoss;
    }

    public void setReverseInhibit(int reverseInhibit) {
        this.reverseInhibit = reverseInhibit;
    }

    public void setAutoVoltageReg(int autoVoltageReg) {
        this.autoVoltageReg = autoVoltageReg;
    }

    public void setOvVoltProtect(int ovVoltProtect) {
        this.ovVoltProtect = ovVoltProtect;
    }

    public void setAutoAccelDecel(int autoAccelDecel) {
        this.autoAccelDecel = autoAccelDecel;
    }

    public void setOvTorqDetMode(int ovTorqDetMode) {
        this.ovTorqDetMode = ovTorqDetMode;
    }

    public void setOvTorqDetLev(int ovTorqDetLev) {
        this.ovTorqDetLev = ovTorqDetLev;
    }

    public void setOvTorqDetTime(float ovTorqDetTime) {
        this.ovTorqDetTime = ovTorqDetTime;
    }

    public void setOvAmpPrevAcc(int ovAmpPrevAcc) {
        this.ovAmpPrevAcc = ovAmpPrevAcc;
    }

    public void setOvAmpPrevOper(int ovAmpPrevOper) {
        this.ovAmpPrevOper = ovAmpPrevOper;
    }

    public void setMaxPwrLossSec(float maxPwrLossSec) {
        this.maxPwrLossSec = maxPwrLossSec;
    }

    public void setBaseBlockSec(float baseBlockSec) {
        this.baseBlockSec = baseBlockSec;
    }

    public void setSpdSearchAmpPct(int spdSearchAmpPct) {
        this.spdSearchAmpPct = spdSearchAmpPct;
    }

    public void setUpLimOutFreq(float upLimOutFreq) {
        this.upLimOutFreq = upLimOutFreq;
    }

    public void setLowLimOutFreq(float lowLimOutFreq) {
        this.lowLimOutFreq = lowLimOutFreq;
    }

    public void setOvVoltProtectLevel(float ovVoltProtectLevel) {
        this.ovVoltProtectLevel = ovVoltProtectLevel;
    }

    public void setBrakingVoltLevel(float brakingVoltLevel) {
        this.brakingVoltLevel = brakingVoltLevel;
    }

    public void setStartUpLineLockout(int startUpLineLockout) {
        this.startUpLineLockout = startUpLineLockout;
    }

    @Override
    public String toString() {
        return "GS3 - Protection Group Model (P6.xx)";
    }
}
