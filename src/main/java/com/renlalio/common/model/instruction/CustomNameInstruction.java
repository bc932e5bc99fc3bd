/*
 * Lets an instruction read and rename the custom name it uses to refer to a configured object. An
 * implementation names the object class it refers to and how its stored name is read and written,
 * and containsName combines these to test whether a given object is the one named. The nested
 * interfaces supply these pieces for instructions that keep a single device name, each fixing the
 * object class.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.InternetService;

/**
 * Group of interfaces used to reduce repetitive custom name code for instructions.
 */
public interface CustomNameInstruction {

    public Class<? extends Identifiable> getIdentifiableClass();

    /**
     * True only when dest is of the identifiable class and the stored name equals dest's name
     * exactly, case included; a null stored name never matches.
     */
    public default boolean containsName(Identifiable dest) {
        if (getIdentifiableClass().isInstance(dest)) {
            String name = getCustomName(dest);
            return name != null && name.equals(dest.getName());
        }
        return false;
    }

    public String getCustomName(Identifiable dest);

    public void setCustomName(Identifiable dest, String name);

    /**
     * Interface used for terse implementation of {@link getCustomName} and {@link setCustomName} default behavior in
     * instructions with a single name accessor
     */
    public interface DeviceNameInstruction extends CustomNameInstruction {
        public String getDeviceName();

        public void setDeviceName(String yourNameTag);

        /**
         * dest is ignored, because this kind of instruction holds only one name.
         */
        public default String getCustomName(Identifiable dest) {
            return getDeviceName();
        }

        public default void setCustomName(Identifiable dest, String name) {
            setDeviceName(name);
        }
    }

    public interface EthernetIPNameInstruction extends DeviceNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcEthernetIPDevice.class;
        }
    }

    public interface CustomProtocolNameInstruction extends DeviceNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcCustomProtocolClient.class;
        }
    }

    public interface InetServiceNameInstruction extends DeviceNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return InternetService.class;
        }
    }
}
