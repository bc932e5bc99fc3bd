/*
 * Holds one group of drive parameter values as plain mutable fields: fifteen float step
 * frequencies, twenty int buffer slots numbered from zero, and fifteen int revolution values and
 * fifteen int pulse values. Every field starts at zero and changes only through its own setter,
 * and no method reads or combines more than one field. The getters carry JAXB @XmlElement, so
 * marshalling reads each value through its getter and unmarshalling writes it back through the
 * setter with the same property name. No constructor is declared, so the implicit no-argument
 * constructor, which JAXB needs to create instances, is the only one.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Model of this group of the GS20's parameters.
 *
 * Group (purpose): parameters (P4.xx - Multi-Step Speed Group)
 */
public class AdcGs20MultiStepSpeedData implements Copyable {

    /**
     * The step frequencies are the only float fields. Their setters store any float unchanged,
     * including negative, NaN or infinite values, because nothing in this class checks a range.
     */
    private float stepSpeedFreq1     = 0;
    private float stepSpeedFreq2     = 0;
    private float stepSpeedFreq3     = 0;
    private float stepSpeedFreq4     = 0;
    private float stepSpeedFreq5     = 0;
    private float stepSpeedFreq6     = 0;
    private float stepSpeedFreq7     = 0;
    private float stepSpeedFreq8     = 0;
    private float stepSpeedFreq9     = 0;
    private float stepSpeedFreq10    = 0;
    private float stepSpeedFreq11    = 0;
    private float stepSpeedFreq12    = 0;
    private float stepSpeedFreq13    = 0;
    private float stepSpeedFreq14    = 0;
    private float stepSpeedFreq15    = 0;

    /**
     * The buffer slots run from 0 to 19, twenty in all, while the other three series run from 1 to
     * 15. Code that walks the getters by index cannot use one loop range for all four series.
     */
    private int plcBuffer0           = 0;
    private int plcBuffer1           = 0;
    private int plcBuffer2           = 0;
    private int plcBuffer3           = 0;
    private int plcBuffer4           = 0;
    private int plcBuffer5           = 0;
    private int plcBuffer6           = 0;
    private int plcBuffer7           = 0;
    private int plcBuffer8           = 0;
    private int plcBuffer9           = 0;
    private int plcBuffer10          = 0;
    private int plcBuffer11          = 0;
    private int plcBuffer12          = 0;
    private int plcBuffer13          = 0;
    private int plcBuffer14          = 0;
    private int plcBuffer15          = 0;
    private int plcBuffer16          = 0;
    private int plcBuffer17          = 0;
    private int plcBuffer18          = 0;
    private int plcBuffer19          = 0;

    /**
     * Revolution values are plain ints with no bound or sign check, so a negative count is stored
     * and marshalled as given.
     */
    private int positionRevs1        = 0;
    private int positionRevs2        = 0;
    private int positionRevs3        = 0;
    private int positionRevs4        = 0;
    private int positionRevs5        = 0;
    private int positionRevs6        = 0;
    private int positionRevs7        = 0;
    private int positionRevs8        = 0;
    private int positionRevs9        = 0;
    private int positionRevs10       = 0;
    private int positionRevs11       = 0;
    private int positionRevs12       = 0;
    private int positionRevs13       = 0;
    private int positionRevs14       = 0;
    private int positionRevs15       = 0;

    /**
     * Pulse values are kept apart from the revolution values with the same number. Nothing here
     * converts between them or checks that a pair belongs together, so any combined position must
     * be worked out by the caller.
     */
    private int positionPulse1       = 0;
    private int positionPulse2       = 0;
    private int positionPulse3       = 0;
    private int positionPulse4       = 0;
    private int positionPulse5       = 0;
    private int positionPulse6       = 0;
    private int positionPulse7       = 0;
    private int positionPulse8       = 0;
    private int positionPulse9       = 0;
    private int positionPulse10      = 0;
    private int positionPulse11      = 0;
    private int positionPulse12      = 0;
    private int positionPulse13      = 0;
    private int positionPulse14      = 0;
    private int positionPulse15      = 0;

