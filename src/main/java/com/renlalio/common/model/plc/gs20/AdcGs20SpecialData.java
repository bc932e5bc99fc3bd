/*
 * Holds the special group: braking chopper, DC braking, power loss ride-through, base block, auto
 * restart, cooling fan, torque and slip compensation. Each setting sits in its own field with a
 * preset default; the getters carry @XmlElement, so JAXB writes the object through them and fills
 * it back through the setters of the same name after the no-arg constructor has applied the
 * defaults. The drive settings statement of the compiler sends the values in drive parameter order
 * (the P number noted at a field), scaling the float values to the decimals the drive expects.
 * Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20SpecialData implements Copyable {

    private float brakeChopperThreshold = 0.0f;  // P7.01
    private int dcBrakeCurrent = 0;  // P7.02
    private float dcBrakeStartUp = 0.0f;  // P7.03
    private float dcBrakeStopTime = 0.0f;  // P7.04
    private float dcBrakeStopFreq = 0.0f;  // P7.05
    private int voltIncreasingGain = 1;  // P7.06
    private int restartPowerLoss = 0;  // P7.07
    private float powerLossDur = 0.0f;  // P7.08
    private float baseBlocktime = 0.0f;  // P7.09
    private int currentLimitSpd = 20;  // P7.10
    private int restartFaultAction = 0;  // P7.11
    private int restartFaultNum = 0;  // P7.12
    private int speedTrackStartup = 0;  // P7.13
    private int debFunctionSelect = 0;  // P7.14
    private float dwellAccelTime = 0.0f;  // P7.16
    private float dwellAccelFreq = 0.0f;  // P7.17
    private float dwellDecelTime = 0.0f;  // P7.18
    private float dwellDecelFreq = 0.0f;  // P7.19
    private int fanCoolCtrl = 0;  // P7.20
    private int estopSelect = 0;  // P7.21
    private int esaveSetting = 0;  // P7.22
    private int esaveGain = 10;  // P7.23
    private int avrFunction = 0;  // P7.24
    private float torqueFilterTime = 0.001f;  // P7.25
    private float slipCompFilterTime = 0.001f;  // P7.26
    private int torqueCompGain = 0;  // P7.27
    private float slipCompGain = 0.0f;  // P7.28
    private float slipDevLevel = 0.0f;  // P7.30
    private float overSlipDevTime = 0.0f;  // P7.31
    private int overSlipTreatment = 0;  // P7.32
    private int motorOscCompFact = 0;  // P7.33
    private float restartFaultInterval = 0.0f;  // P7.34
    private float pmsvcVoltFwdGain = 0.0f;  // P7.39
    private float oobSampleTime = 0.0f;  // P7.47
    private int oobSampleTimeNum = 0;  // P7.48
    private int debGain = 0;  // P7.63
    private int debKiGain = 0;  // P7.64
    private int m2TorqueCompGain = 0;  // P7.72
    private float m2SlipCompGain = 0.0f;  // P7.73
    private int m3TorqueCompGain = 0;  // P7.74
    private float m3SlipCompGain = 0.0f;  // P7.75
    private int m4TorqueCompGain = 0;  // P7.76
    private float m4SlipCompGain = 0.0f;  // P7.77

    public AdcGs20SpecialData() {
    }

    @XmlElement
    public float getBrakeChopperThreshold() {
        return brakeChopperThreshold;
    }

    @XmlElement
    public int getDcBrakeCurrent() {
        return dcBrakeCurrent;
    }

    @XmlElement
    public float getDcBrakeStartUp() {
        return dcBrakeStartUp;
    }

    @XmlElement
    public float getDcBrakeStopTime() {
        return dcBrakeStopTime;
    }

    @XmlElement
    public float getDcBrakeStopFreq() {
        return dcBrakeStopFreq;
    }

    @XmlElement
    public int getVoltIncreasingGain() {
        return voltIncreasingGain;
    }

    @XmlElement
    public int getRestartPowerLoss() {
        return restartPowerLoss;
    }

    @XmlElement
    public float getPowerLossDur() {
        return powerLossDur;
    }

    @XmlElement
    public float getBaseBlocktime() {
        return baseBlocktime;
    }

    @XmlElement
    public int getCurrentLimitSpd() {
        return currentLimitSpd;
    }

    @XmlElement
    public int getRestartFaultAction() {
        return restartFaultAction;
    }

    @XmlElement
    public int getRestartFaultNum() {
        return restartFaultNum;
    }

    @XmlElement
    public int getSpeedTrackStartup() {
        return speedTrackStartup;
    }

    @XmlElement
    public int getDebFunctionSelect() {
        return debFunctionSelect;
    }

    @XmlElement
    public float getDwellAccelTime() {
        return dwellAccelTime;
    }

    @XmlElement
    public float getDwellAccelFreq() {
        return dwellAccelFreq;
    }

    @XmlElement
    public float getDwellDecelTime() {
        return dwellDecelTime;
    }

    @XmlElement
    public float getDwellDecelFreq() {
        return dwellDecelFreq;
    }

    @XmlElement
    public int getFanCoolCtrl() {
        return fanCoolCtrl;
    }

    @XmlElement
    public int getEstopSelect() {
        return estopSelect;
    }

    @XmlElement
    public int getEsaveSetting() {
        return esaveSetting;
    }

    @XmlElement
    public int getEsaveGain() {
        return esaveGain;
    }

    @XmlElement
    public int getAvrFunction() {
        return avrFunction;
    }

    @XmlElement
    public float getTorqueFilterTime() {
        return torqueFilterTime;
    }

    @XmlElement
    public float getSlipCompFilterTime() {
        return slipCompFilterTime;
    }

    @XmlElement
    public int getTorqueCompGain() {
        return torqueCompGain;
    }

    @XmlElement
    public float getSlipCompGain() {
        return slipCompGain;
    }

    @XmlElement
    public float getSlipDevLevel() {
        return slipDevLevel;
    }

    @XmlElement
    public float getOverSlipDevTime() {
        return overSlipDevTime;
    }

    @XmlElement
    public int getOverSlipTreatment() {
        return overSlipTreatment;
    }

    @XmlElement
    public int getMotorOscCompFact() {
        return motorOscCompFact;
    }

    @XmlElement
    public float getRestartFaultInterval() {
        return restartFaultInterval;
    }

    @XmlElement
    public float getPmsvcVoltFwdGain() {
        return pmsvcVoltFwdGain;
    }

    @XmlElement
    public float getOobSampleTime() {
        return oobSampleTime;
    }

    @XmlElement
    public int getOobSampleTimeNum() {
        return oobSampleTimeNum;
    }

    @XmlElement
    public int getDebGain() {
        return debGain;
    }

    @XmlElement
    public int getDebKiGain() {
        return debKiGain;
    }

    @XmlElement
    public int getM2TorqueCompGain() {
        return m2TorqueCompGain;
    }

    @XmlElement
    public float getM2SlipCompGain() {
        return m2SlipCompGain;
    }

    @XmlElement
    public int getM3TorqueCompGain() {
        return m3TorqueCompGain;
    }

    @XmlElement
    public float getM3SlipCompGain() {
        return m3SlipCompGain;
    }

    @XmlElement
    public int getM4TorqueCompGain() {
        return m4TorqueCompGain;
    }

    @XmlElement
    public float getM4SlipCompGain() {
        return m4SlipCompGain;
    }

    public void setBrakeChopperThreshold(float brakeChopperThreshold) {
        this.brakeChopperThreshold = brakeChopperThreshold;
    }

    public void setDcBrakeCurrent(int dcBrakeCurrent) {
        this.dcBrakeCurrent = dcBrakeCurrent;
    }

    public void setDcBrakeStartUp(float dcBrakeStartUp) {
        this.dcBrakeStartUp = dcBrakeStartUp;
    }

    public void setDcBrakeStopTime(float dcBrakeStopTime) {
        this.dcBrakeStopTime = dcBrakeStopTime;
    }

    public void setDcBrakeStopFreq(float dcBrakeStopFreq) {
        this.dcBrakeStopFreq = dcBrakeStopFreq;
    }

    public void setVoltIncreasingGain(int voltIncreasingGain) {
        this.voltIncreasingGain = voltIncreasingGain;
    }

    public void setRestartPowerLoss(int restartPowerLoss) {
        this.restartPowerLoss = restartPowerLoss;
    }

    public void setPowerLossDur(float powerLossDur) {
        this.powerLossDur = powerLossDur;
    }

    public void setBaseBlocktime(float baseBlocktime) {
        this.baseBlocktime = baseBlocktime;
    }

    public void setCurrentLimitSpd(int currentLimitSpd) {
        this.currentLimitSpd = currentLimitSpd;
    }

    public void setRestartFaultAction(int restartFaultAction) {
        this.restartFaultAction = restartFaultAction;
    }

    public void setRestartFaultNum(int restartFaultNum) {
        this.restartFaultNum = restartFaultNum;
    }

    public void setSpeedTrackStartup(int speedTrackStartup) {
        this.speedTrackStartup = speedTrackStartup;
    }

    public void setDebFunctionSelect(int debFunctionSelect) {
        this.debFunctionSelect = debFunctionSelect;
    }

    public void setDwellAccelTime(float dwellAccelTime) {
        this.dwellAccelTime = dwellAccelTime;
    }

    public void setDwellAccelFreq(float dwellAccelFreq) {
        this.dwellAccelFreq = dwellAccelFreq;
    }

    public void setDwellDecelTime(float dwellDecelTime) {
        this.dwellDecelTime = dwellDecelTime;
    }

    public void setDwellDecelFreq(float dwellDecelFreq) {
        this.dwellDecelFreq = dwellDecelFreq;
    }

    public void setFanCoolCtrl(int fanCoolCtrl) {
        this.fanCoolCtrl = fanCoolCtrl;
    }

    public void setEstopSelect(int estopSelect) {
        this.estopSelect = estopSelect;
    }

    public void setEsaveSetting(int esaveSetting) {
        this.esaveSetting = esaveSetting;
    }

    public void setEsaveGain(int esaveGain) {
        this.esaveGain = esaveGain;
    }

    public void setAvrFunction(int avrFunction) {
        this.avrFunction = avrFunction;
    }

    public void setTorqueFilterTime(float torqueFilterTime) {
        this.torqueFilterTime = torqueFilterTime;
    }

    public void setSlipCompFilterTime(float slipCompFilterTime) {
        this.slipCompFilterTime = slipCompFilterTime;
    }

    public void setTorqueCompGain(int torqueCompGain) {
        this.torqueCompGain = torqueCompGain;
    }

    public void setSlipCompGain(float slipCompGain) {
        this.slipCompGain = slipCompGain;
    }

    public void setSlipDevLevel(float slipDevLevel) {
        this.slipDevLevel = slipDevLevel;
    }

    public void setOverSlipDevTime(float overSlipDevTime) {
        this.overSlipDevTime = overSlipDevTime;
    }

    public void setOverSlipTreatment(int overSlipTreatment) {
        this.overSlipTreatment = overSlipTreatment;
    }

    public void setMotorOscCompFact(int motorOscCompFact) {
        this.motorOscCompFact = motorOscCompFact;
    }

    public void setRestartFaultInterval(float restartFaultInterval) {
        this.restartFaultInterval = restartFaultInterval;
    }

    public void setPmsvcVoltFwdGain(float pmsvcVoltFwdGain) {
        this.pmsvcVoltFwdGain = pmsvcVoltFwdGain;
    }

    public void setOobSampleTime(float oobSampleTime) {
        this.oobSampleTime = oobSampleTime;
    }

    public void setOobSampleTimeNum(int oobSampleTimeNum) {
        this.oobSampleTimeNum = oobSampleTimeNum;
    }

    public void setDebGain(int debGain) {
        this.debGain = debGain;
    }

    public void setDebKiGain(int debKiGain) {
        this.debKiGain = debKiGain;
    }

    public void setM2TorqueCompGain(int m2TorqueCompGain) {
        this.m2TorqueCompGain = m2TorqueCompGain;
    }

    public void setM2SlipCompGain(float m2SlipCompGain) {
        this.m2SlipCompGain = m2SlipCompGain;
    }

    public void setM3TorqueCompGain(int m3TorqueCompGain) {
        this.m3TorqueCompGain = m3TorqueCompGain;
    }

    public void setM3SlipCompGain(float m3SlipCompGain) {
        this.m3SlipCompGain = m3SlipCompGain;
    }

    public void setM4TorqueCompGain(int m4TorqueCompGain) {
        this.m4TorqueCompGain = m4TorqueCompGain;
    }

    public void setM4SlipCompGain(float m4SlipCompGain) {
        this.m4SlipCompGain = m4SlipCompGain;
    }

    @Override
    public String toString() {
        return "GS20 - Special Group Model (P7.xx)";
    }
}
