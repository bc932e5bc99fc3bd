/*
 * Discrete output module marked as AdcP1Module whose getNumPoints returns a fixed 15; the
 * discrete-output base supplies everything else.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 15-Point Output Module Type 1
 */
public class AdcModule_P1_15TD1 extends AdcDiscreteOutputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_15TD1() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 15;
    }
}
