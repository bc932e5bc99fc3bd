/*
 * Holds the configuration of one motion axis on an AMC module and turns it into the module's
 * 72-byte configuration block. Getters annotated with XmlElement and their matching setters carry
 * the settings through XML binding, and the copy constructor duplicates an axis through those same
 * getters. Status point tags live in two Vectors whose sizes come from AdcAmcModule.AMC_INFO,
 * which also supplies the point labels and structure element names used by the description and
 * table helpers. getConfigData returns an inner DataBlock that reads the current settings when
 * getBytes runs. That block scales rates and distances through the unit settings and
 * getPositionScaler.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.apps.pac.plc.module.AnalogRangeUtil;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHsAxisKey;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.core.xml.ContainerAdapter;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Setup of a single AMC axis: units, feedback tags, I/O polarities and motion
 * limits. The settings are serialized as XML and packed into a configuration
 * data block for the module.
 */
public class AdcAmcAxisSetup implements HsNamedChannelDictionaryIfc, AmcNamingIfc, AdcHsFunctionDefine.AmcIdentifiable, TagOperandValidator, Serializable {

  private String axisName; // name of this channel


  /**
   * Stays -1 unless the int constructor or setAxisId assigns it. It is appended to default names,
   * compared in isCompatible and passed to AMC_INFO when looking up structure element names.
   */
  private int axisId = -1;  // ID of the axis

  /**
   * Index i holds the tag for input point i. The description and table helpers treat a missing
   * index or a null entry like an unassigned point.
   */
  private Vector<AdcDataOperand> inputStatusTags = null; // tags for the input status points

  private Vector<AdcDataOperand> outputStatusTags = null; // tags for the output status points




  /**
   * Position and time units.
   */
  private int posUnitType = HighSpeedScalingUnits.PosUnitType.Pulse.ordinal();

  /**
   * Ordinal into HighSpeedScalingUnits.StandardPosUnit.values(). getPosUnitName indexes that array
   * with it, so a value outside the enum's range throws ArrayIndexOutOfBoundsException there.
   */
  private int standardPosUnit = HighSpeedScalingUnits.StandardPosUnit.inch.ordinal();

  /**
   * With the default 1.0, a Standard position unit scales rates one-to-one with pulses until a
   * real value is set.
   */
  private float pulsesPerStandardUnit = 1.0f;

  private String customPosUnitName;

  private float pulsesPerCustomUnit = 1.0f;

  /**
   * Ordinal of HighSpeedScalingUnits.TimeUnitType. Only Custom is tested; every other value falls
   * back to standardTimeUnit.
   */
  private int timeUnitType = HighSpeedScalingUnits.TimeUnitType.Standard.ordinal();

  /**
   * Ordinal into StandardTimeUnit.values(). getSecondsPerUnit and getTimeUnitName index that array
   * with it unless the time unit type is Custom.
   */
  private int standardTimeUnit = HighSpeedScalingUnits.StandardTimeUnit.second.ordinal();

  private String customTimeUnitName;

  /**
   * With the default 1.0, switching to Custom time units leaves rates unscaled until a value is
   * set. getBytes divides by this value.
   */
  private float secsPerCustomUnit = 1.0f;

  private boolean rotaryMode = false;

  /**
   * Given in user position units. getBytes multiplies it by getPositionScaler and by the pulses
   * per unit, then rounds it to an int before writing it.
   */
  private double rotaryCycle = 0.0;

  // feedback tags
  private AdcDataOperand currPosFeedback = null;

  private AdcDataOperand currVelFeedback = null;

  private AdcDataOperand currEncFeedback = null;

  private AdcDataOperand axisStatusFeedback = null;

  private AdcDataOperand positionDeviation = null;

  /**
   * Both this and positionScaleRes are handed to AnalogRangeUtil.getMultiplier in
   * getPositionScaler, whose result also sets offset 70 of the configuration block.
   */
  private int positionRangeType = 0;

  private int positionScaleRes = 1;


  private int stopmodeEnableOpt;

  private int axisEnableRequired;

  private int axisUsesAtRest;

  private int axisUsesDriveReady;

  /**
   * Defaults to 1, but setIOPolaritySettings falls back to 0 when the map lacks
   * AMC_POLARITY_MOTOR_DIR. A map without that key therefore resets it to 0 rather than keeping
   * this default.
   */
  private int rotationConvention = 1;

  private int driveReadyPolarity;

  private int encoderIndexPolarity;

  private int homeCapIndexPolarity;

  private int positiveLimitPolarity;

  private int negativeLimitPolarity;

  private int gpInputPolarity;

  private int estimatorMode;

  private int estimatorTimebase = 1000;

  private boolean useInhibit = false;

  private boolean useZInputReset = false; // if 'true' the Z input id is written to the configuration

  private AdcDataOperand zInputResetPosition = null;

  /**
   * Written as a single byte at offset 0 of the configuration block, and only while useZInputReset
   * is true. Otherwise that byte is 0.
   */
  private int zInputId = 0;

  private int zInputEdge = 0;

  private int stepFreqRange = 0;

  /**
   * This and the two fields below default to 1 and are written as 16-bit values at offsets 32, 34
   * and 36 of the configuration block.
   */
  private int maxPulseOnError = 1;

  private int maxAccelOnError = 1;

  private int maxDecelOnError = 1;

  private double startPulseRate = 0;

  private double maxPulseRate = 0;

  private double maxAccelRate = 0;

  private double maxDecelRate = 0;

  // quadrature encoder inputs
  private boolean enableEncoderOpt = false;

  private boolean monitorDeviationOpt = false;

  /**
   * Defaults to 65535.0f. getBytes writes that same value whenever deviation monitoring or the
   * encoder option is off.
   */
  private float maxAllowDeviation = 0xFFFF;

  private int deviationAction = 0;

  private boolean enableBacklash = false;

  private double backlashComp = 0;

  private double backlashMaxVelocity = 0;

  /**
   * This and encScaleNumSteps default to 1 and are written as 16-bit values at offsets 52 and 54.
   */
  private int encScaleCountsPerStep = 1;

  private int encScaleNumSteps = 1;

  private double encoderPositionScaler = 1.0;

  private String defaultAxisName = "";
  
  /**
   * Default constructor.
   */
  public AdcAmcAxisSetup() {
    // The Vectors start empty, with the module's per-axis point counts only as initial capacity.
    // Their size is 0, so the helpers fall back to labels or null until tags are stored.
    inputStatusTags = new Vector<AdcDataOperand>(AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis());
    outputStatusTags = new Vector<AdcDataOperand>(AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis());
  }

  /**
   * Creates a setup for the given axis id.
   */
  public AdcAmcAxisSetup(int axisID) {
    // Chaining to the no-arg constructor creates the status tag Vectors before the id is set.
    this();
    this.axisId = axisID;
  }

