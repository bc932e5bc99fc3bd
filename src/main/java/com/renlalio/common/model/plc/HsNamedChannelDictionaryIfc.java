package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;

import unnamed.AbstractProjectDictionary;
import unnamed.HighSpeedIoDictionary;

/**
 * Named high-speed channel whose entries are kept in the project's HighSpeedIoDictionary.
 */
public interface HsNamedChannelDictionaryIfc extends AdcHsFunctionDefine.HsIoIdentifiable {
  
  /**
   * The channel and axis name defaults call each other, so an implementer must override at least
   * one getter and one setter of each pair or the calls recurse without end.
   */
  default String getChannelName() {
    return getAxisName();
  }

  default void setChannelName(String name) {
    setAxisName(name);
  }

  default String getAxisName() {
    return getChannelName();
  }

  default void setAxisName(String name) {
    setChannelName(name);
  }
  
  @Override
  default AbstractProjectDictionary<HsItemKey> getDictionary(AdcProject project) {
    return HighSpeedIoDictionary.getInstance(project);
  }
  
  public String getPosUnitName();
  public String getTimeUnitName();
}
