/*
 * Undo edit for HMI project changes. Besides the parent edit's own undo and redo, it restores
 * shared HMIDataManager state: the project instance ID, the dirty flag and the UUIDs of a list of
 * target objects. At construction it records the current instance ID and dirty flag, draws a fresh
 * instance ID, and draws one random UUID per target. Each redo installs the new ID and each undo
 * the original one, and both swap UUIDs between the targets and targetIds, so alternating calls
 * move each target between two UUIDs. resetDirtyFlags clears the project flag and rewrites the
 * dirty flags of every recorded edit of this type.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.undo.edit.UndoAction;
import com.renlalio.apps.undo.edit.UndoStep;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * <p>
 * An undo edit that modifies the state of the HMI project.
 * </p>
 * <p>
 * The edit swaps the UUIDs of the "targets" that are modified by the edit.
 * </p>
 * <p>
 * The edit also installs the HMI project instance ID as well as the dirty flag
 * of the underlying {@link HMIDataManager}.
 * </p>
 * 
 * @see HMI
 * 
 */
public class HmiProjectUndoEdit extends ProjectUndoEdit.DefaultProjectEdit {

    /**
     * Clears the HMI project dirty flag and marks all pending edits dirty,
     * except the states next to the current position in the undo history.
     */
    public static void resetDirtyFlags() {
        
        HMIDataManager.getInstance().setHmiProjectDirty(false);
        
        // Index 0 is the undo list and index 1 the redo list. Example: undo list [A, B], redo list
        // [C]. B gets a clean after-state and C a clean before-state, so redoing B or undoing C
        // lands on a clean project, while undoing B marks it dirty.
        List<List<HmiProjectUndoEdit>> edits = Arrays.asList(
                UndoManager.getUndoEdits(HmiProjectUndoEdit.class),
                UndoManager.getRedoEdits(HmiProjectUndoEdit.class));
        List<HmiProjectUndoEdit> edit;
        
        for (int i = 0, n = edits.size(); i < n; i++) {
            
            edit = edits.get(i);
            
            if (!edit.isEmpty()) {
                
                for (HmiProjectUndoEdit e : edit) {
                    
                    // Both flags start dirty, so moving to any other position in the history marks
                    // the project dirty.
                    e.dirtyBeforeEdit = true;
                    e.dirtyAfterEdit = true;
                    
                }
                
                if (i == 0) {
                    
                    edit.get(edit.size() - 1).dirtyAfterEdit = false;
                    
                } else {
                    
                    edit.get(0).dirtyBeforeEdit = false;
                    
                }
                
            }
            
        }
        
    }

    /**
     * The {@link Copyable.Identifiable} objects whose UUIDs are swapped by
     * this edit.
     */
    private List<Copyable.Identifiable> targets = Collections.emptyList();

    /**
     * <p>
     * The {@link UUID}s to be assigned to the {@link #targets} on the next
     * {@link #redo()}/{@link #undo()}.
     * </p>
     * <p>
     * The UUID at position (n) in this list belongs to the object at position
     * (n) in the {@link #targets} list. On each swap, the UUID previously held
     * by the target is stored back into this list.
     * </p>
     */
    private List<UUID> targetIds = Collections.emptyList();

    /**
     * Specifies whether the project was marked dirty prior to the current edit.
     */
    private boolean dirtyBeforeEdit = HMIDataManager.getInstance().isHmiProjectDirty();

    /**
     * Specifies whether the project is to be marked dirty after the current
     * edit.
     */
    private boolean dirtyAfterEdit = true;

    /**
     * If not <code>null</code>, the value is returned via
     * {@link #getPresentationName()}.
     */
    private String presentationName;

    /**
     * If not <code>null</code>, the value is returned via
     * {@link #getRedoPresentationName()}.
     */
    private String redoPresentationName;

    /**
     * If not <code>null</code>, the value is returned via
     * {@link #getUndoPresentationName()}.
     */
    private String undoPresentationName;

    /**
     * @see HMIDataManager#getInstanceId()
     */
    private int originalInstanceId;

    /**
     * The HMI project instance ID installed on {@link #redo()}.
     */
    private int newInstanceId;

    /**
     * Creates an HMI project edit for the specified targets.
     * 
     * @param targets
     *            the targets to process.
     */
    protected HmiProjectUndoEdit(Copyable.Identifiable... targets) {
        this(true, targets);
    }

    /**
     * Creates an HMI project edit for the specified targets.
     * 
     * @param assignTargets
     *            whether to assign HMI project targets to the edit.
     * @param targets
     *            the targets to process (a priori, not only HMIs).
     */
    protected HmiProjectUndoEdit(boolean assignTargets, Copyable.Identifiable... targets) {
        // The parent edit gets a null step and a null action.
        super(null, null);
        initTargets(assignTargets, targets);
    }

    /**
     * Creates an edit for the specified undo step, action and targets.
     * 
     * @param step
     * @param action
     * @param targets
     *            the targets to process (a priori, not only HMIs).
     */
    protected HmiProjectUndoEdit(UndoStep step, UndoAction action, Copyable.Identifiable... targets) {
        this(step, action, true, targets);
    }

