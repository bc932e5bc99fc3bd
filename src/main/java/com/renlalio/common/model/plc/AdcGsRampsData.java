/*
 * Holds the ramps group: stop method, acceleration and deceleration times, S-curves, skip
 * frequencies and DC injection. Each setting sits in its own field with a preset default; the
 * getters carry @XmlElement, so JAXB writes the object through them and fills it back through the
 * setters of the same name after the no-arg constructor has applied the defaults. The drive
 * settings statement of the compiler sends the values in drive parameter order (the P number noted
 * at a field), scaling the float values to the decimals the drive expects. Setters store values
 * unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsRampsData implements Copyable {

    private int stopMethods = 0;  // P1.01
    private float accelTime1 = 0.0f;  // P1.02
    private float decelTime1 = 0.0f;  // P1.03
    private int accelSCurve = 0;  // P1.04
    private int decelSCurve = 0;  // P1.05
    private float accelTime2 = 0.0f;  // P1.06
    private float decelTime2 = 0.0f;  // P1.07
    private int decelTime2Sel = 0;  // P1.08
    private float accelTrans = 0.0f;  // P1.09
    private float decelTrans = 0.0f;  // P1.10
    private float skipFrequency1 = 0.0f;  // P1.11
    private float skipFrequency2 = 0.0f;  // P1.12
    private float skipFrequency3 = 0.0f;  // P1.13
    private float skipFrequency4 = 0.0f;  // P1.14
    private float skipFrequency5 = 0.0f;  // P1.15
    private float skipFreqBand = 0.0f;  // P1.18
    private int dcInjAmperage = 0;  // P1.19
    private float dcInjStartSec = 0.0f;  // P1.21
    private float dcInjStopSec = 0.0f;  // P1.22
    private float dcInjStartHz = 0.0f;  // P1.23

    public AdcGsRampsData() {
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
    public int getAccelSCurve() {
        return accelSCurve;
    }

    @XmlElement
    public int getDecelSCurve() {
        return decelSCurve;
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
    public int getDecelTime2Sel() {
        return decelTime2Sel;
    }

    @XmlElement
    public float getAccelTrans() {
        return accelTrans;
    }

    @XmlElement
    public float getDecelTrans() {
        return decelTrans;
    }

    @XmlElement
    public float getSkipFrequency1() {
        return skipFrequency1;
    }

    @XmlElement
    public float getSkipFrequency2() {
        return skipFrequency2;
    }

    @XmlElement
    public float getSkipFrequency3() {
        return skipFrequency3;
    }

    @XmlElement
    public float getSkipFrequency4() {
        return skipFrequency4;
    }

    @XmlElement
    public float getSkipFrequency5() {
        return skipFrequency5;
    }

    @XmlElement
    public float getSkipFreqBand() {
        return skipFreqBand;
    }

    @XmlElement
    public int getDcInjAmperage() {
        return dcInjAmperage;
    }

    @XmlElement
    public float getDcInjStartSec() {
        return dcInjStartSec;
    }

    @XmlElement
    public float getDcInjStopSec() {
        return dcInjStopSec;
    }

    @XmlElement
    public float getDcInjStartHz() {
        return dcInjStartHz;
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

    public void setAccelSCurve(int accelSCurve) {
        this.accelSCurve = accelSCurve;
    }

    public void setDecelSCurve(int decelSCurve) {
        this.decelSCurve = decelSCurve;
    }

    public void setAccelTime2(float accelTime2) {
        this.accelTime2 = accelTime2;
    }

    public void setDecelTime2(float decelTime2) {
        this.decelTime2 = decelTime2;
    }

    public void setDecelTime2Sel(int decelTime2Sel) {
        this.decelTime2Sel = decelTime2Sel;
    }

    public void setAccelTrans(float accelTrans) {
        this.accelTrans = accelTrans;
    }

    public void setDecelTrans(float decelTrans) {
        this.decelTrans = decelTrans;
    }

    public void setSkipFrequency1(float skipFrequency1) {
        this.skipFrequency1 = skipFrequency1;
    }

    public void setSkipFrequency2(float skipFrequency2) {
        this.skipFrequency2 = skipFrequency2;
    }

    public void setSkipFrequency3(float skipFrequency3) {
        this.skipFrequency3 = skipFrequency3;
    }

    public void setSkipFrequency4(float skipFrequency4) {
        this.skipFrequency4 = skipFrequency4;
    }

    public void setSkipFrequency5(float skipFrequency5) {
        this.skipFrequency5 = skipFrequency5;
    }

    public void setSkipFreqBand(float skipFreqBand) {
        this.skipFreqBand = skipFreqBand;
    }

    public void setDcInjAmperage(int dcInjAmperage) {
        this.dcInjAmperage = dcInjAmperage;
    }

    public void setDcInjStartSec(float dcInjStartSec) {
        this.dcInjStartSec = dcInjStartSec;
    }

    public void setDcInjStopSec(float dcInjStopSec) {
        this.dcInjStopSec = dcInjStopSec;
    }

    public void setDcInjStartHz(float dcInjStartHz) {
        this.dcInjStartHz = dcInjStartHz;
    }

    @Override
    public String toString() {
        return "GS3 - Ramps Group Model (P1.xx)";
    }
}