    @XmlElement
    public float getStepSpeedFreq1() {
        // An instance that was never set, or whose XML lacked this element, returns the initial 0.
        // A returned 0 cannot tell an unset value from one set to zero.
        return stepSpeedFreq1;
    }

    @XmlElement
    public float getStepSpeedFreq2() {
        return stepSpeedFreq2;
    }

    @XmlElement
    public float getStepSpeedFreq3() {
        return stepSpeedFreq3;
    }

    @XmlElement
    public float getStepSpeedFreq4() {
        return stepSpeedFreq4;
    }

    @XmlElement
    public float getStepSpeedFreq5() {
        return stepSpeedFreq5;
    }

    @XmlElement
    public float getStepSpeedFreq6() {
        return stepSpeedFreq6;
    }

    @XmlElement
    public float getStepSpeedFreq7() {
        return stepSpeedFreq7;
    }

    @XmlElement
    public float getStepSpeedFreq8() {
        return stepSpeedFreq8;
    }

    @XmlElement
    public float getStepSpeedFreq9() {
        return stepSpeedFreq9;
    }

    @XmlElement
    public float getStepSpeedFreq10() {
        return stepSpeedFreq10;
    }

    @XmlElement
    public float getStepSpeedFreq11() {
        return stepSpeedFreq11;
    }

    @XmlElement
    public float getStepSpeedFreq12() {
        return stepSpeedFreq12;
    }

    @XmlElement
    public float getStepSpeedFreq13() {
        return stepSpeedFreq13;
    }

    @XmlElement
    public float getStepSpeedFreq14() {
        return stepSpeedFreq14;
    }

    @XmlElement
    public float getStepSpeedFreq15() {
        return stepSpeedFreq15;
    }

    /**
     * The buffer getters follow the same naming rule and produce elements plcBuffer0 to
     * plcBuffer19. All twenty are written on every marshal, even when zero, because a primitive
     * int property is never null and so is never left out.
     */
    @XmlElement
    public int getPlcBuffer0() {
        return plcBuffer0;
    }

    @XmlElement
    public int getPlcBuffer1() {
        return plcBuffer1;
    }

    @XmlElement
    public int getPlcBuffer2() {
        return plcBuffer2;
    }

    @XmlElement
    public int getPlcBuffer3() {
        return plcBuffer3;
    }

    @XmlElement
    public int getPlcBuffer4() {
        return plcBuffer4;
    }

    @XmlElement
    public int getPlcBuffer5() {
        return plcBuffer5;
    }

    @XmlElement
    public int getPlcBuffer6() {
        return plcBuffer6;
    }

    @XmlElement
    public int getPlcBuffer7() {
        return plcBuffer7;
    }

    @XmlElement
    public int getPlcBuffer8() {
        return plcBuffer8;
    }

    @XmlElement
    public int getPlcBuffer9() {
        return plcBuffer9;
    }

    @XmlElement
    public int getPlcBuffer10() {
        return plcBuffer10;
    }

    @XmlElement
    public int getPlcBuffer11() {
        return plcBuffer11;
    }

    @XmlElement
    public int getPlcBuffer12() {
        return plcBuffer12;
    }

    @XmlElement
    public int getPlcBuffer13() {
        return plcBuffer13;
    }

    @XmlElement
    public int getPlcBuffer14() {
        return plcBuffer14;
    }

    @XmlElement
    public int getPlcBuffer15() {
        return plcBuffer15;
    }

    @XmlElement
    public int getPlcBuffer16() {
        return plcBuffer16;
    }

    @XmlElement
    public int getPlcBuffer17() {
        return plcBuffer17;
    }

    @XmlElement
    public int getPlcBuffer18() {
        return plcBuffer18;
    }

    @XmlElement
    public int getPlcBuffer19() {
        return plcBuffer19;
    }

    /**
     * The revolution getters map to elements positionRevs1 through positionRevs15. Like every int
     * property here, an element missing on unmarshal leaves its field at 0 rather than raising an
     * error.
     */
    @XmlElement
    public int getPositionRevs1() {
        return positionRevs1;
    }

