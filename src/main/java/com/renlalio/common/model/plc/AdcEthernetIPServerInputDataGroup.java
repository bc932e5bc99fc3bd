/*
 * Server data group whose block type is always INPUT; it passes the block id, element count and
 * data array to AdcEthernetIPServerDataGroup and describes its enable flag as "Enable Input Data".
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;

/**
 * EthernetIP Server Input Data Group Information
 */
public class AdcEthernetIPServerInputDataGroup extends AdcEthernetIPServerDataGroup {


    /**
     * Leaves the block type UNKNOWN until setBlockType supplies it.
     */
    public AdcEthernetIPServerInputDataGroup() {
    }

    public AdcEthernetIPServerInputDataGroup(int blockId)
    {
        super(DataGroup.BlockType.INPUT, blockId);
    }
    public AdcEthernetIPServerInputDataGroup(int blockId, int numberElements, AdcDataOperand dataArray)
    {
        super(DataGroup.BlockType.INPUT, blockId, numberElements, dataArray);
    }

    @Override
    public String getGroupEnableDescription() {
        return "Enable Input Data";
    }
}
