/*
 * Discrete output module marked as AdcP1Module that reports a constant 8 points through
 * getNumPoints and otherwise relies entirely on the discrete-output base.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8-Point Output Module Type 1
 */
public class AdcModule_P1_08TD1 extends AdcDiscreteOutputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_08TD1() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 8;
    }
}
