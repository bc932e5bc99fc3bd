/*
 * One sample of a histogram read from a controller: the value of each channel, in channel order,
 * and the number of samples the controller recorded in the batch this sample belongs to.
 */
package com.renlalio.common.model.histogram;

/**
 * A histogram sample.
 */
public class AdcHistogramRecord {
    private final int numPlcSamples;
    private final int[] dataValues;

    public AdcHistogramRecord(int numPlcSamples, int[] dataValues) {
        this.numPlcSamples = numPlcSamples;
        this.dataValues = dataValues;
    }

    public int getNumPlcSamples() {
        return numPlcSamples;
    }

    public int[] getDataValues() {
        return dataValues;
    }
}
