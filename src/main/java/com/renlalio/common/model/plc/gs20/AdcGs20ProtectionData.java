/*
 * Holds the protection group: stall prevention, over-torque detection, thermal relay, fault
 * records handling, voltage levels and the related times. Each setting sits in its own field with
 * a preset default; the getters carry @XmlElement, so JAXB writes the object through them and
 * fills it back through the setters of the same name after the no-arg constructor has applied the
 * defaults. The drive settings statement of the compiler sends the values in drive parameter order
 * (the P number noted at a field), scaling the float values to the decimals the drive expects.
 * Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20ProtectionData implements Copyable {

    private float lowVoltageLevel = 0.0f;  // P6.01
    private float overVoltStall = 0.0f;  // P6.02
    private int overVoltStallSel = 0;  // P6.03
    private int overCurrentStallAccel = 0;  // P6.04
    private int overCurrentStallOper = 0;  // P6.05
    private int accelDecelTimeStall = 0;  // P6.06
    private int m1OverTorqueSelect = 0;  // P6.07
    private int m1OverTorqueLevel = 10;  // P6.08
    private float m1OverTorqueTime = 0.1f;  // P6.09
    private int m2OverTorqueSelect = 0;  // P6.10
    private int m2OverTorqueLevel = 10;  // P6.11
    private float m2OverTorqueTime = 0.1f;  // P6.12
    private int currentLimit = 0;  // P6.13
    private int m1ThermRelaySelect1 = 0;  // P6.14
    private float m1ThermRelayTime1 = 30.0f;  // P6.15
    private float tempOverheatLevel = 0.0f;  // P6.16
    private int stallPrevLimit = 0;  // P6.17
    private int faultOutput1 = 0;  // P6.24
    private int faultOutput2 = 0;  // P6.25
    private int faultOutput3 = 0;  // P6.26
    private int faultOutput4 = 0;  // P6.27
    private int m2ThermRelaySelect2 = 0;  // P6.28
    private float m2ThermRelayTime2 = 30.0f;  // P6.29
    private int ptcDetectSelect = 0;  // P6.30
    private float ptcDetectLevel = 0.0f;  // P6.31
    private int stoLatchSelect = 0;  // P6.45
    private int ophl = 0;  // P6.46
    private float ophlDetectTime = 0.0f;  // P6.47
    private float ophlCurrentLevel = 0.0f;  // P6.48
    private float dcBrakeTimePl = 0.0f;  // P6.49
    private int luxAutoReset = 0;  // P6.50
    private int iphlDetect = 0;  // P6.54
    private int deratingProtect = 0;  // P6.56
    private float pt100VoltLevel1 = 0.0f;  // P6.57
    private float pt100VoltLevel2 = 0.0f;  // P6.58
    private float pt100Level1Freq = 0.0f;  // P6.59
    private int pt100Act1FreqDelay = 0;  // P6.60
    private float gffCurrentLevel = 0.0f;  // P6.61
    private float gffFilterTime = 0.0f;  // P6.62
    private float lowCurrentLevel = 0.0f;  // P6.72
    private float lowCurrentTime = 0.0f;  // P6.73
    private int lowCurrentAction = 0;  // P6.74

    public AdcGs20ProtectionData() {
    }

    @XmlElement
    public float getLowVoltageLevel() {
        return lowVoltageLevel;
    }

    @XmlElement
    public float getOverVoltStall() {
        return overVoltStall;
    }

    @XmlElement
    public int getOverVoltStallSel() {
        return overVoltStallSel;
    }

    @XmlElement
    public int getOverCurrentStallAccel() {
        return overCurrentStallAccel;
    }

    @XmlElement
    public int getOverCurrentStallOper() {
        return overCurrentStallOper;
    }

    @XmlElement
    public int getAccelDecelTimeStall() {
        return accelDecelTimeStall;
    }

    @XmlElement
    public int getM1OverTorqueSelect() {
        return m1OverTorqueSelect;
    }

    @XmlElement
    public int getM1OverTorqueLevel() {
        return m1OverTorqueLevel;
    }

    @XmlElement
    public float getM1OverTorqueTime() {
        return m1OverTorqueTime;
    }

    @XmlElement
    public int getM2OverTorqueSelect() {
        return m2OverTorqueSelect;
    }

    @XmlElement
    public int getM2OverTorqueLevel() {
        return m2OverTorqueLevel;
    }

    @XmlElement
    public float getM2OverTorqueTime() {
        return m2OverTorqueTime;
    }

    @XmlElement
    public int getCurrentLimit() {
        return currentLimit;
    }

    @XmlElement
    public int getM1ThermRelaySelect1() {
        return m1ThermRelaySelect1;
    }

    @XmlElement
    public float getM1ThermRelayTime1() {
        return m1ThermRelayTime1;
    }

    @XmlElement
    public float getTempOverheatLevel() {
        return tempOverheatLevel;
    }

    @XmlElement
    public int getStallPrevLimit() {
        return stallPrevLimit;
    }

    @XmlElement
    public int getFaultOutput1() {
        return faultOutput1;
    }

    @XmlElement
    public int getFaultOutput2() {
        return faultOutput2;
    }

    @XmlElement
    public int getFaultOutput3() {
        return faultOutput3;
    }

    @XmlElement
    public int getFaultOutput4() {
        return faultOutput4;
    }

    @XmlElement
    public int getM2ThermRelaySelect2() {
        return m2ThermRelaySelect2;
    }

    @XmlElement
    public float getM2ThermRelayTime2() {
        return m2ThermRelayTime2;
    }

    @XmlElement
    public int getPtcDetectSelect() {
        return ptcDetectSelect;
    }

    @XmlElement
    public float getPtcDetectLevel() {
        return ptcDetectLevel;
    }

    @XmlElement
    public int getStoLatchSelect() {
        return stoLatchSelect;
    }

    @XmlElement
    public int getOphl() {
        return ophl;
    }

    @XmlElement
    public float getOphlDetectTime() {
        return ophlDetectTime;
    }

    @XmlElement
    public float getOphlCurrentLevel() {
        return ophlCurrentLevel;
    }

    @XmlElement
    public float getDcBrakeTimePl() {
        return dcBrakeTimePl;
    }

    @XmlElement
    public int getLuxAutoReset() {
        return luxAutoReset;
    }

    @XmlElement
    public int getIphlDetect() {
        return iphlDetect;
    }

    @XmlElement
    public int getDeratingProtect() {
        return deratingProtect;
    }

    @XmlElement
    public float getPt100VoltLevel1() {
        return pt100VoltLevel1;
    }

    @XmlElement
    public float getPt100VoltLevel2() {
        return pt100VoltLevel2;
    }

    @XmlElement
    public float getPt100Level1Freq() {
        return pt100Level1Freq;
    }

    @XmlElement
    public int getPt100Act1FreqDelay() {
        return pt100Act1FreqDelay;
    }

    @XmlElement
    public float getGffCurrentLevel() {
        return gffCurrentLevel;
    }

    @XmlElement
    public float getGffFilterTime() {
        return gffFilterTime;
    }

    @XmlElement
    public float getLowCurrentLevel() {
        return lowCurrentLevel;
    }

    @XmlElement
    public float getLowCurrentTime() {
        return lowCurrentTime;
    }

    @XmlElement
    public int getLowCurrentAction() {
        return lowCurrentAction;
    }

    public void setLowVoltageLevel(float lowVoltageLevel) {
        this.lowVoltageLevel = lowVoltageLevel;
    }

    public void setOverVoltStall(float overVoltStall) {
        this.overVoltStall = overVoltStall;
    }

    public void setOverVoltStallSel(int overVoltStallSel) {
        this.overVoltStallSel = overVoltStallSel;
    }

    public void setOverCurrentStallAccel(int overCurrentStallAccel) {
        this.overCurrentStallAccel = overCurrentStallAccel;
    }

    public void setOverCurrentStallOper(int overCurrentStallOper) {
        this.overCurrentStallOper = overCurrentStallOper;
    }

    public void setAccelDecelTimeStall(int accelDecelTimeStall) {
        this.accelDecelTimeStall = accelDecelTimeStall;
    }

    public void setM1OverTorqueSelect(int m1OverTorqueSelect) {
        this.m1OverTorqueSelect = m1OverTorqueSelect;
    }

    public void setM1OverTorqueLevel(int m1OverTorqueLevel) {
        this.m1OverTorqueLevel = m1OverTorqueLevel;
    }

    public void setM1OverTorqueTime(float m1OverTorqueTime) {
        this.m1OverTorqueTime = m1OverTorqueTime;
    }

    public void setM2OverTorqueSelect(int m2OverTorqueSelect) {
        this.m2OverTorqueSelect = m2OverTorqueSelect;
    }

    public void setM2OverTorqueLevel(int m2OverTorqueLevel) {
        this.m2OverTorqueLevel = m2OverTorqueLevel;
    }

    public void setM2OverTorqueTime(float m2OverTorqueTime) {
        this.m2OverTorqueTime = m2OverTorqueTime;
    }

    public void setCurrentLimit(int currentLimit) {
        this.currentLimit = currentLimit;
    }

    public void setM1ThermRelaySelect1(int m1ThermRelaySelect1) {
        this.m1ThermRelaySelect1 = m1ThermRelaySelect1;
    }

    public void setM1ThermRelayTime1(float m1ThermRelayTime1) {
        this.m1ThermRelayTime1 = m1ThermRelayTime1;
    }

    public void setTempOverheatLevel(float tempOverheatLevel) {
        this.tempOverheatLevel = tempOverheatLevel;
    }

    public void setStallPrevLimit(int stallPrevLimit) {
        this.stallPrevLimit = stallPrevLimit;
    }

    public void setFaultOutput1(int faultOutput1) {
        this.faultOutput1 = faultOutput1;
    }

    public void setFaultOutput2(int faultOutput2) {
        this.faultOutput2 = faultOutput2;
    }

    public void setFaultOutput3(int faultOutput3) {
        this.faultOutput3 = faultOutput3;
    }

    public void setFaultOutput4(int faultOutput4) {
        this.faultOutput4 = faultOutput4;
    }

    public void setM2ThermRelaySelect2(int m2ThermRelaySelect2) {
        this.m2ThermRelaySelect2 = m2ThermRelaySelect2;
    }

    public void setM2ThermRelayTime2(float m2ThermRelayTime2) {
        this.m2ThermRelayTime2 = m2ThermRelayTime2;
    }

    public void setPtcDetectSelect(int ptcDetectSelect) {
        this.ptcDetectSelect = ptcDetectSelect;
    }

    public void setPtcDetectLevel(float ptcDetectLevel) {
        this.ptcDetectLevel = ptcDetectLevel;
    }

    public void setStoLatchSelect(int stoLatchSelect) {
        this.stoLatchSelect = stoLatchSelect;
    }

    public void setOphl(int ophl) {
        this.ophl = ophl;
    }

    public void setOphlDetectTime(float ophlDetectTime) {
        this.ophlDetectTime = ophlDetectTime;
    }

    public void setOphlCurrentLevel(float ophlCurrentLevel) {
        this.ophlCurrentLevel = ophlCurrentLevel;
    }

    public void setDcBrakeTimePl(float dcBrakeTimePl) {
        this.dcBrakeTimePl = dcBrakeTimePl;
    }

    public void setLuxAutoReset(int luxAutoReset) {
        this.luxAutoReset = luxAutoReset;
    }

    public void setIphlDetect(int iphlDetect) {
        this.iphlDetect = iphlDetect;
    }

    public void setDeratingProtect(int deratingProtect) {
        this.deratingProtect = deratingProtect;
    }

    public void setPt100VoltLevel1(float pt100VoltLevel1) {
        this.pt100VoltLevel1 = pt100VoltLevel1;
    }

    public void setPt100VoltLevel2(float pt100VoltLevel2) {
        this.pt100VoltLevel2 = pt100VoltLevel2;
    }

    public void setPt100Level1Freq(float pt100Level1Freq) {
        this.pt100Level1Freq = pt100Level1Freq;
    }

    public void setPt100Act1FreqDelay(int pt100Act1FreqDelay) {
        this.pt100Act1FreqDelay = pt100Act1FreqDelay;
    }

    public void setGffCurrentLevel(float gffCurrentLevel) {
        this.gffCurrentLevel = gffCurrentLevel;
    }

    public void setGffFilterTime(float gffFilterTime) {
        this.gffFilterTime = gffFilterTime;
    }

    public void setLowCurrentLevel(float lowCurrentLevel) {
        this.lowCurrentLevel = lowCurrentLevel;
    }

    public void setLowCurrentTime(float lowCurrentTime) {
        this.lowCurrentTime = lowCurrentTime;
    }

    public void setLowCurrentAction(int lowCurrentAction) {
        this.lowCurrentAction = lowCurrentAction;
    }

    @Override
    public String toString() {
        return "GS20 - Protection Group Model (P6.xx)";
    }
}
