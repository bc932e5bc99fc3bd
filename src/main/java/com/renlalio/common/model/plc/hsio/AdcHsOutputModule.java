/*
 * A high-speed pulse output module: its option and both channel setups are of the Output kind.
 */
package com.renlalio.common.model.plc.hsio;

public interface AdcHsOutputModule extends AdcHsModule {

  @Override
  AdcHsOutputModuleOption getModOption();

  void setModOption(AdcHsOutputModuleOption modOption);

  @Override
  AdcHsOutputChannelSetup getCh1Setup();

  @Override
  AdcHsOutputChannelSetup getCh2Setup();

  void setCh1Setup(AdcHsOutputChannelSetup channel1Setup);

  void setCh2Setup(AdcHsOutputChannelSetup channel2Setup);

  @Override
  default int getHsType() {
    return AdcHsFunctionDefine.HS_TYPE_HSO;
  }
}
