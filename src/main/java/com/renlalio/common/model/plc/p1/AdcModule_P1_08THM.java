package com.renlalio.common.model.plc.p1;

/**
 * 8-Point Thermistor Module
 */
public class AdcModule_P1_08THM extends AdcModule_P1_04THM {
    // Properties

    @Override
    public int getNumPoints() { return 8; }
}
