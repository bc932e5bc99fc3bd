/*
 * Static helpers that hand HmiProjectUndoEdit instances to the UndoManager and report whether it
 * accepted them. The step/action overloads construct the edit here, so each edit records the
 * current HMI instance ID and dirty flag, and draws its new UUIDs, at the moment of the call.
 */
package unnamed;

import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.undo.edit.UndoAction;
import com.renlalio.apps.undo.edit.UndoStep;
import com.renlalio.common.model.Copyable;

/**
 * <p>
 * Provides support methods for posting edits to the {@link UndoManager}.
 * </p>
 * <p>
 * This helper class provides convenience methods for posting
 * {@link HmiProjectUndoEdit}s with or without specified targets.
 * </p>
 * 
 */
public class HmiUndoHelper {

    /**
     * Posts the specified edit to the {@link UndoManager}.
     * 
     * @param edit
     *            the edit to post to the {@link UndoManager}
     * @return whether the undo manager took the edit.
     */
    public static boolean postEdit(HmiProjectUndoEdit edit) {
        return UndoManager.addEdit(edit);
    }

    /**
     * Posts a new {@link HmiProjectUndoEdit} for the specified targets.
     * 
     * @param step
     *            the intended undo step.
     * @param action
     *            the intended undo action.
     * @param targets
     *            the targets to process.
     * @return whether the undo manager took the edit.
     */
    public static boolean postEdit(UndoStep step, UndoAction action,
            Copyable.Identifiable... targets) {
        // Always assigns targets. With none given, the edit uses the active editor and the active
        // HMI; with one non-HMI target, it adds the active HMI.
        return UndoManager.addEdit(new HmiProjectUndoEdit(step, action, targets));
    }

    /**
     * Posts a new {@link HmiProjectUndoEdit} for the specified targets.
     * 
     * @param step
     *            the intended undo step.
     * @param action
     *            the intended undo action.
     * @param assignTargets
     *            whether to assign HMI project targets to the edit.
     * @param targets
     *            the targets to process (a priori, not only HMIs).
     * @return whether the undo manager took the edit.
     */
    public static boolean postEdit(UndoStep step, UndoAction action,
                                   boolean assignTargets, Copyable.Identifiable... targets) {
        // With assignTargets false the edit changes no UUIDs and only handles the instance ID and
        // the dirty flag.
        return UndoManager.addEdit(new HmiProjectUndoEdit(step, action, assignTargets, targets));
    }

}
