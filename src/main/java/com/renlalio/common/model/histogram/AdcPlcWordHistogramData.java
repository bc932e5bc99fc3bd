/*
 * The setup of a histogram of words that a controller records.
 */
package com.renlalio.common.model.histogram;

/**
 * Setup of a word histogram on the controller.
 */
public class AdcPlcWordHistogramData extends AdcPlcHistogramData {

    @Override
    public boolean isWordHistogram() {
        return true;
    }
}
