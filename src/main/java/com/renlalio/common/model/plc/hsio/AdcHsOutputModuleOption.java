package com.renlalio.common.model.plc.hsio;

public class AdcHsOutputModuleOption extends AdcHsModuleOption {
}
