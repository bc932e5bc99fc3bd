package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_SCM extends com.renlalio.common.model.plc.AdcCommunicationModule implements com.renlalio.common.model.plc.AdcP2Module {
}
