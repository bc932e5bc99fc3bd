/*
 * Undoable replacement of the chassis at a base-group index by another chassis, run inside a
 * progress dialog. Modules in slots the replacement lacks are removed through recorded
 * ModuleDeleteEdits before the swap on redo. On undo they are restored after the original chassis
 * is back.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

import unnamed.AppFrames;

public class ReplaceChassisEdit extends BaseChassisEdit {
    private AdcBaseChassis chassis2;
    private List<ModuleDeleteEdit> adminModuleEdits;

    public ReplaceChassisEdit(AdcBaseGroup baseGroup, int index, AdcBaseChassis chassis2) {
        super(baseGroup, index, baseGroup.getBaseChassis(index));
        this.chassis2 = chassis2;
        adminModuleEdits = new ArrayList<>();
        // Only slots from the replacement's slot count up to the old chassis's count are checked.
        // Example: old 10 slots and new 8 checks slots 8 and 9. If the replacement has as many
        // slots or more, no module edits are recorded.
        int start = this.chassis2.getNumSlots();
        int end = c.getNumSlots();
        for (int i = start; i < end; i++) {
            if (c.getAdminModule(i) != null) {
                // Recorded in ascending slot order; undo replays them from last to first.
                adminModuleEdits.add(new ModuleDeleteEdit(plc, g, c, i));
            }
        }
    }

    @Override
    public void undo() {
        ProgressDialog.runWithProgress((Window) SwingUtilities.getRoot(AppFrames.mainFrame()), "Replacing chassis...", true,
                new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of redo: the original chassis goes back first, then the base
                        // state, and only then are the removed modules reinserted in the reverse
                        // of their deletion order.
                        replaceChassis(chassis2, c);
                        ReplaceChassisEdit.super.undo();
                        ListIterator<ModuleDeleteEdit> listIterator = adminModuleEdits.listIterator(adminModuleEdits.size());
                        while (listIterator.hasPrevious()) {
                            listIterator.previous().undo();
                        }
                    }
                });
    }
    
    @Override
    public void redo() {
        ProgressDialog.runWithProgress((Window) SwingUtilities.getRoot(AppFrames.mainFrame()), "Replacing chassis...", true, 
        new Runnable() {
            @Override
            public void run() {
                // Deletion runs before the replacement, so each delete edit acts while the chassis
                // it was recorded against is still in place.
                for (UndoAction edit : adminModuleEdits) {
                    edit.redo();
                }
                replaceChassis(c, chassis2);
                ReplaceChassisEdit.super.redo();
            }
        });
    }
    
    @Override
    public String getPresentationName() {
        return "Replace Chassis";
    }
    
    @Override
    public String getUndoPresentationName() {
        return "Unreplace Chassis";
    }

    @Override
    public String getRedoPresentationName() {
        return "Replace Chassis";
    }
}
