/*
 * An eight-point discrete output module that uses MstChannelFault as its status provider.
 * AdcModule_P2_08TD2P inherits both the provider and the point count.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08TD1P  extends AdcDiscreteOutputModule implements AdcP2Module
{
    public AdcModule_P2_08TD1P()
    {
    }

    @Override
    protected AdcModule.MstProvider createMstProvider()
    {
        return new AdcDiscreteOutputModule.MstChannelFault();
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
