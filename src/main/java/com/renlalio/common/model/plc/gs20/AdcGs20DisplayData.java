/*
 * Holds the display and keypad settings as private mutable values, exposed to JAXB through
 * annotated getters and matching setters. One default comes from a public static field and the
 * rest from literals.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20DisplayData implements Copyable
{
	/**
	 * This field is not final and is read only when an instance is built. Changing it affects
	 * objects created afterwards and leaves existing ones as they are.
	 */
	public static int defaultDisplayFunction 	= 3;
	
	private int userDefinedDisplayFunction 	= defaultDisplayFunction;
	private int startupDisplaySel 			= 0;
	private int userDefinedFormat			= 0;
	private int userDefinedMax 				= 0;
	private float outputFreqGain			= 1.0f;
	private int keypadFaultAction			= 2;
	/**
	 * The int literal 1 widens to 1.0f here.
	 */
	private float keypadTimeout				= 1;

	/**
	 * JAXB needs this no-argument constructor to create an instance before it applies setters.
	 */
	public AdcGs20DisplayData()
	{
		
	}

	@XmlElement
	public int getUserDefinedDisplayFunction()
	{
		return userDefinedDisplayFunction;
	}

	@XmlElement
	public int getStartupDisplaySel()
	{
		return startupDisplaySel;
	}

	@XmlElement
	public int getUserDefinedFormat()
	{
		return userDefinedFormat;
	}

	@XmlElement
	public int getUserDefinedMax()
	{
		return userDefinedMax;
	}

	@XmlElement
	public float getOutputFreqGain()
	{
		return outputFreqGain;
	}

	@XmlElement
	public int getKeypadFaultAction()
	{
		return keypadFaultAction;
	}

	@XmlElement
	public float getKeypadTimeout()
	{
		return keypadTimeout;
	}

	public void setUserDefinedDisplayFunction(int userDefinedDisplayFunction)
	{
		this.userDefinedDisplayFunction = userDefinedDisplayFunction;
	}

	public void setStartupDisplaySel(int startupDisplaySel)
	{
		this.startupDisplaySel = startupDisplaySel;
	}

	public void setUserDefinedFormat(int userDefinedFormat)
	{
		this.userDefinedFormat = userDefinedFormat;
	}

	public void setUserDefinedMax(int userDefinedMax)
	{
		this.userDefinedMax = userDefinedMax;
	}

	public void setOutputFreqGain(float outputFreqGain)
	{
		this.outputFreqGain = outputFreqGain;
	}

	public void setKeypadFaultAction(int keypadFaultAction)
	{
		this.keypadFaultAction = keypadFaultAction;
	}

	public void setKeypadTimeout(float keypadTimeout)
	{
		this.keypadTimeout = keypadTimeout;
	}

	/**
	 * Fixed label only, identical for every instance and independent of the settings.
	 */
	@Override
	public String toString()
	{
		return "GS20 - Display Group Model (P8.xx)";
	}
}
