/*
 * Holds the ramps group: stop method, acceleration and deceleration times, S-curves, jog, skip
 * frequencies and DC injection. Each setting sits in its own field with a preset default; the
 * getters carry @XmlElement, so JAXB writes the object through them and fills it back through the
 * setters of the same name after the no-arg constructor has applied the defaults. The drive
 * settings statement of the compiler sends the values in drive parameter order (the P number noted
 * at a field), scaling the float values to the decimals the drive expects. Setters store values
 * unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs4RampsData implements Copyable {

    private int stopMethods = 0;  // P1.01
    private float accelTime1 = 0.0f;  // P1.02
    private float decelTime1 = 0.0f;  // P1.03
    private float accelTime2 = 0.0f;  // P1.04
    private float decelTime2 = 0.0f;  // P1.05
    private float accelTime3 = 0.0f;  // P1.06
    private float decelTime3 = 0.0f;  // P1.07
    private float accelTime4 = 0.0f;  // P1.08
    private float decelTime4 = 0.0f;  // P1.09
    private float sCurveTime1 = 0.0f;  // P1.10
    private float sCurveTime2 = 0.0f;  // P1.11
    private float sCurveTime3 = 0.0f;  // P1.12
    private float sCurveTime4 = 0.0f;  // P1.13
    private float jogAccelTime = 0.0f;  // P1.14
    private float jogDecelTime = 0.0f;  // P1.15
    private int rampTimeUnit = 0;  // P1.16
    private int rampTransitionOpt = 0;  // P1.17
    private float rampTransitionAccel = 0.0f;  // P1.18
    private float rampTransitionDecel = 0.0f;  // P1.19
    private float skipFreqUpperLimit1 = 0.0f;  // P1.20
    private float skipFreqLowerLimit1 = 0.0f;  // P1.21
    private float skipFreqUpperLimit2 = 0.0f;  // P1.22
    private float skipFreqLowerLimit2 = 0.0f;  // P1.23
    private float skipFreqUpperLimit3 = 0.0f;  // P1.24
    private float skipFreqLowerLimit3 = 0.0f;  // P1.25
    private int dciCurrentLevel = 0;  // P1.26
    private float dciStartupTime = 0.0f;  // P1.27
    private float dciStoppingTime = 0.0f;  // P1.28
    private float dciBeginFrequency = 0.0f;  // P1.29
    private int dciDecelMethod = 0;  // P1.30

    public AdcGs4RampsData() {
    }

    @XmlElement
    public int getStopMethods() {
        return stopMethods;
    }

    @XmlElement
    public float getAccelTime1() {
        return accelTime1;
    }

    @XmlElement
    public float getDecelTime1() {
        return decelTime1;
    }

    @XmlElement
    public float getAccelTime2() {
        return accelTime2;
    }

    @XmlElement
    public float getDecelTime2() {
        return decelTime2;
    }

    @XmlElement
    public float getAccelTime3() {
        return accelTime3;
    }

    @XmlElement
    public float getDecelTime3() {
        return decelTime3;
    }

    @XmlElement
    public float getAccelTime4() {
        return accelTime4;
    }

    @XmlElement
    public float getDecelTime4() {
        return decelTime4;
    }

    @XmlElement
    public float getSCurveTime1() {
        return sCurveTime1;
    }

    @XmlElement
    public float getSCurveTime2() {
        return sCurveTime2;
    }

    @XmlElement
    public float getSCurveTime3() {
        return sCurveTime3;
    }

    @XmlElement
    public float getSCurveTime4() {
        return sCurveTime4;
    }

    @XmlElement
    public float getJogAccelTime() {
        return jogAccelTime;
    }

    @XmlElement
    public float getJogDecelTime() {
        return jogDecelTime;
    }

    @XmlElement
    public int getRampTimeUnit() {
        return rampTimeUnit;
    }

    @XmlElement
    public int getRampTransitionOpt() {
        return rampTransitionOpt;
    }

    @XmlElement
    public float getRampTransitionAccel() {
        return rampTransitionAccel;
    }

    @XmlElement
    public float getRampTransitionDecel() {
        return rampTransitionDecel;
    }

    @XmlElement
    public float getSkipFreqUpperLimit1() {
        return skipFreqUpperLimit1;
    }

    @XmlElement
    public float getSkipFreqLowerLimit1() {
        return skipFreqLowerLimit1;
    }

    @XmlElement
    public float getSkipFreqUpperLimit2() {
        return skipFreqUpperLimit2;
    }

    @XmlElement
    public float getSkipFreqLowerLimit2() {
        return skipFreqLowerLimit2;
    }

    @XmlElement
    public float getSkipFreqUpperLimit3() {
        return skipFreqUpperLimit3;
    }

    @XmlElement
    public float getSkipFreqLowerLimit3() {
        return skipFreqLowerLimit3;
    }

    @XmlElement
    public int getDCICurrentLevel() {
        return dciCurrentLevel;
    }

    @XmlElement
    public float getDCIStartupTime() {
        return dciStartupTime;
    }

    @XmlElement
    public float getDCIStoppingTime() {
        return dciStoppingTime;
    }

    @XmlElement
    public float getDCIBeginFrequency() {
        return dciBeginFrequency;
    }

    @XmlElement
    public int getDCIDecelMethod() {
        return dciDecelMethod;
    }

    public void setStopMethods(int stopMethods) {
        this.stopMethods = stopMethods;
    }

    public void setAccelTime1(float accelTime1) {
        this.accelTime1 = accelTime1;
    }

    public void setDecelTime1(float decelTime1) {
        this.decelTime1 = decelTime1;
    }

    public void setAccelTime2(float accelTime2) {
        this.accelTime2 = accelTime2;
    }

    public void setDecelTime2(float decelTime2) {
        this.decelTime2 = decelTime2;
    }

    public void setAccelTime3(float accelTime3) {
        this.accelTime3 = accelTime3;
    }

    public void setDecelTime3(float decelTime3) {
        this.decelTime3 = decelTime3;
    }

    public void setAccelTime4(float accelTime4) {
        this.accelTime4 = accelTime4;
    }

    public void setDecelTime4(float decelTime4) {
        this.decelTime4 = decelTime4;
    }

    public void setSCurveTime1(float sCurveTime1) {
        this.sCurveTime1 = sCurveTime1;
    }

    public void setSCurveTime2(float sCurveTime2) {
        this.sCurveTime2 = sCurveTime2;
    }

    public void setSCurveTime3(float sCurveTime3) {
        this.sCurveTime3 = sCurveTime3;
    }

    public void setSCurveTime4(float sCurveTime4) {
        this.sCurveTime4 = sCurveTime4;
    }

    public void setJogAccelTime(float jogAccelTime) {
        this.jogAccelTime = jogAccelTime;
    }

    public void setJogDecelTime(float jogDecelTime) {
        this.jogDecelTime = jogDecelTime;
    }

    public void setRampTimeUnit(int rampTimeUnit) {
        this.rampTimeUnit = rampTimeUnit;
    }

    public void setRampTransitionOpt(int rampTransitionOpt) {
        this.rampTransitionOpt = rampTransitionOpt;
    }

    public void setRampTransitionAccel(float rampTransitionAccel) {
        this.rampTransitionAccel = rampTransitionAccel;
    }

    public void setRampTransitionDecel(float rampTransitionDecel) {
        this.rampTransitionDecel = rampTransitionDecel;
    }

    public void setSkipFreqUpperLimit1(float skipFreqUpperLimit1) {
        this.skipFreqUpperLimit1 = skipFreqUpperLimit1;
    }

    public void setSkipFreqLowerLimit1(float skipFreqLowerLimit1) {
        this.skipFreqLowerLimit1 = skipFreqLowerLimit1;
    }

    public void setSkipFreqUpperLimit2(float skipFreqUpperLimit2) {
        this.skipFreqUpperLimit2 = skipFreqUpperLimit2;
    }

    public void setSkipFreqLowerLimit2(float skipFreqLowerLimit2) {
        this.skipFreqLowerLimit2 = skipFreqLowerLimit2;
    }

    public void setSkipFreqUpperLimit3(float skipFreqUpperLimit3) {
        this.skipFreqUpperLimit3 = skipFreqUpperLimit3;
    }

    public void setSkipFreqLowerLimit3(float skipFreqLowerLimit3) {
        this.skipFreqLowerLimit3 = skipFreqLowerLimit3;
    }

    public void setDCICurrentLevel(int dciCurrentLevel) {
        this.dciCurrentLevel = dciCurrentLevel;
    }

    public void setDCIStartupTime(float dciStartupTime) {
        this.dciStartupTime = dciStartupTime;
    }

    public void setDCIStoppingTime(float dciStoppingTime) {
        this.dciStoppingTime = dciStoppingTime;
    }

    public void setDCIBeginFrequency(float dciBeginFrequency) {
        this.dciBeginFrequency = dciBeginFrequency;
    }

    public void setDCIDecelMethod(int dciDecelMethod) {
        this.dciDecelMethod = dciDecelMethod;
    }

    @Override
    public String toString() {
        return "GS4 - Ramps Group Model (P1.xx)";
    }
}
