/*
 * Holds the volts/hertz group: V/Hz pattern, voltage and frequency points, slip compensation and
 * carrier frequency. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsVoltHzData implements Copyable {

    private int voltsHzSetting = 0;  // P2.01
    private float slipComp = 0.0f;  // P2.02
    private int autoTorqBoost = 0;  // P2.03
    private float torqCompTime = 0.0f;  // P2.04
    private float midPointFreq = 0.0f;  // P2.05
    private float midPointVolts = 0.0f;  // P2.06
    private float midOutputFreq = 0.0f;  // P2.07
    private float midOutputVolts = 0.0f;  // P2.08
    private int pwmCarrierFreq = 0;  // P2.09
    private int controlMode = 0;  // P2.11

    public AdcGsVoltHzData() {
    }

    @XmlElement
    public int getVoltsHzSetting() {
        return voltsHzSetting;
    }

    @XmlElement
    public float getSlipComp() {
        return slipComp;
    }

    @XmlElement
    public int getAutoTorqBoost() {
        return autoTorqBoost;
    }

    @XmlElement
    public float getTorqCompTime() {
        return torqCompTime;
    }

    @XmlElement
    public float getMidPointFreq() {
        return midPointFreq;
    }

    @XmlElement
    public float getMidPointVolts() {
        return midPointVolts;
    }

    @XmlElement
    public float getMidOutputFreq() {
        return midOutputFreq;
    }

    @XmlElement
    public float getMidOutputVolts() {
        return midOutputVolts;
    }

    @XmlElement
    public int getPwmCarrierFreq() {
        return pwmCarrierFreq;
    }

    @XmlElement
    public int getControlMode() {
        return controlMode;
    }

    public void setVoltsHzSetting(int voltsHzSetting) {
        this.voltsHzSetting = voltsHzSetting;
    }

    public void setSlipComp(float slipComp) {
        this.slipComp = slipComp;
    }

    public void setAutoTorqBoost(int autoTorqBoost) {
        this.autoTorqBoost = autoTorqBoost;
    }

    public void setTorqCompTime(float torqCompTime) {
        this.torqCompTime = torqCompTime;
    }

    public void setMidPointFreq(float midPointFreq) {
        this.midPointFreq = midPointFreq;
    }

    public void setMidPointVolts(float midPointVolts) {
        this.midPointVolts = midPointVolts;
    }

    public void setMidOutputFreq(float midOutputFreq) {
        this.midOutputFreq = midOutputFreq;
    }

    public void setMidOutputVolts(float midOutputVolts) {
        this.midOutputVolts = midOutputVolts;
    }

    public void setPwmCarrierFreq(int pwmCarrierFreq) {
        this.pwmCarrierFreq = pwmCarrierFreq;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    @Override
    public String toString() {
        return "GS3 - Volts/Hertz Group Model (P2.xx)";
    }
}
