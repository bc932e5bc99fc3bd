/*
 * Undoable change of settings of a module in a slot, given as a map from property name to new
 * value, as the module configuration dialog collects them. Redo writes the new values through the
 * module's setters and undo the old ones; each direction posts a module edited event for the slot.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.ControllerSystem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.Resources;

@SuppressWarnings("serial")
public class ModuleEdit extends AbstractPlcUndoEdit {

    private AdcBaseGroup group;
    private int base;
    private int slot;
    private AdcModule module;
    private Map<String, Object> oldValues = new LinkedHashMap<>();
    private Map<String, Object> newValues = new LinkedHashMap<>();

    public ModuleEdit(ControllerSystem controller, int group, int base, int slot, AdcModule module, Map<String, ? extends Object> values) {
        this.group = controller.getGroup(group);
        this.base = base;
        this.slot = slot;
        this.module = module;
        values.forEach((name, value) -> {
            oldValues.put(name, PropertyChangeEdit.readProperty(module, name));
            newValues.put(name, value);
        });
    }

    @Override
    public boolean isSignificant() {
        return newValues.entrySet().stream().anyMatch(e -> !Objects.equals(e.getValue(), oldValues.get(e.getKey())));
    }

    @Override
    public void undo() {
        apply(oldValues);
        super.undo();
    }

    @Override
    public void redo() {
        apply(newValues);
        super.redo();
    }

    private void apply(Map<String, Object> values) {
        values.forEach((name, value) -> PropertyChangeEdit.writeProperty(module, name, value));
        CommConnection key = new CommConnection(group.getGroupNumber(), base, slot);
        ViewEventBus.post(new ViewEvents.ModuleEvent(group, key, module, ViewEvents.ModuleEvent.ModuleChange.EDITED));
    }

    @Override
    public String getPresentationName() {
        return Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
    }
}
