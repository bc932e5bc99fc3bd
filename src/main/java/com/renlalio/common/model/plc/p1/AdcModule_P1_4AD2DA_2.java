/*
 * Extends the four-input, two-output analog module with voltage range settings: one byte per
 * input, one byte per output, and a single output range value. init() runs the parent setup first,
 * then creates the input and output arrays sized from the point counts and fills every entry with
 * 1. Range codes pair with labels by list position, so code 2 is "0-5 V" and code 1 is "0-10 V".
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.DataBlock;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

/**
 * 4AD/2DA Analog I/O Module
 * Voltage
 */
public class AdcModule_P1_4AD2DA_2 extends AdcModule_P1_4AD2DA_1 {
    private byte[] inPowerOptions = null;
    private byte[] outPowerOptions = null;
    private int outputRangeValue;

    // Constructor
    public AdcModule_P1_4AD2DA_2() {
        // The default of 1 is the code paired with the "0-10 V" label in getOutputRangeValues;
        // init() never changes this field.
        this.outputRangeValue = 1;    // 0-10V
    }

    @Override
    public void init() {
        super.init();

        int cl = getNumInPoints();
        int cl2 = getNumOutPoints();

        // Both arrays go through their setters and are then filled in place; with 4 inputs and 2
        // outputs the result is {1,1,1,1} and {1,1}.
        setInPowerOption(new byte[cl]);

        for (int y = 0; y < cl; y++)
            this.inPowerOptions[y] = 1;        // 0-10V

        setOutPowerOption(new byte[cl2]);

        for (int y = 0; y < cl2; y++)
            this.outPowerOptions[y] = 1;        // 0-10V
    }

    @Override
    public DataBlock getConfigData() {
        return new VoltConfigData();
    }

    // Accessors/mutators

    @XmlElement
    public byte[] getInPowerOption() { return inPowerOptions; }

    @XmlElement
    public byte[] getOutPowerOption() { return outPowerOptions; }

    @Override
    @XmlElement
    public int getOutputRange() { return outputRangeValue; }

    /**
     * Set input power options.
     *
     * @param inPowerOptions Input power option settings
     */
    public void setInPowerOption(byte[] inPowerOptions) { this.inPowerOptions = inPowerOptions; }

    /**
     * Set output power options.
     *
     * @param outPowerOptions Output power option settings
     */
    public void setOutPowerOption(byte[] outPowerOptions) { this.outPowerOptions = outPowerOptions; }

    @Override
    public void setOutputRange(int outputRangeValue) { this.outputRangeValue = outputRangeValue; }

    /**
     * Input ranges and input power options are the same array, so either setter replaces what the
     * other getter returns.
     */
    @Override
    public void setInputRanges(byte[] inPowerOptions) { this.inPowerOptions = inPowerOptions; }

    @Override
    public byte[] getInputRanges() { return inPowerOptions; }

    @Override
    public int getInputRange(int y) {
        // Returns one input's code read as unsigned, for example 2 for 0-5 V; it throws before
        // init() or for an index outside 0 to 3.
        return inPowerOptions[y] & 0xff;
    }

    @Override
    public List<String> getInputRangeLabels() {
        return Arrays.asList("0-5 V", "0-10 V");
    }

    @Override
    public List<Integer> getInputRangeValues() {
        // Must keep the same length and order as getInputRangeLabels, because values and labels
        // pair by index.
        return Arrays.asList(2, 1);
    }

    @Override
    public List<String> getOutputRangeLabels() {
        return Arrays.asList("0-5 V", "0-10 V");
    }

    @Override
    public List<Integer> getOutputRangeValues() {
        return Arrays.asList(2, 1);
    }
}
