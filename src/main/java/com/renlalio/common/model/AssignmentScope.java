/*
 * The scope a program is compiled and assigned in: the project (its tasks) or a user-defined
 * instruction (UDI) definition. A scope has the tag dictionary its programs see, the instructions
 * of its programs, the memory address its data starts at and, for a UDI, parameters with default
 * values and peripheral (device) parameters that each call assigns to a real device. The
 * assignment checks answer whether such an assignment names a device and which one.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDeviceAssignment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseTagDictionary;

public interface AssignmentScope {

    /** The tag dictionary the scope's programs refer to. */
    BaseTagDictionary getActiveTagDictionary();

    /** Alias names of tags, by tag name. */
    HashMap<String, String> getAliasTagNameMap();

    /** The objects whose symbols (tag names) the scope's programs use. */
    List<? extends SymbolIndex> getSymbolNameContainers();

    /** The instructions of a class in the scope's programs, leaving out one instruction. */
    <T extends AdcInstruction> List<T> getInstructions(Class<T> type, T exclude);

    /** Whether the scope is a unit called from other programs (a UDI). */
    boolean isCallableUnit();

    /** Whether a device assignment names no device yet. */
    boolean isAssignedEmpty(UDIDeviceAssignment assignment);

    /** Whether the device a device assignment names exists. */
    boolean validate(UDIDeviceAssignment assignment);

    /** The name of the device a device assignment names. */
    String getAssignedName(UDIDeviceAssignment assignment);

    /** The memory address the scope's data starts at. */
    long getStartAddress();

    /**
     * Moves the scope's data; a scope whose data start is fixed by its CPU keeps it.
     */
    default void setStartAddress(long address) {
    }

    /** The parameter tags whose values callers may leave to their defaults; a project has none. */
    default List<? extends AdcAbstractTag> getDefaultableTags() {
        return Collections.emptyList();
    }

    /** The device parameters of the scope; a project has none. */
    default List<Peripheral> getPeripherals() {
        return Collections.emptyList();
    }

    /** The name of the scope: the project's or the UDI definition's name. */
    String getName();

    /**
     * The device parameter a device instruction of the scope's programs names: the peripheral of
     * the instruction's device class whose name matches the instruction's device name (without
     * regard to case); null when the scope declares none.
     */
    default Peripheral findPeripheral(UDIDeviceInstruction instruction) {
        String deviceName = instruction.getDeviceName();
        Class<? extends Peripheral> deviceClass = instruction.getUdiDeviceClass();
        for (Peripheral peripheral : getPeripherals()) {
            if (peripheral != null && peripheral.getName() != null && peripheral.getName().equalsIgnoreCase(deviceName)
                    && (deviceClass == null || deviceClass.isInstance(peripheral))) {
                return peripheral;
            }
        }
        return null;
    }
}
