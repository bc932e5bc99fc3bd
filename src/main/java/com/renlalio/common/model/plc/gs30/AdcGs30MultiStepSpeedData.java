/*
 * Holds fifteen numbered pairs of integer position values on top of the inherited multi-step speed
 * model: a revolution count and a pulse count for each step. Each value has its own field, getter
 * and setter, with no array or index to loop over. Step n is always the pair posCommandRevsN and
 * posCommandPulseN. JAXB writes each annotated getter as an XML element and reads it back through
 * the setter with the matching name. Nothing is computed or checked, so every value is returned
 * exactly as it was stored.
 */
package com.renlalio.common.model.plc.gs30;

import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Extends the GS20 multi-step model, so a GS30 object can be passed wherever the GS20 type is
 * expected and still carries the inherited settings next to the fifteen step pairs.
 */
public class AdcGs30MultiStepSpeedData extends AdcGs20MultiStepSpeedData {

    // Variables for Multi-Speed Settings
    private int posCommandRevs1 = 0;
    /**
     * Every pair starts at 0, so a freshly built object describes each step as zero revolutions
     * and zero pulses until a setter changes it.
     */
    private int posCommandPulse1 = 0;

    private int posCommandRevs2 = 0;
    private int posCommandPulse2 = 0;

    private int posCommandRevs3 = 0;
    private int posCommandPulse3 = 0;

    private int posCommandRevs4 = 0;
    private int posCommandPulse4 = 0;

    private int posCommandRevs5 = 0;
    private int posCommandPulse5 = 0;

    private int posCommandRevs6 = 0;
    private int posCommandPulse6 = 0;

    private int posCommandRevs7 = 0;
    private int posCommandPulse7 = 0;

    private int posCommandRevs8 = 0;
    private int posCommandPulse8 = 0;

    private int posCommandRevs9 = 0;
    private int posCommandPulse9 = 0;

    private int posCommandRevs10 = 0;
    private int posCommandPulse10 = 0;

    private int posCommandRevs11 = 0;
    private int posCommandPulse11 = 0;

    private int posCommandRevs12 = 0;
    private int posCommandPulse12 = 0;

    private int posCommandRevs13 = 0;
    private int posCommandPulse13 = 0;

    private int posCommandRevs14 = 0;
    private int posCommandPulse14 = 0;

    private int posCommandRevs15 = 0;
    /**
     * Step 15 is the last pair. Adding a step means a new pair of fields plus a getter and a
     * setter for each, because no loop or array covers them.
     */
    private int posCommandPulse15 = 0;

    /**
     * Default Constructor
     */
    public AdcGs30MultiStepSpeedData() {
        // The parent constructor runs first, so the inherited fields get their defaults before the
        // GS30 field initializers assign their zeros.
        super();
    }

    @XmlElement
    public int getPosCommandRevs1() {
        return posCommandRevs1;
    }

    @XmlElement
    public int getPosCommandRevs2() {
        return posCommandRevs2;
    }

    @XmlElement
    public int getPosCommandRevs3() {
        return posCommandRevs3;
    }

    @XmlElement
    public int getPosCommandRevs4() {
        return posCommandRevs4;
    }

    @XmlElement
    public int getPosCommandRevs5() {
        return posCommandRevs5;
    }

    @XmlElement
    public int getPosCommandRevs6() {
        return posCommandRevs6;
    }

    @XmlElement
    public int getPosCommandRevs7() {
        return posCommandRevs7;
    }

    @XmlElement
    public int getPosCommandRevs8() {
        return posCommandRevs8;
    }

    @XmlElement
    public int getPosCommandRevs9() {
        return posCommandRevs9;
    }

    @XmlElement
    public int getPosCommandRevs10() {
        return posCommandRevs10;
    }

    @XmlElement
    public int getPosCommandRevs11() {
        return posCommandRevs11;
    }

    @XmlElement
    public int getPosCommandRevs12() {
        return posCommandRevs12;
    }

    @XmlElement
    public int getPosCommandRevs13() {
        return posCommandRevs13;
    }

    @XmlElement
    public int getPosCommandRevs14() {
        return posCommandRevs14;
    }

    @XmlElement
    public int getPosCommandRevs15() {
        return posCommandRevs15;
    }

    /**
     * Pulse getters are separate from the revolution getters. Nothing combines a step's revolution
     * value and pulse value into a single position, so callers must read both.
     */
    @XmlElement
    public int getPosCommandPulse1() {
        return posCommandPulse1;
    }

    @XmlElement
    public int getPosCommandPulse2() {
        return posCommandPulse2;
    }

    @XmlElement
    public int getPosCommandPulse3() {
        return posCommandPulse3;
    }

    @XmlElement
    public int getPosCommandPulse4() {
        return posCommandPulse4;
    }

