/*
 * An eight-point discrete output module that also carries the CommonRelayModule type. Only the
 * point count is set here.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P2_08TEPS extends AdcDiscreteOutputModule implements AdcP2Module, CommonRelayModule
{
    public AdcModule_P2_08TEPS()
    {
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