    @XmlElement
    public int getPositionRevs2() {
        return positionRevs2;
    }

    @XmlElement
    public int getPositionRevs3() {
        return positionRevs3;
    }

    @XmlElement
    public int getPositionRevs4() {
        return positionRevs4;
    }

    @XmlElement
    public int getPositionRevs5() {
        return positionRevs5;
    }

    @XmlElement
    public int getPositionRevs6() {
        return positionRevs6;
    }

    @XmlElement
    public int getPositionRevs7() {
        return positionRevs7;
    }

    @XmlElement
    public int getPositionRevs8() {
        return positionRevs8;
    }

    @XmlElement
    public int getPositionRevs9() {
        return positionRevs9;
    }

    @XmlElement
    public int getPositionRevs10() {
        return positionRevs10;
    }

    @XmlElement
    public int getPositionRevs11() {
        return positionRevs11;
    }

    @XmlElement
    public int getPositionRevs12() {
        return positionRevs12;
    }

    @XmlElement
    public int getPositionRevs13() {
        return positionRevs13;
    }

    @XmlElement
    public int getPositionRevs14() {
        return positionRevs14;
    }

    @XmlElement
    public int getPositionRevs15() {
        return positionRevs15;
    }

    /**
     * The pulse getters map to positionPulse1 through positionPulse15 and complete the sixty-five
     * annotated getters JAXB reads: 15 frequencies, 20 buffers, 15 revolutions and 15 pulses.
     * Adding a field without both an annotated getter and a matching setter leaves it out of the
     * XML.
     */
    @XmlElement
    public int getPositionPulse1() {
        return positionPulse1;
    }

    @XmlElement
    public int getPositionPulse2() {
        return positionPulse2;
    }

    @XmlElement
    public int getPositionPulse3() {
        return positionPulse3;
    }

    @XmlElement
    public int getPositionPulse4() {
        return positionPulse4;
    }

    @XmlElement
    public int getPositionPulse5() {
        return positionPulse5;
    }

    @XmlElement
    public int getPositionPulse6() {
        return positionPulse6;
    }

    @XmlElement
    public int getPositionPulse7() {
        return positionPulse7;
    }

    @XmlElement
    public int getPositionPulse8() {
        return positionPulse8;
    }

    @XmlElement
    public int getPositionPulse9() {
        return positionPulse9;
    }

    @XmlElement
    public int getPositionPulse10() {
        return positionPulse10;
    }

    @XmlElement
    public int getPositionPulse11() {
        return positionPulse11;
    }

    @XmlElement
    public int getPositionPulse12() {
        return positionPulse12;
    }

    @XmlElement
    public int getPositionPulse13() {
        return positionPulse13;
    }

    @XmlElement
    public int getPositionPulse14() {
        return positionPulse14;
    }

    @XmlElement
    public int getPositionPulse15() {
        return positionPulse15;
    }

    /**
     * The setters carry no annotation. JAXB matches each one by name to its annotated getter and
     * calls it on unmarshalling. A setter must keep the name that matches its getter, or that
     * element's value will not reach the field.
     */
    public void setStepSpeedFreq1 (float stepSpeedFreq1) {
        this.stepSpeedFreq1 = stepSpeedFreq1;
    }

    public void setStepSpeedFreq2 (float stepSpeedFreq2) {
        this.stepSpeedFreq2 = stepSpeedFreq2;
    }

    public void setStepSpeedFreq3 (float stepSpeedFreq3) {
        this.stepSpeedFreq3 = stepSpeedFreq3;
    }

    public void setStepSpeedFreq4 (float stepSpeedFreq4) {
        this.stepSpeedFreq4 = stepSpeedFreq4;
    }

    public void setStepSpeedFreq5 (float stepSpeedFreq5) {
        this.stepSpeedFreq5 = stepSpeedFreq5;
    }

    public void setStepSpeedFreq6 (float stepSpeedFreq6) {
        this.stepSpeedFreq6 = stepSpeedFreq6;
    }

    public void setStepSpeedFreq7 (float stepSpeedFreq7) {
        this.stepSpeedFreq7 = stepSpeedFreq7;
    }

