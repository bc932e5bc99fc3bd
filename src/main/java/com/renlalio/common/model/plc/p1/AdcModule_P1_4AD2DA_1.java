/*
 * Models an analog module with four inputs and two outputs whose per-input channel and resolution
 * settings are held as byte arrays. The constructor seeds the inherited pointDataRanges map, while
 * init() sizes both arrays from getNumInPoints(), so the arrays stay null until init() runs.
 * setResolution and setResolutionOption write the same field, and getResolution and
 * getResolutionOption both read it.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * 4AD/2DA Analog I/O Module
 * AMP-Based
 */
public class AdcModule_P1_4AD2DA_1 extends AdcAnalogIoModule implements AdcP1Module {
    // Members
    private byte[] channelOptions;
    private byte[] resolutionOptions;

    // Constructor
    public AdcModule_P1_4AD2DA_1() {
        this.channelOptions = null;
        this.resolutionOptions = null;

        // Runs in the constructor, so the ranges exist before init() and for every subclass as
        // well.
        initRanges();
    }

    /**
     * @see com.renlalio.common.model.plc.AdcAnalogIoModule#init()
     */
    @Override
    public void init() {
        super.init();

        // getNumInPoints() can be overridden, so a subclass that changes the input count also
        // changes both array lengths; here each array gets 4 entries, with channels filled with 0
        // and resolutions with 2.
        int cl = getNumInPoints();
        channelOptions = createByteData(cl, (byte) 0);
        resolutionOptions = createByteData(cl, (byte) 2);
    }

    @Override
    public DataBlock getConfigData() { return new AmpConfigData(); }

    // Properties

    @Override
    public int getNumInPoints() { return 4; }

    @Override
    public int getNumOutPoints() { return 2; }

    @Override
    @XmlElement
    public byte[] getChannelOption() { return channelOptions; }

    @XmlElement
    public byte[] getResolutionOption() { return resolutionOptions; }

    @Override
    public void setChannelOption(byte[] channelOptions) { this.channelOptions = channelOptions; }

    /**
     * Set resolution option.
     *
     * @param resolutionOptions Resolution options
     */
    public void setResolutionOption(byte[] resolutionOptions) { this.resolutionOptions = resolutionOptions; }

    /**
     * @see com.renlalio.common.model.plc.AdcAnalogIoModule#setResolution(byte[])
     */
    @Override
    public void setResolution(byte[] vals) { this.resolutionOptions = vals; }

    /**
     * @see com.renlalio.common.model.plc.AdcAnalogIoModule#getResolution()
     */
    @Override
    public byte[] getResolution() { return resolutionOptions; }

    /**
     * @see com.renlalio.common.model.plc.AdcAnalogIoModule#getResolution(int)
     */
    @Override
    public int getResolution(int y) {
        // Masking with 0xff reads the byte as unsigned, so a stored (byte) 200 yields 200 rather
        // than -56; y must be a valid input index and init() must have run, or the array access
        // throws.
        return resolutionOptions[y] & 0xff;
    }

    /**
     * Initialize ranges.
     */
    private void initRanges() {
        // Keys 0 to 2 map to the ranges 0–4095, 0–20479 and 0–65535; put replaces any entry
        // already stored under the same key.
        this.pointDataRanges.put(0, new AnalogPointDataRange(0, 4095, "")); // 12-bit
        this.pointDataRanges.put(1, new AnalogPointDataRange(0, 20479, ""));
        this.pointDataRanges.put(2, new AnalogPointDataRange(0, 65535, "")); // 16-bit
    }
}
