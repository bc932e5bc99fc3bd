/*
 * Holds the encoder group: pulses per revolution, encoder type, the control gains and limit and
 * the encoder loss detection. Each setting sits in its own field with a preset default; the
 * getters carry @XmlElement, so JAXB writes the object through them and fills it back through the
 * setters of the same name after the no-arg constructor has applied the defaults. The drive
 * settings statement of the compiler sends the values in drive parameter order (the P number noted
 * at a field), scaling the float values to the decimals the drive expects. Setters store values
 * unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsEncoderData implements Copyable {

    private int encoderPpr = 0;  // P10.01
    private int encoderType = 0;  // P10.02
    private float proportionGain = 0.0f;  // P10.03
    private float integralGain = 0.0f;  // P10.04
    private float encCntrllimit = 0.0f;  // P10.05
    private int encLossDetect = 0;  // P10.06

    public AdcGsEncoderData() {
    }

    @XmlElement
    public int getEncoderPpr() {
        return encoderPpr;
    }

    @XmlElement
    public int getEncoderType() {
        return encoderType;
    }

    @XmlElement
    public float getProportionGain() {
        return proportionGain;
    }

    @XmlElement
    public float getIntegralGain() {
        return integralGain;
    }

    @XmlElement
    public float getEncCntrllimit() {
        return encCntrllimit;
    }

    @XmlElement
    public int getEncLossDetect() {
        return encLossDetect;
    }

    public void setEncoderPpr(int encoderPpr) {
        this.encoderPpr = encoderPpr;
    }

    public void setEncoderType(int encoderType) {
        this.encoderType = encoderType;
    }

    public void setProportionGain(float proportionGain) {
        this.proportionGain = proportionGain;
    }

    public void setIntegralGain(float integralGain) {
        this.integralGain = integralGain;
    }

    public void setEncCntrllimit(float encCntrllimit) {
        this.encCntrllimit = encCntrllimit;
    }

    public void setEncLossDetect(int encLossDetect) {
        this.encLossDetect = encLossDetect;
    }

    @Override
    public String toString() {
        return "GS3 - Encoder Group Model (P10.xx)";
    }
}
