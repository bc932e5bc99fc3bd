/*
 * Extends the discrete-input base rather than the output base, is marked as AdcP1Module, and
 * reports a fixed count of 16 points.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 16-Point Discrete Module
 */
public class AdcModule_P1_16TA extends AdcDiscreteInputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_16TA() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteInputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 16;
    }
}