  /**
   * Copies each setting through the source's getters. The status tag Vectors are taken by
   * reference, so both setups share the same Vector objects. The feedback operands come from
   * getters that pass them through validateOperand rather than from the raw fields. The seven
   * polarities travel as one map from getIOPolaritySettings, which always holds every key.
   */
  public AdcAmcAxisSetup(AdcAmcAxisSetup copy) {
    // copy arguments
    defaultAxisName = copy.getDefaultAxisName(); 
    axisName = copy.getAxisName();
    axisId = copy.getAxisId();
    setInputStatusTags(copy.getInputStatusTags());
    setOutputStatusTags(copy.getOutputStatusTags());

    posUnitType = copy.getPosUnitType();
    standardPosUnit = copy.getStandardPosUnit();
    pulsesPerStandardUnit = copy.getPulsesPerStandardUnit();
    customPosUnitName = copy.getCustomPosUnitName();
    pulsesPerCustomUnit = copy.getPulsesPerCustomUnit();
    timeUnitType = copy.getTimeUnitType();
    standardTimeUnit = copy.getStandardTimeUnit();
    customTimeUnitName = copy.getCustomTimeUnitName();
    secsPerCustomUnit = copy.getSecsPerCustomUnit();
    rotaryMode = copy.getRotaryMode();
    rotaryCycle = copy.getRotaryCycle();

    currPosFeedback = copy.getCurrPosFeedback();
    currVelFeedback = copy.getCurrVelFeedback();
    currEncFeedback = copy.getCurrEncFeedback();
    axisStatusFeedback = copy.getAxisStatusFeedback();
    positionDeviation = copy.getPositionDeviation();
    axisEnableRequired = copy.getAxisEnableRequired();
    axisUsesAtRest = copy.getAxisUsesAtRest();
    axisUsesDriveReady = copy.getAxisUsesDriveReady();
    stopmodeEnableOpt = copy.getStopmodeEnableOpt();
    positionRangeType = copy.getPositionRangeType();
    positionScaleRes = copy.getPositionScaleRes();
    estimatorMode = copy.getEstimatorMode();
    estimatorTimebase = copy.getEstimatorTimebase();

    useInhibit = copy.getUseInhibit();
    useZInputReset = copy.getUseZInputReset();
    zInputId = copy.getZInputId();
    zInputEdge = copy.getZInputEdge();
    zInputResetPosition = copy.getZInputResetPosition();

    startPulseRate = copy.getStartPulseRate();
    maxPulseRate = copy.getMaxPulseRate();
    maxAccelRate = copy.getMaxAccelRate();
    maxDecelRate = copy.getMaxDecelRate();

    backlashComp = copy.getBacklashComp();
    backlashMaxVelocity = copy.getBacklashMaxVelocity();
    maxPulseOnError = copy.getMaxPulseOnError();
    maxAccelOnError = copy.getMaxAccelOnError();
    maxDecelOnError = copy.getMaxDecelOnError();

    enableEncoderOpt = copy.getEnableEncoderOpt();
    enableBacklash = copy.getEnableBacklash();
    monitorDeviationOpt = copy.getMonitorDeviationOpt();
    maxAllowDeviation = copy.getMaxAllowDeviation();
    deviationAction = copy.getDeviationAction();

    encScaleCountsPerStep = copy.getEncScaleCountsPerStep();
    encScaleNumSteps = copy.getEncScaleNumSteps();

    stepFreqRange = copy.getStepFreqRange();
    encoderPositionScaler = copy.getEncoderPositionScaler();

    setIOPolaritySettings(copy.getIOPolaritySettings());
  }

  /**
   * Gets the axis name.
   */
  @XmlElement
  @Override
  public String getAxisName() {
    return axisName;
  }

  @XmlElement
  @Override
  public int getAxisId() {
    return axisId;
  }

  // get the setttings of the input status data tags
  @XmlElement
  @XmlJavaTypeAdapter(ContainerAdapter.class)
  public Vector<AdcDataOperand> getInputStatusTags() {
    // Returns the live Vector, so changes a caller makes alter this setup. Its XML form goes
    // through ContainerAdapter.
    return inputStatusTags;
  }

  // get the setttings of the output status data tags
  @XmlElement
  @XmlJavaTypeAdapter(ContainerAdapter.class)
  public Vector<AdcDataOperand> getOutputStatusTags() {
    return outputStatusTags;
  }

  /**
   * Gets the position units type of this axis.
   */
  @XmlElement
  public int getPosUnitType() {
    return posUnitType;
  }

  /**
   * Gets the standard position unit for this axis.
   */
  @XmlElement
  public int getStandardPosUnit() {
    return standardPosUnit;
  }

  /**
   * Gets the number of pulses per standard unit for this axis
   */
  @XmlElement
  public float getPulsesPerStandardUnit() {
    return pulsesPerStandardUnit;
  }

  /**
   * Gets the custom unit name for this axis
   */
  @XmlElement
  public String getCustomPosUnitName() {
    return customPosUnitName;
  }

  /**
   * Gets the number of pulses per custom unit for this axis
   */
  @XmlElement
  public float getPulsesPerCustomUnit() {
    return pulsesPerCustomUnit;
  }

  /**
   * Gets the time units type for this axis
   */
  @XmlElement
  public int getTimeUnitType() {
    return timeUnitType;
  }

  /**
   * Gets the standard time unit for this axis (defaults to seconds)
   */
  @XmlElement
  public int getStandardTimeUnit() {
    return standardTimeUnit;
  }

  /**
   * Gets the custom unit name for this axis
   */
  @XmlElement
  public String getCustomTimeUnitName() {
    return customTimeUnitName;
  }

  /**
   * Gets the number of seconds per custom unit for this axis
   */
  @XmlElement
  public float getSecsPerCustomUnit() {
    return secsPerCustomUnit;
  }
  
  @XmlElement
  public int getRotationConvention() {
    return rotationConvention;
  }
  
  @XmlElement
  public boolean getRotaryMode() {
    return rotaryMode;
  }

  @XmlElement
  public double getRotaryCycle() {
    return rotaryCycle;
  }

  /**
   * Returns the stored operand after validateOperand. getTags adds the raw field instead of this
   * validated value.
   */
  @XmlElement
  public AdcDataOperand getCurrPosFeedback() {
    return validateOperand(currPosFeedback);
  }

  /**
   * The AMC axis velocity feedback.
   */
  @XmlElement
  public AdcDataOperand getCurrVelFeedback() {
    return validateOperand(currVelFeedback);
  }

  /**
   * The AMC axis status feedback.
   */
  @XmlElement
  public AdcDataOperand getAxisStatusFeedback() {
    return validateOperand(axisStatusFeedback);
  }

  /**
   * The AMC axis encoder feedback.
   */
  @XmlElement
  public AdcDataOperand getCurrEncFeedback() {
    return validateOperand(currEncFeedback);
  }

  /**
   * The AMC axis deviation feedback.
   */
  @XmlElement
  public AdcDataOperand getPositionDeviation() {
    return validateOperand(positionDeviation);
  }

  /**
   * The position range type used for the position scaler.
   */
  @XmlElement
  public int getPositionRangeType() {
    return positionRangeType;
  }

  @XmlElement
  public int getPositionScaleRes() {
    return positionScaleRes;
  }

  /**
   * Same value as {@link #getStopmodeEnableOpt()}.
   */
  public int getStepOutputPolarity() {
    return getStopmodeEnableOpt();
  }

