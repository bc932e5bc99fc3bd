/*
 * Behaves exactly as AdcModule_P2_08TD1S, with eight discrete output points and nothing
 * overridden.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_08TD2S extends AdcModule_P2_08TD1S
{
    public AdcModule_P2_08TD2S()
    {
    }
}
