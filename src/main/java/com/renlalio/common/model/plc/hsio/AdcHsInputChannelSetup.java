package com.renlalio.common.model.plc.hsio;

public class AdcHsInputChannelSetup extends AdcHsChannelSetup {
}
