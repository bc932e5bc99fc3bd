/*
 * An eight-point analog input module. All behavior except the point count of 8 is inherited from
 * AdcCommonAnalogInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcCommonAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08ADS_1 extends AdcCommonAnalogInputModule implements AdcP2Module
{
    public AdcModule_P2_08ADS_1()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
