/*
 * A high-speed input (counter) module: its option and both channel setups are of the Input kind.
 */
package com.renlalio.common.model.plc.hsio;

public interface AdcHsInputModule extends AdcHsModule {

  @Override
  AdcHsInputModuleOption getModOption();

  void setModOption(AdcHsInputModuleOption modOption);

  @Override
  AdcHsInputChannelSetup getCh1Setup();

  @Override
  AdcHsInputChannelSetup getCh2Setup();

  void setCh1Setup(AdcHsInputChannelSetup channel1Setup);

  void setCh2Setup(AdcHsInputChannelSetup channel2Setup);

  @Override
  default int getHsType() {
    return AdcHsFunctionDefine.HS_TYPE_HSI;
  }
}
