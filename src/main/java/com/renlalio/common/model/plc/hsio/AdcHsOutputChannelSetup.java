/*
 * The setup of a pulse output channel of a high-speed output module: the pulse train form and
 * direction settings, backlash compensation, the start and maximum rates with what to do when a
 * move asks for more, rollover, the module inputs used as hardware limits and their polarities,
 * and the passive (software) limits with their status tags.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class AdcHsOutputChannelSetup extends AdcHsChannelSetup implements AdcHsFunctionDefine.HsOutputIdentifiable {
  private int pulseTrainConfig = 0;
  private int dirSetupTime = 0;
  private int rotationConvention = 0;
  private boolean backlashCompOption = false;
  private double backlashCompensation = 0;
  private double backlashVelocity = 0;
  private int initBacklashDir = 0;
  private double startPulseRate = 0;
  private double maxPulseRate = 0;
  private double maxAccelRate = 0;
  private double maxDecelRate = 0;
  private int maxPulseOnError = 1;
  private int maxAccelOnError = 1;
  private int maxDecelOnError = 1;
  private int positiveLimitInput = 0;
  private int negativeLimitInput = 0;
  private int positiveLimitPolarity = 0;
  private int negativeLimitPolarity = 0;
  private boolean positivePassiveLimitEnable = false;
  private AdcDataOperand positivePassiveLimit;
  private AdcDataOperand positivePassiveLimitStatus;
  private boolean negativePassiveLimitEnable = false;
  private AdcDataOperand negativePassiveLimit;
  private AdcDataOperand negativePassiveLimitStatus;

  public AdcHsOutputChannelSetup() {
    super();
  }

  public AdcHsOutputChannelSetup(String defaultChannelName) {
    super(defaultChannelName);
  }

  /**
   * The pulse train form: 0 step and direction, 1 CW/CCW pulses, 2 quadrature.
   */
  @XmlElement
  public int getPulseTrainConfig() {
    return pulseTrainConfig;
  }

  public void setPulseTrainConfig(Integer pulseTrainConfig) {
    this.pulseTrainConfig = pulseTrainConfig != null ? pulseTrainConfig : 0;
  }

  /**
   * The direction setup time before the first step pulse (step and direction only).
   */
  @XmlElement
  public int getDirSetupTime() {
    return dirSetupTime;
  }

  public void setDirSetupTime(Integer dirSetupTime) {
    this.dirSetupTime = dirSetupTime != null ? dirSetupTime : 0;
  }

  /**
   * The direction signal level that counts as positive travel.
   */
  @XmlElement
  public int getRotationConvention() {
    return rotationConvention;
  }

  public void setRotationConvention(Integer rotationConvention) {
    this.rotationConvention = rotationConvention != null ? rotationConvention : 0;
  }

  @XmlElement
  public boolean getBacklashCompOption() {
    return backlashCompOption;
  }

  public void setBacklashCompOption(Boolean backlashCompOption) {
    this.backlashCompOption = backlashCompOption != null ? backlashCompOption : false;
  }

  @XmlElement
  public double getBacklashCompensation() {
    return backlashCompensation;
  }

  public void setBacklashCompensation(double backlashCompensation) {
    this.backlashCompensation = backlashCompensation;
  }

  @XmlElement
  public double getBacklashVelocity() {
    return backlashVelocity;
  }

  public void setBacklashVelocity(double backlashVelocity) {
    this.backlashVelocity = backlashVelocity;
  }

  @XmlElement
  public int getInitBacklashDir() {
    return initBacklashDir;
  }

  public void setInitBacklashDir(Integer initBacklashDir) {
    this.initBacklashDir = initBacklashDir != null ? initBacklashDir : 0;
  }

  @XmlElement
  public double getStartPulseRate() {
    return startPulseRate;
  }

  public void setStartPulseRate(double startPulseRate) {
    this.startPulseRate = startPulseRate;
  }

  @XmlElement
  public double getMaxPulseRate() {
    return maxPulseRate;
  }

  public void setMaxPulseRate(double maxPulseRate) {
    this.maxPulseRate = maxPulseRate;
  }

  @XmlElement
  public double getMaxAccelRate() {
    return maxAccelRate;
  }

  public void setMaxAccelRate(double maxAccelRate) {
    this.maxAccelRate = maxAccelRate;
  }

  @XmlElement
  public double getMaxDecelRate() {
    return maxDecelRate;
  }

  public void setMaxDecelRate(double maxDecelRate) {
    this.maxDecelRate = maxDecelRate;
  }

  @XmlElement
  public int getMaxPulseOnError() {
    return maxPulseOnError;
  }

  public void setMaxPulseOnError(Integer maxPulseOnError) {
    this.maxPulseOnError = maxPulseOnError != null ? maxPulseOnError : 1;
  }

  @XmlElement
  public int getMaxAccelOnError() {
    return maxAccelOnError;
  }

  public void setMaxAccelOnError(Integer maxAccelOnError) {
    this.maxAccelOnError = maxAccelOnError != null ? maxAccelOnError : 1;
  }

  @XmlElement
  public int getMaxDecelOnError() {
    return maxDecelOnError;
  }

  public void setMaxDecelOnError(Integer maxDecelOnError) {
    this.maxDecelOnError = maxDecelOnError != null ? maxDecelOnError : 1;
  }

  /**
   * The module input (function code) used as the positive limit, 0 for none.
   */
  @XmlElement
  public int getPositiveLimitInput() {
    return positiveLimitInput;
  }

  public void setPositiveLimitInput(Integer positiveLimitInput) {
    this.positiveLimitInput = positiveLimitInput != null ? positiveLimitInput : 0;
  }

  /**
   * The module input (function code) used as the negative limit, 0 for none.
   */
  @XmlElement
  public int getNegativeLimitInput() {
    return negativeLimitInput;
  }

  public void setNegativeLimitInput(Integer negativeLimitInput) {
    this.negativeLimitInput = negativeLimitInput != null ? negativeLimitInput : 0;
  }

  @XmlElement
  public int getPositiveLimitPolarity() {
    return positiveLimitPolarity;
  }

  public void setPositiveLimitPolarity(Integer positiveLimitPolarity) {
    this.positiveLimitPolarity = positiveLimitPolarity != null ? positiveLimitPolarity : 0;
  }

  @XmlElement
  public int getNegativeLimitPolarity() {
    return negativeLimitPolarity;
  }

  public void setNegativeLimitPolarity(Integer negativeLimitPolarity) {
    this.negativeLimitPolarity = negativeLimitPolarity != null ? negativeLimitPolarity : 0;
  }

  @XmlElement
  public boolean getPositivePassiveLimitEnable() {
    return positivePassiveLimitEnable;
  }

  public void setPositivePassiveLimitEnable(Boolean positivePassiveLimitEnable) {
    this.positivePassiveLimitEnable = positivePassiveLimitEnable != null ? positivePassiveLimitEnable : false;
  }

  @XmlElement
  public AdcDataOperand getPositivePassiveLimit() {
    return positivePassiveLimit;
  }

  public void setPositivePassiveLimit(AdcDataOperand positivePassiveLimit) {
    this.positivePassiveLimit = positivePassiveLimit;
  }

  @XmlElement
  public AdcDataOperand getPositivePassiveLimitStatus() {
    return positivePassiveLimitStatus;
  }

  public void setPositivePassiveLimitStatus(AdcDataOperand positivePassiveLimitStatus) {
    this.positivePassiveLimitStatus = positivePassiveLimitStatus;
  }

  @XmlElement
  public boolean getNegativePassiveLimitEnable() {
    return negativePassiveLimitEnable;
  }

  public void setNegativePassiveLimitEnable(Boolean negativePassiveLimitEnable) {
    this.negativePassiveLimitEnable = negativePassiveLimitEnable != null ? negativePassiveLimitEnable : false;
  }

  @XmlElement
  public AdcDataOperand getNegativePassiveLimit() {
    return negativePassiveLimit;
  }

  public void setNegativePassiveLimit(AdcDataOperand negativePassiveLimit) {
    this.negativePassiveLimit = negativePassiveLimit;
  }

  @XmlElement
  public AdcDataOperand getNegativePassiveLimitStatus() {
    return negativePassiveLimitStatus;
  }

  public void setNegativePassiveLimitStatus(AdcDataOperand negativePassiveLimitStatus) {
    this.negativePassiveLimitStatus = negativePassiveLimitStatus;
  }

  /**
   * The shared feedback tags followed by the passive limit and limit status tags.
   */
  @Override
  public List<AdcDataOperand> getFeedbackDataOperands() {
    List<AdcDataOperand> tags = super.getFeedbackDataOperands();
    tags.add(positivePassiveLimit);
    tags.add(positivePassiveLimitStatus);
    tags.add(negativePassiveLimit);
    tags.add(negativePassiveLimitStatus);
    return tags;
  }
}
