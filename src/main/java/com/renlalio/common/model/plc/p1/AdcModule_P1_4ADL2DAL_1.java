/*
 * Describes a four-input, two-output analog module with no resolution or channel option setting:
 * getResolution and getChannelOption always return null, and their setters discard whatever they
 * are given.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 4AD/2DA Analog I/O Module
 */
public class AdcModule_P1_4ADL2DAL_1 extends AdcAnalogIoModule implements AdcP1Module {
    @Override
    public int getNumInPoints() { return 4; }
    @Override
    public int getNumOutPoints() { return 2; }
    @Override
    public byte[] getResolution() { return null; }
    @Override
    public void setResolution(byte[] vals) { }
    @Override
    public byte[] getChannelOption() { return null; }
    @Override
    public void setChannelOption(byte[] channelOption) { }
}
