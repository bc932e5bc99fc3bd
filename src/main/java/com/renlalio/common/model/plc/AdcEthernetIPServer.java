/*
 * Describes the internal EtherNet/IP server module and its data blocks. The block count is set
 * first, and init then builds that many blocks, each holding an input group and an output group.
 * Until init or setDataBlocks runs, the list is null, and getTags and getName(int) both allow for
 * that. Tags are gathered from the enabled groups of every block, and block names are looked up by
 * block id.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

/**
 * <p>ServerScanner Device information<p>
 *
 */
public class AdcEthernetIPServer extends AdcInternalServerModule
{
	public static int DEFAULT_NUMBER_DATA_BLOCKS 	= 1;
	public static int DEFAULT_INPUT_DATA_SIZE 		= 4;
	public static int DEFAULT_OUTPUT_DATA_SIZE 		= 16;
	public static String dataBlockNamePrefix		= "Data Block ";
	public static String serverName					= "PSERIES EIP ADPT";
	public static final int validPorts[]			= {1,2};
	
	/**
	 * Both the id number and serverType report serverModeOne, inherited from the module base.
	 */
	private int serverIdNumber 									= serverModeOne;
	private int numberDataBlocks								= DEFAULT_NUMBER_DATA_BLOCKS;
	private boolean enable				 						= false;
	private String deviceName 									= serverName;
	private ArrayList<AdcEthernetIPServerDataBlock> dataBlocks 	= null;
	private int ports											= 1;
	
	@Override
	@XmlElement
	public int getServerIdNumber()
	{
		return serverIdNumber;
	}
	@XmlElement
	public int getNumberDataBlocks()
	{
		return numberDataBlocks;
	}
	@XmlElement
	public boolean getEnable() {
		return enable;
	}
	@XmlElement
	public String getDeviceName()
	{
		return deviceName;
	}

	@XmlElement
	public ArrayList<AdcEthernetIPServerDataBlock> getDataBlocks() {
		return dataBlocks;
	}
	@XmlElement
	public int getPorts() 
	{
		return ports;
	}

	public void setServerIdNumber(int serverIdNumber)
	{
		this.serverIdNumber = serverIdNumber;
	}

	public void setNumberDataBlocks(int numberDataBlocks)
	{
		this.numberDataBlocks = numberDataBlocks;
	}

	public void setEnable(boolean bEnable)
	{
		this.enable = bEnable;
	}

	public void setDeviceName(String _deviceName) {
		this.deviceName = _deviceName;
	}

	public void setDataBlocks(ArrayList<AdcEthernetIPServerDataBlock> dataBlocks) {
		this.dataBlocks = dataBlocks;
	}
    public void setPorts(int ports) 
    {
        this.ports=ports;
    }

    /**
     * Replaces any existing list; for example, numberDataBlocks 2 gives "Data Block 1" and "Data
     * Block 2", both created with serverModeOne as their block id, and a count of 0 or less gives
     * an empty list.
     */
    @Override
	public void init()
	{
        dataBlocks = new ArrayList<AdcEthernetIPServerDataBlock>();
        for(int cnt=1;cnt<=numberDataBlocks;cnt++)
            dataBlocks.add(new AdcEthernetIPServerDataBlock(serverModeOne,dataBlockNamePrefix+cnt));
	}
	@Override
	public int serverType()
	{
		return serverModeOne;
	}
	/**
	 * Delegates to each block, which contributes only groups whose enable flag is set.
	 */
	@Override
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
        if(dataBlocks!=null)
        {
            for(AdcEthernetIPServerDataBlock db:dataBlocks)
                list.addAll(db.getTags());
        }
		return list;
	}
	@Override
	public String getName()
	{
		return getDeviceName();
	}
	/**
	 * Returns the name of the first block whose id equals ordinal, or an empty string when none
	 * matches or no blocks exist; init gives every block the same id, so a match is always the
	 * first block.
	 */
	@Override
	public String getName(int ordinal)
	{
		String ret="";
        if(dataBlocks!=null)
        {
            for(AdcEthernetIPServerDataBlock db:dataBlocks)
            {
                if(db.getBlockId()==ordinal)
                {
                    ret = db.getName();
                    break;
                }
            }
        }
		return ret;
	}
	
	/**
	 * Appends the module base text, then the block list's own toString.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(", Device Name=");
		buffer.append(deviceName);
		buffer.append(", Number Blocks=");
		buffer.append(numberDataBlocks);
		buffer.append(", Block List=");
		buffer.append(dataBlocks);
		return buffer.toString();
	}

}
