package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;

import unnamed.AbstractProjectDictionary;
import unnamed.ModuleDirectory;

/**
 * Named high-speed module registered in the project's ModuleDirectory, exposing its named channels
 * or axes, type and command id.
 */
public interface HsNamedModuleDictionaryIfc extends AdcHsFunctionDefine.HsIoIdentifiable {
  public String getModuleName();

  public void setModuleName(String name);

  public boolean containsNamedAxis(String name);
  public int getChannelDisplayNumber(String name);

  public int getHsType();
  public int getCmdId();


  @Override
  public default AbstractProjectDictionary<HsNamedModuleDictionaryIfc> getDictionary(AdcProject project) {
    return ModuleDirectory.getInstance(project);
  }
  
  /**
   * Adding to and removing from a PLC do nothing unless an implementer overrides them.
   */
  public default void addTo(int group, int base, int slot, AdcPlc plc) {
  }
  
  public default void removeFrom(AdcPlc plc) {
  }
  
  /**
   * getNamedChannels and getNamedAxes call each other, so an implementer must override at least
   * one of them.
   */
  public default HsNamedChannelDictionaryIfc[] getNamedChannels() {
    return getNamedAxes();
  }

  public default HsNamedChannelDictionaryIfc[] getNamedAxes() {
    return getNamedChannels();
  }
  
  public String getChannelNameFromDisplayNumber(int channelDisplayNumber);
}
