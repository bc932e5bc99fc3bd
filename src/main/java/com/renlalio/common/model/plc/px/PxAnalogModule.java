package com.renlalio.common.model.plc.px;

public interface PxAnalogModule {
}
