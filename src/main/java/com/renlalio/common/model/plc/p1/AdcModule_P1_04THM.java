package com.renlalio.common.model.plc.p1;

public class AdcModule_P1_04THM extends com.renlalio.common.model.plc.AdcThermocoupleModule implements com.renlalio.common.model.plc.AdcP1Module {
}