    public void setStepSpeedFreq8 (float stepSpeedFreq8) {
        this.stepSpeedFreq8 = stepSpeedFreq8;
    }

    public void setStepSpeedFreq9 (float stepSpeedFreq9) {
        this.stepSpeedFreq9 = stepSpeedFreq9;
    }

    public void setStepSpeedFreq10 (float stepSpeedFreq10) {
        this.stepSpeedFreq10 = stepSpeedFreq10;
    }

    public void setStepSpeedFreq11 (float stepSpeedFreq11) {
        this.stepSpeedFreq11 = stepSpeedFreq11;
    }

    public void setStepSpeedFreq12 (float stepSpeedFreq12) {
        this.stepSpeedFreq12 = stepSpeedFreq12;
    }

    public void setStepSpeedFreq13 (float stepSpeedFreq13) {
        this.stepSpeedFreq13 = stepSpeedFreq13;
    }

    public void setStepSpeedFreq14 (float stepSpeedFreq14) {
        this.stepSpeedFreq14 = stepSpeedFreq14;
    }

    public void setStepSpeedFreq15 (float stepSpeedFreq15) {
        this.stepSpeedFreq15 = stepSpeedFreq15;
    }

    /**
     * Each buffer setter overwrites one slot and leaves the others untouched, with no check on
     * value or sign. For example, setPlcBuffer0(-1) stores -1, getPlcBuffer0 then returns -1, and
     * the marshalled element holds -1.
     */
    public void setPlcBuffer0 (int plcBuffer0) {
        this.plcBuffer0 = plcBuffer0;
    }

    public void setPlcBuffer1 (int plcBuffer1) {
        this.plcBuffer1 = plcBuffer1;
    }

    public void setPlcBuffer2 (int plcBuffer2) {
        this.plcBuffer2 = plcBuffer2;
    }

    public void setPlcBuffer3 (int plcBuffer3) {
        this.plcBuffer3 = plcBuffer3;
    }

    public void setPlcBuffer4 (int plcBuffer4) {
        this.plcBuffer4 = plcBuffer4;
    }

    public void setPlcBuffer5 (int plcBuffer5) {
        this.plcBuffer5 = plcBuffer5;
    }

    public void setPlcBuffer6 (int plcBuffer6) {
        this.plcBuffer6 = plcBuffer6;
    }

    public void setPlcBuffer7 (int plcBuffer7) {
        this.plcBuffer7 = plcBuffer7;
    }

    public void setPlcBuffer8 (int plcBuffer8) {
        this.plcBuffer8 = plcBuffer8;
    }

    public void setPlcBuffer9 (int plcBuffer9) {
        this.plcBuffer9 = plcBuffer9;
    }

    public void setPlcBuffer10 (int plcBuffer10) {
        this.plcBuffer10 = plcBuffer10;
    }

    public void setPlcBuffer11 (int plcBuffer11) {
        this.plcBuffer11 = plcBuffer11;
    }

    public void setPlcBuffer12 (int plcBuffer12) {
        this.plcBuffer12 = plcBuffer12;
    }

    public void setPlcBuffer13 (int plcBuffer13) {
        this.plcBuffer13 = plcBuffer13;
    }

    public void setPlcBuffer14 (int plcBuffer14) {
        this.plcBuffer14 = plcBuffer14;
    }

    public void setPlcBuffer15 (int plcBuffer15) {
        this.plcBuffer15 = plcBuffer15;
    }

    public void setPlcBuffer16 (int plcBuffer16) {
        this.plcBuffer16 = plcBuffer16;
    }

    public void setPlcBuffer17 (int plcBuffer17) {
        this.plcBuffer17 = plcBuffer17;
    }

    public void setPlcBuffer18 (int plcBuffer18) {
        this.plcBuffer18 = plcBuffer18;
    }

    public void setPlcBuffer19 (int plcBuffer19) {
        this.plcBuffer19 = plcBuffer19;
    }

