/*
 * The base of an AMC module: a single slot that holds the module itself. Its catalogue entry
 * (AMC-00B) gives the base id a CPU reports for it; it has no power supply and no part number.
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
