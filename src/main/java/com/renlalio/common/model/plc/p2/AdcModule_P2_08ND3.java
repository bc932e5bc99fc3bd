/*
 * An eight-point discrete input module that replaces the default status handling with an
 * MstMissing24V provider. Point handling otherwise comes from AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08ND3 extends AdcDiscreteInputModule implements AdcP2Module
{
    public AdcModule_P2_08ND3()
    {
    }

    /**
     * The base class calls this factory to obtain the module's status provider.
     */
    @Override
    protected AdcModule.MstProvider createMstProvider()
    {
        return new AdcDiscreteInputModule.MstMissing24V();
    }

    @Override
    public int getNumPoints()
    {
        return 8;
    }
}
