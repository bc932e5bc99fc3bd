/*
 * Gives high-speed I/O modules one shared input/output setup block, which they return for either
 * direction only when the function is among the module's logical slots.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;

public interface AdcHsConfigInterfaceModule extends AdcConfigInterfaceModule, FunctionalModule, AdcHsFunctionDefine.HsIoIdentifiable
{
    default DataBlock getHsInputConfigData(ModuleFunction mf)
    {
        // The function is checked against the slot map for slot 0. If the function is absent
        // there, the result is null rather than an empty block.
        return getLogicalSlots(0).keySet().contains(mf) ? getHsIoConfigData() : null;
    }
    default DataBlock getHsOutputConfigData(ModuleFunction mf)
    {
        return getLogicalSlots(0).keySet().contains(mf) ? getHsIoConfigData() : null;
    }

    /** Input/Output setup data block */
    abstract DataBlock getHsIoConfigData();
}
