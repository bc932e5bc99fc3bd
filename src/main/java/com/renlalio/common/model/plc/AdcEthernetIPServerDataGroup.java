/*
 * Base for an EtherNet/IP server data group. It holds a block type and id, an enable flag, an
 * element count and a data array operand, plus the I/O connection point and the explicit-message
 * class, instance and attribute the group maps to. Typed values are held as DataGroup enums but
 * exposed as ints for serialization, and the setters convert them back through fromInt. The typed
 * constructor derives the connection point and the explicit instance from the block type and id.
 * Subclasses fix the block type and supply the enable description.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

/**
 * EthernetIP Server Data Group Information
 *
 */
public abstract class AdcEthernetIPServerDataGroup implements DataGroup {
    /**
     * The UNKNOWN defaults stay in place after the no-arg constructor until the int setters supply
     * values.
     */
    private DataGroup.BlockType blockType                 = DataGroup.BlockType.UNKNOWN;
    private int 	blockId 					= -1;
    private boolean enable 						=false;
    private int numberElements					=0;
    private DataGroup.IoConnectionPoint ioConnectionPoint	= DataGroup.IoConnectionPoint.UNKNOWN;
    /**
     * The class and attribute ids are plain ints with fixed defaults; only the instance is derived
     * from the block.
     */
    private int expClassId 						= 4;
    private DataGroup.ExplicitInstance expInstanceId 		= DataGroup.ExplicitInstance.UNKNOWN;
    private int expAttributeId 					= 3;

    private AdcDataOperand	dataArray 	= null;

    public abstract String getGroupEnableDescription();

    public AdcEthernetIPServerDataGroup() {}
    public AdcEthernetIPServerDataGroup(DataGroup.BlockType blockType, int blockId) {
        this.blockType = blockType;
        this.blockId = blockId;
        // Both values come from the DataGroup forBlock helpers, so a later setBlockType or
        // setBlockId does not recompute them.
        this.ioConnectionPoint = DataGroup.IoConnectionPoint.forBlock(blockType, blockId);
        this.expInstanceId = DataGroup.ExplicitInstance.forBlock(blockType, blockId);
    }
    /**
     * Adds the element count and data array on top of the values the two-argument constructor
     * derives.
     */
    public AdcEthernetIPServerDataGroup(DataGroup.BlockType blockType, int blockId, int numberElements, AdcDataOperand dataArray)
    {
        this(blockType, blockId);
        this.numberElements=numberElements;
        this.dataArray=dataArray;
    }

    @XmlElement
    public boolean getEnable()
    {
        return enable;
    }
    /**
     * Exposed as the enum's int value; setBlockType maps it back with fromInt, so a round trip
     * keeps the type.
     */
    @XmlElement
    public int getBlockType()
    {
        return blockType.getIntValue();
    }

    @XmlElement
    public int getBlockId() {
        return blockId;
    }
    @XmlElement
    public int getNumberElements()
    {
        return numberElements;
    }
    @XmlElement
    public int getIOConnectionPoint() {
        return ioConnectionPoint.getIntValue();
    }

    @XmlElement
    public int getExpClassId() {
        return expClassId;
    }
    @XmlElement
    public int getExpInstanceId() {
        return expInstanceId.getIntValue();
    }
    @XmlElement
    public int getExpAttributeId() {
        return expAttributeId;
    }
    // Only an operand whose tag exists and is not deleted is returned
    @XmlElement
    public AdcDataOperand getDataArray()
    {
        // A null operand comes back as null; the filter applies only here, because getTags and
        // toString read the field directly.
        AdcDataOperand ret=dataArray;
        if(ret!=null)
        {
            if(ret.getTag()!=null)
            {
                if(!ret.getTag().isDeleted())
                    return ret;
                else
                    return null;
            }
            else
                return null;
        }
        return ret;
    }
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    public void setBlockType(int blockType) {
        this.blockType = DataGroup.BlockType.fromInt(blockType);
    }
    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }
    public void setNumberElements(int numberElements) {
        this.numberElements = numberElements;
    }
    public void setIOConnectionPoint(int ioConnectionId) {
        this.ioConnectionPoint = DataGroup.IoConnectionPoint.fromInt(ioConnectionId);
    }
    public void setExpClassId(int expClassId) {
        this.expClassId = expClassId;
    }

    public void setExpInstanceId(int instance) {
        this.expInstanceId = DataGroup.ExplicitInstance.fromInt(instance);
    }
    public void setExpAttributeId(int attributeId) {
        this.expAttributeId = attributeId;
    }
    public void setDataArray(AdcDataOperand dataArray) {
        this.dataArray = dataArray;
    }
    /**
     * Returns the unfiltered operand, including one whose tag is deleted.
     */
    public ArrayList<AdcDataOperand> getTags()
    {
        ArrayList<AdcDataOperand>ret=new ArrayList<AdcDataOperand>();
        if(dataArray!=null)
            ret.add(dataArray);
        return ret;
    }

    /**
     * The connection point and the explicit ids are not printed.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nEnabled=");
        buffer.append(enable);
        buffer.append(", Type=");
        buffer.append(blockType);
        buffer.append(",Data Array=");
        buffer.append(dataArray);
        return buffer.toString();
    }
}
