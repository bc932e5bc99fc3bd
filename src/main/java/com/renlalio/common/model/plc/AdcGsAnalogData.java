/*
 * Holds the analog group: source of frequency, analog input bias and gain, analog output signal
 * and gain. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsAnalogData implements Copyable {

    private int srcOfFreqCmd = 0;  // P4.01
    private int analogInputOffset = 0;  // P4.02
    private float analogInputOffsetPct = 0.0f;  // P4.03
    private float analogInputGainPct = 0.0f;  // P4.04
    private int analogInputReverseMotionEnable = 0;  // P4.05
    private int lossOfACI = 0;  // P4.06
    private int analogOutputSignal = 0;  // P4.12
    private int analogOutputGain = 0;  // P4.13
    private int srcOfFreqCmd2 = 0;  // P4.14
    private int analogInputOffset2 = 0;  // P4.15
    private float analogInputOffsetPct2 = 0.0f;  // P4.16
    private float analogInputGainPct2 = 0.0f;  // P4.17
    private float timeRefFreq = 0.0f;  // P4.18
    private int timeModeSelect = 0;  // P4.19

    public AdcGsAnalogData() {
    }

    @XmlElement
    public int getSrcOfFreqCmd() {
        return srcOfFreqCmd;
    }

    @XmlElement
    public int getAnalogInputOffset() {
        return analogInputOffset;
    }

    @XmlElement
    public float getAnalogInputOffsetPct() {
        return analogInputOffsetPct;
    }

    @XmlElement
    public float getAnalogInputGainPct() {
        return analogInputGainPct;
    }

    @XmlElement
    public int getAnalogInputReverseMotionEnable() {
        return analogInputReverseMotionEnable;
    }

    @XmlElement
    public int getLossOfACI() {
        return lossOfACI;
    }

    @XmlElement
    public int getAnalogOutputSignal() {
        return analogOutputSignal;
    }

    @XmlElement
    public int getAnalogOutputGain() {
        return analogOutputGain;
    }

    @XmlElement
    public int getSrcOfFreqCmd2() {
        return srcOfFreqCmd2;
    }

    @XmlElement
    public int getAnalogInputOffset2() {
        return analogInputOffset2;
    }

    @XmlElement
    public float getAnalogInputOffsetPct2() {
        return analogInputOffsetPct2;
    }

    @XmlElement
    public float getAnalogInputGainPct2() {
        return analogInputGainPct2;
    }

    @XmlElement
    public float getTimeRefFreq() {
        return timeRefFreq;
    }

    @XmlElement
    public int getTimeModeSelect() {
        return timeModeSelect;
    }

    public void setSrcOfFreqCmd(int srcOfFreqCmd) {
        this.srcOfFreqCmd = srcOfFreqCmd;
    }

    public void setAnalogInputOffset(int analogInputOffset) {
        this.analogInputOffset = analogInputOffset;
    }

    public void setAnalogInputOffsetPct(float analogInputOffsetPct) {
        this.analogInputOffsetPct = analogInputOffsetPct;
    }

    public void setAnalogInputGainPct(float analogInputGainPct) {
        this.analogInputGainPct = analogInputGainPct;
    }

    public void setAnalogInputReverseMotionEnable(int analogInputReverseMotionEnable) {
        this.analogInputReverseMotionEnable = analogInputReverseMotionEnable;
    }

    public void setLossOfACI(int lossOfACI) {
        this.lossOfACI = lossOfACI;
    }

    public void setAnalogOutputSignal(int analogOutputSignal) {
        this.analogOutputSignal = analogOutputSignal;
    }

    public void setAnalogOutputGain(int analogOutputGain) {
        this.analogOutputGain = analogOutputGain;
    }

    public void setSrcOfFreqCmd2(int srcOfFreqCmd2) {
        this.srcOfFreqCmd2 = srcOfFreqCmd2;
    }

    public void setAnalogInputOffset2(int analogInputOffset2) {
        this.analogInputOffset2 = analogInputOffset2;
    }

    public void setAnalogInputOffsetPct2(float analogInputOffsetPct2) {
        this.analogInputOffsetPct2 = analogInputOffsetPct2;
    }

    public void setAnalogInputGainPct2(float analogInputGainPct2) {
        this.analogInputGainPct2 = analogInputGainPct2;
    }

    public void setTimeRefFreq(float timeRefFreq) {
        this.timeRefFreq = timeRefFreq;
    }

    public void setTimeModeSelect(int timeModeSelect) {
        this.timeModeSelect = timeModeSelect;
    }

    @Override
    public String toString() {
        return "GS3 - Analog Group Model (P4.xx)";
    }
}
