/*
 * Discrete output module with a fixed count of 8 points from getNumPoints, marked with both
 * AdcP1Module and CommonRelayModule; neither interface adds members here, and the rest comes from
 * the discrete-output base.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

/**
 * 8-Point Relay Module
 */
public class AdcModule_P1_08TRS extends AdcDiscreteOutputModule implements AdcP1Module, CommonRelayModule {
    // Constructor
    public AdcModule_P1_08TRS() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 8;
    }
}
