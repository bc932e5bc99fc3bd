package com.renlalio.common.model.plc.px;

public class PxDataModule extends PxModule {
}
