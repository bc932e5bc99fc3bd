/*
 * Base for undoable edits of the controller's hardware configuration. It takes the PLC of the
 * project that is open when the edit is built (plc, also reachable as plcHelper) and offers the
 * helpers the module edits share: a setter that raises or lowers a module's count in its group,
 * and the carrying over of custom channel names from an expansion carrier to the module plugged
 * into it. Undo and redo run through ProjectUndoEdit, which keeps the project's sync state.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@SuppressWarnings("serial")
public abstract class AbstractPlcUndoEdit extends ProjectUndoEdit {

    /**
     * The PLC configuration of the project the edit was built in; null when no project was open.
     */
    protected AdcPlc plc = project != null ? project.getPlcConfig() : null;
    /**
     * The same PLC, under the name the port and motion edits use.
     */
    protected AdcPlc plcHelper = plc;
    protected com.renlalio.common.model.project.AdcProject editedPlc = project;

    public AbstractPlcUndoEdit() {
        super();
    }

    public AbstractPlcUndoEdit(boolean newEpoch) {
        super(newEpoch);
    }

    public AbstractPlcUndoEdit(UndoStep redoStep, UndoOption undoStep) {
        super(redoStep, undoStep);
    }

    /**
     * A setter that counts the module in the group (true) or takes it out of the count (false).
     * A ChannelDictionary module, as every counted kind is, is counted by AddModuleEdit's redo and
     * undo instead, so it is left alone here.
     */
    protected Consumer<Boolean> moduleCountSetter(AdcModule module, AdcBaseGroup group) {
        return add -> {
            if (module instanceof ChannelDictionary) {
                return;
            }
            if (add) {
                plc.incModuleCount(module, group);
            } else {
                plc.decModuleCount(module, group);
            }
        };
    }

    /**
     * A listener told before a module changes place whether the move is being done (true) or
     * taken back (false): doing it leaves the PLC configuration changed, taking it back restores
     * the changed flag the configuration had when the listener was built.
     */
    protected Consumer<Boolean> createDirtyListener(AdcModule module, AdcBaseGroup targetGroup) {
        boolean wasDirty = plc.getDirty();
        return moved -> plc.setDirty(moved || wasDirty);
    }

    /**
     * Hands the custom-name instructions of the carrier's parts to the parts of the module that
     * takes its place, part by part in the order both list them; parts without instructions, and
     * parts the module lacks, are left out.
     *
     * @param namesMap the custom-name instructions by part of the carrier
     * @param carrier the expansion carrier whose parts held the names
     * @param module the module that receives them
     */
    protected Map<Identifiable, List<CustomNameInstruction>> collectCustomNames(
            Map<Identifiable, List<CustomNameInstruction>> namesMap, ChannelDictionary carrier, ChannelDictionary module) {
        Map<Identifiable, List<CustomNameInstruction>> result = new HashMap<>();
        if (namesMap == null) {
            return result;
        }
        List<Identifiable> from = carrier.getIdentifiableParts();
        List<Identifiable> to = module.getIdentifiableParts();
        if (from == null || to == null) {
            return result;
        }
        for (int i = 0; i < from.size() && i < to.size(); ++i) {
            List<CustomNameInstruction> instructions = namesMap.get(from.get(i));
            if (instructions != null && !instructions.isEmpty() && to.get(i) != null) {
                result.put(to.get(i), instructions);
            }
        }
        return result;
    }
}
