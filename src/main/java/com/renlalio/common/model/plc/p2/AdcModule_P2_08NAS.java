/*
 * An eight-point discrete input module. All behavior except the point count of 8 is inherited from
 * AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08NAS extends AdcDiscreteInputModule implements AdcP2Module
{
    public AdcModule_P2_08NAS()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
