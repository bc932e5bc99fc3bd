/*
 * An eight-point analog input module. Only the point count is set here, and the rest comes from
 * AdcCommonAnalogInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcCommonAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08AD_2 extends AdcCommonAnalogInputModule implements AdcP2Module
{
    public AdcModule_P2_08AD_2()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