  /**
   * Gets if the stopmode enable is enabled
   */
  @XmlElement
  public int getStopmodeEnableOpt() {
    return stopmodeEnableOpt;
  }

  /**
   * Determine if the axis requires the enable signal.
   */
  @XmlElement
  public int getAxisEnableRequired() {
    return axisEnableRequired;
  }

  /**
   * Determine if the axis uses the at rest signal.
   */
  @XmlElement
  public int getAxisUsesAtRest() {
    return axisUsesAtRest;
  }

  /**
   * Determine if the axis uses the drive ready signal.
   */
  @XmlElement
  public int getAxisUsesDriveReady() {
    return axisUsesDriveReady;
  }

  /**
   * Same value as {@link #getDriveReadyPolarity()}.
   */
  public int getEncoderSignalConvention() {
    return getDriveReadyPolarity();

  }

  /**
   * Polarity of the drive ready input.
   */
  @XmlElement
  public int getDriveReadyPolarity() {
    return driveReadyPolarity;
  }

  /**
   * Polarity of the encoder index input.
   */
  @XmlElement
  public int getEncoderIndexPolarity() {
    return encoderIndexPolarity;
  }

  /**
   * Polarity of the Home/Capture input.
   */
  @XmlElement
  public int getHomeCapIndexPolarity() {
    return homeCapIndexPolarity;
  }

  /**
   * Polarity of the positive limit input.
   */
  @XmlElement
  public int getPositiveLimitPolarity() {
    return positiveLimitPolarity;
  }


  /**
   * Polarity of the negative limit input.
   */
  @XmlElement
  public int getNegativeLimitPolarity() {
    return negativeLimitPolarity;
  }


  /**
   * Polarity of the general purpose input.
   */
  @XmlElement
  public int getGPInputPolarity() {
    return gpInputPolarity;
  }

  @XmlElement
  public int getEstimatorMode() {
    return estimatorMode;
  }

  @XmlElement
  public int getEstimatorTimebase() {
    return estimatorTimebase;
  }

  @XmlElement
  public boolean getUseInhibit() {
    return useInhibit;
  }

  @XmlElement
  public boolean getUseZInputReset() {
    return useZInputReset;
  }

  @XmlElement
  public int getZInputId() {
    return zInputId;
  }

  @XmlElement
  public int getZInputEdge() {
    return zInputEdge;
  }

  /**
   * Unlike the other feedback getters, this one returns the raw field without validateOperand.
   */
  @XmlElement
  public AdcDataOperand getZInputResetPosition() {
    return zInputResetPosition;
  }

  @XmlElement
  public double getStartPulseRate() {
    return startPulseRate;
  }

  @XmlElement
  public double getMaxPulseRate() {
    return maxPulseRate;
  }

  @XmlElement
  public double getMaxAccelRate() {
    return maxAccelRate;
  }

  @XmlElement
  public double getMaxDecelRate() {
    return maxDecelRate;
  }

  @XmlElement
  public double getBacklashComp() {
    return backlashComp;
  }

  @XmlElement
  public double getBacklashMaxVelocity() {
    return backlashMaxVelocity;
  }

  @XmlElement
  public int getMaxPulseOnError() {
    return maxPulseOnError;
  }

  @XmlElement
  public int getMaxAccelOnError() {
    return maxAccelOnError;
  }

  @XmlElement
  public int getMaxDecelOnError() {
    return maxDecelOnError;
  }

  /**
   * Returns if the encoder options are enabled.
   */
  @XmlElement
  public boolean getEnableEncoderOpt() {
    return enableEncoderOpt;
  }

  /**
   * Returns if backlash compensation optionis enabled.
   */
  @XmlElement
  public boolean getEnableBacklash() {
    return enableBacklash;
  }

  /**
   * Returns if deviation monitoring option is enabled.
   */
  @XmlElement
  public boolean getMonitorDeviationOpt() {
    return monitorDeviationOpt;
  }

  /**
   * Returns max allowed encoder to step deviation.
   */
  @XmlElement
  public float getMaxAllowDeviation() {
    return maxAllowDeviation;
  }

  /**
   * Returns required action if a deviation is detected.
   */
  @XmlElement
  public int getDeviationAction() {
    return deviationAction;
  }

  /**
   * Not implemented; always 0.
   */
  @XmlElement
  public int getEnableBacklashOpt() {
    return 0;
  }

  /**
   * Not implemented; always 0.
   */
  @XmlElement
  public int getBacklashDistance() {
    return 0;
  }

  /**
   * Not implemented; always 0.
   */
  @XmlElement
  public int getBacklashVelocity() {
    return 0;
  }

  @XmlElement
  public int getEncScaleCountsPerStep() {
    return encScaleCountsPerStep;
  }

  @XmlElement
  public int getEncScaleNumSteps() {
    return encScaleNumSteps;
  }

  /**
   * Get the range of the step frequency that will be used on this axis.
   */
  @XmlElement
  public int getStepFreqRange() {
    return stepFreqRange;
  }

  @XmlElement
  public double getEncoderPositionScaler() {
    return encoderPositionScaler;
  }

  /**
   * Builds a new map on every call from the seven polarity fields. It uses the same string keys as
   * setIOPolaritySettings, setIOPolaritySetting and getIOPolarityKeyList. Editing the returned map
   * does not change this setup, since the values are boxed copies.
   */
  public HashMap<String, Integer> getIOPolaritySettings() {
    HashMap<String, Integer> map = new HashMap<String, Integer>();

    // build map of IO polarity settings
    map.put("AMC_POLARITY_MOTOR_DIR", rotationConvention);
    map.put("AMC_POLARITY_DRIVE_READY", driveReadyPolarity);
    map.put("AMC_POLARITY_ENCODER_INDEX", encoderIndexPolarity);
    map.put("AMC_POLARITY_HOMECAP", homeCapIndexPolarity);
    map.put("AMC_POLARITY_POS_LIMIT", positiveLimitPolarity);
    map.put("AMC_POLARITY_NEG_LIMIT", negativeLimitPolarity);
    map.put("AMC_POLARITY_GP_INPUT", gpInputPolarity);
    return map;
  }

  /**
   * Gives the seven polarity keys in a fixed order. Arrays.asList returns a fixed-size list, so
   * callers cannot add or remove entries.
   */
  public List<String> getIOPolarityKeyList() {
    return Arrays.asList("AMC_POLARITY_MOTOR_DIR", "AMC_POLARITY_DRIVE_READY", "AMC_POLARITY_ENCODER_INDEX", "AMC_POLARITY_HOMECAP",
      "AMC_POLARITY_POS_LIMIT", "AMC_POLARITY_NEG_LIMIT", "AMC_POLARITY_GP_INPUT");
  }

  /**
   * Looks the key up in a freshly built map. An unknown key yields null, and unboxing that to int
   * throws NullPointerException.
   */
  public int getIOPolaritySetting(String key) {
    return getIOPolaritySettings().get(key);
  }

