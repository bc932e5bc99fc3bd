/*
 * Holds the analog settings that toString labels as the P3.xx group, as plain int and float fields
 * that start at fixed defaults. Each getter carries @XmlElement, so JAXB writes the object by
 * reading the getters and fills it through the matching setters after the no-arg constructor has
 * applied the defaults. Any element missing from the XML leaves its field at the default. There is
 * no shared state, logic or required call order beyond that. Every setter only assigns, so no
 * range, ordering or cross-field rule is enforced anywhere in the class.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20AnalogData implements Copyable {
    /**
     * ai1InputSelect starts at 1 while ai2InputSelect starts at 0, so a fresh instance already
     * treats the two inputs differently; vrInputSelect also starts at 1.
     */
    private int ai1InputSelect = 1;
    private int ai2InputSelect = 0;
    private float ai1InputBias = 0.0F;
    private float ai2InputBias = 0.0F;
    private int ai1PosNegBias = 0;
    private int ai2PosNegBias = 0;
    private int negFreqReverse = 0;
    /**
     * ai1Gain, ai2Gain, ao1OutputGain and vrGain all default to 100.0. They are plain floats with
     * no upper or lower bound applied on set.
     */
    private float ai1Gain = 100.0F;
    private float ai2Gain = 100.0F;
    /**
     * The ai1, ai2, ao1 and vr filter times all start at 0.01. A zero or negative value passed to
     * their setters is stored unchanged.
     */
    private float ai1LpfTime = 0.01F;
    private float ai2LpfTime = 0.01F;
    private int aiAddition = 0;
    private int aiSignalLoss = 0;
    private int ao1OutputFunction = 0;
    private float ao1OutputGain = 100.0F;
    private int ao1ReverseDir = 0;
    private float ao1OutputBias = 0.0F;
    private int ai1TermInput = 0;
    private int ai2TermInput = 0;
    private int plcAOTerm = 0;
    private int ao1OutputSelect = 0;
    private float ao1DcLevel = 0.0F;
    private float ao1FilterTime = 0.01F;
    private int vrInputSelect = 1;
    private float vrInputBias = 0.0F;
    private int vrPosNegBias = 0;
    private float vrGain = 100.0F;
    private float vrFilterTime = 0.01F;
    private int aiLevelSource = 0;
    /**
     * The default upper level, 50.0, sits above the default lower level, 10.0. Nothing keeps
     * aiUpperLevel above aiLowerLevel once either setter has run.
     */
    private float aiUpperLevel = 50.0F;
    private float aiLowerLevel = 10.0F;
    private int aiCurveCalc = 0;
    /**
     * The ai2 curve is three pairs of a point and a proportion, defaulting to 4.0 with 0.0, 12.0
     * with 50.0 and 20.0 with 100.0. Each middle value is the midpoint of its ends: (4+20)/2 = 12
     * and (0+100)/2 = 50. Changing an end does not move the middle pair.
     */
    private float ai2LowPoint = 4.0F;
    private float ai2PropLowPoint = 0.0F;
    private float ai2MidPoint = 12.0F;
    private float ai2PropMidPoint = 50.0F;
    private float ai2HighPoint = 20.0F;
    private float ai2PropHighPoint = 100.0F;
    /**
     * The ai1 pairs follow the same pattern, with points 0.0, 5.0 and 10.0 against proportions
     * 0.0, 50.0 and 100.0. Here too the middle pair is the midpoint of its ends.
     */
    private float ai1LowPoint = 0.0F;
    private float ai1PropLowPoint = 0.0F;
    private float ai1MidPoint = 5.0F;
    private float ai1PropMidPoint = 50.0F;
    private float ai1HighPoint = 10.0F;
    private float ai1PropHighPoint = 100.0F;
    /**
     * The negative ai1 pairs mirror the positive ones with the sign flipped. High is the value
     * nearest zero (0.0 with 0.0), mid is -5.0 with -50.0, and low is the most negative, -10.0
     * with -100.0. The fields are declared high first, while the getters and setters list low
     * first.
     */
    private float ai1NegHighPoint = 0.0F;
    private float ai1NegPropHighPoint = 0.0F;
    private float ai1NegMidPoint = -5.0F;
    private float ai1NegPropMidPoint = -50.0F;
    private float ai1NegLowPoint = -10.0F;
    private float ai1NegPropLowPoint = -100.0F;

    /**
     * The XML element name comes from the getter's property name. Renaming a getter, or its
     * setter, changes that name, so XML written before the rename would no longer fill the
     * property and it would keep its default.
     */
    @XmlElement
	public int getAI1InputSelect() {
		return ai1InputSelect;
	}
    @XmlElement
	public int getAI2InputSelect() {
		return ai2InputSelect;
	}
    @XmlElement
	public float getAI1InputBias() {
		return ai1InputBias;
	}
    @XmlElement
	public float getAI2InputBias() {
		return ai2InputBias;
	}
    @XmlElement
	public int getAI1PosNegBias() {
		return ai1PosNegBias;
	}
    @XmlElement
	public int getAI2PosNegBias() {
		return ai2PosNegBias;
	}
    @XmlElement
	public int getNegFreqReverse() {
		return negFreqReverse;
	}
    @XmlElement
	public float getAI1Gain() {
		return ai1Gain;
	}
    @XmlElement
	public float getAI2Gain() {
		return ai2Gain;
	}
    @XmlElement
	public float getAI1LpfTime() {
		return ai1LpfTime;
	}
    @XmlElement
	public float getAI2LpfTime() {
		return ai2LpfTime;
	}
    @XmlElement
	public int getAIAddition() {
		return aiAddition;
	}
    @XmlElement
	public int getAISignalLoss() {
		return aiSignalLoss;
	}
    @XmlElement
	public int getAO1OutputFunction() {
		return ao1OutputFunction;
	}
    @XmlElement
	public float getAO1OutputGain() {
		return ao1OutputGain;
	}
    @XmlElement
	public int getAO1ReverseDir() {
		return ao1ReverseDir;
	}
    @XmlElement
	public float getAO1OutputBias() {
		return ao1OutputBias;
	}
    @XmlElement
	public int getAI1TermInput() {
		return ai1TermInput;
	}
    @XmlElement
	public int getAI2TermInput() {
		return ai2TermInput;
	}
    @XmlElement
	public int getPlcAOTerm() {
		return plcAOTerm;
	}
    @XmlElement
	public int getAO1OutputSelect() {
		return ao1OutputSelect;
	}
    @XmlElement
	public float getAO1DcLevel() {
		return ao1DcLevel;
	}
    @XmlElement
	public float getAO1FilterTime() {
		return ao1FilterTime;
	}
    @XmlElement
	public int getVrInputSelect() {
		return vrInputSelect;
	}
    @XmlElement
	public float getVrInputBias() {
		return vrInputBias;
	}
    @XmlElement
	public int getVrPosNegBias() {
		return vrPosNegBias;
	}
    @XmlElement
	public float getVrGain() {
		return vrGain;
	}
    @XmlElement
	public float getVrFilterTime() {
		return vrFilterTime;
	}
    @XmlElement
	public int getAILevelSource() {
		return aiLevelSource;
	}
    @XmlElement
	public float getAIUpperLevel() {
		return aiUpperLevel;
	}
    @XmlElement
	public float getAILowerLevel() {
		return aiLowerLevel;
	}
    @XmlElement
	public int getAICurveCalc() {
		return aiCurveCalc;
	}
    @XmlElement
	public float getAI2LowPoint() {
		return ai2LowPoint;
	}
    @XmlElement
	public float getAI2PropLowPoint() {
		return ai2PropLowPoint;
	}
    @XmlElement
	public float getAI2MidPoint() {
		return ai2MidPoint;
	}
    @XmlElement
	public float getAI2PropMidPoint() {
		return ai2PropMidPoint;
	}
    @XmlElement
	public float getAI2HighPoint() {
		return ai2HighPoint;
	}
    @XmlElement
	public float getAI2PropHighPoint() {
		return ai2PropHighPoint;
	}
    @XmlElement
	public float getAI1LowPoint() {
		return ai1LowPoint;
	}
    @XmlElement
	public float getAI1PropLowPoint() {
		return ai1PropLowPoint;
	}
    @XmlElement
	public float getAI1MidPoint() {
		return ai1MidPoint;
	}
    @XmlElement
	public float getAI1PropMidPoint() {
		return ai1PropMidPoint;
	}
    @XmlElement
	public float getAI1HighPoint() {
		return ai1HighPoint;
	}
    @XmlElement
	public float getAI1PropHighPoint() {
		return ai1PropHighPoint;
	}
    /**
     * This returns the most negative point of the negative ai1 curve, which is -10.0 until
     * setAI1NegLowPoint stores another value.
     */
    @XmlElement
	public float getAI1NegLowPoint() {
		return ai1NegLowPoint;
	}
    @XmlElement
	public float getAI1NegPropLowPoint() {
		return ai1NegPropLowPoint;
	}
    @XmlElement
	public float getAI1NegMidPoint() {
		return ai1NegMidPoint;
	}
    @XmlElement
	public float getAI1NegPropMidPoint() {
		return ai1NegPropMidPoint;
	}
    @XmlElement
	public float getAI1NegHighPoint() {
		return ai1NegHighPoint;
	}
    @XmlElement
	public float getAI1NegPropHighPoint() {
		return ai1NegPropHighPoint;
	}
	/**
	 * Setters assign with no checks or side effects. During unmarshalling JAXB calls them as it
	 * reads elements, so no setter can rely on another field already holding its XML value.
	 */
	public void setAI1InputSelect(int ai1InputSelect) {
		this.ai1InputSelect = ai1InputSelect;
	}
	public void setAI2InputSelect(int ai2InputSelect) {
		this.ai2InputSelect = ai2InputSelect;
	}
	public void setAI1InputBias(float ai1InputBias) {
		this.ai1InputBias = ai1InputBias;
	}
	public void setAI2InputBias(float ai2InputBias) {
		this.ai2InputBias = ai2InputBias;
	}
	public void setAI1PosNegBias(int ai1PosNegBias) {
		this.ai1PosNegBias = ai1PosNegBias;
	}
	public void setAI2PosNegBias(int ai2PosNegBias) {
		this.ai2PosNegBias = ai2PosNegBias;
	}
	public void setNegFreqReverse(int negFreqReverse) {
		this.negFreqReverse = negFreqReverse;
	}
	public void setAI1Gain(float ai1Gain) {
		this.ai1Gain = ai1Gain;
	}
	public void setAI2Gain(float ai2Gain) {
		this.ai2Gain = ai2Gain;
	}
	public void setAI1LpfTime(float ai1LpfTime) {
		this.ai1LpfTime = ai1LpfTime;
	}
	public void setAI2LpfTime(float ai2LpfTime) {
		this.ai2LpfTime = ai2LpfTime;
	}
	public void setAIAddition(int aiAddition) {
		this.aiAddition = aiAddition;
	}
	public void setAISignalLoss(int aiSignalLoss) {
		this.aiSignalLoss = aiSignalLoss;
	}
	public void setAO1OutputFunction(int ao1OutputFunction) {
		this.ao1OutputFunction = ao1OutputFunction;
	}
	public void setAO1OutputGain(float ao1OutputGain) {
		this.ao1OutputGain = ao1OutputGain;
	}
	public void setAO1ReverseDir(int ao1ReverseDir) {
		this.ao1ReverseDir = ao1ReverseDir;
	}
	public void setAO1OutputBias(float ao1OutputBias) {
		this.ao1OutputBias = ao1OutputBias;
	}
	public void setAI1TermInput(int ai1TermInput) {
		this.ai1TermInput = ai1TermInput;
	}
	public void setAI2TermInput(int ai2TermInput) {
		this.ai2TermInput = ai2TermInput;
	}
	public void setPlcAOTerm(int plcAOTerm) {
		this.plcAOTerm = plcAOTerm;
	}
	public void setAO1OutputSelect(int ao1OutputSelect) {
		this.ao1OutputSelect = ao1OutputSelect;
	}
	public void setAO1DcLevel(float ao1DcLevel) {
		this.ao1DcLevel = ao1DcLevel;
	}
	public void setAO1FilterTime(float ao1FilterTime) {
		this.ao1FilterTime = ao1FilterTime;
	}
	public void setVrInputSelect(int vrInputSelect) {
		this.vrInputSelect = vrInputSelect;
	}
	public void setVrInputBias(float vrInputBias) {
		this.vrInputBias = vrInputBias;
	}
	public void setVrPosNegBias(int vrPosNegBias) {
		this.vrPosNegBias = vrPosNegBias;
	}
	public void setVrGain(float vrGain) {
		this.vrGain = vrGain;
	}
	public void setVrFilterTime(float vrFilterTime) {
		this.vrFilterTime = vrFilterTime;
	}
	public void setAILevelSource(int aiLevelSource) {
		this.aiLevelSource = aiLevelSource;
	}
	public void setAIUpperLevel(float aiUpperLevel) {
		this.aiUpperLevel = aiUpperLevel;
	}
	public void setAILowerLevel(float aiLowerLevel) {
		this.aiLowerLevel = aiLowerLevel;
	}
	public void setAICurveCalc(int aiCurveCalc) {
		this.aiCurveCalc = aiCurveCalc;
	}
	/**
	 * The ai2 curve is updated one setter at a time. Between calls the low, mid and high points
	 * can be out of order, so code that reads the curve should do so only after all six values are
	 * set.
	 */
	public void setAI2LowPoint(float ai2LowPoint) {
		this.ai2LowPoint = ai2LowPoint;
	}
	public void setAI2PropLowPoint(float ai2PropLowPoint) {
		this.ai2PropLowPoint = ai2PropLowPoint;
	}
	public void setAI2MidPoint(float ai2MidPoint) {
		this.ai2MidPoint = ai2MidPoint;
	}
	public void setAI2PropMidPoint(float ai2PropMidPoint) {
		this.ai2PropMidPoint = ai2PropMidPoint;
	}
	public void setAI2HighPoint(float ai2HighPoint) {
		this.ai2HighPoint = ai2HighPoint;
	}
	public void setAI2PropHighPoint(float ai2PropHighPoint) {
		this.ai2PropHighPoint = ai2PropHighPoint;
	}
	/**
	 * The positive ai1 curve has the same rule as ai2: the six setters are independent, so the
	 * order of points only holds if callers supply ordered values.
	 */
	public void setAI1LowPoint(float ai1LowPoint) {
		this.ai1LowPoint = ai1LowPoint;
	}
	public void setAI1PropLowPoint(float ai1PropLowPoint) {
		this.ai1PropLowPoint = ai1PropLowPoint;
	}
	public void setAI1MidPoint(float ai1MidPoint) {
		this.ai1MidPoint = ai1MidPoint;
	}
	public void setAI1PropMidPoint(float ai1PropMidPoint) {
		this.ai1PropMidPoint = ai1PropMidPoint;
	}
	public void setAI1HighPoint(float ai1HighPoint) {
		this.ai1HighPoint = ai1HighPoint;
	}
	public void setAI1PropHighPoint(float ai1PropHighPoint) {
		this.ai1PropHighPoint = ai1PropHighPoint;
	}
	/**
	 * The negative ai1 setters also accept any float, including positive values. In that case low
	 * is no longer the most negative point, because nothing re-sorts the pairs.
	 */
	public void setAI1NegLowPoint(float ai1NegLowPoint) {
		this.ai1NegLowPoint = ai1NegLowPoint;
	}
	public void setAI1NegPropLowPoint(float ai1NegPropLowPoint) {
		this.ai1NegPropLowPoint = ai1NegPropLowPoint;
	}
	public void setAI1NegMidPoint(float ai1NegMidPoint) {
		this.ai1NegMidPoint = ai1NegMidPoint;
	}
	public void setAI1NegPropMidPoint(float ai1NegPropMidPoint) {
		this.ai1NegPropMidPoint = ai1NegPropMidPoint;
	}
	public void setAI1NegHighPoint(float ai1NegHighPoint) {
		this.ai1NegHighPoint = ai1NegHighPoint;
	}
	public void setAI1NegPropHighPoint(float ai1NegPropHighPoint) {
		this.ai1NegPropHighPoint = ai1NegPropHighPoint;
	}
	 /**
	  * This returns a fixed label naming the parameter group rather than any field values. Two
	  * instances with different settings therefore print the same text, so compare them through
	  * the getters.
	  */
	 @Override
	    public String toString() {
	        return "GS20 - Analog Group Model (P3.xx)";
	    }
}
