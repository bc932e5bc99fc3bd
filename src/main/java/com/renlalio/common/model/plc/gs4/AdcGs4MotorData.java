/*
 * Holds the motor group: output voltage, rated and no-load currents, base frequency, rated speed
 * and power, poles and resistance of motors 1 and 2. Each setting sits in its own field with a
 * preset default; the getters carry @XmlElement, so JAXB writes the object through them and fills
 * it back through the setters of the same name after the no-arg constructor has applied the
 * defaults. The drive settings statement of the compiler sends the values in drive parameter order
 * (the P number noted at a field), scaling the float values to the decimals the drive expects.
 * Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs4MotorData implements Copyable {

    private float m1MaxOutputVoltage = 0.0f;  // P0.01
    private float m1RatedCurrent = 0.0f;  // P0.02
    private float m1BaseFrequency = 0.0f;  // P0.03
    private int m1BaseSpeed = 0;  // P0.04
    private float m1MaxFrequency = 0.0f;  // P0.05
    private int tuningSelection = 0;  // P0.06
    private float m1Resistance = 0.0f;  // P0.07
    private float m1NoLoadCurrent = 0.0f;  // P0.08
    private float m1RatedHP = 0.0f;  // P0.09
    private int m1NumberOfPoles = 0;  // P0.10
    private int motorSelection = 0;  // P0.11
    private float m2MaxOutputVoltage = 0.0f;  // P0.12
    private float m2RatedCurrent = 0.0f;  // P0.13
    private float m2BaseFrequency = 0.0f;  // P0.14
    private int m2BaseSpeed = 0;  // P0.15
    private float m2Resistance = 0.0f;  // P0.16
    private float m2NoLoadCurrent = 0.0f;  // P0.17
    private float m2RatedHP = 0.0f;  // P0.18
    private int m2NumberOfPoles = 0;  // P0.19

    public AdcGs4MotorData() {
    }

    @XmlElement
    public float getM1MaxOutputVoltage() {
        return m1MaxOutputVoltage;
    }

    @XmlElement
    public float getM1RatedCurrent() {
        return m1RatedCurrent;
    }

    @XmlElement
    public float getM1BaseFrequency() {
        return m1BaseFrequency;
    }

    @XmlElement
    public int getM1BaseSpeed() {
        return m1BaseSpeed;
    }

    @XmlElement
    public float getM1MaxFrequency() {
        return m1MaxFrequency;
    }

    @XmlElement
    public int getTuningSelection() {
        return tuningSelection;
    }

    @XmlElement
    public float getM1Resistance() {
        return m1Resistance;
    }

    @XmlElement
    public float getM1NoLoadCurrent() {
        return m1NoLoadCurrent;
    }

    @XmlElement
    public float getM1RatedHP() {
        return m1RatedHP;
    }

    @XmlElement
    public int getM1NumberOfPoles() {
        return m1NumberOfPoles;
    }

    @XmlElement
    public int getMotorSelection() {
        return motorSelection;
    }

    @XmlElement
    public float getM2MaxOutputVoltage() {
        return m2MaxOutputVoltage;
    }

    @XmlElement
    public float getM2RatedCurrent() {
        return m2RatedCurrent;
    }

    @XmlElement
    public float getM2BaseFrequency() {
        return m2BaseFrequency;
    }

    @XmlElement
    public int getM2BaseSpeed() {
        return m2BaseSpeed;
    }

    @XmlElement
    public float getM2Resistance() {
        return m2Resistance;
    }

    @XmlElement
    public float getM2NoLoadCurrent() {
        return m2NoLoadCurrent;
    }

    @XmlElement
    public float getM2RatedHP() {
        return m2RatedHP;
    }

    @XmlElement
    public int getM2NumberOfPoles() {
        return m2NumberOfPoles;
    }

    public void setM1MaxOutputVoltage(float m1MaxOutputVoltage) {
        this.m1MaxOutputVoltage = m1MaxOutputVoltage;
    }

    public void setM1RatedCurrent(float m1RatedCurrent) {
        this.m1RatedCurrent = m1RatedCurrent;
    }

    public void setM1BaseFrequency(float m1BaseFrequency) {
        this.m1BaseFrequency = m1BaseFrequency;
    }

    public void setM1BaseSpeed(int m1BaseSpeed) {
        this.m1BaseSpeed = m1BaseSpeed;
    }

    public void setM1MaxFrequency(float m1MaxFrequency) {
        this.m1MaxFrequency = m1MaxFrequency;
    }

    public void setTuningSelection(int tuningSelection) {
        this.tuningSelection = tuningSelection;
    }

    public void setM1Resistance(float m1Resistance) {
        this.m1Resistance = m1Resistance;
    }

    public void setM1NoLoadCurrent(float m1NoLoadCurrent) {
        this.m1NoLoadCurrent = m1NoLoadCurrent;
    }

    public void setM1RatedHP(float m1RatedHP) {
        this.m1RatedHP = m1RatedHP;
    }

    public void setM1NumberOfPoles(int m1NumberOfPoles) {
        this.m1NumberOfPoles = m1NumberOfPoles;
    }

    public void setMotorSelection(int motorSelection) {
        this.motorSelection = motorSelection;
    }

    public void setM2MaxOutputVoltage(float m2MaxOutputVoltage) {
        this.m2MaxOutputVoltage = m2MaxOutputVoltage;
    }

    public void setM2RatedCurrent(float m2RatedCurrent) {
        this.m2RatedCurrent = m2RatedCurrent;
    }

    public void setM2BaseFrequency(float m2BaseFrequency) {
        this.m2BaseFrequency = m2BaseFrequency;
    }

    public void setM2BaseSpeed(int m2BaseSpeed) {
        this.m2BaseSpeed = m2BaseSpeed;
    }

    public void setM2Resistance(float m2Resistance) {
        this.m2Resistance = m2Resistance;
    }

    public void setM2NoLoadCurrent(float m2NoLoadCurrent) {
        this.m2NoLoadCurrent = m2NoLoadCurrent;
    }

    public void setM2RatedHP(float m2RatedHP) {
        this.m2RatedHP = m2RatedHP;
    }

    public void setM2NumberOfPoles(int m2NumberOfPoles) {
        this.m2NumberOfPoles = m2NumberOfPoles;
    }

    @Override
    public String toString() {
        return "GS4 - Motor Group Model (P0.xx)";
    }
}
