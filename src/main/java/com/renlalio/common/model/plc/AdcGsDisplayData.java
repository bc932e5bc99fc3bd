/*
 * Holds the display group: user-defined display function, frequency scale factor and backlight
 * timer. Each setting sits in its own field with a preset default; the getters carry @XmlElement,
 * so JAXB writes the object through them and fills it back through the setters of the same name
 * after the no-arg constructor has applied the defaults. The drive settings statement of the
 * compiler sends the values in drive parameter order (the P number noted at a field), scaling the
 * float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsDisplayData implements Copyable {

    private int userDefinedDisplayFunction = 0;  // P8.01
    private float frequencyScaleFactor = 0.0f;  // P8.02
    private int backlightTimer = 0;  // P8.03

    public AdcGsDisplayData() {
    }

    @XmlElement
    public int getUserDefinedDisplayFunction() {
        return userDefinedDisplayFunction;
    }

    @XmlElement
    public float getFrequencyScaleFactor() {
        return frequencyScaleFactor;
    }

    @XmlElement
    public int getBacklightTimer() {
        return backlightTimer;
    }

    public void setUserDefinedDisplayFunction(int userDefinedDisplayFunction) {
        this.userDefinedDisplayFunction = userDefinedDisplayFunction;
    }

    public void setFrequencyScaleFactor(float frequencyScaleFactor) {
        this.frequencyScaleFactor = frequencyScaleFactor;
    }

    public void setBacklightTimer(int backlightTimer) {
        this.backlightTimer = backlightTimer;
    }

    @Override
    public String toString() {
        return "GS3 - Display Group Model (P8.xx)";
    }
}
