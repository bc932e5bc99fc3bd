package com.renlalio.common.model.plc.hsio;

public abstract class AdcHsModuleOption implements java.io.Serializable {
}
