package com.renlalio.common.model.plc.hsio;

public abstract class AdcHsChannelSetup implements java.io.Serializable {
}
