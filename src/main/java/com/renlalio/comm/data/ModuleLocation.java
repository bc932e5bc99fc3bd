/*
 * A destination that names one module position: group, base and slot.
 */
package com.renlalio.comm.data;

public interface ModuleLocation extends Destination {
  int getGroup();

  int getBase();

  int getSlot();

  @Override
  default int[] getRoute() {
    return new int[] { getGroup(), getBase(), getSlot() };
  }
}
