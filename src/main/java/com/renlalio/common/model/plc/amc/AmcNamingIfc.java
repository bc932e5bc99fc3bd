/*
 * Naming of an AMC axis: the axis is known by its name and by its id on the module (1 to 4).
 */
package com.renlalio.common.model.plc.amc;

public interface AmcNamingIfc {

  String getAxisName();

  int getAxisId();

  /** Whether the item is an axis of a motion module. */
  boolean isAxis();
}
