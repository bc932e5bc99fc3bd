package com.renlalio.common.model.plc.hsio;

public interface AdcHsOutputModule extends AdcHsModule {
}
