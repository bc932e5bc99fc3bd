/*
 * Holds the settings of a loop instruction: a loop name, a number of cycles, a loop status operand
 * and a present count. copy duplicates each field onto the target before the superclass copy. The
 * cycle count is the only operand offered for tuning. Status reporting covers the cycle count and
 * present count, while current status and monitor display values are always null.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_FOR extends AdcFunctionBlock
{
	private boolean enable = false;
	
	private String loopName = null;
	
	private AdcDataOperand numberOfCycles = null;
	private AdcDataOperand loopStatus = null;
	private AdcDataOperand presentCount = null;


	public AdcInst_FOR()
	{	}

	public AdcInst_FOR(String aDescription)
	{
		super(aDescription);
	}

	public static AdcInst_FOR DefaultInstance()
	{
		 return new AdcInst_FOR("For Loop");
	}

	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}

	@XmlElement
	public String getLoopName()
	{
		return loopName;
	}
	
	@XmlElement 
	public AdcDataOperand getNumberOfCycles()
	{
		return validateOperand(numberOfCycles);
	}

	@XmlElement
	public AdcDataOperand getLoopStatus()
	{
		return validateOperand(loopStatus);
	}

	@XmlElement
	public AdcDataOperand getPresentCount()
	{
		return validateOperand(presentCount);
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public void setLoopName(String loopName) {
		this.loopName = loopName;
	}
	
	public void setNumberOfCycles(AdcDataOperand cycles)
	{
		this.numberOfCycles = cycles;
	}

	public void setLoopStatus(AdcDataOperand status)
	{
		this.loopStatus = status;
	}

	public void setPresentCount(AdcDataOperand count)
	{
		this.presentCount = count;
	}

	// copy

	@Override
	public Object clone()
	{
		return copy(new AdcInst_FOR());
	}

	@Override
	public Object copy(Object aCopy)
	{
		if (aCopy instanceof AdcInst_FOR)
		{
			AdcInst_FOR afor = (AdcInst_FOR) aCopy;
			afor.enable = enable;
			// Strings are immutable, so new String only yields a distinct object with the same
			// text; null stays null.
			afor.loopName = loopName != null ? new String(loopName) : null;
			afor.loopStatus = loopStatus != null ?  (AdcDataOperand) loopStatus.clone() : null;		
			afor.numberOfCycles = numberOfCycles != null ? (AdcDataOperand) numberOfCycles.clone() : null;			
			afor.presentCount = presentCount != null ? (AdcDataOperand) presentCount.clone() : null;		
		}
		
		return super.copy(aCopy);
	}
	
	
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands() 
	{
		// The label and operand lists pair by position, so the single label goes with the resolved
		// cycle count.
		return filterConstOperands(Arrays.asList("Number of Loops"), Arrays.asList(getNumberOfCycles()));
	}
	
	
	
	@Override
	public String getInstructionName()
	{
		return "FOR";
	}

	// ********  Code Generation  **********

	public String generateCode()
	{
		return "FOR";
	}

	@Override
	public String toString()
	{
		StringBuffer x = new StringBuffer();

		x.append("\nAdcInst_FOR::");
		x.append(super.toString());

		return x.toString();
	}
	
	@Override
	public Object getCurrentStatus() 
	{				
		return null;				
	}


	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		 // Loop status is left out, so only the cycle target and the running count are reported.
		 return new AdcDataOperand[] { getNumberOfCycles(), getPresentCount() };	
	}

	
	@Override
	public Object getMonitorDisplayValues()
	{
		return null;
	}

	
	/**
	 * The labeled attributes add the cycle count and present count to the superclass attributes,
	 * also leaving out loop status.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes retVal = super.getLabeledAttributes(options);
		retVal.add("Number of Loops", getNumberOfCycles());	
		retVal.add("Current Loop Count", getPresentCount());
		return retVal;
	}

	
}
