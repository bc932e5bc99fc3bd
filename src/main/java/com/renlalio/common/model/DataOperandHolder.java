/*
 * Exposes a list of data operands; update does nothing by default.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.List;

public interface DataOperandHolder {

    List<AdcDataOperand> getDataOperands();
    
    public default void update() { }
    
}
