/*
 * Discrete input view whose DI count is the input point count; redeclaring the input getters as
 * abstract drops CommonInputModule's mutually delegating defaults, so implementers must supply
 * them.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

public interface CommonDiscreteInputModule extends CommonDiscreteModule, CommonInputModule {

    @Override
    public default int getNumDiPoints() {
        return this.getNumInputPoints();
    }

    @Override
    int getNumInputPoints();
    
    @Override
    Vector<AdcIoPoint> getInputPoints();
    
    @Override
    int getInputChannelDataType();
    
}
