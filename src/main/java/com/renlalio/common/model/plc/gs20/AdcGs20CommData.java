/*
 * Holds one set of communication settings as plain mutable values, each starting from a fixed
 * default in its field initializer. JAXB reads each @XmlElement getter to write an element named
 * after its property, and calls the matching setter to restore it from XML. For that reason each
 * getter must keep a setter of the same name and type. Nothing checks the values or ties them to
 * each other.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20CommData implements Copyable
{
	
	
	/**
	 * These defaults hold only until a setter or an unmarshalled element replaces them. An element
	 * missing from the XML leaves its default in place.
	 */
	private int commAddress 				= 1;
	private float transmissionSpeed			= 9.6f;
	private int transmissionFault			= 3;
	private float commTimeout				= 0.0f;
	private int commProtocol				= 15;
	private float responseDelay				= 2.0f;
	private float commMainFreq				= 60.0f;
	private int plcForceZero				= 0;
	private int plcAddress					= 2;
	private int commCardStatus				= 0;
	private int enetIpFault					= 3;
	private int enetIpTimeout				= 1;
	private float enetIpTimeoutDuration		= 3.0f;
	
	
	/**
	 * JAXB needs a no-argument constructor to create the object before calling setters, so keep
	 * one if other constructors are added.
	 */
	public AdcGs20CommData()
	{
		
	}
	
	
	/**
	 * The element name comes from the getter, so this one writes commAddress. Renaming the getter
	 * renames the element, and existing XML would then stop filling the field.
	 */
	@XmlElement
	public int getCommAddress()
	{
		return commAddress;
	}

	@XmlElement
	public float getTransmissionSpeed()
	{
		return transmissionSpeed;
	}

	@XmlElement
	public int getTransmissionFault()
	{
		return transmissionFault;
	}

	@XmlElement
	public float getCommTimeout()
	{
		return commTimeout;
	}

	@XmlElement
	public int getCommProtocol()
	{
		return commProtocol;
	}

	@XmlElement
	public float getResponseDelay()
	{
		return responseDelay;
	}

	@XmlElement
	public float getCommMainFreq()
	{
		return commMainFreq;
	}

	@XmlElement
	public int getPlcForceZero()
	{
		return plcForceZero;
	}

	@XmlElement
	public int getPlcAddress()
	{
		return plcAddress;
	}

	@XmlElement
	public int getCommCardStatus()
	{
		return commCardStatus;
	}

	@XmlElement
	public int getEnetIpFault()
	{
		return enetIpFault;
	}

	@XmlElement
	public int getEnetIpTimeout()
	{
		return enetIpTimeout;
	}

	@XmlElement
	public float getEnetIpTimeoutDuration()
	{
		return enetIpTimeoutDuration;
	}



	/**
	 * Stores the argument as given with no range check, so zero and negative values are kept as
	 * well.
	 */
	public void setCommAddress(int commAddress)
	{
		this.commAddress = commAddress;
	}



	public void setTransmissionSpeed(float transmissionSpeed)
	{
		this.transmissionSpeed = transmissionSpeed;
	}



	public void setTransmissionFault(int transmissionFault)
	{
		this.transmissionFault = transmissionFault;
	}



	public void setCommTimeout(float commTimeout)
	{
		this.commTimeout = commTimeout;
	}



	public void setCommProtocol(int commProtocol)
	{
		this.commProtocol = commProtocol;
	}



	public void setResponseDelay(float responseDelay)
	{
		this.responseDelay = responseDelay;
	}



	public void setCommMainFreq(float commMainFreq)
	{
		this.commMainFreq = commMainFreq;
	}



	public void setPlcForceZero(int plcForceZero)
	{
		this.plcForceZero = plcForceZero;
	}



	public void setPlcAddress(int plcAddress)
	{
		this.plcAddress = plcAddress;
	}



	public void setCommCardStatus(int commCardStatus)
	{
		this.commCardStatus = commCardStatus;
	}



	public void setEnetIpFault(int enetIpFault)
	{
		this.enetIpFault = enetIpFault;
	}



	public void setEnetIpTimeout(int enetIpTimeout)
	{
		this.enetIpTimeout = enetIpTimeout;
	}



	public void setEnetIpTimeoutDuration(float enetIpTimeoutDuration)
	{
		this.enetIpTimeoutDuration = enetIpTimeoutDuration;
	}

	/**
	 * Returns a fixed group label rather than any field value, so every instance prints the same
	 * text.
	 */
	@Override
	public String toString()
	{
		return "GS20 - Communication Group Model (P9.xx)";
	}
	
}