  /**
   * Picks pulses per unit by position unit type; Pulse, or any type matching neither branch,
   * leaves it at 1.0. It then passes that value with positionRangeType and positionScaleRes to
   * AnalogRangeUtil.getMultiplier, and narrows the double result to float. For example, a Custom
   * type with 250 pulses per custom unit passes 250.0 as the third argument.
   */
  public float getPositionScaler() {
    float pulsesPerUnit = 1.0f;
    if (getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Standard.ordinal()) {
      pulsesPerUnit = pulsesPerStandardUnit;
    }
    if (getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Custom.ordinal()) {
      pulsesPerUnit = pulsesPerCustomUnit;
    }
    return (float) AnalogRangeUtil.getMultiplier(positionRangeType, positionScaleRes,
      pulsesPerUnit);
  }

  @Override
  public void setAxisName(String name) {
    this.axisName = name;
  }

  public void setAxisId(int axisId) {
    this.axisId = axisId;
  }

  // set the setting for the input status data tags
  public void setInputStatusTags(Vector<AdcDataOperand> newInputTags) {
    // Stores the given Vector itself, not a copy. A null here makes getTags and the description
    // and table helpers throw NullPointerException.
    this.inputStatusTags = newInputTags;
  }

  // set the setting for the output status data tags
  public void setOutputStatusTags(Vector<AdcDataOperand> newOutputTags) {
    this.outputStatusTags = newOutputTags;
  }

  /**
   * Sets the position units type of this axis.
   */
  public void setPosUnitType(int posUnitType) {
    this.posUnitType = posUnitType;
  }

  /**
   * Sets the standard position unit for this axis.
   */
  public void setStandardPosUnit(int standardPosUnit) {
    this.standardPosUnit = standardPosUnit;
  }

  /**
   * Sets the number of pulses per standard unit for this axis
   */
  public void setPulsesPerStandardUnit(float pulsesPerStandardUnit) {
    this.pulsesPerStandardUnit = pulsesPerStandardUnit;
  }

  /**
   * Sets the custom unit name for this axis
   */
  public void setCustomPosUnitName(String unitName) {
    this.customPosUnitName = unitName;
  }

  /**
   * Sets the number of pulses per custom unit for this axis
   */
  public void setPulsesPerCustomUnit(float pulsesPerCustomUnit) {
    this.pulsesPerCustomUnit = pulsesPerCustomUnit;
  }

  /**
   * Sets the time units type for this axis (defaults to standard)
   */
  public void setTimeUnitType(int timeUnitType) {
    this.timeUnitType = timeUnitType;
  }

  /**
   * Sets the standard time unit for this axis
   */
  public void setStandardTimeUnit(int stdTimeUnit) {
    this.standardTimeUnit = stdTimeUnit;
  }

  /**
   * Sets the custom time unit name for this axis
   */
  public void setCustomTimeUnitName(String stdTimeUnit) {
    this.customTimeUnitName = stdTimeUnit;
  }

  /**
   * Sets the number of seconds per custom time unit for this axis
   */
  public void setSecsPerCustomUnit(float secsPerCustomUnit) {
    this.secsPerCustomUnit = secsPerCustomUnit;
  }

  public void setRotationConvention(int rotationConvention) {
    this.rotationConvention = rotationConvention;
  }
  
  public void setRotaryMode(boolean rotaryMode) {
    this.rotaryMode = rotaryMode;
  }

  public void setRotaryCycle(double rotaryCycle) {
    this.rotaryCycle = rotaryCycle;
  }

  public void setCurrPosFeedback(AdcDataOperand currPosFeedback) {
    this.currPosFeedback = currPosFeedback;
  }

  /**
   * The AMC axis velocity feedback.
   */
  public void setCurrVelFeedback(AdcDataOperand currVelFeedback) {
    this.currVelFeedback = currVelFeedback;
  }

  public void setCurrEncFeedback(AdcDataOperand currEncFeedback) {
    this.currEncFeedback = currEncFeedback;
  }

  /**
   * The AMC axis status feedback.
   */
  public void setAxisStatusFeedback(AdcDataOperand axisStatusFeedback) {
    this.axisStatusFeedback = axisStatusFeedback;
  }

  /**
   * The AMC axis deviation feedback.
   */
  public void setPositionDeviation(AdcDataOperand positionDeviation) {
    this.positionDeviation = positionDeviation;
  }

  /**
   * The position range type used for the position scaler.
   */
  public void setPositionRangeType(int positionRangeType) {
    this.positionRangeType = positionRangeType;
  }

  public void setPositionScaleRes(int positionScaleRes) {
    this.positionScaleRes = positionScaleRes;
  }

  /**
   * Ignored.
   */
  public void setStepOutputPolarity(int value) {
  }

  /**
   * Sets if the stopmode enable is enabled
   */
  public void setStopmodeEnableOpt(int enableOpt) {
    this.stopmodeEnableOpt = enableOpt;
  }

  /**
   * Ignored.
   */
  public void setEncoderSignalConvention(int value) {
  }

  /**
   * Sets the polarity of the drive ready input.
   */
  public void setDriveReadyPolarity(int value) {
    this.driveReadyPolarity = value;
  }

  /**
   * Sets if the axis requires the enable signal.
   */
  public void setAxisEnableRequired(int axisEnableRequired) {
    this.axisEnableRequired = axisEnableRequired;
  }

  /**
   * Sets if the axis uses the at rest signal.
   */
  public void setAxisUsesAtRest(int axisUsesAtRest) {
    this.axisUsesAtRest = axisUsesAtRest;
  }

  /**
   * Sets if the axis uses the drive ready signal.
   */
  public void setAxisUsesDriveReady(int axisUsesDriveReady) {
    this.axisUsesDriveReady = axisUsesDriveReady;
  }

  /**
   * Sets the polarity of the encoder index input.
   */
  public void setEncoderIndexPolarity(int value) {
    this.encoderIndexPolarity = value;
  }

  /**
   * Sets the polarity of the Home/Capture input.
   */
  public void setHomeCapIndexPolarity(int value) {
    this.homeCapIndexPolarity = value;
  }

  /**
   * Sets the polarity of the positive limit input.
   */
  public void setPositiveLimitPolarity(int value) {
    this.positiveLimitPolarity = value;
  }


  /**
   * Sets the polarity of the negative limit input.
   */
  public void setNegativeLimitPolarity(int value) {
    this.negativeLimitPolarity = value;
  }

  /**
   * Sets the polarity of the general purpose input.
   */
  public void setGPInputPolarity(int value) {
    this.gpInputPolarity = value;
  }

  public void setEstimatorMode(int estimatorMode) {
    this.estimatorMode = estimatorMode;
  }

  public void setEstimatorTimebase(int estimatorTimebase) {
    this.estimatorTimebase = estimatorTimebase;
  }

  public void setUseInhibit(boolean useInhibit) {
    this.useInhibit = useInhibit;
  }

  public void setUseZInputReset(boolean useZInputReset) {
    this.useZInputReset = useZInputReset;
  }

  public void setZInputId(int zInputId) {
    this.zInputId = zInputId;
  }

  public void setZInputEdge(int zInputEdge) {
    this.zInputEdge = zInputEdge;
  }