    /**
     * The revolution setters take an int. A caller holding a long must cast it first, and the cast
     * wraps silently: 3_000_000_000L arrives here as -1_294_967_296, because 3,000,000,000 minus
     * 4,294,967,296 is -1,294,967,296.
     */
    public void setPositionRevs1 (int positionRevs1) {
        this.positionRevs1 = positionRevs1;
    }

    public void setPositionRevs2 (int positionRevs2) {
        this.positionRevs2 = positionRevs2;
    }

    public void setPositionRevs3 (int positionRevs3) {
        this.positionRevs3 = positionRevs3;
    }

    public void setPositionRevs4 (int positionRevs4) {
        this.positionRevs4 = positionRevs4;
    }

    public void setPositionRevs5 (int positionRevs5) {
        this.positionRevs5 = positionRevs5;
    }

    public void setPositionRevs6 (int positionRevs6) {
        this.positionRevs6 = positionRevs6;
    }

    public void setPositionRevs7 (int positionRevs7) {
        this.positionRevs7 = positionRevs7;
    }

    public void setPositionRevs8 (int positionRevs8) {
        this.positionRevs8 = positionRevs8;
    }

    public void setPositionRevs9 (int positionRevs9) {
        this.positionRevs9 = positionRevs9;
    }

    public void setPositionRevs10 (int positionRevs10) {
        this.positionRevs10 = positionRevs10;
    }

    public void setPositionRevs11 (int positionRevs11) {
        this.positionRevs11 = positionRevs11;
    }

    public void setPositionRevs12 (int positionRevs12) {
        this.positionRevs12 = positionRevs12;
    }

    public void setPositionRevs13 (int positionRevs13) {
        this.positionRevs13 = positionRevs13;
    }

    public void setPositionRevs14 (int positionRevs14) {
        this.positionRevs14 = positionRevs14;
    }

    public void setPositionRevs15 (int positionRevs15) {
        this.positionRevs15 = positionRevs15;
    }

    /**
     * Like the others, the pulse setters do no validation and do not touch the revolution field
     * with the same number. Callers must keep each revolution and pulse pair consistent
     * themselves.
     */
    public void setPositionPulse1 (int positionPulse1) {
        this.positionPulse1 = positionPulse1;
    }

    public void setPositionPulse2 (int positionPulse2) {
        this.positionPulse2 = positionPulse2;
    }

    public void setPositionPulse3 (int positionPulse3) {
        this.positionPulse3 = positionPulse3;
    }

    public void setPositionPulse4 (int positionPulse4) {
        this.positionPulse4 = positionPulse4;
    }

    public void setPositionPulse5 (int positionPulse5) {
        this.positionPulse5 = positionPulse5;
    }

    public void setPositionPulse6 (int positionPulse6) {
        this.positionPulse6 = positionPulse6;
    }

    public void setPositionPulse7 (int positionPulse7) {
        this.positionPulse7 = positionPulse7;
    }

    public void setPositionPulse8 (int positionPulse8) {
        this.positionPulse8 = positionPulse8;
    }

    public void setPositionPulse9 (int positionPulse9) {
        this.positionPulse9 = positionPulse9;
    }

    public void setPositionPulse10 (int positionPulse10) {
        this.positionPulse10 = positionPulse10;
    }

    public void setPositionPulse11 (int positionPulse11) {
        this.positionPulse11 = positionPulse11;
    }

    public void setPositionPulse12 (int positionPulse12) {
        this.positionPulse12 = positionPulse12;
    }

    public void setPositionPulse13 (int positionPulse13) {
        this.positionPulse13 = positionPulse13;
    }

    public void setPositionPulse14 (int positionPulse14) {
        this.positionPulse14 = positionPulse14;
    }

    public void setPositionPulse15 (int positionPulse15) {
        this.positionPulse15 = positionPulse15;
    }

    /**
     * toString returns a fixed label, so instances holding different values print the same, and
     * logs or debuggers show none of the stored numbers. equals and hashCode are not overridden,
     * so two instances with identical values still compare unequal and hash by identity.
     */
    @Override
    public String toString() {
        return "GS20 - MultiStep Speed Group Model (P4.xx)";
    }
    
}
