/*
 * Holds settings for two parallel channels, suffixed 10 and 11, plus over-torque and thermal-relay
 * values for M3 and M4, layered on the inherited GS20 protection model. Each value sits in its own
 * field with a plain getter and setter. JAXB writes the @XmlElement getters as XML elements and
 * fills them back through the setters of the same name. The M3 and M4 accessors override the
 * parent's, so those ten values come from this class's own fields. No method validates, converts
 * or links one value to another.
 */
package com.renlalio.common.model.plc.gs30;

import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Extends the GS20 protection model. The inherited settings stay available, and this class adds
 * the channel settings and replaces the M3/M4 accessors.
 */
public class AdcGs30Protection2Data extends AdcGs20Protection2Data {

    // Parameter Variables
    // Analog Input/Output Group
    private int ai10InSelect = 0;

    private int ai11InSelect = 0;

    private float ai10InputBias = 0.0f;

    private float ai11InputBias = 0.0f;

    private int ai10BiasMode = 0;

    private int ai11BiasMode = 0;

    /**
     * Gains start at 100.0 while biases start at 0.0. An object built with the default constructor
     * therefore writes 100.0, not 0, for each input and output gain.
     */
    private float ai10InputGain = 100.0f;

    private float ai11InputGain = 100.0f;

    /**
     * Input and output filter times all start at 0.01, so a fresh object never reports a zero
     * filter time.
     */
    private float ai10FilterTime = 0.01f;

    private float ai11FilterTime = 0.01f;

    private int ai10LossSelect = 0;

    private int ai11LossSelect = 0;

    private int ai10TypeSelect = 0;

    private int ai11TypeSelect = 0;

    private float ao10Gain = 100.0f;

    private float ao11Gain = 100.0f;

    private int ao10RevDirect = 0;

    private int ao11RevDirect = 0;

    private int ai10InputType = 0;

    private int ai11InputType = 0;

    private float ao10OutputLev = 0.0f;

    private float ao11OutputLev = 0.0f;

    private float ao10FilterTime = 0.01f;

    private float ao11FilterTime = 0.01f;

    /**
     * The low, mid and high points, each with a percent, form a three-point table per input. The
     * defaults lie on one straight line, with each percent ten times its point: 0 to 0, 5.0 to
     * 50.0, and 10.0 to 100.0. Nothing here keeps the points in rising order, so a setter can
     * store a mid point above the high point.
     */
    private float ai10LowPoint = 0.0f;

    private float ai10LowPercent = 0.0f;

    private float ai10MidPoint = 5.0f;

    private float ai10MidPercent = 50.0f;

    private float ai10HighPoint = 10.0f;

    private float ai10HighPercent = 100.0f;

    /**
     * The channel-11 table repeats the channel-10 defaults exactly, so both inputs start with
     * identical tables.
     */
    private float ai11LowPoint = 0.0f;

    private float ai11LowPercent = 0.0f;

    private float ai11MidPoint = 5.0f;

    private float ai11MidPercent = 50.0f;

    private float ai11HighPoint = 10.0f;

    private float ai11HighPercent = 100.0f;

    private int ao10OutMode = 0;

    private int ao11OutMode = 0;

    /**
     * These defaults feed the overriding accessors further down. A new GS30 object therefore
     * reports an over-torque level of 120 and a time of 0.1 for both M3 and M4, whatever the
     * parent class would return by itself.
     */
    private int m3OverTorqueSelection = 0;

    private int m3OverTorqueLevel = 120;

    private float m3OverTorqueTime = 0.1f;

    private int m4OverTorqueSelection = 0;

    private int m4OverTorqueLevel = 120;

    private float m4OverTorqueTime = 0.1f;

    /**
     * The relay code starts at 2 and its action value at 60.0. Each of M3 and M4 has its own pair.
     */
    private int m3ThermalRelay = 2;

    private float m3ThermalRelayAction = 60.0f;

    private int m4ThermalRelay = 2;

    private float m4ThermalRelayAction = 60.0f;

    /**
     * Default Constructor
     */
    public AdcGs30Protection2Data() {
        // The parent constructor runs before these field initializers. The GS30 defaults above are
        // assigned only after the inherited setup has finished.
        super();
    }

