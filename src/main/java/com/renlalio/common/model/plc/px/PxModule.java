package com.renlalio.common.model.plc.px;

public abstract class PxModule extends com.renlalio.common.model.plc.AdcModule {
}
