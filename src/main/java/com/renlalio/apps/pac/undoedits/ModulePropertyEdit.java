/*
 * Undoable change of properties of a device that belongs to a module, such as one peer of a
 * PeerSync module; the views of the module are told after each change.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.plc.AdcModule;

import java.util.Map;

@SuppressWarnings("serial")
public class ModulePropertyEdit extends PropertyChangeEdit {

    public ModulePropertyEdit(AdcModule module, ModelKey device, Map<String, ? extends Object> changes) {
        super(module, device, changes);
    }

    @Override
    public String getPresentationName() {
        return "Edit Module Settings";
    }
}
