/*
 * Discrete output module with a fixed count of 16 points, marked with AdcP1Module and
 * CommonRelayModule; neither interface adds members here, and all other behavior comes from the
 * discrete-output base.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

/**
 * 16-Point Relay Module
 */
public class AdcModule_P1_16TR extends AdcDiscreteOutputModule implements AdcP1Module, CommonRelayModule {
    // Constructor
    public AdcModule_P1_16TR() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 16;
    }
}
