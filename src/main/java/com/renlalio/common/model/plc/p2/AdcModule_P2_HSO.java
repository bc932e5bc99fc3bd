package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_HSO extends com.renlalio.common.model.plc.AdcHighSpeedIoModule implements com.renlalio.common.model.plc.AdcP2Module, com.renlalio.common.model.plc.hsio.AdcHsOutputModule {
}
