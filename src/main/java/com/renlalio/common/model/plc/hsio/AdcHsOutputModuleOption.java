/*
 * The options of a high-speed pulse output module: six inputs (functions 1 to 6) and four general
 * outputs (functions 13 to 16); the module has no registers.
 */
package com.renlalio.common.model.plc.hsio;

public class AdcHsOutputModuleOption extends AdcHsModuleOption {

  public AdcHsOutputModuleOption() {
    super(6, 4, 0, AdcHsFunctionDefine.INPUT_FUNCTION_BASE, AdcHsFunctionDefine.OUTPUT_FUNCTION_BASE);
  }

  public AdcHsOutputModuleOption(AdcHsOutputModuleOption copy) {
    super(copy);
  }
}
