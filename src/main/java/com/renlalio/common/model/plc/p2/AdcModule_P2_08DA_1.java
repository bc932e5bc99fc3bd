/*
 * An eight-point analog output module. All behavior except the point count of 8 is inherited from
 * AdcAnalogOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08DA_1 extends AdcAnalogOutputModule implements AdcP2Module
{
    public AdcModule_P2_08DA_1()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
