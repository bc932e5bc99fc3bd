/*
 * An eight-point discrete input module. Only the point count is set here, and the rest comes from
 * AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08ND3_1 extends AdcDiscreteInputModule implements AdcP2Module
{
    public AdcModule_P2_08ND3_1()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