  public void setEnableEncoderOpt(boolean enableEncoderOpt) {
    this.enableEncoderOpt = enableEncoderOpt;
  }

  public void setEnableBacklash(boolean enableBacklash) {
    this.enableBacklash = enableBacklash;
  }

  public void setMonitorDeviationOpt(boolean monitorDeviationOpt) {
    this.monitorDeviationOpt = monitorDeviationOpt;
  }

  public void setMaxAllowDeviation(float maxAllowDeviation) {
    this.maxAllowDeviation = maxAllowDeviation;
  }

  public void setDeviationAction(int deviationAction) {
    this.deviationAction = deviationAction;
  }

  public void setZInputResetPosition(AdcDataOperand zInputResetPos) {
    this.zInputResetPosition = zInputResetPos;
  }

  public void setStartPulseRate(double startPulseRate) {
    this.startPulseRate = startPulseRate;
  }

  public void setMaxPulseRate(double maxPulseRate) {
    this.maxPulseRate = maxPulseRate;
  }

  public void setMaxAccelRate(double maxAccelRate) {
    this.maxAccelRate = maxAccelRate;
  }

  public void setMaxDecelRate(double maxDecelRate) {
    this.maxDecelRate = maxDecelRate;
  }

  public void setBacklashComp(double backlashComp) {
    this.backlashComp = backlashComp;
  }

  public void setBacklashMaxVelocity(double backlashMaxVelocity) {
    this.backlashMaxVelocity = backlashMaxVelocity;
  }

  public void setMaxPulseOnError(int maxPulseOnError) {
    this.maxPulseOnError = maxPulseOnError;
  }

  public void setMaxAccelOnError(int maxAccelOnError) {
    this.maxAccelOnError = maxAccelOnError;
  }

  public void setMaxDecelOnError(int maxDecelOnError) {
    this.maxDecelOnError = maxDecelOnError;
  }

  /**
   * Not implemented; ignored.
   */
  public void setEnableBacklashOpt(int value) {
  }

  /**
   * Not implemented; ignored.
   */
  public void setBacklashDistance(int value) {
  }

  /**
   * Not implemented; ignored.
   */
  public void setBacklashVelocity(int value) {
  }

  public void setEncScaleCountsPerStep(int setEncScaleCountsPerStep) {
    this.encScaleCountsPerStep = setEncScaleCountsPerStep;
  }

  public void setEncScaleNumSteps(int setEncScaleNumSteps) {
    this.encScaleNumSteps = setEncScaleNumSteps;
  }

  /**
   * Sets the range of the step frequency that will be used on this axis.
   */
  public void setStepFreqRange(int setStepFreqRange) {
    this.stepFreqRange = setStepFreqRange;
  }

  public void setEncoderPositionScaler(double setEncoderPositionScaler) {
    this.encoderPositionScaler = setEncoderPositionScaler;
  }

  /**
   * Every key is read with a default of 0, so a missing key sets that polarity to 0 instead of
   * keeping its current value. Extra keys are ignored, and a null map throws NullPointerException.
   */
  public void setIOPolaritySettings(HashMap<String, Integer> map) {
    rotationConvention = map.getOrDefault("AMC_POLARITY_MOTOR_DIR", 0);
    driveReadyPolarity = map.getOrDefault("AMC_POLARITY_DRIVE_READY", 0);
    encoderIndexPolarity = map.getOrDefault("AMC_POLARITY_ENCODER_INDEX", 0);
    homeCapIndexPolarity = map.getOrDefault("AMC_POLARITY_HOMECAP", 0);
    positiveLimitPolarity = map.getOrDefault("AMC_POLARITY_POS_LIMIT", 0);
    negativeLimitPolarity = map.getOrDefault("AMC_POLARITY_NEG_LIMIT", 0);
    gpInputPolarity = map.getOrDefault("AMC_POLARITY_GP_INPUT", 0);
  }

  public void setIOPolaritySetting(String key, boolean enabled) {
    // true becomes 1 and false becomes 0 before delegating to the int overload.
    setIOPolaritySetting(key, (enabled) ? 1 : 0);
  }

  /**
   * A key outside the seven polarity names matches no case and leaves every field unchanged. A
   * null key throws NullPointerException, as any switch on a null String does.
   */
  public void setIOPolaritySetting(String key, int enabled) {
    switch (key) {
      case "AMC_POLARITY_MOTOR_DIR":
        rotationConvention = enabled;
        break;
      case "AMC_POLARITY_DRIVE_READY":
        driveReadyPolarity = enabled;
        break;
      case "AMC_POLARITY_ENCODER_INDEX":
        encoderIndexPolarity = enabled;
        break;
      case "AMC_POLARITY_HOMECAP":
        homeCapIndexPolarity = enabled;
        break;
      case "AMC_POLARITY_POS_LIMIT":
        positiveLimitPolarity = enabled;
        break;
      case "AMC_POLARITY_NEG_LIMIT":
        negativeLimitPolarity = enabled;
        break;
      case "AMC_POLARITY_GP_INPUT":
        gpInputPolarity = enabled;
        break;
    }
  }

  @Override
  public String getName() {
    // getName and setName delegate to the axis name, so the naming interfaces and the XML element
    // see the same value.
    return getAxisName();
  }

  @Override
  public void setName(String name) {
    this.setAxisName(name);
  }

  /**
   * Tests if this obj can be used in place of the obj passed as argument.
   * Besides the base check, the axis ids must match.
   */
  @Override
  public boolean isCompatible(Identifiable nObj) {
    // The && makes the cast run only after the inherited check passes, and equal axis ids are also
    // required. Any object that passes the inherited check must be an AdcAmcAxisSetup, or the cast
    // throws ClassCastException.
    return AdcHsFunctionDefine.AmcIdentifiable.super.isCompatible(nObj)
        && this.getAxisId() == ((AdcAmcAxisSetup) nObj).getAxisId();
  }

  @Override
  public boolean isAxis() {
    return true;
  }

  /**
   * Returns the display name of the position unit.
   */
  @Override
  public String getPosUnitName() {
    // Pulse uses the enum's own name, and Custom returns the user text, which may be null. Every
    // other type value, Standard included, is treated as a standard unit indexed by
    // standardPosUnit.
    if (this.posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
      return HighSpeedScalingUnits.PosUnitType.Pulse.getName();
    } else if (this.posUnitType == HighSpeedScalingUnits.PosUnitType.Custom.ordinal()) {
      return this.customPosUnitName;
    } else {
      return HighSpeedScalingUnits.StandardPosUnit.values()[this.standardPosUnit].getName();
    }
  }

  /**
   * Selects like getPositionScaler, but a type value that is neither Pulse nor Custom returns the
   * standard value here, where getPositionScaler uses 1.0. For example, Standard with
   * pulsesPerStandardUnit 200 returns 200.0.
   */
  public float getPulsesPerUnit() {
    if (this.posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
      return 1.0f;
    } else if (this.posUnitType == HighSpeedScalingUnits.PosUnitType.Custom.ordinal()) {
      return this.pulsesPerCustomUnit;
    } else {
      return this.pulsesPerStandardUnit;
    }
  }

