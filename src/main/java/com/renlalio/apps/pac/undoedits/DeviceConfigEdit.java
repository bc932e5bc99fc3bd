/*
 * Undoable change of the configuration of an external client device; the views of the device
 * are told after each change.
 */
package com.renlalio.apps.pac.undoedits;

import java.util.Map;

@SuppressWarnings("serial")
public class DeviceConfigEdit extends PropertyChangeEdit {

    public DeviceConfigEdit(Object client, Object settings, Map<String, ? extends Object> changes) {
        super(client, settings, changes);
    }

    @Override
    public String getPresentationName() {
        return "Edit Device Configuration";
    }
}
