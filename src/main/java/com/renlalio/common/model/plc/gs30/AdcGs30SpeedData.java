/*
 * Adds seven encoder- and resolver-related settings to the inherited GS20 speed model. Each
 * setting is stored in its own field, with a JAXB-annotated getter and a plain setter of the
 * matching name. Values are kept exactly as set, with no range checks or conversions.
 */
package com.renlalio.common.model.plc.gs30;

import com.renlalio.common.model.plc.gs20.AdcGs20SpeedData;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs30SpeedData extends AdcGs20SpeedData {

    // Speed Group Variables
    private int encoderFeedbackFaultTreat = 2;

    /**
     * Most fields start non-zero: fault treat 2, fault time 1.0, error range 10, pole pair 1,
     * switch frequency 20.0 and stall factor 1. Only the encoder position starts at 0.
     */
    private float encoderFeedbackFaultTime = 1.0f;

    private int encoderPosition = 0;

    private int encoderErrorRange = 10;

    private int resolverPolePair = 1;

    private float freqSwitchPmIf = 20.0f;

    private int encoderStallFac = 1;

    /**
     *  Default Constructor
     */
    public AdcGs30SpeedData() {
        super();
    }

    @XmlElement
    public int getEncoderFeedbackFaultTreat() {
        return encoderFeedbackFaultTreat;
    }

    @XmlElement
    public float getEncoderFeedbackFaultTime() {
        return encoderFeedbackFaultTime;
    }

    @XmlElement
    public int getEncoderPosition() {
        return encoderPosition;
    }

    @XmlElement
    public int getEncoderErrorRange() {
        return encoderErrorRange;
    }

    @XmlElement
    public int getResolverPolePair() {
        return resolverPolePair;
    }

    @XmlElement
    public float getFreqSwitchPmIf() {
        return freqSwitchPmIf;
    }

    @XmlElement
    public int getEncoderStallFac() {
        return encoderStallFac;
    }

    public void setEncoderFeedbackFaultTreat(int treat) {
        this.encoderFeedbackFaultTreat = treat;
    }

    public void setEncoderFeedbackFaultTime(float time) {
        this.encoderFeedbackFaultTime = time;
    }

    public void setEncoderPosition(int selector) {
        this.encoderPosition = selector;
    }

    public void setEncoderErrorRange(int range) {
        this.encoderErrorRange = range;
    }

    public void setEncoderStallFac(int factor) {
        this.encoderStallFac = factor;
    }

    /**
     * The argument is stored unchanged in resolverPolePair, and the getter returns the same number
     * that was passed in.
     */
    public void setResolverPolePair(int numPoles) {
        this.resolverPolePair = numPoles;
    }

    public void setFreqSwitchPmIf(float freq) {
        this.freqSwitchPmIf = freq;
    }

    @Override
    public String toString() {
        // Returns a fixed group label and no field values.
        return("GS30 - Speed Group Model (P10.xx)");
    }

}
