/*
 * Discrete input module marked as AdcP1Module whose getNumPoints always returns 16; every other
 * behavior is inherited from the discrete-input base.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 16-Point Input Module Type 3
 */
public class AdcModule_P1_16NE3 extends AdcDiscreteInputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_16NE3() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteInputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 16;
    }
}
