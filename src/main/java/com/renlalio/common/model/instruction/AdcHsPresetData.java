/*
 * Holds one preset entry: a time operand, three integer settings and an output-name operand, with
 * plain getters and setters. clone creates an empty instance and fills it through copy, which
 * clones both operand fields and copies the integers. toString joins all five values for display.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * The PresetData class
 */
public class AdcHsPresetData implements Copyable {
    /**
     * Both operand fields may be null, since nothing sets them on construction, and copy and
     * toString both handle that.
     */
    private AdcDataOperand timeValue;
    private int action;
    private int outputSetting;
    private int outputNum;
    private AdcDataOperand outputName;

    /**
     * @return the timeValue
     */
    @XmlElement
    public AdcDataOperand getTimeValue() {
        return timeValue;
    }

    /**
     * @return the action
     */
    @XmlElement
    public int getAction() {
        return action;
    }

    /**
     * @return the outputSetting
     */
    @XmlElement
    public int getOutputSetting() {
        return outputSetting;
    }

    /**
     * @return the outputNum
     */
    @XmlElement
    public int getOutputNum() {
        return outputNum;
    }

    /**
     * @return the outputName
     */
    @XmlElement
    public AdcDataOperand getOutputName() {
        return outputName;
    }

    /**
     * @param timeValue new value for timeValue
     */
    public void setTimeValue(AdcDataOperand timeValue) {
        this.timeValue = timeValue;
    }

    /**
     * @param action new value for action
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * @param outputSetting new value for outputSetting
     */
    public void setOutputSetting(int outputSetting) {
        this.outputSetting = outputSetting;
    }

    /**
     * @param outputNum new value for outputNum
     */
    public void setOutputNum(int outputNum) {
        this.outputNum = outputNum;
    }

    /**
     * @param outputName new value for outputName
     */
    public void setOutputName(AdcDataOperand outputName) {
        this.outputName = outputName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
      // Starts from a default instance, and copy then overwrites every one of its five fields.
      return copy(new AdcHsPresetData());
    }

    /**
     * Deep copy this object to the given object
     *
     * @param dest Destination object for the copy operation
     * @return The destination object
     */
    public Object copy(Object dest) {
        // If dest is not an AdcHsPresetData, nothing is written and dest comes back unchanged, so
        // callers must pass the right type to get a copy.
        if (dest instanceof AdcHsPresetData) {
          AdcHsPresetData data = (AdcHsPresetData) dest;
          // Non-null operands go through their own clone() instead of being assigned directly, and
          // a null operand stays null rather than failing.
          data.timeValue = (AdcDataOperand) (timeValue != null ? timeValue.clone() : null);
          data.action = action;
          data.outputSetting = outputSetting;
          data.outputNum = outputNum;
          data.outputName = (AdcDataOperand) (outputName != null ? outputName.clone() : null);
        }
        return dest;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // A fresh instance prints as timeValue=null, action=0, outputSetting=0, outputNum=0,
        // outputName=null, since StringBuffer.append(Object) writes null as that text.
        StringBuffer buf = new StringBuffer();
        buf.append("timeValue=").append(timeValue);
        buf.append(", action=").append(action);
        buf.append(", outputSetting=").append(outputSetting);
        buf.append(", outputNum=").append(outputNum);
        buf.append(", outputName=").append(outputName);
        return buf.toString();
    }
}
