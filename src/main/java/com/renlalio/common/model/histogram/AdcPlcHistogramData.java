/*
 * The setup of a histogram that a controller records: the tag of each channel, how often it
 * samples, how many samples it keeps, what happens when the buffer is full (1 stop, 2 overwrite
 * the oldest) and whether it starts and stops by hand (0) or by a boolean tag (1). This form
 * records bits; AdcPlcWordHistogramData records words.
 */
package com.renlalio.common.model.histogram;

import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * Setup of a bit histogram on the controller.
 */
public class AdcPlcHistogramData {
    /** Number of channels a histogram has. */
    public static final int CHANNEL_COUNT = 8;

    private final AdcAbstractTag[] tags = new AdcAbstractTag[CHANNEL_COUNT];
    private int sampleRate;
    private int numSamples;
    private int bufferFullOption;
    private int startStopOption;
    private AdcAbstractTag startStopTag;

    /** True for a histogram of words, false for one of bits. */
    public boolean isWordHistogram() {
        return false;
    }

    public AdcAbstractTag getTag(int channel) {
        return tags[channel];
    }

    public void setTag(int channel, AdcAbstractTag tag) {
        tags[channel] = tag;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    public int getBufferFullOption() {
        return bufferFullOption;
    }

    public void setBufferFullOption(int bufferFullOption) {
        this.bufferFullOption = bufferFullOption;
    }

    public int getStartStopOption() {
        return startStopOption;
    }

    public void setStartStopOption(int startStopOption) {
        this.startStopOption = startStopOption;
    }

    public AdcAbstractTag getStartStopTag() {
        return startStopTag;
    }

    public void setStartStopTag(AdcAbstractTag startStopTag) {
        this.startStopTag = startStopTag;
    }
}