    /**
     * The XML element name is derived from the getter spelling, including capital prefixes such as
     * AI10. Renaming a getter renames the element and breaks reading XML written under the old
     * name.
     */
    @XmlElement
    public int getAI10InSelect() {
        return ai10InSelect;
    }

    @XmlElement
    public int getAI11InSelect() {
        return ai11InSelect;
    }

    @XmlElement
    public int getAI10BiasMode() {
        return ai10BiasMode;
    }

    @XmlElement
    public int getAI11BiasMode() {
        return ai11BiasMode;
    }

    @XmlElement
    public int getAI10LossSelect() {
        return ai10LossSelect;
    }

    @XmlElement
    public int getAI11LossSelect() {
        return ai11LossSelect;
    }

    @XmlElement
    public int getAI10TypeSelect() {
        return ai10TypeSelect;
    }

    @XmlElement
    public int getAI11TypeSelect() {
        return ai11TypeSelect;
    }

    @XmlElement
    public int getAO10RevDirect() {
        return ao10RevDirect;
    }

    @XmlElement
    public int getAO11RevDirect() {
        return ao11RevDirect;
    }

    @XmlElement
    public int getAI10InputType() {
        return ai10InputType;
    }

    @XmlElement
    public int getAI11InputType() {
        return ai11InputType;
    }

    @XmlElement
    public int getAO10OutMode() {
        return ao10OutMode;
    }

    @XmlElement
    public int getAO11OutMode() {
        return ao11OutMode;
    }

    @XmlElement
    public float getAI10InputBias() {
        return ai10InputBias;
    }

    @XmlElement
    public float getAI11InputBias() {
        return ai11InputBias;
    }

    @XmlElement
    public float getAI10InputGain() {
        return ai10InputGain;
    }

    @XmlElement
    public float getAI11InputGain() {
        return ai11InputGain;
    }

    @XmlElement
    public float getAI10FilterTime() {
        return ai10FilterTime;
    }

    @XmlElement
    public float getAI11FilterTime() {
        return ai11FilterTime;
    }

    @XmlElement
    public float getAO10Gain() {
        return ao10Gain;
    }

    @XmlElement
    public float getAO11Gain() {
        return ao11Gain;
    }

    @XmlElement
    public float getAO10OutputLev() {
        return ao10OutputLev;
    }

    @XmlElement
    public float getAO11OutputLev() {
        return ao11OutputLev;
    }

    @XmlElement
    public float getAO10FilterTime() {
        return ao10FilterTime;
    }

    @XmlElement
    public float getAO11FilterTime() {
        return ao11FilterTime;
    }

    /**
     * Curve getters return each point and percent separately. No method looks up or interpolates a
     * percent for a given input value.
     */
    @XmlElement
    public float getAI10LowPoint() {
        return ai10LowPoint;
    }

    @XmlElement
    public float getAI10LowPercent() {
        return ai10LowPercent;
    }

    @XmlElement
    public float getAI10MidPoint() {
        return ai10MidPoint;
    }

    @XmlElement
    public float getAI10MidPercent() {
        return ai10MidPercent;
    }

    @XmlElement
    public float getAI10HighPoint() {
        return ai10HighPoint;
    }

    @XmlElement
    public float getAI10HighPercent() {
        return ai10HighPercent;
    }

    @XmlElement
    public float getAI11LowPoint() {
        return ai11LowPoint;
    }

    @XmlElement
    public float getAI11LowPercent() {
        return ai11LowPercent;
    }

    @XmlElement
    public float getAI11MidPoint() {
        return ai11MidPoint;
    }

    @XmlElement
    public float getAI11MidPercent() {
        return ai11MidPercent;
    }

    @XmlElement
    public float getAI11HighPoint() {
        return ai11HighPoint;
    }

    @XmlElement
    public float getAI11HighPercent() {
        return ai11HighPercent;
    }