  /**
   * Returns the display name of the time unit.
   */
  @Override
  public String getTimeUnitName() {
    if (this.timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()) {
      return customTimeUnitName;
    } else {
      // Any type other than Custom, not only Standard, takes the name of the selected standard
      // time unit.
      return HighSpeedScalingUnits.StandardTimeUnit.values()[this.standardTimeUnit].getName();
    }
  }

  /**
   * A Custom time type returns the stored seconds per unit unchanged. Otherwise the seconds come
   * from the StandardTimeUnit entry chosen by standardTimeUnit. getBytes divides by this value, so
   * a custom value of 0 yields infinite or NaN rates there, not an exception.
   */
  public float getSecondsPerUnit() {
    if (this.timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()) {
      return secsPerCustomUnit;
    } else {
      return HighSpeedScalingUnits.StandardTimeUnit.values()[this.standardTimeUnit].getSeconds();
    }
  }

  /**
   * Lists every input point by default, whereas getOutputPointDescriptions() skips unused points
   * by default.
   */
  public List<String> getInputPointDescriptions() {
    return getInputPointDescriptions(false);
  }

  public List<String> getInputPointDescriptions(boolean skipDefaultOrUnused) {
    return getInputPointDescriptions(skipDefaultOrUnused, false);
  }

  public List<String> getInputPointDescriptions(boolean skipDefaultOrUnused, boolean calculatingMask) {
    return getInputPointDescriptions(skipDefaultOrUnused, calculatingMask, false);
  }

  /**
   * Walks every label AMC_INFO provides, not the tag count. A point whose tag is missing, null or
   * has an empty name gets the module's label. Otherwise it gets the tag name alone when rawNames
   * is true, or the name prefixed with its 1-based number, so index 1 with tag name Feed gives
   * "In2: Feed". When points are skipped, list positions no longer match point numbers.
   */
  public List<String> getInputPointDescriptions(boolean skipUnused, boolean calculatingMask, boolean rawNames) {
    List<String> descriptions = new ArrayList<>();
    Vector<String> inputs = AdcAmcModule.AMC_INFO.GetInputPointDescriptions();
    List<AdcDataOperand> tags = getInputStatusTags();
    for (int i = 0; i < inputs.size(); i++) {
      // points 0 and 2 are always skipped, 3 and 4 only when not calculating a mask
      if (skipUnused && (i == 0 || i == 2 || ((!(calculatingMask)) && (i == 3 || i == 4)))) {
        continue;
      }
      String userEntry = "";
      if (i < tags.size()) {
        AdcDataOperand tag = tags.get(i);
        // isEmpty is called on this value next, so a null tag name would throw
        // NullPointerException there.
        userEntry = (tag != null) ? tag.getTagNameData() : "";
      }
      if (!userEntry.isEmpty()) {
        if (rawNames) {
          descriptions.add(userEntry);
        } else {
          descriptions.add("In" + (i + 1) + ": " + userEntry);
        }
      } else {
        descriptions.add(inputs.get(i));
      }
    }
    return descriptions;
  }
  
  public List<String> getOutputPointDescriptions() {
    // The no-argument form skips unused points and adds the "OutN: " prefix.
    return getOutputPointDescriptions(true, false);
  }
  
  public List<String> getOutputPointDescriptions(boolean skipUnused) {
    return getOutputPointDescriptions(skipUnused, false);
  }

  /**
   * The list follows the key iteration order of the HashMap from getOutputPointDescriptionsMap;
   * nothing sorts it explicitly.
   */
  public List<String> getOutputPointDescriptions(boolean skipUnused, boolean rawNames) {
    List<String> descriptions = new ArrayList<>();
    Map<Integer, String> descMap = getOutputPointDescriptionsMap(skipUnused, rawNames);
    for (Integer key : descMap.keySet()) {
      descriptions.add(descMap.get(key));
    }
    return descriptions;
  }

  //return a mapping of output point numbers (1-based) and their descriptions
  public Map<Integer, String> getOutputPointDescriptionsMap() {
    return getOutputPointDescriptionsMap(true, false);
  }

  public Map<Integer, String> getOutputPointDescriptionsMap(boolean skipUnused) {
    return getOutputPointDescriptionsMap(false, true);
  }

  /**
   * The loop runs to AMC_INFO's maximum output point count and reads outputs.get(i) for points
   * without a tag name, so the label Vector must be at least that long. Keys are 1-based: index 0
   * with tag Pump gives key 1 and "Out1: Pump". Skipped points leave gaps in the keys, for example
   * no key 2 when axisEnableRequired is 1.
   */
  public Map<Integer, String> getOutputPointDescriptionsMap(boolean skipUnused, boolean rawNames) {
    Map<Integer, String> descMap = new HashMap<>();
    Vector<String> outputs = AdcAmcModule.AMC_INFO.GetOutputPointDescriptions();
    List<AdcDataOperand> tags = getOutputStatusTags();
    for (int i = 0; i < AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis(); i++) {
      // skip point 1 when the enable is required and point 2 when at rest is used
      if (skipUnused && ((i == 1 && axisEnableRequired == 1)
          || (i == 2 && axisUsesAtRest == 1))) {
        continue;
      }
      String userEntry = "";
      if (i < tags.size()) {
        AdcDataOperand tag = tags.get(i);
        userEntry = (tag != null) ? tag.getTagNameData() : "";
      }
      String desc = (!userEntry.isEmpty()) ? (rawNames) ? userEntry : ("Out" + (i + 1) + ": " + userEntry) : outputs.get(i);
      descMap.put(i + 1, desc);
    }

    return descMap;

  }

  @XmlElement
  public String getDefaultAxisName() {
    return defaultAxisName;
  }

  public void setDefaultAxisName(String defaultName) {
    this.defaultAxisName = defaultName;
  }

  /**
   * Uses only the first array element, so integer[0] = 3 gives "AMC-3-AXIS-". An object that is
   * not an AdcAmcAxisSetup gets an empty prefix, and an empty array throws
   * ArrayIndexOutOfBoundsException only for an axis.
   */
  public String getDefaultNamePrefix(Identifiable obj, int[] integer) {
    String prefix = "";
    if (obj instanceof AdcAmcAxisSetup) {
      prefix = "AMC-" + integer[0] + "-AXIS-";
    }
    return prefix;
  }

  public boolean isNameInDefaultFormat() {
    // Always returns false, whatever the current name is.
    return false;
  }

  public List<AdcDataOperand> getFeedbackDataOperands() {
    return getTags();
  }

  /**
   * Return a List of all Tags related to this Axis.
   *
   * @return Tags in a list
   */
  public List<AdcDataOperand> getTags() {
    // The six feedback operands are added as raw fields in a fixed order, so unset ones appear as
    // null entries. Every input and then every output status tag follows in index order. A null
    // status Vector makes addAll throw NullPointerException.
    List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();

    list.add(this.currPosFeedback);
    list.add(this.currVelFeedback);
    list.add(this.currEncFeedback);
    list.add(this.axisStatusFeedback);
    list.add(this.zInputResetPosition);
    list.add(this.positionDeviation);


    // now add input and output status tags
    list.addAll(getInputStatusTags());
    list.addAll(getOutputStatusTags());
    return list;
  }

