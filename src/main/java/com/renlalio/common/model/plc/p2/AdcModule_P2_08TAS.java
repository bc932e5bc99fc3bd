/*
 * An eight-point discrete output module. Only the point count is set here, and the rest comes from
 * AdcDiscreteOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08TAS extends AdcDiscreteOutputModule implements AdcP2Module
{
    public AdcModule_P2_08TAS()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
