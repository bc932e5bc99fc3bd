/*
 * Extends the 8-input, 4-output module with per-channel input and output power option arrays and a
 * single output range, and returns a voltage config block instead. Its input range accessors read
 * and write the inPowerOption array. The label and value lists pair range names with the byte
 * codes stored in it.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

/**
 * 8-channel analog input/4-channel analog output voltage module.
 */

public class AdcModule_P3_8AD4DA_2 extends AdcModule_P3_8AD4DA_1
{
	private byte[] inPowerOption = null;
	private byte[] outPowerOption = null;
	private int outputRange = 1; // 1 = 0-10 V, 2 = 0-5 V

	@Override
	public DataBlock getConfigData ()
	{
		// Returns a VoltConfigData block in place of the parent's AmpConfigData.
		return new VoltConfigData();
	}

	@Override
	public void init ()
	{
		// super.init() runs first, so the parent's channel and resolution arrays are built. Then
		// every input and output power option is set to 1, the code paired with "0-10 V" in the
		// value lists.
		super.init();
		int numInPoints = getNumInPoints();
		int numOutPoints = getNumOutPoints();
		setInPowerOption(new byte[numInPoints]);
		for (int idx = 0; idx < numInPoints; idx++)
		{
			inPowerOption[idx] = 1;
		}
		setOutPowerOption(new byte[numOutPoints]);
		for (int idx = 0; idx < numOutPoints; idx++)
		{
			outPowerOption[idx] = 1;
		}
	}

	@XmlElement
	public byte[] getInPowerOption ()
	{
		return inPowerOption;
	}

	@XmlElement
	public byte[] getOutPowerOption ()
	{
		return outPowerOption;
	}

	@Override
	@XmlElement
	public int getOutputRange ()
	{
		return outputRange;
	}

	public void setInPowerOption (byte[] inPowerOption)
	{
		this.inPowerOption = inPowerOption;
	}

	public void setOutPowerOption (byte[] outPowerOption)
	{
		this.outPowerOption = outPowerOption;
	}

	@Override
	public void setOutputRange (int outputRange)
	{
		this.outputRange = outputRange;
	}

	@Override
	public void setInputRanges (byte[] ranges)
	{
		// Stores into inPowerOption, the same field setInPowerOption writes, so input ranges and
		// input power options are one array.
		this.inPowerOption = ranges;
	}

	@Override
	public byte [] getInputRanges ()
	{
		return inPowerOption;
	}

	@Override
	public int getInputRange (int channel)
	{
		// Masks the byte to a value from 0 to 255 and returns the raw code for that channel, for
		// example 1 after init.
		return inPowerOption[channel] & 0x00FF;
	}

	@Override
	public List<String> getInputRangeLabels ()
	{
		// Labels and values line up by index: "0-5 V" pairs with code 2 and "0-10 V" with code 1,
		// matching the comment on outputRange. Arrays.asList lists are fixed-size, so callers
		// can't add to them.
		return Arrays.asList("0-5 V", "0-10 V");
	}

	@Override
	public List<Integer> getInputRangeValues ()
	{
		return Arrays.asList(2, 1);
	}

	@Override
	public List<String> getOutputRangeLabels ()
	{
		return Arrays.asList("0-5 V", "0-10 V");
	}

	@Override
	public List<Integer> getOutputRangeValues ()
	{
		return Arrays.asList(2, 1);
	}
}
