/*
 * Undo edit for a gadget's tag references. On top of the HMI project edit, it changes the user
 * account list's project sync ID when the gadget's newly referenced tags include non-system tags
 * that no other gadget uses. updateTagReferences decides this and draws the new sync ID; redo
 * installs it and undo puts back the old one. The convenience constructor runs that check at once
 * as an initial run with no preexisting tags, so every operand tag counts as new.
 */
package unnamed;

import com.renlalio.apps.undo.edit.UndoAction;
import com.renlalio.apps.undo.edit.UndoStep;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class GadgetTagRefUndoEdit extends HmiProjectUndoEdit {

    private int newProjectSyncId;
    private int oldProjectSyncId;

    private GadgetData gadgetData;
    private boolean tracksTags;
    private boolean initialRun;

    private List<AdcAbstractTag> preexistingTags;

    public GadgetTagRefUndoEdit( UndoStep step, UndoAction action, TagSharingOption tracksTags,
            List<GadgetComponent> gadgets ) {

        super(step, action);

        // Only the first gadget's data is used, so an empty list throws an exception here.
        this.gadgetData = gadgets.get(0).getGadgetData();
        this.tracksTags = tracksTags.isEnabled();

        if (this.tracksTags) {

            // Base tags referenced before the edit; later checks skip operands whose base tag is
            // in this list. The list stays null when tracking is off, and updateTagReferences is
            // then never called.
            this.preexistingTags = gadgetData.getDataOperands().stream()
                    .map(x -> x.getTag().getBaseTag())
                    .collect(Collectors.toList());

        }

    }

    // convenience constructor
    public GadgetTagRefUndoEdit( GadgetComponent initialGadget ) {

        // Zero targets, so the parent edit targets the active editor and the active HMI.
        super();

        this.gadgetData = initialGadget.getGadgetData();
        this.tracksTags = true;
        this.initialRun = true;
        this.preexistingTags = Collections.emptyList();

        updateTagReferences();

    }

    @Override
    public boolean isSignificant() {
        // An initial-run edit counts only if it recorded a new sync ID. initialRun is never
        // cleared, so redoing such an edit never recomputes the references either.
        return !initialRun || newProjectSyncId != 0;
    }

    @Override
    public void redo() {

        super.redo();

        if (!initialRun && tracksTags) {
            updateTagReferences();
        }

        if (newProjectSyncId != 0) {
            AdcSystem.getInstance().getUserAccountList().setProjectSyncId(newProjectSyncId);
        }

    }

    @Override
    public void undo() {

        super.undo();

        // A value of 0 means no sync ID was recorded, so undo and redo leave the account list
        // alone.
        if (oldProjectSyncId != 0) {
            AdcSystem.getInstance().getUserAccountList().setProjectSyncId(oldProjectSyncId);
        }

    }

    private void updateTagReferences() {

        // compute the new tags that will be referenced by this gadget
        final List<AdcAbstractTag> referencedTags = gadgetData.getDataOperands().stream()
                .map(x -> x.getTag())
                .filter(x -> !preexistingTags.contains(x.getBaseTag()))
                .collect(Collectors.toList());

        // for each referenced tag, decrease the gadget ref count -
        // then count the non-system tags no longer used by gadgets
        final long untouchedTags = referencedTags.stream()
                .peek(x -> x.decHmiRefCount())
                .filter(x -> !x.isSysTag() && !x.isUsedByGadgets())
                .collect(Collectors.counting());

        // if any such tag exists, record the old and a new project sync ID
        if (untouchedTags > 0) {

            // Collecting with counting() walks every tag, so each one is decremented once and the
            // forEach below increments exactly the same tags back. Example: if one new non-system
            // tag was referenced only by this gadget, the count is 1 and the current sync ID is
            // kept for undo.
            oldProjectSyncId = AdcSystem.getInstance().getUserAccountList().getProjectSyncId();
            newProjectSyncId = (int) AdcProject.nextMagicInt();

        }

        // restore the reference counts
        referencedTags.forEach(x -> x.incHmiRefCount());

    }

}