    @XmlElement
    public int getPosCommandPulse5() {
        return posCommandPulse5;
    }

    @XmlElement
    public int getPosCommandPulse6() {
        return posCommandPulse6;
    }

    @XmlElement
    public int getPosCommandPulse7() {
        return posCommandPulse7;
    }

    @XmlElement
    public int getPosCommandPulse8() {
        return posCommandPulse8;
    }

    @XmlElement
    public int getPosCommandPulse9() {
        return posCommandPulse9;
    }

    @XmlElement
    public int getPosCommandPulse10() {
        return posCommandPulse10;
    }

    @XmlElement
    public int getPosCommandPulse11() {
        return posCommandPulse11;
    }

    @XmlElement
    public int getPosCommandPulse12() {
        return posCommandPulse12;
    }

    @XmlElement
    public int getPosCommandPulse13() {
        return posCommandPulse13;
    }

    @XmlElement
    public int getPosCommandPulse14() {
        return posCommandPulse14;
    }

    @XmlElement
    public int getPosCommandPulse15() {
        return posCommandPulse15;
    }

    /**
     * Setters carry no annotation, but JAXB pairs each one with the getter of the same name when
     * reading XML, so the two names must stay in step. Any int is stored as given, including zero
     * and negative values.
     */
    public void setPosCommandRevs1(int positionRevs) {
        this.posCommandRevs1 = positionRevs;
    }

    public void setPosCommandRevs2(int positionRevs) {
        this.posCommandRevs2 = positionRevs;
    }

    public void setPosCommandRevs3(int positionRevs) {
        this.posCommandRevs3 = positionRevs;
    }

    public void setPosCommandRevs4(int positionRevs) {
        this.posCommandRevs4 = positionRevs;
    }

    public void setPosCommandRevs5(int positionRevs) {
        this.posCommandRevs5 = positionRevs;
    }

    public void setPosCommandRevs6(int positionRevs) {
        this.posCommandRevs6 = positionRevs;
    }

    public void setPosCommandRevs7(int positionRevs) {
        this.posCommandRevs7 = positionRevs;
    }

    public void setPosCommandRevs8(int positionRevs) {
        this.posCommandRevs8 = positionRevs;
    }

    public void setPosCommandRevs9(int positionRevs) {
        this.posCommandRevs9 = positionRevs;
    }

    public void setPosCommandRevs10(int positionRevs) {
        this.posCommandRevs10 = positionRevs;
    }

    public void setPosCommandRevs11(int positionRevs) {
        this.posCommandRevs11 = positionRevs;
    }

    public void setPosCommandRevs12(int positionRevs) {
        this.posCommandRevs12 = positionRevs;
    }

    public void setPosCommandRevs13(int positionRevs) {
        this.posCommandRevs13 = positionRevs;
    }

    public void setPosCommandRevs14(int positionRevs) {
        this.posCommandRevs14 = positionRevs;
    }

    public void setPosCommandRevs15(int positionRevs) {
        this.posCommandRevs15 = positionRevs;
    }

    /**
     * Pulse setters store the value unchanged. Setting a step's pulse count never alters its
     * revolution count, and the reverse also holds.
     */
    public void setPosCommandPulse1(int position) {
        this.posCommandPulse1 = position;
    }

    public void setPosCommandPulse2(int position) {
        this.posCommandPulse2 = position;
    }

    public void setPosCommandPulse3(int position) {
        this.posCommandPulse3 = position;
    }

    public void setPosCommandPulse4(int position) {
        this.posCommandPulse4 = position;
    }

    public void setPosCommandPulse5(int position) {
        this.posCommandPulse5 = position;
    }

    public void setPosCommandPulse6(int position) {
        this.posCommandPulse6 = position;
    }

    public void setPosCommandPulse7(int position) {
        this.posCommandPulse7 = position;
    }

    public void setPosCommandPulse8(int position) {
        this.posCommandPulse8 = position;
    }

    public void setPosCommandPulse9(int position) {
        this.posCommandPulse9 = position;
    }

    public void setPosCommandPulse10(int position) {
        this.posCommandPulse10 = position;
    }

    public void setPosCommandPulse11(int position) {
        this.posCommandPulse11 = position;
    }

    public void setPosCommandPulse12(int position) {
        this.posCommandPulse12 = position;
    }

    public void setPosCommandPulse13(int position) {
        this.posCommandPulse13 = position;
    }

    public void setPosCommandPulse14(int position) {
        this.posCommandPulse14 = position;
    }

    public void setPosCommandPulse15(int position) {
        this.posCommandPulse15 = position;
    }

    @Override
    public String toString() {
        // Returns a fixed label for the parameter group instead of any field values, so logging
        // this object shows which model it is but none of its settings.
        return("GS30 - MultiStep Speed Group Model (P4.xx)");
    }

}
