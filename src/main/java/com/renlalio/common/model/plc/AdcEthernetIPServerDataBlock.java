/*
 * Pairs one input data group and one output data group under a name and a block id. The id-based
 * constructor creates both groups with the same id. The group constructor takes the id from the
 * supplied input group, so that group must not be null. getTags gathers tags only from groups
 * whose enable flag is set.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

/**
 * <p>EthernetIP Server DataBlock Information</p>
 * 
 */
public class AdcEthernetIPServerDataBlock implements ModelKey
{
	/**
	 * -1 and an empty name remain after the no-arg constructor until the setters or JAXB fill
	 * them.
	 */
	private int blockId				 							= -1;
	private String m_strName 									= "";
	private AdcEthernetIPServerInputDataGroup  	inputDataGroup 	= null;
	private AdcEthernetIPServerOutputDataGroup 	outputDataGroup = null;
	
	/** For JAXB use only.  Use the Block_Id constructor for desired behavior */
	public AdcEthernetIPServerDataBlock() {}
	/**
	 * Both groups get blockId, so the block, its input group and its output group share one id.
	 */
	public AdcEthernetIPServerDataBlock(int blockId, String name)
	{
		this(name, new AdcEthernetIPServerInputDataGroup(blockId), new AdcEthernetIPServerOutputDataGroup(blockId));
	}
	public AdcEthernetIPServerDataBlock(String name,
			AdcEthernetIPServerInputDataGroup inputDataGroup,
			AdcEthernetIPServerOutputDataGroup outputDataGroup)
	{
		// The block id is taken from the input group
		this.blockId = inputDataGroup.getBlockId();
		this.m_strName = name;
		// The groups are stored by reference, so later changes to them show through this block.
		this.inputDataGroup = inputDataGroup;
		this.outputDataGroup = outputDataGroup;
	}
	
	@XmlElement
	public int getBlockId()
	{
		return blockId;
	}
	@XmlElement
	public String getName() {
		return m_strName;
	}

	@XmlElement
	public AdcEthernetIPServerInputDataGroup getInputDataGroup() {
		return inputDataGroup;
	}
	@XmlElement
	public AdcEthernetIPServerOutputDataGroup getOutputDataGroup() {
		return outputDataGroup;
	}

	public void setBlockId(int blockId)
	{
		this.blockId = blockId;
	}
	public void setName(String name)
	{
		m_strName = name;
	}
	public void setInputDataGroup(AdcEthernetIPServerInputDataGroup inputDataGroup) {
		this.inputDataGroup = inputDataGroup;
	}
	public void setOutputDataGroup(AdcEthernetIPServerOutputDataGroup outputDataGroup) {
		this.outputDataGroup = outputDataGroup;
	}
	/**
	 * A missing or disabled group adds nothing; with both disabled the list is empty.
	 */
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand>list=new ArrayList<AdcDataOperand>();
		if(inputDataGroup!=null&&inputDataGroup.getEnable())
			list.addAll(inputDataGroup.getTags());
		if(outputDataGroup!=null&&outputDataGroup.getEnable())
			list.addAll(outputDataGroup.getTags());
		return list;
	}
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nName=");
		buffer.append(m_strName);
		buffer.append(", Block Id=");
		buffer.append(blockId);
		buffer.append("\nInputData=");
		buffer.append(inputDataGroup);
		buffer.append("\nOutputData=");
		buffer.append(outputDataGroup);
		return buffer.toString();
	}
}
