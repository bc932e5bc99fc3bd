/*
 * Holds the volts/hertz group: control mode, frequency and voltage points of motors 1 and 2, slip
 * and torque compensation, carrier frequency. Each setting sits in its own field with a preset
 * default; the getters carry @XmlElement, so JAXB writes the object through them and fills it back
 * through the setters of the same name after the no-arg constructor has applied the defaults. The
 * drive settings statement of the compiler sends the values in drive parameter order (the P number
 * noted at a field), scaling the float values to the decimals the drive expects. Setters store
 * values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs4VoltHzData implements Copyable {

    private int voltsHzSetting = 0;  // P2.01
    private float slipCompGain = 0.0f;  // P2.02
    private int torqCompGain = 0;  // P2.03
    private float torqCompFilter = 0.0f;  // P2.04
    private float m1MidOutFrequency1 = 0.0f;  // P2.05
    private float m1MidOutVoltage1 = 0.0f;  // P2.06
    private float m1MidOutFrequency2 = 0.0f;  // P2.07
    private float m1MidOutVoltage2 = 0.0f;  // P2.08
    private float m1MinOutFrequency = 0.0f;  // P2.09
    private float m1MinOutVoltage = 0.0f;  // P2.10
    private int carrierFrequency = 0;  // P2.11
    private int controlMode = 0;  // P2.12
    private float m2MidOutFrequency1 = 0.0f;  // P2.13
    private float m2MidOutVoltage1 = 0.0f;  // P2.14
    private float m2MidOutFrequency2 = 0.0f;  // P2.15
    private float m2MidOutVoltage2 = 0.0f;  // P2.16
    private float m2MinOutFrequency = 0.0f;  // P2.17
    private float m2MinOutVoltage = 0.0f;  // P2.18
    private int zeroSpeedSelect = 0;  // P2.19
    private float startFrequency = 0.0f;  // P2.20
    private float ydSwitchingFrequency = 0.0f;  // P2.21
    private int ydSwitchingEnable = 0;  // P2.22
    private float ydSwitchingDelay = 0.0f;  // P2.23
    private int powerSaveEnable = 0;  // P2.24
    private int powerSaveGain = 0;  // P2.25
    private float slipCompFilter = 0.0f;  // P2.26
    private float slipDevLevel = 0.0f;  // P2.27
    private float slipDevDectTime = 0.0f;  // P2.28
    private int slipDeviationAction = 0;  // P2.29
    private int huntingGain = 0;  // P2.30

    public AdcGs4VoltHzData() {
    }

    @XmlElement
    public int getVoltsHzSetting() {
        return voltsHzSetting;
    }

    @XmlElement
    public float getSlipCompGain() {
        return slipCompGain;
    }

    @XmlElement
    public int getTorqCompGain() {
        return torqCompGain;
    }

    @XmlElement
    public float getTorqCompFilter() {
        return torqCompFilter;
    }

    @XmlElement
    public float getM1MidOutFrequency1() {
        return m1MidOutFrequency1;
    }

    @XmlElement
    public float getM1MidOutVoltage1() {
        return m1MidOutVoltage1;
    }

    @XmlElement
    public float getM1MidOutFrequency2() {
        return m1MidOutFrequency2;
    }

    @XmlElement
    public float getM1MidOutVoltage2() {
        return m1MidOutVoltage2;
    }

    @XmlElement
    public float getM1MinOutFrequency() {
        return m1MinOutFrequency;
    }

    @XmlElement
    public float getM1MinOutVoltage() {
        return m1MinOutVoltage;
    }

    @XmlElement
    public int getCarrierFrequency() {
        return carrierFrequency;
    }

    @XmlElement
    public int getControlMode() {
        return controlMode;
    }

    @XmlElement
    public float getM2MidOutFrequency1() {
        return m2MidOutFrequency1;
    }

    @XmlElement
    public float getM2MidOutVoltage1() {
        return m2MidOutVoltage1;
    }

    @XmlElement
    public float getM2MidOutFrequency2() {
        return m2MidOutFrequency2;
    }

    @XmlElement
    public float getM2MidOutVoltage2() {
        return m2MidOutVoltage2;
    }

    @XmlElement
    public float getM2MinOutFrequency() {
        return m2MinOutFrequency;
    }

    @XmlElement
    public float getM2MinOutVoltage() {
        return m2MinOutVoltage;
    }

    @XmlElement
    public int getZeroSpeedSelect() {
        return zeroSpeedSelect;
    }

    @XmlElement
    public float getStartFrequency() {
        return startFrequency;
    }

    @XmlElement
    public float getYDSwitchingFrequency() {
        return ydSwitchingFrequency;
    }

    @XmlElement
    public int getYDSwitchingEnable() {
        return ydSwitchingEnable;
    }

    @XmlElement
    public float getYDSwitchingDelay() {
        return ydSwitchingDelay;
    }

    @XmlElement
    public int getPowerSaveEnable() {
        return powerSaveEnable;
    }

    @XmlElement
    public int getPowerSaveGain() {
        return powerSaveGain;
    }

    @XmlElement
    public float getSlipCompFilter() {
        return slipCompFilter;
    }

    @XmlElement
    public float getSlipDevLevel() {
        return slipDevLevel;
    }

    @XmlElement
    public float getSlipDevDectTime() {
        return slipDevDectTime;
    }

    @XmlElement
    public int getSlipDeviationAction() {
        return slipDeviationAction;
    }

    @XmlElement
    public int getHuntingGain() {
        return huntingGain;
    }

    public void setVoltsHzSetting(int voltsHzSetting) {
        this.voltsHzSetting = voltsHzSetting;
    }

    public void setSlipCompGain(float slipCompGain) {
        this.slipCompGain = slipCompGain;
    }

    public void setTorqCompGain(int torqCompGain) {
        this.torqCompGain = torqCompGain;
    }

    public void setTorqCompFilter(float torqCompFilter) {
        this.torqCompFilter = torqCompFilter;
    }

    public void setM1MidOutFrequency1(float m1MidOutFrequency1) {
        this.m1MidOutFrequency1 = m1MidOutFrequency1;
    }

    public void setM1MidOutVoltage1(float m1MidOutVoltage1) {
        this.m1MidOutVoltage1 = m1MidOutVoltage1;
    }

    public void setM1MidOutFrequency2(float m1MidOutFrequency2) {
        this.m1MidOutFrequency2 = m1MidOutFrequency2;
    }

    public void setM1MidOutVoltage2(float m1MidOutVoltage2) {
        this.m1MidOutVoltage2 = m1MidOutVoltage2;
    }

    public void setM1MinOutFrequency(float m1MinOutFrequency) {
        this.m1MinOutFrequency = m1MinOutFrequency;
    }

    public void setM1MinOutVoltage(float m1MinOutVoltage) {
        this.m1MinOutVoltage = m1MinOutVoltage;
    }

    public void setCarrierFrequency(int carrierFrequency) {
        this.carrierFrequency = carrierFrequency;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public void setM2MidOutFrequency1(float m2MidOutFrequency1) {
        this.m2MidOutFrequency1 = m2MidOutFrequency1;
    }

    public void setM2MidOutVoltage1(float m2MidOutVoltage1) {
        this.m2MidOutVoltage1 = m2MidOutVoltage1;
    }

    public void setM2MidOutFrequency2(float m2MidOutFrequency2) {
        this.m2MidOutFrequency2 = m2MidOutFrequency2;
    }

    public void setM2MidOutVoltage2(float m2MidOutVoltage2) {
        this.m2MidOutVoltage2 = m2MidOutVoltage2;
    }

    public void setM2MinOutFrequency(float m2MinOutFrequency) {
        this.m2MinOutFrequency = m2MinOutFrequency;
    }

    public void setM2MinOutVoltage(float m2MinOutVoltage) {
        this.m2MinOutVoltage = m2MinOutVoltage;
    }

    public void setZeroSpeedSelect(int zeroSpeedSelect) {
        this.zeroSpeedSelect = zeroSpeedSelect;
    }

    public void setStartFrequency(float startFrequency) {
        this.startFrequency = startFrequency;
    }

    public void setYDSwitchingFrequency(float ydSwitchingFrequency) {
        this.ydSwitchingFrequency = ydSwitchingFrequency;
    }

    public void setYDSwitchingEnable(int ydSwitchingEnable) {
        this.ydSwitchingEnable = ydSwitchingEnable;
    }

    public void setYDSwitchingDelay(float ydSwitchingDelay) {
        this.ydSwitchingDelay = ydSwitchingDelay;
    }

    public void setPowerSaveEnable(int powerSaveEnable) {
        this.powerSaveEnable = powerSaveEnable;
    }

    public void setPowerSaveGain(int powerSaveGain) {
        this.powerSaveGain = powerSaveGain;
    }

    public void setSlipCompFilter(float slipCompFilter) {
        this.slipCompFilter = slipCompFilter;
    }

    public void setSlipDevLevel(float slipDevLevel) {
        this.slipDevLevel = slipDevLevel;
    }

    public void setSlipDevDectTime(float slipDevDectTime) {
        this.slipDevDectTime = slipDevDectTime;
    }

    public void setSlipDeviationAction(int slipDeviationAction) {
        this.slipDeviationAction = slipDeviationAction;
    }

    public void setHuntingGain(int huntingGain) {
        this.huntingGain = huntingGain;
    }

    @Override
    public String toString() {
        return "GS4 - Volts/Hertz Group Model (P2.xx)";
    }
}
