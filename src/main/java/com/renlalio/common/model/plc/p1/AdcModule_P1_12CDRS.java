/*
 * Combined discrete module with 8 input and 4 output points, marked with both AdcP1Module and
 * CommonRelayModule; both counts are fixed constants.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

/**
 * 8-Pt Input/4-Pt Relay Module.
 */
public class AdcModule_P1_12CDRS extends AdcDiscreteIoModule implements AdcP1Module, CommonRelayModule {
    // Properties

    @Override
    public int getNumInputPoints() { return 8; }

    @Override
    public int getNumOutputPoints() { return 4; }
}
