/*
 * Something configured in the project whose settings editors bind to (a network device, a file
 * system, an instruction). It may report its values through a predefined structure (a PDS): then
 * getStructure names the structure, isUsingStructure tells whether the user chose to use it and
 * getStructureName is the structure tag that receives the values.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.Structure;

public interface ExternalDevice {

    /**
     * The structure the device can report through, or null when it has none.
     */
    Structure getStructure();

    /**
     * The structure tag that receives the device's values, or null.
     */
    AdcDataOperand getStructureName();

    boolean isUsingStructure();
}