  // *********************************************************************
  // Methods from HsNamedChannelDictionaryIfc
  // *********************************************************************
  /**
   * Returns the default name for this channel.
   */
  @Override
  public String getDefaultName(ChannelDictionary dictionary, int[] channelNumber) {
    // The prefix comes from the dictionary, not from this class's getDefaultNamePrefix. The axis
    // id is appended after a dash, so prefix P and id 2 give "P-2".
    return dictionary.getDefaultNamePrefix(this, channelNumber) + "-" + axisId;
  }

  /**
   * Returns the key to be used in the user's channel dictionary for the high
   * speed functions.
   */
  @Override
  public Object createDictionaryKey(ChannelDictionary dictionary, int[] channelNum) {
    String channelName = this.getName();
    // The cast happens before the name check, so any ChannelDictionary other than an AdcAmcModule
    // throws ClassCastException even when the name is empty. A null or empty name yields a null
    // key.
    AdcAmcModule module = (AdcAmcModule) dictionary;
    Object key = null;
    if (channelName != null && !channelName.isEmpty()) {
      key = new AdcHsAxisKey(module, this,
          module.getChannelDisplayNumber(channelName));
    }
    return key;
  }

  // *********************************************************************
  // Other methods
  // *********************************************************************
  /**
   * Converts this channel in a string format.
   */
  @Override
  public String toString() {
    // Only the axis name appears, and a null name prints as "channelName=null".
    StringBuffer sb = new StringBuffer();
    sb.append("channelName=");
    sb.append(axisName);
    return sb.toString();
  }

  // create table rows (description, structure element, tag) for the input status points
  public Vector<Vector<Object>> getInputStatusTableData() {
    // Builds exactly AMC_INFO's maximum input point count of rows, each with three columns: label,
    // structure element name for this axis and point, and the validated tag. When the label or tag
    // Vector is shorter, the row is padded with two empty strings or a null.
    Vector<Vector<Object>> tableData = new Vector<Vector<Object>>();

    Vector<String> inputPointLabels = AdcAmcModule.AMC_INFO.GetInputPointDescriptions();
    Vector<AdcDataOperand> operands = getInputStatusTags();
    int axisNum = getAxisId();

    int maxGPInPoints = AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis().intValue();
    for (int index = 0; index < maxGPInPoints; index++) {
      Vector<Object> row = new Vector<Object>();
      if (inputPointLabels.size() > index) {
        row.add(inputPointLabels.get(index));
        String source = AdcAmcModule.AMC_INFO.GetInputPointStructureElementName(axisNum, index);
        row.add(source);
      } else {
        row.add("");
        row.add("");
      }
      if (operands.size() > index) {
        row.add(validateOperand(operands.get(index)));
      } else {
        row.add(null);
      }
      tableData.add(row);
    }
    return tableData;
  }

  /**
   * Uses the same three-column layout as the input table, sized by the maximum output point count
   * and using the axisId field directly.
   */
  public Vector<Vector<Object>> getOutputStatusTableData() {
    Vector<Vector<Object>> tableData = new Vector<Vector<Object>>();
    Vector<String> outputPointLabels = AdcAmcModule.AMC_INFO.GetOutputPointDescriptions();
    Vector<AdcDataOperand> operands = getOutputStatusTags();
    for (int index = 0; index < AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis(); index++) {
      Vector<Object> row = new Vector<Object>();
      if (outputPointLabels.size() > index) {
        row.add(outputPointLabels.get(index));
        row.add(AdcAmcModule.AMC_INFO.GetOutputPointStructureElementName(axisId, index));
      } else {
        row.add("");
        row.add("");
      }
      if (operands.size() > index) {
        row.add(validateOperand(operands.get(index)));
      } else {
        row.add(null);
      }
      tableData.add(row);
    }
    return tableData;
  }

  // read the input status tags from the third column of the table rows
  public void setInputStatusTableData(Vector<Vector<Object>> tabledata) {

    // Replaces the Vector instead of clearing it, so a Vector shared with another setup through
    // the copy constructor keeps its old entries. The table needs at least the maximum input point
    // count of rows, or get throws ArrayIndexOutOfBoundsException; extra rows are ignored. Each
    // cell read must be an AdcDataOperand or null, or the cast throws ClassCastException.
    inputStatusTags = new Vector<>();
    for (int index = 0; index < AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis(); index++) {

      Vector<Object> row = tabledata.get(index);

      AdcDataOperand iTag = (AdcDataOperand) (row.get(2));
      inputStatusTags.add(index, iTag);
    }
    return;
  }

  public void setOutputStatusTableData(Vector<Vector<Object>> tabledata) {

    // Follows the same rules as setInputStatusTableData, bounded by the maximum output point
    // count.
    outputStatusTags = new Vector<>();
    for (int index = 0; index < AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis(); index++) {

      Vector<Object> row = tabledata.get(index);

      AdcDataOperand oTag = (AdcDataOperand) (row.get(2));
      outputStatusTags.add(index, oTag);
    }
    return;
  }

  /*
   * A representation of AdcAmcAxisSetup's configuration data.
   */
  public DataBlock getConfigData() {
    // Creates a new block on each call. As a non-static inner class, it reads this setup's getters
    // when getBytes runs, so the bytes reflect the settings at that moment rather than at
    // creation.
    return new AxisConfigData();
  }

  private class AxisConfigData extends DataBlock {

    @Override
    public int getSize() {
      // Must match the array length in getBytes and the 72 bytes its offsets add up to.
      return 72;
    }

