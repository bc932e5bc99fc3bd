/*
 * Models an analog module with 8 input and 4 output points that keeps one channel-option byte and
 * one resolution-option byte per input. The constructor registers the raw count range for each
 * resolution option, and init sizes both option arrays to the input count. The resolution getters
 * and setters read and write the same array as the resolution-option accessors.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcModule_P2_8AD4DA_1 extends AdcAnalogIoModule implements AdcP2Module {
	private byte [] channelOption = null;
	private byte [] resolutionOption = null;

	public AdcModule_P2_8AD4DA_1() {
		// Runs in the constructor, before init, so the ranges exist even on an instance that is
		// never initialised.
		initPointDataRanges();
	}

	@Override
	public void init() {
		super.init();
		int numIn = getNumInPoints();

		channelOption = createByteData(numIn, (byte)0);
		// Resolution starts at option 2, which maps to the 0–65535 range registered below.
		resolutionOption = createByteData(numIn, (byte)2);
	}

	@Override
	public DataBlock getConfigData() {
		return new AmpConfigData();
	}

	@Override
	public int getNumInPoints() { return 8; }
	@Override
	public int getNumOutPoints() { return 4; }

	@Override
	@XmlElement
	public byte [] getChannelOption() {
		return channelOption;
	}
	@XmlElement
	public byte [] getResolutionOption() {
		return resolutionOption;
	}

	@Override
	public void setChannelOption(byte[] channelOption) {
		this.channelOption = channelOption;
	}
	public void setResolutionOption(byte[] resolutionOption) {
		this.resolutionOption = resolutionOption;
	}

	@Override
	public void setResolution(byte [] resolution) { this.resolutionOption = resolution; }

	@Override
	public byte [] getResolution() { return resolutionOption; }
	@Override
	public int getResolution(int point) { return resolutionOption[point] & 0xFF; }

	// Raw count ranges per resolution option
	private void initPointDataRanges() {
		// Keys are resolution option values. Option 0 tops out at 4095, which is 2^12−1, and
		// option 2 at 65535, which is 2^16−1.
		pointDataRanges.put(0, new AnalogPointDataRange(0, 4095, ""));
		pointDataRanges.put(1, new AnalogPointDataRange(0, 20479, ""));
		pointDataRanges.put(2, new AnalogPointDataRange(0, 65535, ""));
	}
}
