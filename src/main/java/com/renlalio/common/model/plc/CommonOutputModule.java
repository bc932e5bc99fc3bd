/*
 * Pairs short and long names for output queries with defaults that call each other, so one method
 * of each pair must be overridden to avoid endless recursion. getOutputPoints copies the list from
 * getOutPoints into a new Vector, so changes to the returned Vector do not reach the source list.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.Vector;

public interface CommonOutputModule extends AdcIoModule {

    default int getNumOutPoints() {
        return this.getNumOutputPoints();
    }

    default int getNumOutputPoints() {
        return this.getNumOutPoints();
    }
    
    default List<AdcIoPoint> getOutPoints() {
        return this.getOutputPoints();
    }

    default Vector<AdcIoPoint> getOutputPoints() {
        return new Vector<AdcIoPoint>(this.getOutPoints());
    }

    default int getOutChannelDataType() {
        return this.getOutputChannelDataType();
    }

    default int getOutputChannelDataType() {
        return this.getOutChannelDataType();
    }
    
}
