/*
 * The setup of a channel of a high-speed input (counter) module; it has the shared channel
 * settings only.
 */
package com.renlalio.common.model.plc.hsio;

public class AdcHsInputChannelSetup extends AdcHsChannelSetup implements AdcHsFunctionDefine.HsInputIdentifiable {

  public AdcHsInputChannelSetup() {
    super();
  }

  public AdcHsInputChannelSetup(String defaultChannelName) {
    super(defaultChannelName);
  }
}
