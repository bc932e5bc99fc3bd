/*
 * Server data group whose block type is always OUTPUT; it passes the block id, element count and
 * data array to AdcEthernetIPServerDataGroup and describes its enable flag as "Enable Output Data".
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;

/**
 * EthernetIP Server Output Data Group Information
 */
public class AdcEthernetIPServerOutputDataGroup extends AdcEthernetIPServerDataGroup {


    /**
     * Leaves the block type UNKNOWN until setBlockType supplies it.
     */
    public AdcEthernetIPServerOutputDataGroup() {
    }

    public AdcEthernetIPServerOutputDataGroup(int blockId)
    {
        super(DataGroup.BlockType.OUTPUT, blockId);
    }
    public AdcEthernetIPServerOutputDataGroup(int blockId, int numberElements, AdcDataOperand dataArray)
    {
        super(DataGroup.BlockType.OUTPUT, blockId, numberElements, dataArray);
    }

    @Override
    public String getGroupEnableDescription() {
        return "Enable Output Data";
    }
}
