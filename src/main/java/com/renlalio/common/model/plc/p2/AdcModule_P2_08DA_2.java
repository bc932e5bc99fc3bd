/*
 * An eight-point analog output module. Only the point count is set here, and the rest comes from
 * AdcAnalogOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08DA_2 extends AdcAnalogOutputModule implements AdcP2Module
{
    public AdcModule_P2_08DA_2()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
