/*
 * Discrete output module marked as AdcP1Module whose only behavior is a fixed point count of 8
 * from getNumPoints; everything else is inherited from the discrete-output base.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8-Point Output Module Type 2
 */
public class AdcModule_P1_08TD2S extends AdcDiscreteOutputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_08TD2S() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 8;
    }
}
