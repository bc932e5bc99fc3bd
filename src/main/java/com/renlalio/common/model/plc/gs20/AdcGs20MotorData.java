/*
 * Holds the motor group: auto-tuning, the full-load and no-load currents, rated power, base speed,
 * poles and the resistances and inductances of the induction motors 1 to 4, the motor selection
 * and the permanent magnet motor values. Each setting sits in its own field with a preset default;
 * the getters carry @XmlElement, so JAXB writes the object through them and fills it back through
 * the setters of the same name after the no-arg constructor has applied the defaults. The drive
 * settings statement of the compiler sends the values in drive parameter order (the P number noted
 * at a field), scaling the float values to the decimals the drive expects. Setters store values
 * unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20MotorData implements Copyable {

    private int motorAutoTuning = 0;  // P5.01
    private float m1FullLoadAmps = 0.0f;  // P5.02
    private float m1RatedPower = 0.0f;  // P5.03
    private int m1BaseSpeed = 334;  // P5.04
    private int m1NumberOfPoles = 0;  // P5.05
    private float m1NoLoadAmps = 0.0f;  // P5.06
    private float m1StatorResistance = 0.0f;  // P5.07
    private float m1RotorResistance = 0.0f;  // P5.08
    private float m1MagnetInductance = 0.0f;  // P5.09
    private float m1StatorInductance = 0.0f;  // P5.10
    private float m2FullLoadAmps = 0.0f;  // P5.14
    private float m2RatedPower = 0.0f;  // P5.15
    private int m2BaseSpeed = 334;  // P5.16
    private int m2NumberOfPoles = 0;  // P5.17
    private float m2NoLoadAmps = 0.0f;  // P5.18
    private float m2StatorResistance = 0.0f;  // P5.19
    private float m2RotorResistance = 0.0f;  // P5.20
    private float m2MagnetInductance = 0.0f;  // P5.21
    private float m2StatorInductance = 0.0f;  // P5.22
    private int motorSelection = 1;  // P5.23
    private float motorFreqConnection = 0.0f;  // P5.24
    private int motorConnectionSwitch = 0;  // P5.25
    private float switchDelayTime = 0.0f;  // P5.26
    private int operationTimeMin = 0;  // P5.32
    private int operationTimeDay = 0;  // P5.33
    private int motorPermMagnetSelect = 0;  // P5.34
    private float permMagnetFullLoad = 0.0f;  // P5.35
    private float permMagnetRatedPower = 0.0f;  // P5.36
    private int permMagnetRatedSpeed = 0;  // P5.37
    private int permMagnetNumberofPoles = 0;  // P5.38
    private float permMagnetStatorResistance = 0.0f;  // P5.40
    private float permMagnetSyncLd = 0.0f;  // P5.41
    private float permMagnetSyncLq = 0.0f;  // P5.42
    private int permMagnetSyncKe = 0;  // P5.44
    private float m3FullLoadAmps = 0.0f;  // P5.65
    private float m3RatedPower = 0.0f;  // P5.66
    private int m3BaseSpeed = 334;  // P5.67
    private int m3NumberOfPoles = 0;  // P5.68
    private float m3NoLoadAmps = 0.0f;  // P5.69
    private float m3StatorResistance = 0.0f;  // P5.70
    private float m4FullLoadAmps = 0.0f;  // P5.71
    private float m4RatedPower = 0.0f;  // P5.72
    private int m4BaseSpeed = 334;  // P5.73
    private int m4NumberOfPoles = 0;  // P5.74
    private float m4NoLoadAmps = 0.0f;  // P5.75
    private float m4StatorResistance = 0.0f;  // P5.76
    private float pgOffsetPermMotor = 0.0f;

    public AdcGs20MotorData() {
    }

    @XmlElement
    public int getMotorAutoTuning() {
        return motorAutoTuning;
    }

    @XmlElement
    public float getM1FullLoadAmps() {
        return m1FullLoadAmps;
    }

    @XmlElement
    public float getM1RatedPower() {
        return m1RatedPower;
    }

    @XmlElement
    public int getM1BaseSpeed() {
        return m1BaseSpeed;
    }

    @XmlElement
    public int getM1NumberOfPoles() {
        return m1NumberOfPoles;
    }

    @XmlElement
    public float getM1NoLoadAmps() {
        return m1NoLoadAmps;
    }

    @XmlElement
    public float getM1StatorResistance() {
        return m1StatorResistance;
    }

    @XmlElement
    public float getM1RotorResistance() {
        return m1RotorResistance;
    }

    @XmlElement
    public float getM1MagnetInductance() {
        return m1MagnetInductance;
    }

    @XmlElement
    public float getM1StatorInductance() {
        return m1StatorInductance;
    }

    @XmlElement
    public float getM2FullLoadAmps() {
        return m2FullLoadAmps;
    }

    @XmlElement
    public float getM2RatedPower() {
        return m2RatedPower;
    }

    @XmlElement
    public int getM2BaseSpeed() {
        return m2BaseSpeed;
    }

    @XmlElement
    public int getM2NumberOfPoles() {
        return m2NumberOfPoles;
    }

    @XmlElement
    public float getM2NoLoadAmps() {
        return m2NoLoadAmps;
    }

    @XmlElement
    public float getM2StatorResistance() {
        return m2StatorResistance;
    }

    @XmlElement
    public float getM2RotorResistance() {
        return m2RotorResistance;
    }

    @XmlElement
    public float getM2MagnetInductance() {
        return m2MagnetInductance;
    }

    @XmlElement
    public float getM2StatorInductance() {
        return m2StatorInductance;
    }

    @XmlElement
    public int getMotorSelection() {
        return motorSelection;
    }

    @XmlElement
    public float getMotorFreqConnection() {
        return motorFreqConnection;
    }

    @XmlElement
    public int getMotorConnectionSwitch() {
        return motorConnectionSwitch;
    }

    @XmlElement
    public float getSwitchDelayTime() {
        return switchDelayTime;
    }

    @XmlElement
    public int getOperationTimeMin() {
        return operationTimeMin;
    }

    @XmlElement
    public int getOperationTimeDay() {
        return operationTimeDay;
    }

    @XmlElement
    public int getMotorPermMagnetSelect() {
        return motorPermMagnetSelect;
    }

    @XmlElement
    public float getPermMagnetFullLoad() {
        return permMagnetFullLoad;
    }

    @XmlElement
    public float getPermMagnetRatedPower() {
        return permMagnetRatedPower;
    }

    @XmlElement
    public int getPermMagnetRatedSpeed() {
        return permMagnetRatedSpeed;
    }

    @XmlElement
    public int getPermMagnetNumberofPoles() {
        return permMagnetNumberofPoles;
    }

    @XmlElement
    public float getPermMagnetStatorResistance() {
        return permMagnetStatorResistance;
    }

    @XmlElement
    public float getPermMagnetSyncLd() {
        return permMagnetSyncLd;
    }

    @XmlElement
    public float getPermMagnetSyncLq() {
        return permMagnetSyncLq;
    }

    @XmlElement
    public int getPermMagnetSyncKe() {
        return permMagnetSyncKe;
    }

    @XmlElement
    public float getM3FullLoadAmps() {
        return m3FullLoadAmps;
    }

    @XmlElement
    public float getM3RatedPower() {
        return m3RatedPower;
    }

    @XmlElement
    public int getM3BaseSpeed() {
        return m3BaseSpeed;
    }

    @XmlElement
    public int getM3NumberOfPoles() {
        return m3NumberOfPoles;
    }

    @XmlElement
    public float getM3NoLoadAmps() {
        return m3NoLoadAmps;
    }

    @XmlElement
    public float getM3StatorResistance() {
        return m3StatorResistance;
    }

    @XmlElement
    public float getM4FullLoadAmps() {
        return m4FullLoadAmps;
    }

    @XmlElement
    public float getM4RatedPower() {
        return m4RatedPower;
    }

    @XmlElement
    public int getM4BaseSpeed() {
        return m4BaseSpeed;
    }

    @XmlElement
    public int getM4NumberOfPoles() {
        return m4NumberOfPoles;
    }

    @XmlElement
    public float getM4NoLoadAmps() {
        return m4NoLoadAmps;
    }

    @XmlElement
    public float getM4StatorResistance() {
        return m4StatorResistance;
    }

    @XmlElement
    public float getPgOffsetPermMotor() {
        return pgOffsetPermMotor;
    }

    public void setMotorAutoTuning(int motorAutoTuning) {
        this.motorAutoTuning = motorAutoTuning;
    }

    public void setM1FullLoadAmps(float m1FullLoadAmps) {
        this.m1FullLoadAmps = m1FullLoadAmps;
    }

    public void setM1RatedPower(float m1RatedPower) {
        this.m1RatedPower = m1RatedPower;
    }

    public void setM1BaseSpeed(int m1BaseSpeed) {
        this.m1BaseSpeed = m1BaseSpeed;
    }

    public void setM1NumberOfPoles(int m1NumberOfPoles) {
        this.m1NumberOfPoles = m1NumberOfPoles;
    }

    public void setM1NoLoadAmps(float m1NoLoadAmps) {
        this.m1NoLoadAmps = m1NoLoadAmps;
    }

    public void setM1StatorResistance(float m1StatorResistance) {
        this.m1StatorResistance = m1StatorResistance;
    }

    public void setM1RotorResistance(float m1RotorResistance) {
        this.m1RotorResistance = m1RotorResistance;
    }

    public void setM1MagnetInductance(float m1MagnetInductance) {
        this.m1MagnetInductance = m1MagnetInductance;
    }

    public void setM1StatorInductance(float m1StatorInductance) {
        this.m1StatorInductance = m1StatorInductance;
    }

    public void setM2FullLoadAmps(float m2FullLoadAmps) {
        this.m2FullLoadAmps = m2FullLoadAmps;
    }

    public void setM2RatedPower(float m2RatedPower) {
        this.m2RatedPower = m2RatedPower;
    }

    public void setM2BaseSpeed(int m2BaseSpeed) {
        this.m2BaseSpeed = m2BaseSpeed;
    }

    public void setM2NumberOfPoles(int m2NumberOfPoles) {
        this.m2NumberOfPoles = m2NumberOfPoles;
    }

    public void setM2NoLoadAmps(float m2NoLoadAmps) {
        this.m2NoLoadAmps = m2NoLoadAmps;
    }

    public void setM2StatorResistance(float m2StatorResistance) {
        this.m2StatorResistance = m2StatorResistance;
    }

    public void setM2RotorResistance(float m2RotorResistance) {
        this.m2RotorResistance = m2RotorResistance;
    }

    public void setM2MagnetInductance(float m2MagnetInductance) {
        this.m2MagnetInductance = m2MagnetInductance;
    }

    public void setM2StatorInductance(float m2StatorInductance) {
        this.m2StatorInductance = m2StatorInductance;
    }

    public void setMotorSelection(int motorSelection) {
        this.motorSelection = motorSelection;
    }

    public void setMotorFreqConnection(float motorFreqConnection) {
        this.motorFreqConnection = motorFreqConnection;
    }

    public void setMotorConnectionSwitch(int motorConnectionSwitch) {
        this.motorConnectionSwitch = motorConnectionSwitch;
    }

    public void setSwitchDelayTime(float switchDelayTime) {
        this.switchDelayTime = switchDelayTime;
    }

    public void setOperationTimeMin(int operationTimeMin) {
        this.operationTimeMin = operationTimeMin;
    }

    public void setOperationTimeDay(int operationTimeDay) {
        this.operationTimeDay = operationTimeDay;
    }

    public void setMotorPermMagnetSelect(int motorPermMagnetSelect) {
        this.motorPermMagnetSelect = motorPermMagnetSelect;
    }

    public void setPermMagnetFullLoad(float permMagnetFullLoad) {
        this.permMagnetFullLoad = permMagnetFullLoad;
    }

    public void setPermMagnetRatedPower(float permMagnetRatedPower) {
        this.permMagnetRatedPower = permMagnetRatedPower;
    }

    public void setPermMagnetRatedSpeed(int permMagnetRatedSpeed) {
        this.permMagnetRatedSpeed = permMagnetRatedSpeed;
    }

    public void setPermMagnetNumberofPoles(int permMagnetNumberofPoles) {
        this.permMagnetNumberofPoles = permMagnetNumberofPoles;
    }

    public void setPermMagnetStatorResistance(float permMagnetStatorResistance) {
        this.permMagnetStatorResistance = permMagnetStatorResistance;
    }

    public void setPermMagnetSyncLd(float permMagnetSyncLd) {
        this.permMagnetSyncLd = permMagnetSyncLd;
    }

    public void setPermMagnetSyncLq(float permMagnetSyncLq) {
        this.permMagnetSyncLq = permMagnetSyncLq;
    }

    public void setPermMagnetSyncKe(int permMagnetSyncKe) {
        this.permMagnetSyncKe = permMagnetSyncKe;
    }

    public void setM3FullLoadAmps(float m3FullLoadAmps) {
        this.m3FullLoadAmps = m3FullLoadAmps;
    }

    public void setM3RatedPower(float m3RatedPower) {
        this.m3RatedPower = m3RatedPower;
    }

    public void setM3BaseSpeed(int m3BaseSpeed) {
        this.m3BaseSpeed = m3BaseSpeed;
    }

    public void setM3NumberOfPoles(int m3NumberOfPoles) {
        this.m3NumberOfPoles = m3NumberOfPoles;
    }

    public void setM3NoLoadAmps(float m3NoLoadAmps) {
        this.m3NoLoadAmps = m3NoLoadAmps;
    }

    public void setM3StatorResistance(float m3StatorResistance) {
        this.m3StatorResistance = m3StatorResistance;
    }

    public void setM4FullLoadAmps(float m4FullLoadAmps) {
        this.m4FullLoadAmps = m4FullLoadAmps;
    }

    public void setM4RatedPower(float m4RatedPower) {
        this.m4RatedPower = m4RatedPower;
    }

    public void setM4BaseSpeed(int m4BaseSpeed) {
        this.m4BaseSpeed = m4BaseSpeed;
    }

    public void setM4NumberOfPoles(int m4NumberOfPoles) {
        this.m4NumberOfPoles = m4NumberOfPoles;
    }

    public void setM4NoLoadAmps(float m4NoLoadAmps) {
        this.m4NoLoadAmps = m4NoLoadAmps;
    }

    public void setM4StatorResistance(float m4StatorResistance) {
        this.m4StatorResistance = m4StatorResistance;
    }

    public void setPgOffsetPermMotor(float pgOffsetPermMotor) {
        this.pgOffsetPermMotor = pgOffsetPermMotor;
    }

    @Override
    public String toString() {
        return "GS20 - Motor Group Model (P5.xx)";
    }
}
