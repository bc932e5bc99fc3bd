/*
 * Models a discrete output module marked as AdcP1Module; its only addition to the discrete-output
 * base is a fixed point count of 8 from getNumPoints.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8-Point Output Module
 */
public class AdcModule_P1_08TA extends AdcDiscreteOutputModule implements AdcP1Module {
    // Constructor
    public AdcModule_P1_08TA() {
    }

    /**
     * @see com.renlalio.common.model.plc.AdcDiscreteOutputModule#getNumPoints()
     */
    @Override
    public int getNumPoints() {
        return 8;
    }
}
