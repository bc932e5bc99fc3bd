/*
 * The module-level settings of an AMC module: its name, the tags that receive the module status
 * word and the module ready bit, and whether the module needs the system enable to run (1) or not
 * (0). The copy constructor is used by the settings panel, which edits a copy and stores it back.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

public class AdcAmcModuleSetup implements Serializable {

  private String moduleName;
  private AdcDataOperand moduleStatusTag;
  private AdcDataOperand moduleReadyTag;
  private Integer moduleEnableRequired = 0;

  public AdcAmcModuleSetup() {
  }

  public AdcAmcModuleSetup(AdcAmcModuleSetup copy) {
    this.moduleName = copy.getModuleName();
    this.moduleStatusTag = copy.getModuleStatusTag();
    this.moduleReadyTag = copy.getModuleReadyTag();
    this.moduleEnableRequired = copy.getModuleEnableRequired();
  }

  @XmlElement
  public String getModuleName() {
    return moduleName;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  @XmlElement
  public AdcDataOperand getModuleStatusTag() {
    return moduleStatusTag;
  }

  public void setModuleStatusTag(AdcDataOperand moduleStatusTag) {
    this.moduleStatusTag = moduleStatusTag;
  }

  @XmlElement
  public AdcDataOperand getModuleReadyTag() {
    return moduleReadyTag;
  }

  public void setModuleReadyTag(AdcDataOperand moduleReadyTag) {
    this.moduleReadyTag = moduleReadyTag;
  }

  @XmlElement
  public Integer getModuleEnableRequired() {
    return moduleEnableRequired;
  }

  public void setModuleEnableRequired(Integer moduleEnableRequired) {
    this.moduleEnableRequired = moduleEnableRequired != null ? moduleEnableRequired : 0;
  }

  @Override
  public String toString() {
    return "moduleName=" + moduleName + ", enableRequired=" + moduleEnableRequired;
  }
}
