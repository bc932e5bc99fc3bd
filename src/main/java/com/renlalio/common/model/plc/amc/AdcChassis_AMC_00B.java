/*
 * The base of an AMC module: a single slot that holds the module itself. It is no catalogue model
 * of its own, so it has no power supply and no part number.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.plc.AdcBaseChassis;

public class AdcChassis_AMC_00B extends AdcBaseChassis {

  public AdcChassis_AMC_00B() {
    super(true);
    setNumSlots(1);
    setVisualPowerSupply(null);
  }
}