    /**
     * Overriding getters return this class's fields, so a caller holding the object through the
     * parent type still gets the GS30 values. The overriding setters below write these same
     * fields, which keeps each get and set pair consistent.
     */
    @Override
    @XmlElement
    public int getM3OverTorqueSelection() {
        return m3OverTorqueSelection;
    }

    @Override
    @XmlElement
    public int getM3OverTorqueLevel() {
        return m3OverTorqueLevel;
    }

    @Override
    @XmlElement
    public float getM3OverTorqueTime() {
        return m3OverTorqueTime;
    }

    @Override
    @XmlElement
    public int getM4OverTorqueSelection() {
        return m4OverTorqueSelection;
    }

    @Override
    @XmlElement
    public int getM4OverTorqueLevel() {
        return m4OverTorqueLevel;
    }

    @Override
    @XmlElement
    public float getM4OverTorqueTime() {
        return m4OverTorqueTime;
    }

    @Override
    @XmlElement
    public int getM3ThermalRelay() {
        return m3ThermalRelay;
    }

    @Override
    @XmlElement
    public float getM3ThermalRelayAction() {
        return m3ThermalRelayAction;
    }

    @Override
    @XmlElement
    public int getM4ThermalRelay() {
        return m4ThermalRelay;
    }

    @Override
    @XmlElement
    public float getM4ThermalRelayAction() {
        return m4ThermalRelayAction;
    }

    /**
     * Setters store any value unchanged. No code, gain or time is checked against a range, so a
     * negative filter time is kept like any other value.
     */
    public void setAI10InSelect(int ai10InSelect) {
        this.ai10InSelect = ai10InSelect;
    }

    public void setAI11InSelect(int ai11InSelect) {
        this.ai11InSelect = ai11InSelect;
    }

    public void setAI10BiasMode(int ai10BiasMode) {
        this.ai10BiasMode = ai10BiasMode;
    }

    public void setAI11BiasMode(int ai11BiasMode) {
        this.ai11BiasMode = ai11BiasMode;
    }

    public void setAI10LossSelect(int ai10LossSelect) {
        this.ai10LossSelect = ai10LossSelect;
    }

    public void setAI11LossSelect(int ai11LossSelect) {
        this.ai11LossSelect = ai11LossSelect;
    }

    public void setAI10TypeSelect(int ai10TypeSelect) {
        this.ai10TypeSelect = ai10TypeSelect;
    }

    public void setAI11TypeSelect(int ai11TypeSelect) {
        this.ai11TypeSelect = ai11TypeSelect;
    }

    public void setAO10RevDirect(int ao10RevDirect) {
        this.ao10RevDirect = ao10RevDirect;
    }

    public void setAO11RevDirect(int ao11RevDirect) {
        this.ao11RevDirect = ao11RevDirect;
    }

    public void setAI10InputType(int ai10InputType) {
        this.ai10InputType = ai10InputType;
    }

    public void setAI11InputType(int ai11InputType) {
        this.ai11InputType = ai11InputType;
    }

    public void setAO10OutMode(int ao10OutMode) {
        this.ao10OutMode = ao10OutMode;
    }

    public void setAO11OutMode(int ao11OutMode) {
        this.ao11OutMode = ao11OutMode;
    }

    public void setAI10InputBias(float ai10InputBias) {
        this.ai10InputBias = ai10InputBias;
    }

    public void setAI11InputBias(float ai11InputBias) {
        this.ai11InputBias = ai11InputBias;
    }

    public void setAI10InputGain(float ai10InputGain) {
        this.ai10InputGain = ai10InputGain;
    }

    public void setAI11InputGain(float ai11InputGain) {
        this.ai11InputGain = ai11InputGain;
    }

    public void setAI10FilterTime(float ai10FilterTime) {
        this.ai10FilterTime = ai10FilterTime;
    }

    public void setAI11FilterTime(float ai11FilterTime) {
        this.ai11FilterTime = ai11FilterTime;
    }

    public void setAO10Gain(float ao10Gain) {
        this.ao10Gain = ao10Gain;
    }

    public void setAO11Gain(float ao11Gain) {
        this.ao11Gain = ao11Gain;
    }

    public void setAO10OutputLev(float ao10OutputLev) {
        this.ao10OutputLev = ao10OutputLev;
    }

