/*
 * Marks hardware that occupies a slot of a PLC base group administered by its CPU or hub module:
 * the slot modules and bases of the PLC families. The counted module classes are the kinds of slot
 * module whose number a CPU (getMaxNumSystemModules) and a hub (getMaxNumGroupModules) limit;
 * moduleNames gives the text shown for each, in the same order.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;

import java.util.List;

public interface AdminSlotModule {

    public static final Class<?>[] moduleClasses = { AdcCommInterfaceModule.class, AdcConfigInterfaceModule.class,
            AdcHighSpeedIoModule.class };

    public static final String[] moduleNames = { "communication interface", "configurable interface",
            "high-speed I/O" };

    public static final List<Class<?>> countedModuleClasses = List.of(moduleClasses);
}
