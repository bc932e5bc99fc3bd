/*
 * Holds the pump group: circulation control, connected motors, run times and the switching delays
 * and frequencies. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs4PumpData implements Copyable {

    private int circulationControl = 0;  // P10.01
    private int numberConnMotors = 0;  // P10.02
    private int runTimeEachMotor = 0;  // P10.03
    private float swDelayTimeIncr = 0.0f;  // P10.04
    private float swDelayTimeDecr = 0.0f;  // P10.05
    private float swDelayTimeFixed = 0.0f;  // P10.06
    private float swFreqDuringFixed = 0.0f;  // P10.07
    private int circFaultAction = 0;  // P10.08
    private float auxMotorStropFreq = 0.0f;  // P10.09

    public AdcGs4PumpData() {
    }

    @XmlElement
    public int getCirculationControl() {
        return circulationControl;
    }

    @XmlElement
    public int getNumberConnMotors() {
        return numberConnMotors;
    }

    @XmlElement
    public int getRunTimeEachMotor() {
        return runTimeEachMotor;
    }

    @XmlElement
    public float getSwDelayTimeIncr() {
        return swDelayTimeIncr;
    }

    @XmlElement
    public float getSwDelayTimeDecr() {
        return swDelayTimeDecr;
    }

    @XmlElement
    public float getSwDelayTimeFixed() {
        return swDelayTimeFixed;
    }

    @XmlElement
    public float getSwFreqDuringFixed() {
        return swFreqDuringFixed;
    }

    @XmlElement
    public int getCircFaultAction() {
        return circFaultAction;
    }

    @XmlElement
    public float getAuxMotorStropFreq() {
        return auxMotorStropFreq;
    }

    public void setCirculationControl(int circulationControl) {
        this.circulationControl = circulationControl;
    }

    public void setNumberConnMotors(int numberConnMotors) {
        this.numberConnMotors = numberConnMotors;
    }

    public void setRunTimeEachMotor(int runTimeEachMotor) {
        this.runTimeEachMotor = runTimeEachMotor;
    }

    public void setSwDelayTimeIncr(float swDelayTimeIncr) {
        this.swDelayTimeIncr = swDelayTimeIncr;
    }

    public void setSwDelayTimeDecr(float swDelayTimeDecr) {
        this.swDelayTimeDecr = swDelayTimeDecr;
    }

    public void setSwDelayTimeFixed(float swDelayTimeFixed) {
        this.swDelayTimeFixed = swDelayTimeFixed;
    }

    public void setSwFreqDuringFixed(float swFreqDuringFixed) {
        this.swFreqDuringFixed = swFreqDuringFixed;
    }

    public void setCircFaultAction(int circFaultAction) {
        this.circFaultAction = circFaultAction;
    }

    public void setAuxMotorStropFreq(float auxMotorStropFreq) {
        this.auxMotorStropFreq = auxMotorStropFreq;
    }

    @Override
    public String toString() {
        return "GS4 - Pump Group Model (P10.xx)";
    }
}
