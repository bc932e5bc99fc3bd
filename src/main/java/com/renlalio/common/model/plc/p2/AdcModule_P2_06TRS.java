/*
 * Declares a six-point discrete output module that also carries the CommonRelayModule type.
 * Everything except the point count comes from AdcDiscreteOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P2_06TRS extends AdcDiscreteOutputModule implements AdcP2Module, CommonRelayModule
{
    public AdcModule_P2_06TRS()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 6;
    }
}
