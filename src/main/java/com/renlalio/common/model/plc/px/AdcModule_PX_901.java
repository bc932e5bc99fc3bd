package com.renlalio.common.model.plc.px;

public class AdcModule_PX_901 extends PxModule {
}
