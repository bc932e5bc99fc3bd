/*
 * Extends HsChannel with four integer settings: input type, polarity, and positive and negative
 * limits. Each starts at 0 and is written as an XML element through its getter.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

@SuppressWarnings("serial")
public class HsxChannel extends HsChannel {
	
	public HsxChannel() {
	}  
	
	private int chanInputType = 0;
	private int chanPolarity = 0;
	private int positiveLimit = 0;
	private int negativeLimit = 0;

	// ----------  XML Accessors  ----------------------------------
	@XmlElement public int getChanInputType() { return chanInputType; }
	@XmlElement public int getChanPolarity() { return chanPolarity; }
	@XmlElement public int getPositiveLimit() { return positiveLimit; }
	@XmlElement public int getNegativeLimit() { return negativeLimit; }
	
	public void setChanInputType(int chanInputType) { this.chanInputType = chanInputType; }
	public void setChanPolarity(int chanPolarity) { this.chanPolarity = chanPolarity; }
	public void setPositiveLimit(int positiveLimit) { this.positiveLimit = positiveLimit; }
	public void setNegativeLimit(int negativeLimit) { this.negativeLimit = negativeLimit; }
	
	
	@Override
	public Object clone() {
		
		// Builds a fresh HsxChannel and fills it through copy.
		return copy(new HsxChannel());
	}
	
	@Override
	public Object copy(Object copyTo)
	{
		
		// Copies the four settings only when the target is an HsxChannel. It then always lets
		// HsChannel copy its own fields and returns that call's result.
		if (copyTo instanceof HsxChannel axisCopy) {
			axisCopy.chanInputType = chanInputType;
			axisCopy.chanPolarity = chanPolarity;
			axisCopy.positiveLimit = positiveLimit;
			axisCopy.negativeLimit = negativeLimit;
		}

		return super.copy(copyTo);
	}

}
