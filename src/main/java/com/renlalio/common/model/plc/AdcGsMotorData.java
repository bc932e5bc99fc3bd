/*
 * Holds the motor group: nameplate voltage, rated current, base frequency, base and maximum speed.
 * Each setting sits in its own field with a preset default; the getters carry @XmlElement, so JAXB
 * writes the object through them and fills it back through the setters of the same name after the
 * no-arg constructor has applied the defaults. The drive settings statement of the compiler sends
 * the values in drive parameter order (the P number noted at a field), scaling the float values to
 * the decimals the drive expects. Setters store values unchanged; the configuration dialog
 * enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsMotorData implements Copyable {

    private int voltage = 0;  // P0.01
    private float ratedAmps = 0.0f;  // P0.02
    private int baseFrequency = 0;  // P0.03
    private int baseRpm = 0;  // P0.04
    private int maxRpm = 0;  // P0.05

    public AdcGsMotorData() {
    }

    @XmlElement
    public int getVoltage() {
        return voltage;
    }

    @XmlElement
    public float getRatedAmps() {
        return ratedAmps;
    }

    @XmlElement
    public int getBaseFrequency() {
        return baseFrequency;
    }

    @XmlElement
    public int getBaseRpm() {
        return baseRpm;
    }

    @XmlElement
    public int getMaxRpm() {
        return maxRpm;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setRatedAmps(float ratedAmps) {
        this.ratedAmps = ratedAmps;
    }

    public void setBaseFrequency(int baseFrequency) {
        this.baseFrequency = baseFrequency;
    }

    public void setBaseRpm(int baseRpm) {
        this.baseRpm = baseRpm;
    }

    public void setMaxRpm(int maxRpm) {
        this.maxRpm = maxRpm;
    }

    @Override
    public String toString() {
        return "GS3 - Motor Group Model (P0.xx)";
    }
}
