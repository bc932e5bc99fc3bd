/*
 * Holds the protection group: voltage levels, stall prevention, over-torque, thermal overload,
 * phase loss, power loss ride-through, restart, fire mode and RTD detection. Each setting sits in
 * its own field with a preset default; the getters carry @XmlElement, so JAXB writes the object
 * through them and fills it back through the setters of the same name after the no-arg constructor
 * has applied the defaults. The drive settings statement of the compiler sends the values in drive
 * parameter order (the P number noted at a field), scaling the float values to the decimals the
 * drive expects. Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs4ProtectionData implements Copyable {

    private int m1ThermalOvrload = 0;  // P6.01
    private float m1ThermalCharacteristic = 0.0f;  // P6.02
    private int m2ThermalOvrload = 0;  // P6.03
    private float m2ThermalCharacteristic = 0.0f;  // P6.04
    private int autoRestartFlt = 0;  // P6.05
    private float autoRestartResetTime = 0.0f;  // P6.06
    private int bBlockFaultSpd = 0;  // P6.07
    private int speedSrchAtStart = 0;  // P6.08
    private int momPowerLoss = 0;  // P6.09
    private int reverseInhibit = 0;  // P6.10
    private int autoVoltageReg = 0;  // P6.11
    private int ovrVoltStallProtect = 0;  // P6.12
    private int ovrVoltStallProtectSel = 0;  // P6.13
    private int autoAccelDecel = 0;  // P6.14
    private int ovTorqDetMode1 = 0;  // P6.15
    private int ovTorqDetLevel1 = 0;  // P6.16
    private float ovTorqDetTime1 = 0.0f;  // P6.17
    private int ovTorqDetMode2 = 0;  // P6.18
    private int ovTorqDetLevel2 = 0;  // P6.19
    private float ovTorqDetTime2 = 0.0f;  // P6.20
    private int ovrCurrentPrevAcc = 0;  // P6.21
    private int ovrCurrentPrevOper = 0;  // P6.22
    private float maxPwrLossTime = 0.0f;  // P6.23
    private float baseBlockTime = 0.0f;  // P6.24
    private int spdSearchCurrentPct = 0;  // P6.25
    private float upperBoundOutFreq = 0.0f;  // P6.26
    private float lowerBoundOutFreq = 0.0f;  // P6.27
    private float ovVoltProtectLevel = 0.0f;  // P6.28
    private float dynBrakingLevel = 0.0f;  // P6.29
    private int lineStartLockout = 0;  // P6.30
    private float heatSinkOvrHeatLevel = 0.0f;  // P6.31
    private int coolingFanControl = 0;  // P6.32
    private int fanSpeed = 0;  // P6.33
    private int deratingMethod = 0;  // P6.34
    private int vctDutySelection = 0;  // P6.35
    private float lowVoltageLevel = 0.0f;  // P6.36
    private int ocspRampTimeNormal = 0;  // P6.37
    private int ocspRampTimeOverRated = 0;  // P6.38
    private int torqueLimit = 0;  // P6.39
    private int sensorDetectSel = 0;  // P6.40
    private float ptcLevel = 0.0f;  // P6.41
    private float rtdDetectLevel1 = 0.0f;  // P6.42
    private float rtdDetectLevel2 = 0.0f;  // P6.43
    private float rtdDropFreqLevel = 0.0f;  // P6.44
    private int rtdActionDelayTime = 0;  // P6.45
    private int phaseLossDetectSel = 0;  // P6.46
    private float phaseLossDetectTime = 0.0f;  // P6.47
    private float phaseLossDetectLevel = 0.0f;  // P6.48
    private float phaseLossDetectDCITime = 0.0f;  // P6.49
    private int phaseLossAction = 0;  // P6.50
    private float gffDetectCurrentLevel = 0.0f;  // P6.51
    private float gffLowPassFilterGain = 0.0f;  // P6.52
    private float lowCurrentLevel = 0.0f;  // P6.53
    private float lowCurrentDetectTime = 0.0f;  // P6.54
    private int lowCurrentAction = 0;  // P6.55
    private int fireMode = 0;  // P6.56
    private float fireModeCmdFreq = 0.0f;  // P6.57
    private int fireModeEnableBypass = 0;  // P6.58
    private float fireModeBypassDelay = 0.0f;  // P6.59
    private int fireModeRestartCounter = 0;  // P6.60
    private float fireModeResetCounterTime = 0.0f;  // P6.61
    private int debDecelSel = 0;  // P6.62
    private float debOffsetLevel = 0.0f;  // P6.63
    private float debDisableVoltLevel = 0.0f;  // P6.64
    private float debDelayTime = 0.0f;  // P6.65
    private float dwellTimeAtAccel = 0.0f;  // P6.66
    private float dwellFreqAtAccel = 0.0f;  // P6.67
    private float dwellTimeAtDecel = 0.0f;  // P6.68
    private float dwellFreqAtDecel = 0.0f;  // P6.69
    private float inputPhaseLossDetectTime = 0.0f;  // P6.70
    private float inputPhaseLossRippleDetect = 0.0f;  // P6.71
    private int stoAlarmLatch = 0;  // P6.72

    /**
     * Builds the group with the defaults of a 460 V class drive below frame E; JAXB uses it before
     * filling the stored values.
     */
    public AdcGs4ProtectionData() {
        this(false, false);
    }

    /**
     * Builds the group with the voltage levels of the drive's voltage class: the 230 V class
     * detects low voltage at 180 V, brakes dynamically from 370 V and trips on over-voltage at
     * 380 V, the 460 V class at twice those levels. Frames E and larger have the bigger heat sink
     * and are allowed to run 10 degrees hotter before the overheat warning.
     */
    public AdcGs4ProtectionData(boolean is230VClass, boolean frameAtLeastE) {
        float scale = is230VClass ? 1.0f : 2.0f;
        this.lowVoltageLevel = 180.0f * scale;
        this.dynBrakingLevel = 370.0f * scale;
        this.ovVoltProtectLevel = 380.0f * scale;
        this.heatSinkOvrHeatLevel = frameAtLeastE ? 95.0f : 85.0f;
    }

    @XmlElement
    public int getM1ThermalOvrload() {
        return m1ThermalOvrload;
    }

    @XmlElement
    public float getM1ThermalCharacteristic() {
        return m1ThermalCharacteristic;
    }

    @XmlElement
    public int getM2ThermalOvrload() {
        return m2ThermalOvrload;
    }

    @XmlElement
    public float getM2ThermalCharacteristic() {
        return m2ThermalCharacteristic;
    }

    @XmlElement
    public int getAutoRestartFlt() {
        return autoRestartFlt;
    }

    @XmlElement
    public float getAutoRestartResetTime() {
        return autoRestartResetTime;
    }

    @XmlElement
    public int getBBlockFaultSpd() {
        return bBlockFaultSpd;
    }

    @XmlElement
    public int getSpeedSrchAtStart() {
        return speedSrchAtStart;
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
    public int getOvrVoltStallProtect() {
        return ovrVoltStallProtect;
    }

    @XmlElement
    public int getOvrVoltStallProtectSel() {
        return ovrVoltStallProtectSel;
    }

    @XmlElement
    public int getAutoAccelDecel() {
        return autoAccelDecel;
    }

    @XmlElement
    public int getOvTorqDetMode1() {
        return ovTorqDetMode1;
    }

    @XmlElement
    public int getOvTorqDetLevel1() {
        return ovTorqDetLevel1;
    }

    @XmlElement
    public float getOvTorqDetTime1() {
        return ovTorqDetTime1;
    }

    @XmlElement
    public int getOvTorqDetMode2() {
        return ovTorqDetMode2;
    }

    @XmlElement
    public int getOvTorqDetLevel2() {
        return ovTorqDetLevel2;
    }

    @XmlElement
    public float getOvTorqDetTime2() {
        return ovTorqDetTime2;
    }

    @XmlElement
    public int getOvrCurrentPrevAcc() {
        return ovrCurrentPrevAcc;
    }

    @XmlElement
    public int getOvrCurrentPrevOper() {
        return ovrCurrentPrevOper;
    }

    @XmlElement
    public float getMaxPwrLossTime() {
        return maxPwrLossTime;
    }

    @XmlElement
    public float getBaseBlockTime() {
        return baseBlockTime;
    }

    @XmlElement
    public int getSpdSearchCurrentPct() {
        return spdSearchCurrentPct;
    }

    @XmlElement
    public float getUpperBoundOutFreq() {
        return upperBoundOutFreq;
    }

    @XmlElement
    public float getLowerBoundOutFreq() {
        return lowerBoundOutFreq;
    }

    @XmlElement
    public float getOvVoltProtectLevel() {
        return ovVoltProtectLevel;
    }

    @XmlElement
    public float getDynBrakingLevel() {
        return dynBrakingLevel;
    }

    @XmlElement
    public int getLineStartLockout() {
        return lineStartLockout;
    }

    @XmlElement
    public float getHeatSinkOvrHeatLevel() {
        return heatSinkOvrHeatLevel;
    }

    @XmlElement
    public int getCoolingFanControl() {
        return coolingFanControl;
    }

    @XmlElement
    public int getFanSpeed() {
        return fanSpeed;
    }

    @XmlElement
    public int getDeratingMethod() {
        return deratingMethod;
    }

    @XmlElement
    public int getVCTDutySelection() {
        return vctDutySelection;
    }

    @XmlElement
    public float getLowVoltageLevel() {
        return lowVoltageLevel;
    }

    @XmlElement
    public int getOCSPRampTimeNormal() {
        return ocspRampTimeNormal;
    }

    @XmlElement
    public int getOCSPRampTimeOverRated() {
        return ocspRampTimeOverRated;
    }

    @XmlElement
    public int getTorqueLimit() {
        return torqueLimit;
    }

    @XmlElement
    public int getSensorDetectSel() {
        return sensorDetectSel;
    }

    @XmlElement
    public float getPTCLevel() {
        return ptcLevel;
    }

    @XmlElement
    public float getRTDDetectLevel1() {
        return rtdDetectLevel1;
    }

    @XmlElement
    public float getRTDDetectLevel2() {
        return rtdDetectLevel2;
    }

    @XmlElement
    public float getRTDDropFreqLevel() {
        return rtdDropFreqLevel;
    }

    @XmlElement
    public int getRTDActionDelayTime() {
        return rtdActionDelayTime;
    }

    @XmlElement
    public int getPhaseLossDetectSel() {
        return phaseLossDetectSel;
    }

    @XmlElement
    public float getPhaseLossDetectTime() {
        return phaseLossDetectTime;
    }

    @XmlElement
    public float getPhaseLossDetectLevel() {
        return phaseLossDetectLevel;
    }

    @XmlElement
    public float getPhaseLossDetectDCITime() {
        return phaseLossDetectDCITime;
    }

    @XmlElement
    public int getPhaseLossAction() {
        return phaseLossAction;
    }

    @XmlElement
    public float getGFFDetectCurrentLevel() {
        return gffDetectCurrentLevel;
    }

    @XmlElement
    public float getGFFLowPassFilterGain() {
        return gffLowPassFilterGain;
    }

    @XmlElement
    public float getLowCurrentLevel() {
        return lowCurrentLevel;
    }

    @XmlElement
    public float getLowCurrentDetectTime() {
        return lowCurrentDetectTime;
    }

    @XmlElement
    public int getLowCurrentAction() {
        return lowCurrentAction;
    }

    @XmlElement
    public int getFireMode() {
        return fireMode;
    }

    @XmlElement
    public float getFireModeCmdFreq() {
        return fireModeCmdFreq;
    }

    @XmlElement
    public int getFireModeEnableBypass() {
        return fireModeEnableBypass;
    }

    @XmlElement
    public float getFireModeBypassDelay() {
        return fireModeBypassDelay;
    }

    @XmlElement
    public int getFireModeRestartCounter() {
        return fireModeRestartCounter;
    }

    @XmlElement
    public float getFireModeResetCounterTime() {
        return fireModeResetCounterTime;
    }

    @XmlElement
    public int getDEBDecelSel() {
        return debDecelSel;
    }

    @XmlElement
    public float getDEBOffsetLevel() {
        return debOffsetLevel;
    }

    @XmlElement
    public float getDEBDisableVoltLevel() {
        return debDisableVoltLevel;
    }

    @XmlElement
    public float getDEBDelayTime() {
        return debDelayTime;
    }

    @XmlElement
    public float getDwellTimeAtAccel() {
        return dwellTimeAtAccel;
    }

    @XmlElement
    public float getDwellFreqAtAccel() {
        return dwellFreqAtAccel;
    }

    @XmlElement
    public float getDwellTimeAtDecel() {
        return dwellTimeAtDecel;
    }

    @XmlElement
    public float getDwellFreqAtDecel() {
        return dwellFreqAtDecel;
    }

    @XmlElement
    public float getInputPhaseLossDetectTime() {
        return inputPhaseLossDetectTime;
    }

    @XmlElement
    public float getInputPhaseLossRippleDetect() {
        return inputPhaseLossRippleDetect;
    }

    @XmlElement
    public int getSTOAlarmLatch() {
        return stoAlarmLatch;
    }

    public void setM1ThermalOvrload(int m1ThermalOvrload) {
        this.m1ThermalOvrload = m1ThermalOvrload;
    }

    public void setM1ThermalCharacteristic(float m1ThermalCharacteristic) {
        this.m1ThermalCharacteristic = m1ThermalCharacteristic;
    }

    public void setM2ThermalOvrload(int m2ThermalOvrload) {
        this.m2ThermalOvrload = m2ThermalOvrload;
    }

    public void setM2ThermalCharacteristic(float m2ThermalCharacteristic) {
        this.m2ThermalCharacteristic = m2ThermalCharacteristic;
    }

    public void setAutoRestartFlt(int autoRestartFlt) {
        this.autoRestartFlt = autoRestartFlt;
    }

    public void setAutoRestartResetTime(float autoRestartResetTime) {
        this.autoRestartResetTime = autoRestartResetTime;
    }

    public void setBBlockFaultSpd(int bBlockFaultSpd) {
        this.bBlockFaultSpd = bBlockFaultSpd;
    }

    public void setSpeedSrchAtStart(int speedSrchAtStart) {
        this.speedSrchAtStart = speedSrchAtStart;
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

    public void setOvrVoltStallProtect(int ovrVoltStallProtect) {
        this.ovrVoltStallProtect = ovrVoltStallProtect;
    }

    public void setOvrVoltStallProtectSel(int ovrVoltStallProtectSel) {
        this.ovrVoltStallProtectSel = ovrVoltStallProtectSel;
    }

    public void setAutoAccelDecel(int autoAccelDecel) {
        this.autoAccelDecel = autoAccelDecel;
    }

    public void setOvTorqDetMode1(int ovTorqDetMode1) {
        this.ovTorqDetMode1 = ovTorqDetMode1;
    }

    public void setOvTorqDetLevel1(int ovTorqDetLevel1) {
        this.ovTorqDetLevel1 = ovTorqDetLevel1;
    }

    public void setOvTorqDetTime1(float ovTorqDetTime1) {
        this.ovTorqDetTime1 = ovTorqDetTime1;
    }

    public void setOvTorqDetMode2(int ovTorqDetMode2) {
        this.ovTorqDetMode2 = ovTorqDetMode2;
    }

    public void setOvTorqDetLevel2(int ovTorqDetLevel2) {
        this.ovTorqDetLevel2 = ovTorqDetLevel2;
    }

    public void setOvTorqDetTime2(float ovTorqDetTime2) {
        this.ovTorqDetTime2 = ovTorqDetTime2;
    }

    public void setOvrCurrentPrevAcc(int ovrCurrentPrevAcc) {
        this.ovrCurrentPrevAcc = ovrCurrentPrevAcc;
    }

    public void setOvrCurrentPrevOper(int ovrCurrentPrevOper) {
        this.ovrCurrentPrevOper = ovrCurrentPrevOper;
    }

    public void setMaxPwrLossTime(float maxPwrLossTime) {
        this.maxPwrLossTime = maxPwrLossTime;
    }

    public void setBaseBlockTime(float baseBlockTime) {
        this.baseBlockTime = baseBlockTime;
    }

    public void setSpdSearchCurrentPct(int spdSearchCurrentPct) {
        this.spdSearchCurrentPct = spdSearchCurrentPct;
    }

    public void setUpperBoundOutFreq(float upperBoundOutFreq) {
        this.upperBoundOutFreq = upperBoundOutFreq;
    }

    public void setLowerBoundOutFreq(float lowerBoundOutFreq) {
        this.lowerBoundOutFreq = lowerBoundOutFreq;
    }

    public void setOvVoltProtectLevel(float ovVoltProtectLevel) {
        this.ovVoltProtectLevel = ovVoltProtectLevel;
    }

    public void setDynBrakingLevel(float dynBrakingLevel) {
        this.dynBrakingLevel = dynBrakingLevel;
    }

    public void setLineStartLockout(int lineStartLockout) {
        this.lineStartLockout = lineStartLockout;
    }

    public void setHeatSinkOvrHeatLevel(float heatSinkOvrHeatLevel) {
        this.heatSinkOvrHeatLevel = heatSinkOvrHeatLevel;
    }

    public void setCoolingFanControl(int coolingFanControl) {
        this.coolingFanControl = coolingFanControl;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public void setDeratingMethod(int deratingMethod) {
        this.deratingMethod = deratingMethod;
    }

    public void setVCTDutySelection(int vctDutySelection) {
        this.vctDutySelection = vctDutySelection;
    }

    public void setLowVoltageLevel(float lowVoltageLevel) {
        this.lowVoltageLevel = lowVoltageLevel;
    }

    public void setOCSPRampTimeNormal(int ocspRampTimeNormal) {
        this.ocspRampTimeNormal = ocspRampTimeNormal;
    }

    public void setOCSPRampTimeOverRated(int ocspRampTimeOverRated) {
        this.ocspRampTimeOverRated = ocspRampTimeOverRated;
    }

    public void setTorqueLimit(int torqueLimit) {
        this.torqueLimit = torqueLimit;
    }

    public void setSensorDetectSel(int sensorDetectSel) {
        this.sensorDetectSel = sensorDetectSel;
    }

    public void setPTCLevel(float ptcLevel) {
        this.ptcLevel = ptcLevel;
    }

    public void setRTDDetectLevel1(float rtdDetectLevel1) {
        this.rtdDetectLevel1 = rtdDetectLevel1;
    }

    public void setRTDDetectLevel2(float rtdDetectLevel2) {
        this.rtdDetectLevel2 = rtdDetectLevel2;
    }

    public void setRTDDropFreqLevel(float rtdDropFreqLevel) {
        this.rtdDropFreqLevel = rtdDropFreqLevel;
    }

    public void setRTDActionDelayTime(int rtdActionDelayTime) {
        this.rtdActionDelayTime = rtdActionDelayTime;
    }

    public void setPhaseLossDetectSel(int phaseLossDetectSel) {
        this.phaseLossDetectSel = phaseLossDetectSel;
    }

    public void setPhaseLossDetectTime(float phaseLossDetectTime) {
        this.phaseLossDetectTime = phaseLossDetectTime;
    }

    public void setPhaseLossDetectLevel(float phaseLossDetectLevel) {
        this.phaseLossDetectLevel = phaseLossDetectLevel;
    }

    public void setPhaseLossDetectDCITime(float phaseLossDetectDCITime) {
        this.phaseLossDetectDCITime = phaseLossDetectDCITime;
    }

    public void setPhaseLossAction(int phaseLossAction) {
        this.phaseLossAction = phaseLossAction;
    }

    public void setGFFDetectCurrentLevel(float gffDetectCurrentLevel) {
        this.gffDetectCurrentLevel = gffDetectCurrentLevel;
    }

    public void setGFFLowPassFilterGain(float gffLowPassFilterGain) {
        this.gffLowPassFilterGain = gffLowPassFilterGain;
    }

    public void setLowCurrentLevel(float lowCurrentLevel) {
        this.lowCurrentLevel = lowCurrentLevel;
    }

    public void setLowCurrentDetectTime(float lowCurrentDetectTime) {
        this.lowCurrentDetectTime = lowCurrentDetectTime;
    }

    public void setLowCurrentAction(int lowCurrentAction) {
        this.lowCurrentAction = lowCurrentAction;
    }

    public void setFireMode(int fireMode) {
        this.fireMode = fireMode;
    }

    public void setFireModeCmdFreq(float fireModeCmdFreq) {
        this.fireModeCmdFreq = fireModeCmdFreq;
    }

    public void setFireModeEnableBypass(int fireModeEnableBypass) {
        this.fireModeEnableBypass = fireModeEnableBypass;
    }

    public void setFireModeBypassDelay(float fireModeBypassDelay) {
        this.fireModeBypassDelay = fireModeBypassDelay;
    }

    public void setFireModeRestartCounter(int fireModeRestartCounter) {
        this.fireModeRestartCounter = fireModeRestartCounter;
    }

    public void setFireModeResetCounterTime(float fireModeResetCounterTime) {
        this.fireModeResetCounterTime = fireModeResetCounterTime;
    }

    public void setDEBDecelSel(int debDecelSel) {
        this.debDecelSel = debDecelSel;
    }

    public void setDEBOffsetLevel(float debOffsetLevel) {
        this.debOffsetLevel = debOffsetLevel;
    }

    public void setDEBDisableVoltLevel(float debDisableVoltLevel) {
        this.debDisableVoltLevel = debDisableVoltLevel;
    }

    public void setDEBDelayTime(float debDelayTime) {
        this.debDelayTime = debDelayTime;
    }

    public void setDwellTimeAtAccel(float dwellTimeAtAccel) {
        this.dwellTimeAtAccel = dwellTimeAtAccel;
    }

    public void setDwellFreqAtAccel(float dwellFreqAtAccel) {
        this.dwellFreqAtAccel = dwellFreqAtAccel;
    }

    public void setDwellTimeAtDecel(float dwellTimeAtDecel) {
        this.dwellTimeAtDecel = dwellTimeAtDecel;
    }

    public void setDwellFreqAtDecel(float dwellFreqAtDecel) {
        this.dwellFreqAtDecel = dwellFreqAtDecel;
    }

    public void setInputPhaseLossDetectTime(float inputPhaseLossDetectTime) {
        this.inputPhaseLossDetectTime = inputPhaseLossDetectTime;
    }

    public void setInputPhaseLossRippleDetect(float inputPhaseLossRippleDetect) {
        this.inputPhaseLossRippleDetect = inputPhaseLossRippleDetect;
    }

    public void setSTOAlarmLatch(int stoAlarmLatch) {
        this.stoAlarmLatch = stoAlarmLatch;
    }

    @Override
    public String toString() {
        return "GS4 - Protection Group Model (P6.xx)";
    }
}
