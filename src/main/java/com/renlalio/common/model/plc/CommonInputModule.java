/*
 * Pairs short and long names for the same input queries, with each default calling its partner, so
 * an implementation must override at least one method of every pair or the call recurses until
 * StackOverflowError.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

public interface CommonInputModule extends AdcIoModule {

    public default int getNumInPoints() {
        return this.getNumInputPoints();
    }

    public default int getNumInputPoints() {
        return this.getNumInPoints();
    }
    
    public default Vector<AdcIoPoint> getInPoints() {
        return this.getInputPoints();
    }

    public default Vector<AdcIoPoint> getInputPoints() {
        return this.getInPoints();
    }

    public default int getInChannelDataType() {
        return this.getInputChannelDataType();
    }

    public default int getInputChannelDataType() {
        return this.getInChannelDataType();
    }
    
}
