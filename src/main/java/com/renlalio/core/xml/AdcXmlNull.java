/*
 * JAXB-bound marker that holds how many consecutive nulls it replaces; the count is written as an
 * element and defaults to 1.
 */
package com.renlalio.core.xml;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Stands in for a run of consecutive null elements of a collection by storing
 * their count.
 */
public class AdcXmlNull
{
	private int count;
	
	public AdcXmlNull()
	{
		count = 1;
	}
	
	public AdcXmlNull(int count)
	{
		this.count = count;
	}

	@XmlElement
	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
