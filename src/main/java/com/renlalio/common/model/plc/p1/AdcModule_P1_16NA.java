/*
 * Discrete input module marked as AdcP1Module; its only addition to the discrete-input base is a
 * fixed point count of 16 from getNumPoints.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 16-Point Input Module
 */
public class AdcModule_P1_16NA extends AdcDiscreteInputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_16NA() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteInputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 16;
    }
}
