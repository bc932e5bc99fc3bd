/*
 * Holds the second protection group: over-torque detection and thermal relay of motors 3 and 4.
 * Each setting sits in its own field with a preset default; the getters carry @XmlElement, so JAXB
 * writes the object through them and fills it back through the setters of the same name after the
 * no-arg constructor has applied the defaults. The drive settings statement of the compiler sends
 * the values in drive parameter order (the P number noted at a field), scaling the float values to
 * the decimals the drive expects. Setters store values unchanged; the configuration dialog
 * enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20Protection2Data implements Copyable {

    private int m3OverTorqueLevel = 0;
    private int m3OverTorqueSelection = 0;
    private float m3OverTorqueTime = 0.0f;
    private int m3ThermalRelay = 0;
    private float m3ThermalRelayAction = 0.0f;
    private int m4OverTorqueLevel = 0;
    private int m4OverTorqueSelection = 0;
    private float m4OverTorqueTime = 0.0f;
    private int m4ThermalRelay = 0;
    private float m4ThermalRelayAction = 0.0f;

    public AdcGs20Protection2Data() {
    }

    @XmlElement
    public int getM3OverTorqueLevel() {
        return m3OverTorqueLevel;
    }

    @XmlElement
    public int getM3OverTorqueSelection() {
        return m3OverTorqueSelection;
    }

    @XmlElement
    public float getM3OverTorqueTime() {
        return m3OverTorqueTime;
    }

    @XmlElement
    public int getM3ThermalRelay() {
        return m3ThermalRelay;
    }

    @XmlElement
    public float getM3ThermalRelayAction() {
        return m3ThermalRelayAction;
    }

    @XmlElement
    public int getM4OverTorqueLevel() {
        return m4OverTorqueLevel;
    }

    @XmlElement
    public int getM4OverTorqueSelection() {
        return m4OverTorqueSelection;
    }

    @XmlElement
    public float getM4OverTorqueTime() {
        return m4OverTorqueTime;
    }

    @XmlElement
    public int getM4ThermalRelay() {
        return m4ThermalRelay;
    }

    @XmlElement
    public float getM4ThermalRelayAction() {
        return m4ThermalRelayAction;
    }

    public void setM3OverTorqueLevel(int m3OverTorqueLevel) {
        this.m3OverTorqueLevel = m3OverTorqueLevel;
    }

    public void setM3OverTorqueSelection(int m3OverTorqueSelection) {
        this.m3OverTorqueSelection = m3OverTorqueSelection;
    }

    public void setM3OverTorqueTime(float m3OverTorqueTime) {
        this.m3OverTorqueTime = m3OverTorqueTime;
    }

    public void setM3ThermalRelay(int m3ThermalRelay) {
        this.m3ThermalRelay = m3ThermalRelay;
    }

    public void setM3ThermalRelayAction(float m3ThermalRelayAction) {
        this.m3ThermalRelayAction = m3ThermalRelayAction;
    }

    public void setM4OverTorqueLevel(int m4OverTorqueLevel) {
        this.m4OverTorqueLevel = m4OverTorqueLevel;
    }

    public void setM4OverTorqueSelection(int m4OverTorqueSelection) {
        this.m4OverTorqueSelection = m4OverTorqueSelection;
    }

    public void setM4OverTorqueTime(float m4OverTorqueTime) {
        this.m4OverTorqueTime = m4OverTorqueTime;
    }

    public void setM4ThermalRelay(int m4ThermalRelay) {
        this.m4ThermalRelay = m4ThermalRelay;
    }

    public void setM4ThermalRelayAction(float m4ThermalRelayAction) {
        this.m4ThermalRelayAction = m4ThermalRelayAction;
    }

    @Override
    public String toString() {
        return "GS20 - Protection 2 Group Model (P14.xx)";
    }
}
