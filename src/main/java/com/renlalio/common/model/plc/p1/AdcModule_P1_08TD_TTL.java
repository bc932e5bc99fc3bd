/*
 * Models a discrete output module marked as AdcP1Module; getNumPoints returns a constant 8, and no
 * other member of the discrete-output base is changed.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8-Point TTL Output Module
 */
public class AdcModule_P1_08TD_TTL extends AdcDiscreteOutputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_08TD_TTL() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 8;
    }
}
