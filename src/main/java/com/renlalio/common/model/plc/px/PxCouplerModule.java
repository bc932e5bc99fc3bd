package com.renlalio.common.model.plc.px;

public class PxCouplerModule extends PxModule {
}
