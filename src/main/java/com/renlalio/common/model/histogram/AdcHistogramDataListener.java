/*
 * Receives the records of a histogram that a controller records, as they are read.
 */
package com.renlalio.common.model.histogram;

/**
 * Listener of histogram records.
 */
public interface AdcHistogramDataListener {
    /**
     * @param source the reader that delivers the record
     * @param id     the histogram's id on the controller
     * @param data   the record, null when the buffer held none
     */
    void handleData(Object source, int id, AdcHistogramRecord data);

    /**
     * @return the kind of histogram the listener shows: 0 bits, 1 words
     */
    int getHistogramDataType();
}
