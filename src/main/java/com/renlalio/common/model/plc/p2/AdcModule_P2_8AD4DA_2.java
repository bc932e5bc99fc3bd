/*
 * Adds per-input and per-output power options and a single output range to the 8-input, 4-output
 * analog module, and switches the config block to VoltConfigData. init calls the parent first, so
 * the channel and resolution arrays exist, and then fills every power option with 1. The
 * input-range accessors alias inPowerOption. The range values are listed in the same order as
 * their labels, so the default 1 sits beside "0-10 V" and 2 beside "0-5 V".
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogIoModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

public class AdcModule_P2_8AD4DA_2 extends AdcModule_P2_8AD4DA_1 {
	private byte [] inPowerOption = null;
	private byte [] outPowerOption = null;
	private int outputRange = 1;

	
	@Override
	public void init() {
		super.init();
		int numIn = getNumInPoints();
		int numOut = getNumOutPoints();
		
		// The setter must store the array before the loop below writes through the field.
		setInPowerOption( new byte[numIn] );
		for( int i = 0; i < numIn; i++ )
			inPowerOption[i] = 1;
		
		setOutPowerOption( new byte[numOut] );
		for( int i = 0; i < numOut; i++ )
			outPowerOption[i] = 1;
	}

	@Override
	public DataBlock getConfigData() {
		// Replaces the parent's AmpConfigData.
		return new AdcAnalogIoModule.VoltConfigData();
	}

	@XmlElement
	public byte [] getInPowerOption() {
		return inPowerOption;
	}
	@XmlElement
	public byte [] getOutPowerOption() {
		return outPowerOption;
	}
	@Override
	@XmlElement
	public int getOutputRange() { return outputRange; }

	public void setInPowerOption(byte[] inPowerOption) {
		this.inPowerOption = inPowerOption;
	}
	public void setOutPowerOption(byte[] outPowerOption) {
		this.outPowerOption = outPowerOption;
	}
	
	@Override
	public void setOutputRange(int range) { this.outputRange = range; }
	
	@Override
	public void setInputRanges(byte [] ranges) { this.inPowerOption = ranges; }

	@Override
	public byte [] getInputRanges() { return inPowerOption; }

	/**
	 * Reads the byte as unsigned. A point outside 0–7 throws.
	 */
	@Override
	public int getInputRange(int point) { return inPowerOption[point] & 0xFF; }

	@Override
	public List<String> getInputRangeLabels() { return Arrays.asList("0-5 V", "0-10 V"); }

	@Override
	public List<Integer> getInputRangeValues() { return Arrays.asList(2, 1); }

	@Override
	public List<String> getOutputRangeLabels() { return Arrays.asList("0-5 V", "0-10 V"); }

	@Override
	public List<Integer> getOutputRangeValues() { return Arrays.asList(2, 1); }
}
