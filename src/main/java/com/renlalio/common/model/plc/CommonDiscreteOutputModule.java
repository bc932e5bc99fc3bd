/*
 * Discrete output view whose DO count is the output point count; redeclaring the output getters as
 * abstract drops CommonOutputModule's mutually delegating defaults, so implementers must supply
 * them.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

public interface CommonDiscreteOutputModule extends CommonDiscreteModule, CommonOutputModule {

    @Override
    public default int getNumDoPoints() {
        return this.getNumOutputPoints();
    }

    @Override
    int getNumOutputPoints();
    
    @Override
    Vector<AdcIoPoint> getOutputPoints();
    
    @Override
    int getOutputChannelDataType();
    
}
