/*
 * Models an analog module with 8 inputs and 4 outputs. Its per-input channel and resolution
 * options are byte arrays, sized in init and exposed for XML binding. The resolution array is
 * reachable through two setter and getter pairs that share one field, and the constructor
 * registers three point data ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * 8-channel analog input/4-channel analog output module.
 */

public class AdcModule_P3_8AD4DA_1 extends AdcAnalogIoModule
	implements AdcP3Module
{
	private byte[] channelOption = null;
	private byte[] resolutionOption = null;

	public AdcModule_P3_8AD4DA_1 ()
	{
		// Runs during construction, before init, so the ranges are present as soon as the object
		// exists.
		initPointDataRanges();
	}

	@Override
	public DataBlock getConfigData ()
	{
		return new AmpConfigData();
	}

	@Override
	public void init ()
	{
		super.init();
		// Both arrays are sized by getNumInPoints, which is 8 unless a subclass overrides it.
		// Every channel starts with option 0 and resolution 2.
		int numInPoints = getNumInPoints();
		channelOption = createByteData(numInPoints, (byte)0);
		resolutionOption = createByteData(numInPoints, (byte)2);
	}

	@Override
	public int getNumInPoints ()
	{
		return 8;
	}

	@Override
	public int getNumOutPoints ()
	{
		return 4;
	}

	@Override
	@XmlElement
	public byte[] getChannelOption ()
	{
		return channelOption;
	}

	@XmlElement
	public byte[] getResolutionOption ()
	{
		return resolutionOption;
	}

	@Override
	public void setChannelOption (byte[] channelOption)
	{
		this.channelOption = channelOption;
	}

	public void setResolutionOption (byte[] resolutionOption)
	{
		this.resolutionOption = resolutionOption;
	}

	@Override
	public void setResolution (byte[] ranges)
	{
		// Writes the same field as setResolutionOption, so either setter replaces the array the
		// other set.
		this.resolutionOption = ranges;
	}

	@Override
	public byte [] getResolution ()
	{
		return resolutionOption;
	}

	@Override
	public int getResolution (int channel)
	{
		// Masking with 0x00FF turns the signed byte into a value from 0 to 255, so a stored byte
		// of -1 reads as 255. A channel outside the array throws ArrayIndexOutOfBoundsException.
		return resolutionOption[channel] & 0x00FF;
	}

	/** Initialize the point data ranges map */
	private void initPointDataRanges ()
	{
		// Keys 0, 1 and 2 get upper bounds 4095, 20479 and 65535, with empty labels. The default
		// resolution of 2 set in init is one of these keys.
		pointDataRanges.put(0, new AnalogPointDataRange(0, 4095, ""));
		pointDataRanges.put(1, new AnalogPointDataRange(0, 20479, ""));
		pointDataRanges.put(2, new AnalogPointDataRange(0, 65535, ""));
	}

}
