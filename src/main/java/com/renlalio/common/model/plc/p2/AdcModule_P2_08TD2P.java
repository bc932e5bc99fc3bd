/*
 * Behaves exactly as AdcModule_P2_08TD1P, with eight points and the MstChannelFault provider.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_08TD2P extends AdcModule_P2_08TD1P
{
    public AdcModule_P2_08TD2P()
    {
    }
}
