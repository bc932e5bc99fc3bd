/*
 * A module known by a name and an id number that carries tag operands, such as the internal
 * servers of a CPU; the hardware views list such modules by name and monitor their tags.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.List;

public interface NamedTaggedModule {

    String getName();

    int getIdNumber();

    List<AdcDataOperand> getTags();
}
