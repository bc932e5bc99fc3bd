/*
 * Holds the advanced group: system control, speed and torque regulator gains, torque limits and
 * filters. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20AdvancedData implements Copyable {

    private int systemControl = 0;  // P11.01
    private int systemInertia = 0;  // P11.02
    private float asr1Asr2SwFreq = 5.0f;  // P11.03
    private int asr1KpGain = 0;  // P11.07
    private float asr1KiTime = 0.0f;  // P11.08
    private int asr2KpGain = 0;  // P11.09
    private float asr2KiTime = 0.0f;  // P11.10
    private int asrKpZeroSpeed = 0;  // P11.11
    private float asrKiZeroSpeed = 0.0f;  // P11.12
    private int asrSpeedFwd = 0;  // P11.13
    private int pdffGain = 0;  // P11.14
    private float asrLowPass = 0.0f;  // P11.15
    private int notchFilterDep = 0;  // P11.16
    private float notchFilterFreq = 0.0f;  // P11.17
    private int motorFwdTorqueLmt = 0;  // P11.18
    private int regenFwdTorqueLmt = 0;  // P11.19
    private int motorRevTorqueLmt = 0;  // P11.20
    private int regenRevTorqueLmt = 0;  // P11.21
    private int m1FluxWeak = 0;  // P11.22
    private int m2FluxWeak = 0;  // P11.23
    private int fluxWeakSpdRes = 0;  // P11.24
    private int maxTorqueCmd = 0;  // P11.28
    private int torqueOffsetSrc = 0;  // P11.29
    private float torqueOffsetSet = 0.0f;  // P11.30
    private float torqueOffsetHigh = 0.0f;  // P11.31
    private float torqueOffsetMid = 0.0f;  // P11.32
    private float torqueOffsetLow = 0.0f;  // P11.33
    private int torqueCmdSrc = 0;  // P11.34
    private float torqueCmd = 0.0f;  // P11.35
    private float torqueCmdTime = 0.0f;  // P11.36
    private int speedLmtSelect = 0;  // P11.37
    private int fwdSpeedLimit = 0;  // P11.38
    private int revSpeedLimit = 0;  // P11.39
    private int pvmModeSelect = 0;  // P11.42
    private int systemCtrlFlag = 0;  // P11.43
    private float aprCurveTime = 0.0f;
    private int aprFwdGain = 0;
    private float aprGain = 0.0f;
    private int posSource = 0;
    private int zeroTqcCmdSel = 0;

    public AdcGs20AdvancedData() {
    }

    @XmlElement
    public int getSystemControl() {
        return systemControl;
    }

    @XmlElement
    public int getSystemInertia() {
        return systemInertia;
    }

    @XmlElement
    public float getAsr1Asr2SwFreq() {
        return asr1Asr2SwFreq;
    }

    @XmlElement
    public int getAsr1KpGain() {
        return asr1KpGain;
    }

    @XmlElement
    public float getAsr1KiTime() {
        return asr1KiTime;
    }

    @XmlElement
    public int getAsr2KpGain() {
        return asr2KpGain;
    }

    @XmlElement
    public float getAsr2KiTime() {
        return asr2KiTime;
    }

    @XmlElement
    public int getAsrKpZeroSpeed() {
        return asrKpZeroSpeed;
    }

    @XmlElement
    public float getAsrKiZeroSpeed() {
        return asrKiZeroSpeed;
    }

    @XmlElement
    public int getAsrSpeedFwd() {
        return asrSpeedFwd;
    }

    @XmlElement
    public int getPdffGain() {
        return pdffGain;
    }

    @XmlElement
    public float getAsrLowPass() {
        return asrLowPass;
    }

    @XmlElement
    public int getNotchFilterDep() {
        return notchFilterDep;
    }

    @XmlElement
    public float getNotchFilterFreq() {
        return notchFilterFreq;
    }

    @XmlElement
    public int getMotorFwdTorqueLmt() {
        return motorFwdTorqueLmt;
    }

    @XmlElement
    public int getRegenFwdTorqueLmt() {
        return regenFwdTorqueLmt;
    }

    @XmlElement
    public int getMotorRevTorqueLmt() {
        return motorRevTorqueLmt;
    }

    @XmlElement
    public int getRegenRevTorqueLmt() {
        return regenRevTorqueLmt;
    }

    @XmlElement
    public int getM1FluxWeak() {
        return m1FluxWeak;
    }

    @XmlElement
    public int getM2FluxWeak() {
        return m2FluxWeak;
    }

    @XmlElement
    public int getFluxWeakSpdRes() {
        return fluxWeakSpdRes;
    }

    @XmlElement
    public int getMaxTorqueCmd() {
        return maxTorqueCmd;
    }

    @XmlElement
    public int getTorqueOffsetSrc() {
        return torqueOffsetSrc;
    }

    @XmlElement
    public float getTorqueOffsetSet() {
        return torqueOffsetSet;
    }

    @XmlElement
    public float getTorqueOffsetHigh() {
        return torqueOffsetHigh;
    }

    @XmlElement
    public float getTorqueOffsetMid() {
        return torqueOffsetMid;
    }

    @XmlElement
    public float getTorqueOffsetLow() {
        return torqueOffsetLow;
    }

    @XmlElement
    public int getTorqueCmdSrc() {
        return torqueCmdSrc;
    }

    @XmlElement
    public float getTorqueCmd() {
        return torqueCmd;
    }

    @XmlElement
    public float getTorqueCmdTime() {
        return torqueCmdTime;
    }

    @XmlElement
    public int getSpeedLmtSelect() {
        return speedLmtSelect;
    }

    @XmlElement
    public int getFwdSpeedLimit() {
        return fwdSpeedLimit;
    }

    @XmlElement
    public int getRevSpeedLimit() {
        return revSpeedLimit;
    }

    @XmlElement
    public int getPvmModeSelect() {
        return pvmModeSelect;
    }

    @XmlElement
    public int getSystemCtrlFlag() {
        return systemCtrlFlag;
    }

    @XmlElement
    public float getAprCurveTime() {
        return aprCurveTime;
    }

    @XmlElement
    public int getAprFwdGain() {
        return aprFwdGain;
    }

    @XmlElement
    public float getAprGain() {
        return aprGain;
    }

    @XmlElement
    public int getPosSource() {
        return posSource;
    }

    @XmlElement
    public int getZeroTqcCmdSel() {
        return zeroTqcCmdSel;
    }

    public void setSystemControl(int systemControl) {
        this.systemControl = systemControl;
    }

    public void setSystemInertia(int systemInertia) {
        this.systemInertia = systemInertia;
    }

    public void setAsr1Asr2SwFreq(float asr1Asr2SwFreq) {
        this.asr1Asr2SwFreq = asr1Asr2SwFreq;
    }

    public void setAsr1KpGain(int asr1KpGain) {
        this.asr1KpGain = asr1KpGain;
    }

    public void setAsr1KiTime(float asr1KiTime) {
        this.asr1KiTime = asr1KiTime;
    }

    public void setAsr2KpGain(int asr2KpGain) {
        this.asr2KpGain = asr2KpGain;
    }

    public void setAsr2KiTime(float asr2KiTime) {
        this.asr2KiTime = asr2KiTime;
    }

    public void setAsrKpZeroSpeed(int asrKpZeroSpeed) {
        this.asrKpZeroSpeed = asrKpZeroSpeed;
    }

    public void setAsrKiZeroSpeed(float asrKiZeroSpeed) {
        this.asrKiZeroSpeed = asrKiZeroSpeed;
    }

    public void setAsrSpeedFwd(int asrSpeedFwd) {
        this.asrSpeedFwd = asrSpeedFwd;
    }

    public void setPdffGain(int pdffGain) {
        this.pdffGain = pdffGain;
    }

    public void setAsrLowPass(float asrLowPass) {
        this.asrLowPass = asrLowPass;
    }

    public void setNotchFilterDep(int notchFilterDep) {
        this.notchFilterDep = notchFilterDep;
    }

    public void setNotchFilterFreq(float notchFilterFreq) {
        this.notchFilterFreq = notchFilterFreq;
    }

    public void setMotorFwdTorqueLmt(int motorFwdTorqueLmt) {
        this.motorFwdTorqueLmt = motorFwdTorqueLmt;
    }

    public void setRegenFwdTorqueLmt(int regenFwdTorqueLmt) {
        this.regenFwdTorqueLmt = regenFwdTorqueLmt;
    }

    public void setMotorRevTorqueLmt(int motorRevTorqueLmt) {
        this.motorRevTorqueLmt = motorRevTorqueLmt;
    }

    public void setRegenRevTorqueLmt(int regenRevTorqueLmt) {
        this.regenRevTorqueLmt = regenRevTorqueLmt;
    }

    public void setM1FluxWeak(int m1FluxWeak) {
        this.m1FluxWeak = m1FluxWeak;
    }

    public void setM2FluxWeak(int m2FluxWeak) {
        this.m2FluxWeak = m2FluxWeak;
    }

    public void setFluxWeakSpdRes(int fluxWeakSpdRes) {
        this.fluxWeakSpdRes = fluxWeakSpdRes;
    }

    public void setMaxTorqueCmd(int maxTorqueCmd) {
        this.maxTorqueCmd = maxTorqueCmd;
    }

    public void setTorqueOffsetSrc(int torqueOffsetSrc) {
        this.torqueOffsetSrc = torqueOffsetSrc;
    }

    public void setTorqueOffsetSet(float torqueOffsetSet) {
        this.torqueOffsetSet = torqueOffsetSet;
    }

    public void setTorqueOffsetHigh(float torqueOffsetHigh) {
        this.torqueOffsetHigh = torqueOffsetHigh;
    }

    public void setTorqueOffsetMid(float torqueOffsetMid) {
        this.torqueOffsetMid = torqueOffsetMid;
    }

    public void setTorqueOffsetLow(float torqueOffsetLow) {
        this.torqueOffsetLow = torqueOffsetLow;
    }

    public void setTorqueCmdSrc(int torqueCmdSrc) {
        this.torqueCmdSrc = torqueCmdSrc;
    }

    public void setTorqueCmd(float torqueCmd) {
        this.torqueCmd = torqueCmd;
    }

    public void setTorqueCmdTime(float torqueCmdTime) {
        this.torqueCmdTime = torqueCmdTime;
    }

    public void setSpeedLmtSelect(int speedLmtSelect) {
        this.speedLmtSelect = speedLmtSelect;
    }

    public void setFwdSpeedLimit(int fwdSpeedLimit) {
        this.fwdSpeedLimit = fwdSpeedLimit;
    }

    public void setRevSpeedLimit(int revSpeedLimit) {
        this.revSpeedLimit = revSpeedLimit;
    }

    public void setPvmModeSelect(int pvmModeSelect) {
        this.pvmModeSelect = pvmModeSelect;
    }

    public void setSystemCtrlFlag(int systemCtrlFlag) {
        this.systemCtrlFlag = systemCtrlFlag;
    }

    public void setAprCurveTime(float aprCurveTime) {
        this.aprCurveTime = aprCurveTime;
    }

    public void setAprFwdGain(int aprFwdGain) {
        this.aprFwdGain = aprFwdGain;
    }

    public void setAprGain(float aprGain) {
        this.aprGain = aprGain;
    }

    public void setPosSource(int posSource) {
        this.posSource = posSource;
    }

    public void setZeroTqcCmdSel(int zeroTqcCmdSel) {
        this.zeroTqcCmdSel = zeroTqcCmdSel;
    }

    @Override
    public String toString() {
        return "GS20 - Advanced Group Model (P11.xx)";
    }
}
