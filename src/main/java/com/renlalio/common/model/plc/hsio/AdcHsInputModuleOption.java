package com.renlalio.common.model.plc.hsio;

public class AdcHsInputModuleOption extends AdcHsModuleOption {
}
