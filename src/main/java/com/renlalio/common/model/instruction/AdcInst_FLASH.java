/*
 * A coil instruction that also carries a flash rate operand, which defaults to an operand built
 * from 1000. copy transfers the rate to the target and then defers to AdcCoil for the rest, and
 * the rate is also reported through toString and the labeled attributes.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_FLASH extends AdcCoil
{

	// variables
	private AdcDataOperand flashRate = new AdcDataOperand(1000);

	public AdcInst_FLASH()
	{
	}

	public AdcInst_FLASH(AdcDataOperand anOperand)
	{
		super(anOperand);
	}

	public AdcInst_FLASH(AdcDataOperand anOperand, String aDescription)
	{
		super(anOperand, aDescription);
	}

	@XmlElement
	public AdcDataOperand getFlashRate()
	{
		return flashRate;
	}

	public void setFlashRate(AdcDataOperand rate)
	{
		flashRate = rate;
	}

	/**************************************************************************
	 * Methods to copy an AdcInst_FLASH to another AdcInst_FLASH.
	 *************************************************************************/

	@Override
	public Object clone()
	{
		return copy(new AdcInst_FLASH());
	}
	
	@Override
	public Object copy(Object aCopy)
	{
		if (aCopy instanceof AdcInst_FLASH)
		{
			AdcInst_FLASH flash = (AdcInst_FLASH) aCopy;	
			// The rate operand is assigned by reference, not cloned, so the copy and this instance
			// hold the same operand object.
			flash.flashRate = this.flashRate;
		}
		
		return super.copy(aCopy);
	}
	
	
	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// Only the coil operand is reported for status, not the flash rate.
		return new AdcDataOperand[] { getOperand() };
	}
	
	@Override
	public String getInstructionName()
	{
		return "FLASH";
	}

	// ********  Code Generation  **********

	public String generateCode()
	{
		return "FLASH";
	}

	@Override
	public String toString()
	{
		StringBuffer x = new StringBuffer();

		x.append("\nAdcInst_FLASH::");
		x.append(super.toString());
		x.append(", flashRate=");
		x.append(getFlashRate());

		return x.toString();
	}
	
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes mi = super.getLabeledAttributes(options);
		mi.add("Flash Rate", flashRate);
		return mi; 
	}

}
