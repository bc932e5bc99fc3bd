/*
 * The setup shared by the channels of high-speed I/O modules: the channel's name, its position and
 * time units (pulses per unit and seconds per unit, which scale positions and rates to pulses),
 * the position range used for the position scaler, the rollover (rotary) option and the feedback
 * tags that receive the current position, velocity and channel status. A channel is a named item
 * of its module: its dictionary key pairs the module with the channel's display number.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.apps.pac.plc.module.AnalogRangeUtil;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHsChannelKey;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AdcHsChannelSetup implements HsNamedChannelDictionaryIfc, Serializable {

  private String channelName;
  private String defaultChannelName = "";

  private int posUnitType = HighSpeedScalingUnits.PosUnitType.Pulse.ordinal();
  private int standardPosUnit = HighSpeedScalingUnits.StandardPosUnit.inch.ordinal();
  private float pulsesPerStandardUnit = 1.0f;
  private String customPosUnitName;
  private float pulsesPerCustomUnit = 1.0f;
  private int timeUnitType = HighSpeedScalingUnits.TimeUnitType.Standard.ordinal();
  private int standardTimeUnit = HighSpeedScalingUnits.StandardTimeUnit.second.ordinal();
  private String customTimeUnitName;
  private float secsPerCustomUnit = 1.0f;
  private int positionRangeType = 0;
  private int positionScaleRes = 1;

  private boolean rolloverOption = false;
  private double rolloverPosition = 0.0;

  private AdcDataOperand currPosFeedback;
  private AdcDataOperand currVelFeedback;
  private AdcDataOperand channelStatusFeedback;

  protected AdcHsChannelSetup() {
  }

  protected AdcHsChannelSetup(String defaultChannelName) {
    this.defaultChannelName = defaultChannelName;
  }

  @Override
  @XmlElement
  public String getChannelName() {
    return channelName;
  }

  @Override
  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  @Override
  public String getName() {
    return getChannelName();
  }

  @Override
  public void setName(String name) {
    setChannelName(name);
  }

  @XmlElement
  public String getDefaultChannelName() {
    return defaultChannelName;
  }

  public void setDefaultChannelName(String defaultChannelName) {
    this.defaultChannelName = defaultChannelName != null ? defaultChannelName : "";
  }

  /**
   * The key of the channel in the high-speed I/O dictionary: its module and display number, or
   * null while the channel has no name.
   */
  @Override
  public Object createDictionaryKey(ChannelDictionary parent, int[] path) {
    String name = getName();
    if (name == null || name.isEmpty()) {
      return null;
    }
    return new AdcHsChannelKey((AdcModule) parent, this, ((HsNamedModuleDictionaryIfc) parent).getChannelDisplayNumber(name));
  }

  @XmlElement
  public int getPosUnitType() {
    return posUnitType;
  }

  public void setPosUnitType(int posUnitType) {
    this.posUnitType = posUnitType;
  }

  @XmlElement
  public int getStandardPosUnit() {
    return standardPosUnit;
  }

  public void setStandardPosUnit(int standardPosUnit) {
    this.standardPosUnit = standardPosUnit;
  }

  @XmlElement
  public float getPulsesPerStandardUnit() {
    return pulsesPerStandardUnit;
  }

  public void setPulsesPerStandardUnit(float pulsesPerStandardUnit) {
    this.pulsesPerStandardUnit = pulsesPerStandardUnit;
  }

  @XmlElement
  public String getCustomPosUnitName() {
    return customPosUnitName;
  }

  public void setCustomPosUnitName(String customPosUnitName) {
    this.customPosUnitName = customPosUnitName;
  }

  @XmlElement
  public float getPulsesPerCustomUnit() {
    return pulsesPerCustomUnit;
  }

  public void setPulsesPerCustomUnit(float pulsesPerCustomUnit) {
    this.pulsesPerCustomUnit = pulsesPerCustomUnit;
  }

  @XmlElement
  public int getTimeUnitType() {
    return timeUnitType;
  }

  public void setTimeUnitType(int timeUnitType) {
    this.timeUnitType = timeUnitType;
  }

  @XmlElement
  public int getStandardTimeUnit() {
    return standardTimeUnit;
  }

  public void setStandardTimeUnit(int standardTimeUnit) {
    this.standardTimeUnit = standardTimeUnit;
  }

  @XmlElement
  public String getCustomTimeUnitName() {
    return customTimeUnitName;
  }

  public void setCustomTimeUnitName(String customTimeUnitName) {
    this.customTimeUnitName = customTimeUnitName;
  }

  @XmlElement
  public float getSecsPerCustomUnit() {
    return secsPerCustomUnit;
  }

  public void setSecsPerCustomUnit(float secsPerCustomUnit) {
    this.secsPerCustomUnit = secsPerCustomUnit;
  }

  @XmlElement
  public int getPositionRangeType() {
    return positionRangeType;
  }

  public void setPositionRangeType(int positionRangeType) {
    this.positionRangeType = positionRangeType;
  }

  @XmlElement
  public int getPositionScaleRes() {
    return positionScaleRes;
  }

  public void setPositionScaleRes(int positionScaleRes) {
    this.positionScaleRes = positionScaleRes;
  }

  @XmlElement
  public boolean getRolloverOption() {
    return rolloverOption;
  }

  public void setRolloverOption(Boolean rolloverOption) {
    this.rolloverOption = rolloverOption != null && rolloverOption;
  }

  @XmlElement
  public double getRolloverPosition() {
    return rolloverPosition;
  }

  public void setRolloverPosition(double rolloverPosition) {
    this.rolloverPosition = rolloverPosition;
  }

  @XmlElement
  public AdcDataOperand getCurrPosFeedback() {
    return currPosFeedback;
  }

  public void setCurrPosFeedback(AdcDataOperand currPosFeedback) {
    this.currPosFeedback = currPosFeedback;
  }

  @XmlElement
  public AdcDataOperand getCurrVelFeedback() {
    return currVelFeedback;
  }

  public void setCurrVelFeedback(AdcDataOperand currVelFeedback) {
    this.currVelFeedback = currVelFeedback;
  }

  @XmlElement
  public AdcDataOperand getChannelStatusFeedback() {
    return channelStatusFeedback;
  }

  public void setChannelStatusFeedback(AdcDataOperand channelStatusFeedback) {
    this.channelStatusFeedback = channelStatusFeedback;
  }

  /**
   * Pulses per position unit: 1 for pulses, else the standard or custom unit's value.
   */
  public float getPulsesPerUnit() {
    if (posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
      return 1.0f;
    } else if (posUnitType == HighSpeedScalingUnits.PosUnitType.Custom.ordinal()) {
      return pulsesPerCustomUnit;
    }
    return pulsesPerStandardUnit;
  }

  /**
   * Seconds per time unit: the custom value, or the selected standard unit's seconds.
   */
  public float getSecondsPerUnit() {
    if (timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()) {
      return secsPerCustomUnit;
    }
    return HighSpeedScalingUnits.StandardTimeUnit.values()[standardTimeUnit].getSeconds();
  }

  /**
   * The multiplier that scales positions of the selected range and resolution to pulses.
   */
  public float getPositionScaler() {
    return (float) AnalogRangeUtil.getMultiplier(positionRangeType, positionScaleRes, getPulsesPerUnit());
  }

  @Override
  public String getPosUnitName() {
    if (posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
      return HighSpeedScalingUnits.PosUnitType.Pulse.getName();
    } else if (posUnitType == HighSpeedScalingUnits.PosUnitType.Custom.ordinal()) {
      return customPosUnitName;
    }
    return HighSpeedScalingUnits.StandardPosUnit.values()[standardPosUnit].getName();
  }

  @Override
  public String getTimeUnitName() {
    if (timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()) {
      return customTimeUnitName;
    }
    return HighSpeedScalingUnits.StandardTimeUnit.values()[standardTimeUnit].getName();
  }

  /**
   * The feedback tags of the channel: position, velocity and status, unset ones as null.
   */
  public List<AdcDataOperand> getFeedbackDataOperands() {
    return new ArrayList<>(Arrays.asList(currPosFeedback, currVelFeedback, channelStatusFeedback));
  }

  @Override
  public String toString() {
    return "channelName=" + channelName;
  }
}
