/*
 * Combined discrete I/O module with fixed counts of 8 inputs and 7 outputs, marked as AdcP1Module.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8-Pt Input/7-Pt Output Module Type 1
 */
public class AdcModule_P1_15CDD1 extends AdcDiscreteIoModule implements AdcP1Module {
    @Override
    public int getNumInputPoints() { return 8; }

    @Override
    public int getNumOutputPoints() { return 7; }
}