    /**
     * Creates an edit for the specified undo step, action and targets.
     * 
     * @param step
     * @param action
     * @param assignTargets
     *            whether to assign HMI project targets to the edit.
     * @param targets
     *            the targets to process (a priori, not only HMIs).
     */
    protected HmiProjectUndoEdit(UndoStep step, UndoAction action, boolean assignTargets,
            Copyable.Identifiable... targets) {
        super(step, action);
        initTargets(assignTargets, targets);
    }

    /**
     * Initializes the target list and assigns the current and new IDs. Without
     * targets, or with a single non-HMI target, the active editor (if no
     * target is given) and the active HMI are used.
     * 
     * @param targets
     */
    private void initTargets(boolean assignTargets, Copyable.Identifiable... targets) {
        // Captured before any target handling, so even edits built with assignTargets false
        // restore the instance ID on undo and install a new one on redo.
        originalInstanceId = HMIDataManager.getInstance().getInstanceId();
        newInstanceId = (int) AdcProject.nextMagicInt();

        // Without assignment, targets and targetIds stay empty lists, so swapUuids does nothing.
        if (!assignTargets) {
            return;
        }

        // Zero targets give [active editor, active HMI]. A single non-HMI target t gives [t,
        // active HMI]. A single HMI, or two or more targets, are used as given.
        if (targets.length <= 1 && (targets.length <= 0 || !(targets[0] instanceof HMI))) {
            final HTMLEditorContent content = HtmlEditorFrame.getInstance().getContent();
            this.targets = Arrays.asList(
                    targets.length > 0 ? targets[0] : content.getActiveEditor(),
                    content.getActiveHMI());
        } else {
            this.targets = Arrays.asList(targets);
        }
        // One fresh random UUID per target. The first redo gives every target a new UUID and keeps
        // its previous UUID here for undo.
        this.targetIds = IntStream.range(0, this.targets.size())
                .mapToObj(i -> UUID.randomUUID())
                .collect(Collectors.toList());
    }

    /**
     * <p>
     * Runs {@link #redo()} on the super class and installs the new HMI model
     * instance ID and the dirty flag after the edit.
     * </p>
     * <p>
     * The method also swaps the UUIDs of the targets.
     * </p>
     * 
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    @Override
    public void redo() {
        // The parent's redo runs first, and the dirty flag is written last, after the UUID swap;
        // undo keeps the same order.
        super.redo();

        final HMIDataManager dataManager = HMIDataManager.getInstance();
       
        dataManager.setInstanceId(newInstanceId);
        
        swapUuids();
        dataManager.setHmiProjectDirty(dirtyAfterEdit);
    }

    /**
     * <p>
     * Runs {@link #undo()} on the super class and reinstates the HMI model
     * instance ID and the dirty flag prior to the edit.
     * </p>
     * <p>
     * The method also swaps the UUIDs of the targets.
     * </p>
     * 
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    @Override
    public void undo() {
        super.undo();

        final HMIDataManager dataManager = HMIDataManager.getInstance();
        // Restores the ID recorded when this edit was built.
        dataManager.setInstanceId(originalInstanceId);
        swapUuids();
        dataManager.setHmiProjectDirty(dirtyBeforeEdit);
    }

    private void swapUuids() {

        // Both lists are built with the same length, and both are empty when no targets were
        // assigned.
        final int n = targetIds.size();
        Copyable.Identifiable target;
        UUID prevUuid;

        for (int i = 0; i < n; i++) {
            target = targets.get(i);
            prevUuid = target.getUuid();
            // Example: the target holds U1 and targetIds[i] holds U2. After the swap the target
            // holds U2 and targetIds[i] holds U1, so the next swap restores U1.
            target.setUuid(targetIds.get(i));
            targetIds.set(i, prevUuid); // no ConcurrentModificationException
        }

    }

    /**
     * Returns the {@link #presentationName}, if not <code>null</code>,
     * otherwise the superclass implementation.
     * 
     * @see com.renlalio.apps.pac.undoedits.ProjectUndoEdit.DefaultProjectEdit#getPresentationName()
     */
    @Override
    public String getPresentationName() {
        return presentationName != null ? presentationName : super.getPresentationName();
    }

    /**
     * Returns the {@link #redoPresentationName}, if not <code>null</code>,
     * otherwise the superclass implementation.
     * 
     * @see javax.swing.undo.AbstractUndoableEdit#getRedoPresentationName()
     */
    @Override
    public String getRedoPresentationName() {
        return redoPresentationName != null ? redoPresentationName : super.getRedoPresentationName();
    }

    /**
     * Returns the {@link #undoPresentationName}, if not <code>null</code>,
     * otherwise the superclass implementation.
     * 
     * @see com.renlalio.apps.pac.undoedits.ProjectUndoEdit.DefaultProjectEdit#getUndoPresentationName()
     */
    @Override
    public String getUndoPresentationName() {
        return undoPresentationName != null ? undoPresentationName : super.getUndoPresentationName();
    }

}
