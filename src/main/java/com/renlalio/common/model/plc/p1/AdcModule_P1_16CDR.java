/*
 * Combined discrete I/O module reporting 8 input and 8 output points, marked with AdcP1Module and
 * CommonRelayModule; both counts are constants.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

/**
 * 8-Pt Input/8-Pt Relay Module
 */
public class AdcModule_P1_16CDR extends AdcDiscreteIoModule implements AdcP1Module, CommonRelayModule {
    // Properties

    @Override
    public int getNumInputPoints() { return 8; }

    @Override
    public int getNumOutputPoints() { return 8; }
}