    @Override
    public byte[] getBytes() {

      // will be populated and returned at end of method
      byte[] data = new byte[72];

      int writeIndex = 0;

      // Offset 0 holds the Z input id. The int id is narrowed to a byte, so ids above 127 keep
      // only their low 8 bits.
      ByteUtils.writeByte((getUseZInputReset() ? (byte) getZInputId() : (byte) 0), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getZInputEdge(), data, writeIndex);
      writeIndex += 1;

      // the stopmode option is only written when the enable is required
      boolean valueCheck = getAxisEnableRequired() != 0;
      // Offsets 2, 4 and 6 hold the enable, at-rest and drive-ready flags as 16-bit values.
      // valueCheck, taken just above, is used later at offset 44.
      ByteUtils.writeShort(getAxisEnableRequired(), data, writeIndex);
      writeIndex += 2;

      ByteUtils.writeShort(getAxisUsesAtRest(), data, writeIndex);
      writeIndex += 2;

      ByteUtils.writeShort(getAxisUsesDriveReady(), data, writeIndex);
      writeIndex += 2;

      // always 1
      ByteUtils.writeByte(1, data, writeIndex);
      writeIndex++;

      // Offsets 9 to 15 hold the seven polarities, one byte each, in the same order as
      // getIOPolarityKeyList. Offset 8 holds the constant 1 written just before.
      ByteUtils.writeByte((byte) getRotationConvention(), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getDriveReadyPolarity(), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getEncoderIndexPolarity(), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getHomeCapIndexPolarity(), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getPositiveLimitPolarity(), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getNegativeLimitPolarity(), data, writeIndex);
      writeIndex += 1;

      ByteUtils.writeByte((byte) getGPInputPolarity(), data, writeIndex);
      writeIndex += 1;

      // Converts rates from user units to pulses. Pulses per second is pulses per unit divided by
      // seconds per unit, and acceleration divides by seconds once more. For example, 1000 pulses
      // per unit with a custom time unit of 0.5 s gives 2000 pulses/s and 4000 pulses/s², so a max
      // pulse rate of 2.5 is written as the float 5000.0.
      float secsPerUnit = getSecondsPerUnit();//time
      float pulsesPerUnit = getPulsesPerUnit(); //distance
      float pulsesPerSec = pulsesPerUnit / secsPerUnit; //velocity

      // floatToRawIntBits stores the float's IEEE 754 bit pattern in an int slot. The product is
      // computed in float, so the double setting loses precision first. Offsets 16, 20, 24 and 28
      // hold max rate, max accel, max decel and start rate.
      int scaled = Float.floatToRawIntBits((float) getMaxPulseRate() * pulsesPerSec);
      ByteUtils.writeInt(scaled, data, writeIndex);
      writeIndex += 4;

      float pulsesPerSecSq = pulsesPerSec / secsPerUnit; //accel

      scaled = Float.floatToRawIntBits((float) getMaxAccelRate() * pulsesPerSecSq);
      ByteUtils.writeInt(scaled, data, writeIndex);
      writeIndex += 4;

      scaled = Float.floatToRawIntBits((float) getMaxDecelRate() * pulsesPerSecSq);
      ByteUtils.writeInt(scaled, data, writeIndex);
      writeIndex += 4;

      scaled = Float.floatToRawIntBits((float) getStartPulseRate() * pulsesPerSec);
      ByteUtils.writeInt(scaled, data, writeIndex);
      writeIndex += 4;

      ByteUtils.writeShort(getMaxPulseOnError(), data, writeIndex);
      writeIndex += 2;

      ByteUtils.writeShort(getMaxAccelOnError(), data, writeIndex);
      writeIndex += 2;

      ByteUtils.writeShort(getMaxDecelOnError(), data, writeIndex);
      writeIndex += 2;

      // Offset 38 holds rotary mode as 0 or 1, after the on-error values at 32 to 37.
      int uint16 = getRotaryMode() ? 1 : 0;
      ByteUtils.writeShort(uint16, data, writeIndex);
      writeIndex += 2;

      // rotary cycle converted to pulses
      float scaleRatio = getPositionScaler();//ratio
      // Offset 40 is a rounded integer, not float bits. For example, rotary cycle 360 with scaler
      // 1.0 and 10 pulses per unit writes 3600. The same scaleRatio is reused for the backlash
      // distance and written rounded at offset 70.
      ByteUtils.writeInt(Math.round((float) getRotaryCycle() * scaleRatio * pulsesPerUnit), data, writeIndex);
      writeIndex += 4;

      boolean moduleEncOptEnabled = getEnableEncoderOpt();
      // deviation monitoring only applies when the encoder is enabled
      boolean moduleDevOptEnabled = getMonitorDeviationOpt() && moduleEncOptEnabled;

      // Offset 44 holds the stopmode option, forced to 0 whenever axisEnableRequired is 0.
      ByteUtils.writeShort(valueCheck ? getStopmodeEnableOpt() : 0, data, writeIndex);
      writeIndex += 2;

      // encoder-realted vars for configuration
      ByteUtils.writeByte((byte) (moduleEncOptEnabled ? 1 : 0), data, writeIndex);
      writeIndex += 1;

      // Offsets 46 and 47 hold the encoder and deviation flags. The deviation byte is 0 whenever
      // the encoder byte is 0, even if monitoring was requested.
      ByteUtils.writeByte((byte) (moduleDevOptEnabled ? 1 : 0), data, writeIndex);
      writeIndex += 1;

      // Offset 48 is written whether or not deviation monitoring is on, and offset 50 follows as a
      // fixed 0.
      ByteUtils.writeShort(getDeviationAction(), data, writeIndex);
      writeIndex += 2;

      // always 0
      ByteUtils.writeShort(0x0, data, writeIndex);
      writeIndex += 2;

      // Offsets 52 and 54 hold the encoder scale counts and steps.
      ByteUtils.writeShort(getEncScaleCountsPerStep(), data, writeIndex);
      writeIndex += 2;

      ByteUtils.writeShort(getEncScaleNumSteps(), data, writeIndex);
      writeIndex += 2;

      // backlash distance in pulses
      float backlashDistInPces = 0f;// Only when enabled
      // Math.round returns an int that is widened back to float, so the distance is a whole number
      // of pulses written as float bits. For example, backlash 0.05 with scaler 1.0 and 1000
      // pulses per unit gives 50.0. With backlash disabled, both distance and velocity stay 0.
      if (getEnableBacklash()) {
        backlashDistInPces = Math.round((float) getBacklashComp() * scaleRatio * pulsesPerUnit);
      }

      // backlash velocity in pulses per second
      float backlashVelInPces = 0f;// Only when enabled
      if (getEnableBacklash()) {
        backlashVelInPces = Math.round((float) getBacklashMaxVelocity() * pulsesPerSec);
      }

      // scaled by a fixed conversion factor and rounded
      float conversionValue = 0.0003584f;
      // Rounding happens twice: once to whole pulses per second, and again after the factor. The
      // int is then widened to float for writing, so 10000 pulses/s times 0.0003584 is 3.584,
      // rounded to 4 and written as 4.0.
      int backlashVelScaled = Math.round(backlashVelInPces * conversionValue);

      // Offsets 56 and 60 hold the backlash distance and the scaled velocity as float bits.
      ByteUtils.writeInt(Float.floatToRawIntBits(backlashDistInPces), data, writeIndex);
      writeIndex += 4;

      ByteUtils.writeInt(Float.floatToRawIntBits(backlashVelScaled), data, writeIndex);
      writeIndex += 4;

      // maximum allowed deviation, only when deviation monitoring is enabled
      float mAllowedDeviation = (moduleDevOptEnabled ? getMaxAllowDeviation() : (float) 0xFFFF);//4-byte
      // Offset 64 holds the allowed deviation. With both options on, a deviation of 12.5 is
      // written as 12.5; otherwise 65535.0 is written.
      ByteUtils.writeInt(Float.floatToRawIntBits(mAllowedDeviation), data, writeIndex);
      writeIndex += 4;

      // Offset 68 holds the step frequency range, and offset 70 holds the rounded position scaler.
      ByteUtils.writeShort(getStepFreqRange(), data, writeIndex);
      writeIndex += 2;

      // position scaler rounded to an integer
      ByteUtils.writeShort(Math.round(scaleRatio), data, writeIndex);
      writeIndex += 2;
      // writeIndex ends at 72 here, matching getSize and the array length. Adding a field means
      // changing all three together.
      return data;

    }
  }
}
