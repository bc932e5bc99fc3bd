/*
 * Holds the settings that toString labels as the P1.xx basic group, as float and int fields with
 * preset defaults. The fields cover operating and base frequencies, Freq and Volt points for each
 * of the m1 to m4 sets, frequency limits, four accel/decel time pairs, jog values, S-curve values
 * and three skip bands. Each getter carries @XmlElement, so JAXB writes the object through the
 * getters and fills it through the matching setters after the no-arg constructor has applied the
 * defaults. Elements absent from the XML keep their defaults. Setters only assign, so no range,
 * ordering or cross-field rule is enforced. Two public static ints give names to the
 * accelDecelTime values.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20BasicData implements Copyable {
    /**
     * accelDecelUnitSeconds (0) and accelDecelUnitTenths (1) are the two named values for
     * accelDecelTime. They are public, static and not final, so a reassignment anywhere changes
     * them for every caller. Because accelDecelTime's initializer reads accelDecelUnitSeconds each
     * time an object is built, instances created after such a change get the new value as their
     * default.
     */
    public static int accelDecelUnitSeconds = 0;
    public static int accelDecelUnitTenths = 1;
    /**
     * maxOperFreq has no m1 prefix, but it sits alongside m2MaxOperFreq to m4MaxOperFreq. All four
     * default to 60.0 and are fully independent fields.
     */
    private float maxOperFreq = 60.0F; 
    private float m2MaxOperFreq = 60.0F; 
    private float m3MaxOperFreq = 60.0F; 
    private float m4MaxOperFreq = 60.0F; 
    /**
     * m1Fbase and m1BaseFreq are separate fields that both default to 60.0, and setting one leaves
     * the other unchanged. Only the m1 set has the Fbase and nameplate voltage fields.
     */
    private float m1Fbase = 60.0F; 
    /**
     * -1.0 is the only negative default in the class, used here and for m1MaxVolt through
     * m4MaxVolt. The getters return it unchanged until a setter stores another value, so readers
     * see -1.0 on any instance the XML did not fill.
     */
    private float m1NameplateVoltage = -1.0F; 
    private float m1BaseFreq = 60.0F; 
    private float m1MaxVolt = -1.0F; 
    /**
     * In every m set the default frequency points rise from min to base: MinFreq 0.5, MidFreq2
     * 1.5, MidFreq1 3.0 and BaseFreq 60.0. So MidFreq1 sits above MidFreq2, and every paired Volt
     * point starts at 0.0. Nothing keeps that order after setters run.
     */
    private float m1MidFreq1 = 3.0F; 
    private float m1MidVolt1 = 0.0F; 
    private float m1MidFreq2 = 1.5F; 
    private float m1MidVolt2 = 0.0F; 
    private float m1MinFreq = 0.5F; 
    private float m1MinVolt = 0.0F; 
    private float m2MidFreq1 = 3.0F; 
    private float m2MidVolt1 = 0.0F; 
    private float m2MidFreq2 = 1.5F; 
    private float m2MidVolt2 = 0.0F; 
    private float m2MinFreq = 0.5F; 
    private float m2MinVolt = 0.0F; 
    private float m3MidFreq1 = 3.0F; 
    private float m3MidVolt1 = 0.0F; 
    private float m3MidFreq2 = 1.5F; 
    private float m3MidVolt2 = 0.0F; 
    private float m3MinFreq = 0.5F; 
    private float m3MinVolt = 0.0F; 
    private float m4MidFreq1 = 3.0F; 
    private float m4MidVolt1 = 0.0F; 
    private float m4MidFreq2 = 1.5F; 
    private float m4MidVolt2 = 0.0F; 
    private float m4MinFreq = 0.5F; 
    private float m4MinVolt = 0.0F; 
    /**
     * The m2 to m4 base frequencies default to 60.0 like m1BaseFreq, and each is stored
     * independently of its set's MaxOperFreq.
     */
    private float m2BaseFreq = 60.0F; 
    private float m3BaseFreq = 60.0F; 
    private float m4BaseFreq = 60.0F; 
    private float m2MaxVolt = -1.0F; 
    private float m3MaxVolt = -1.0F; 
    private float m4MaxVolt = -1.0F; 
    /**
     * startupFreq defaults to 0.5, the same value as each m set's MinFreq default. The two are not
     * linked, so changing one does not change the other.
     */
    private float startupFreq = 0.5F; 
    /**
     * freqUpperLimit defaults to 599.0, well above the 60.0 default of maxOperFreq, and
     * freqLowerLimit defaults to 0.0. No relation between these limits and the operating
     * frequencies is enforced here.
     */
    private float freqUpperLimit = 599.0F; 
    private float freqLowerLimit = 0.0F; 
    /**
     * The four accel/decel pairs and the jog pair all default to 10.0. Each is stored on its own,
     * with no link to the others.
     */
    private float accelTime1 = 10.0F; 
    private float decelTime1 = 10.0F; 
    private float accelTime2 = 10.0F; 
    private float decelTime2 = 10.0F; 
    private float accelTime3 = 10.0F; 
    private float decelTime3 = 10.0F; 
    private float accelTime4 = 10.0F; 
    private float decelTime4 = 10.0F; 
    private float jogAccelTime = 10.0F; 
    private float jogDecelTime = 10.0F; 
    private float jogFreq = 6.0F; 
    private float tranAccDec = 0.0F; 
    /**
     * All four S-curve values start at 0.2. Their getters and setters are declared in a different
     * order from the fields, which has no effect on the values stored.
     */
    private float scurveAccelBegin1 = 0.2F; 
    private float scurveAccelArrive2 = 0.2F; 
    private float scurveDecelBegin1 = 0.2F; 
    private float scurveDecelArrive2 = 0.2F; 
    /**
     * Each skip band is an upper and lower pair that starts at 0.0 and 0.0, so a fresh band has
     * zero width. The setters accept a lower value above the upper one without complaint.
     */
    private float skipFreqUpper1 = 0.0F; 
    private float skipFreqLower1 = 0.0F; 
    private float skipFreqUpper2 = 0.0F; 
    private float skipFreqLower2 = 0.0F; 
    private float skipFreqUpper3 = 0.0F; 
    private float skipFreqLower3 = 0.0F; 
    private int zeroSpeedMode = 0; 
    private int vfCurveSelect = 0; 
    private int autoAccelDecel = 0; 
    /**
     * This is initialized from the static accelDecelUnitSeconds when each instance is built, so
     * the default is 0 unless that static was reassigned first.
     */
    private int accelDecelTime = accelDecelUnitSeconds; 
    private int regenEnergyRest = 0; 
    /**
     * The XML element name comes from each getter's property name. Renaming a getter or setter
     * would leave XML written earlier unmatched, and the property would keep its default.
     */
    @XmlElement
	public float getMaxOperFreq() {
		return maxOperFreq;
	}
    @XmlElement
	public float getM2MaxOperFreq() {
		return m2MaxOperFreq;
	}
    @XmlElement
	public float getM3MaxOperFreq() {
		return m3MaxOperFreq;
	}
    @XmlElement
	public float getM4MaxOperFreq() {
		return m4MaxOperFreq;
	}
    @XmlElement
	public float getM1Fbase() {
		return m1Fbase;
	}
    @XmlElement
	public float getM1NameplateVoltage() {
		return m1NameplateVoltage;
	}
    @XmlElement
	public float getM1BaseFreq() {
		return m1BaseFreq;
	}
    @XmlElement
	public float getStartupFreq() {
		return startupFreq;
	}
    @XmlElement
	public float getM2BaseFreq() {
		return m2BaseFreq;
	}
    @XmlElement
	public float getM3BaseFreq() {
		return m3BaseFreq;
	}
    @XmlElement
	public float getM4BaseFreq() {
		return m4BaseFreq;
	}
    @XmlElement
	public float getM1MaxVolt() {
		return m1MaxVolt;
	}
    @XmlElement
	public float getM2MaxVolt() {
		return m2MaxVolt;
	}
    @XmlElement
	public float getM3MaxVolt() {
		return m3MaxVolt;
	}
    @XmlElement
	public float getM4MaxVolt() {
		return m4MaxVolt;
	}
    @XmlElement
	public float getM1MidFreq1() {
		return m1MidFreq1;
	}
    @XmlElement
	public float getM1MidVolt1() {
		return m1MidVolt1;
	}
    @XmlElement
	public float getM1MidFreq2() {
		return m1MidFreq2;
	}
    @XmlElement
	public float getM1MidVolt2() {
		return m1MidVolt2;
	}
    @XmlElement
	public float getM2MidFreq1() {
		return m2MidFreq1;
	}
    @XmlElement
	public float getM2MidVolt1() {
		return m2MidVolt1;
	}
    @XmlElement
	public float getM2MidFreq2() {
		return m2MidFreq2;
	}
    @XmlElement
	public float getM2MidVolt2() {
		return m2MidVolt2;
	}
    @XmlElement
	public float getM3MidFreq1() {
		return m3MidFreq1;
	}
    @XmlElement
	public float getM3MidVolt1() {
		return m3MidVolt1;
	}
    @XmlElement
	public float getM3MidFreq2() {
		return m3MidFreq2;
	}
    @XmlElement
	public float getM3MidVolt2() {
		return m3MidVolt2;
	}
    @XmlElement
	public float getM4MidFreq1() {
		return m4MidFreq1;
	}
    @XmlElement
	public float getM4MidVolt1() {
		return m4MidVolt1;
	}
    @XmlElement
	public float getM4MidFreq2() {
		return m4MidFreq2;
	}
    @XmlElement
	public float getM4MidVolt2() {
		return m4MidVolt2;
	}
    @XmlElement
	public float getM1MinFreq() {
		return m1MinFreq;
	}
    @XmlElement
	public float getM1MinVolt() {
		return m1MinVolt;
	}
    @XmlElement
	public float getM2MinFreq() {
		return m2MinFreq;
	}
    @XmlElement
	public float getM2MinVolt() {
		return m2MinVolt;
	}
    @XmlElement
	public float getM3MinFreq() {
		return m3MinFreq;
	}
    @XmlElement
	public float getM3MinVolt() {
		return m3MinVolt;
	}
    @XmlElement
	public float getM4MinFreq() {
		return m4MinFreq;
	}
    @XmlElement
	public float getM4MinVolt() {
		return m4MinVolt;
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
	public float getFreqUpperLimit() {
		return freqUpperLimit;
	}
    @XmlElement
	public float getFreqLowerLimit() {
		return freqLowerLimit;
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
	public float getJogFreq() {
		return jogFreq;
	}
    @XmlElement
	public float getTranAccDec() {
		return tranAccDec;
	}
    @XmlElement
	public float getScurveAccelBegin1() {
		return scurveAccelBegin1;
	}
    @XmlElement
	public float getScurveDecelBegin1() {
		return scurveDecelBegin1;
	}
    @XmlElement
	public float getScurveDecelArrive2() {
		return scurveDecelArrive2;
	}
    @XmlElement
	public float getScurveAccelArrive2() {
		return scurveAccelArrive2;
	}
    @XmlElement
	public float getSkipFreqUpper1() {
		return skipFreqUpper1;
	}
    @XmlElement
	public float getSkipFreqLower1() {
		return skipFreqLower1;
	}
    @XmlElement
	public float getSkipFreqUpper2() {
		return skipFreqUpper2;
	}
    @XmlElement
	public float getSkipFreqLower2() {
		return skipFreqLower2;
	}
    @XmlElement
	public float getSkipFreqUpper3() {
		return skipFreqUpper3;
	}
    @XmlElement
	public float getSkipFreqLower3() {
		return skipFreqLower3;
	}
    @XmlElement
	public int getZeroSpeedMode() {
		return zeroSpeedMode;
	}
    @XmlElement
	public int getVfCurveSelect() {
		return vfCurveSelect;
	}
    @XmlElement
	public int getAutoAccelDecel() {
		return autoAccelDecel;
	}
    /**
     * This returns whatever int was last stored, which is not limited to accelDecelUnitSeconds or
     * accelDecelUnitTenths.
     */
    @XmlElement
	public int getAccelDecelTime() {
		return accelDecelTime;
	}
    @XmlElement
	public int getRegenEnergyRest() {
		return regenEnergyRest;
	}
	/**
	 * Setters only assign. During unmarshalling each element present in the XML replaces the field
	 * default through these calls as it is read, so no setter may rely on another field already
	 * holding its XML value.
	 */
	public void setMaxOperFreq(float maxOperFreq) {
		this.maxOperFreq = maxOperFreq;
	}
	public void setM2MaxOperFreq(float m2MaxOperFreq) {
		this.m2MaxOperFreq = m2MaxOperFreq;
	}
	public void setM3MaxOperFreq(float m3MaxOperFreq) {
		this.m3MaxOperFreq = m3MaxOperFreq;
	}
	public void setM4MaxOperFreq(float m4MaxOperFreq) {
		this.m4MaxOperFreq = m4MaxOperFreq;
	}
	public void setM1Fbase(float m1Fbase) {
		this.m1Fbase = m1Fbase;
	}
	public void setM1NameplateVoltage(float m1NameplateVoltage) {
		this.m1NameplateVoltage = m1NameplateVoltage;
	}
	/**
	 * Storing m1BaseFreq does not update m1Fbase, maxOperFreq or any m1 Freq point. Callers must
	 * set related values themselves to keep them consistent.
	 */
	public void setM1BaseFreq(float m1BaseFreq) {
		this.m1BaseFreq = m1BaseFreq;
	}
	public void setM2BaseFreq(float m2BaseFreq) {
		this.m2BaseFreq = m2BaseFreq;
	}
	public void setM3BaseFreq(float m3BaseFreq) {
		this.m3BaseFreq = m3BaseFreq;
	}
	public void setM4BaseFreq(float m4BaseFreq) {
		this.m4BaseFreq = m4BaseFreq;
	}
	public void setM1MaxVolt(float m1MaxVolt) {
		this.m1MaxVolt = m1MaxVolt;
	}
	public void setM2MaxVolt(float m2MaxVolt) {
		this.m2MaxVolt = m2MaxVolt;
	}
	public void setM3MaxVolt(float m3MaxVolt) {
		this.m3MaxVolt = m3MaxVolt;
	}
	public void setM4MaxVolt(float m4MaxVolt) {
		this.m4MaxVolt = m4MaxVolt;
	}
	public void setM1MidFreq1(float m1MidFreq1) {
		this.m1MidFreq1 = m1MidFreq1;
	}
	public void setM1MidVolt1(float m1MidVolt1) {
		this.m1MidVolt1 = m1MidVolt1;
	}
	public void setM1MidFreq2(float m1MidFreq2) {
		this.m1MidFreq2 = m1MidFreq2;
	}
	public void setM1MidVolt2(float m1MidVolt2) {
		this.m1MidVolt2 = m1MidVolt2;
	}
	public void setM2MidFreq1(float m2MidFreq1) {
		this.m2MidFreq1 = m2MidFreq1;
	}
	public void setM2MidVolt1(float m2MidVolt1) {
		this.m2MidVolt1 = m2MidVolt1;
	}
	public void setM2MidFreq2(float m2MidFreq2) {
		this.m2MidFreq2 = m2MidFreq2;
	}
	public void setM2MidVolt2(float m2MidVolt2) {
		this.m2MidVolt2 = m2MidVolt2;
	}
	public void setM3MidFreq1(float m3MidFreq1) {
		this.m3MidFreq1 = m3MidFreq1;
	}
	public void setM3MidVolt1(float m3MidVolt1) {
		this.m3MidVolt1 = m3MidVolt1;
	}
	public void setM3MidFreq2(float m3MidFreq2) {
		this.m3MidFreq2 = m3MidFreq2;
	}
	public void setM3MidVolt2(float m3MidVolt2) {
		this.m3MidVolt2 = m3MidVolt2;
	}
	public void setM4MidFreq1(float m4MidFreq1) {
		this.m4MidFreq1 = m4MidFreq1;
	}
	public void setM4MidVolt1(float m4MidVolt1) {
		this.m4MidVolt1 = m4MidVolt1;
	}
	public void setM4MidFreq2(float m4MidFreq2) {
		this.m4MidFreq2 = m4MidFreq2;
	}
	public void setM4MidVolt2(float m4MidVolt2) {
		this.m4MidVolt2 = m4MidVolt2;
	}
	/**
	 * The MinFreq setters do not compare the new value with MidFreq2, MidFreq1 or the base
	 * frequency, so the default rising order can be broken.
	 */
	public void setM1MinFreq(float m1MinFreq) {
		this.m1MinFreq = m1MinFreq;
	}
	public void setM1MinVolt(float m1MinVolt) {
		this.m1MinVolt = m1MinVolt;
	}
	public void setM2MinFreq(float m2MinFreq) {
		this.m2MinFreq = m2MinFreq;
	}
	public void setM2MinVolt(float m2MinVolt) {
		this.m2MinVolt = m2MinVolt;
	}
	public void setM3MinFreq(float m3MinFreq) {
		this.m3MinFreq = m3MinFreq;
	}
	public void setM3MinVolt(float m3MinVolt) {
		this.m3MinVolt = m3MinVolt;
	}
	public void setM4MinFreq(float m4MinFreq) {
		this.m4MinFreq = m4MinFreq;
	}
	public void setM4MinVolt(float m4MinVolt) {
		this.m4MinVolt = m4MinVolt;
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
	public void setStartupFreq(float startupFreq) {
		this.startupFreq = startupFreq;
	}
	/**
	 * An upper limit below the lower limit, or above maxOperFreq, is accepted and stored as given.
	 */
	public void setFreqUpperLimit(float freqUpperLimit) {
		this.freqUpperLimit = freqUpperLimit;
	}
	public void setFreqLowerLimit(float freqLowerLimit) {
		this.freqLowerLimit = freqLowerLimit;
	}
	public void setJogAccelTime(float jogAccelTime) {
		this.jogAccelTime = jogAccelTime;
	}
	public void setJogDecelTime(float jogDecelTime) {
		this.jogDecelTime = jogDecelTime;
	}
	public void setJogFreq(float jogFreq) {
		this.jogFreq = jogFreq;
	}
	public void setTranAccDec(float tranAccDec) {
		this.tranAccDec = tranAccDec;
	}
	public void setScurveAccelBegin1(float scurveAccelBegin1) {
		this.scurveAccelBegin1 = scurveAccelBegin1;
	}
	public void setScurveDecelBegin1(float scurveDecelBegin1) {
		this.scurveDecelBegin1 = scurveDecelBegin1;
	}
	public void setScurveAccelArrive2(float scurveAccelArrive2) {
		this.scurveAccelArrive2 = scurveAccelArrive2;
	}
	public void setScurveDecelArrive2(float scurveDecelArrive2) {
		this.scurveDecelArrive2 = scurveDecelArrive2;
	}
	/**
	 * The six skip-band setters are independent, so a band's upper and lower values can be set in
	 * either order.
	 */
	public void setSkipFreqUpper1(float skipFreqUpper1) {
		this.skipFreqUpper1 = skipFreqUpper1;
	}
	public void setSkipFreqLower1(float skipFreqLower1) {
		this.skipFreqLower1 = skipFreqLower1;
	}
	public void setSkipFreqUpper2(float skipFreqUpper2) {
		this.skipFreqUpper2 = skipFreqUpper2;
	}
	public void setSkipFreqLower2(float skipFreqLower2) {
		this.skipFreqLower2 = skipFreqLower2;
	}
	public void setSkipFreqUpper3(float skipFreqUpper3) {
		this.skipFreqUpper3 = skipFreqUpper3;
	}
	public void setSkipFreqLower3(float skipFreqLower3) {
		this.skipFreqLower3 = skipFreqLower3;
	}
	public void setZeroSpeedMode(int zeroSpeedMode) {
		this.zeroSpeedMode = zeroSpeedMode;
	}
	public void setVfCurveSelect(int vfCurveSelect) {
		this.vfCurveSelect = vfCurveSelect;
	}
	public void setAutoAccelDecel(int autoAccelDecel) {
		this.autoAccelDecel = autoAccelDecel;
	}
	/**
	 * Callers can pass accelDecelUnitSeconds or accelDecelUnitTenths, and any other int is stored
	 * as well.
	 */
	public void setAccelDecelTime(int accelDecelTime) {
		this.accelDecelTime = accelDecelTime;
	}
	public void setRegenEnergyRest(int regenEnergyRest) {
		this.regenEnergyRest = regenEnergyRest;
	}
	 /**
	  * This returns a constant label for the P1.xx group and includes no field values, so
	  * instances with different settings print the same text.
	  */
	 @Override
	    public String toString() {
	        return "GS20 - Basic Group Model (P1.xx)";
	    }
}
