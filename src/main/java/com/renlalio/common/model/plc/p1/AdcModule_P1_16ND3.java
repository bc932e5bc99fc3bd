/*
 * Models a discrete input module marked as AdcP1Module that reports a constant 16 points and
 * otherwise relies on the discrete-input base.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 16-Point Input Module Type 3
 */
public class AdcModule_P1_16ND3 extends AdcDiscreteInputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_16ND3() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteInputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 16;
    }
}
