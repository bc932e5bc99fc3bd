/*
 * Makes an instruction that holds an LCD name act as a custom-name instruction for
 * AdcHubModule.Display, routing the custom name through the LCD name accessors.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcHubModule;

public interface UserInterfaceDisplayInstruction extends CustomNameInstruction {

    public String getLcdName();

    public void setLcdName(String name);

    @Override
    default Class<? extends Identifiable> getIdentifiableClass() {
        return AdcHubModule.Display.class;
    }

    @Override
    default String getCustomName(Identifiable identifiable) {
        // The Identifiable argument is ignored, so every display gets the one stored LCD name.
        return getLcdName();
    }

    @Override
    default void setCustomName(Identifiable identifiable, String name) {
        setLcdName(name);
    }
}
