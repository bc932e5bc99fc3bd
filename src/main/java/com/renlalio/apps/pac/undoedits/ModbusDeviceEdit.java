/*
 * Undoable change of the settings of one item of a Modbus device, such as one of its explicit id
 * fields; the views of the device are told after each change.
 */
package com.renlalio.apps.pac.undoedits;

import java.util.Map;

@SuppressWarnings("serial")
public class ModbusDeviceEdit extends PropertyChangeEdit {

    public ModbusDeviceEdit(Object modbusDevice, Object item, Map<String, ? extends Object> changes) {
        super(modbusDevice, item, changes);
    }

    @Override
    public String getPresentationName() {
        return "Edit Modbus Device";
    }
}
