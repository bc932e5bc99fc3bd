/*
 * The options of a high-speed input module: four inputs (functions 1 to 4), four outputs
 * (functions 13 to 16) and two registers.
 */
package com.renlalio.common.model.plc.hsio;

public class AdcHsInputModuleOption extends AdcHsModuleOption {

  public AdcHsInputModuleOption() {
    super(4, 4, 2, AdcHsFunctionDefine.INPUT_FUNCTION_BASE, AdcHsFunctionDefine.OUTPUT_FUNCTION_BASE);
  }

  public AdcHsInputModuleOption(AdcHsInputModuleOption copy) {
    super(copy);
  }
}