    public void setAO11OutputLev(float ao11OutputLev) {
        this.ao11OutputLev = ao11OutputLev;
    }

    public void setAO10FilterTime(float ao10FilterTime) {
        this.ao10FilterTime = ao10FilterTime;
    }

    public void setAO11FilterTime(float ao11FilterTime) {
        this.ao11FilterTime = ao11FilterTime;
    }

    /**
     * Each point and each percent is set on its own. Updating a point without its percent leaves
     * the old percent paired with the new point.
     */
    public void setAI10LowPoint(float ai10LowPoint) {
        this.ai10LowPoint = ai10LowPoint;
    }

    public void setAI10LowPercent(float ai10LowPercent) {
        this.ai10LowPercent = ai10LowPercent;
    }

    public void setAI10MidPoint(float ai10MidPoint) {
        this.ai10MidPoint = ai10MidPoint;
    }

    public void setAI10MidPercent(float ai10MidPercent) {
        this.ai10MidPercent = ai10MidPercent;
    }

    public void setAI10HighPoint(float ai10HighPoint) {
        this.ai10HighPoint = ai10HighPoint;
    }

    public void setAI10HighPercent(float ai10HighPercent) {
        this.ai10HighPercent = ai10HighPercent;
    }

    public void setAI11LowPoint(float ai11LowPoint) {
        this.ai11LowPoint = ai11LowPoint;
    }

    public void setAI11LowPercent(float ai11LowPercent) {
        this.ai11LowPercent = ai11LowPercent;
    }

    public void setAI11MidPoint(float ai11MidPoint) {
        this.ai11MidPoint = ai11MidPoint;
    }

    public void setAI11MidPercent(float ai11MidPercent) {
        this.ai11MidPercent = ai11MidPercent;
    }

    public void setAI11HighPoint(float ai11HighPoint) {
        this.ai11HighPoint = ai11HighPoint;
    }

    public void setAI11HighPercent(float ai11HighPercent) {
        this.ai11HighPercent = ai11HighPercent;
    }

    /**
     * These overriding setters write only this class's fields. Any state the parent keeps for the
     * same settings is left untouched.
     */
    @Override
    public void setM3OverTorqueSelection(int m3OverTorqueSelection) {
        this.m3OverTorqueSelection = m3OverTorqueSelection;
    }

    @Override
    public void setM3OverTorqueLevel(int m3OverTorqueLevel) {
        this.m3OverTorqueLevel = m3OverTorqueLevel;
    }

    @Override
    public void setM3OverTorqueTime(float m3OverTorqueTime) {
        this.m3OverTorqueTime = m3OverTorqueTime;
    }

    @Override
    public void setM4OverTorqueSelection(int m4OverTorqueSelection) {
        this.m4OverTorqueSelection = m4OverTorqueSelection;
    }

    @Override
    public void setM4OverTorqueLevel(int m4OverTorqueLevel) {
        this.m4OverTorqueLevel = m4OverTorqueLevel;
    }

    @Override
    public void setM4OverTorqueTime(float m4OverTorqueTime) {
        this.m4OverTorqueTime = m4OverTorqueTime;
    }

    /**
     * The relay code and its action value are set independently. Changing the code does not reset
     * the action back to 60.0.
     */
    @Override
    public void setM3ThermalRelay(int m3ThermalRelay) {
        this.m3ThermalRelay = m3ThermalRelay;
    }

    @Override
    public void setM4ThermalRelay(int m4ThermalRelay) {
        this.m4ThermalRelay = m4ThermalRelay;
    }

    @Override
    public void setM3ThermalRelayAction(float m3ThermalRelayAction) {
        this.m3ThermalRelayAction = m3ThermalRelayAction;
    }

    @Override
    public void setM4ThermalRelayAction(float m4ThermalRelayAction) {
        this.m4ThermalRelayAction = m4ThermalRelayAction;
    }

    @Override
    public String toString() {
        // Returns a fixed group label and no field values, so two objects with different settings
        // print the same text.
        return("GS30 - Protection 2 Group Model (P14.xx)");
    }

}
