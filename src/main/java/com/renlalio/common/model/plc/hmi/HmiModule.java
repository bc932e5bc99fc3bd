package com.renlalio.common.model.plc.hmi;

public class HmiModule extends com.renlalio.common.model.plc.AdcModule {
}
