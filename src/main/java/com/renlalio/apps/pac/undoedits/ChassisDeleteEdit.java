/*
 * Deletes one chassis from a base group, together with the admin modules in its slots, and
 * restores it. The group, chassis index, chassis and move queueing come from the inherited chassis
 * edit. Redo deletes the admin modules, removes the chassis and shifts later chassis positions
 * back. Undo puts the chassis back, restores the modules and shifts positions forward again. Both
 * run inside a progress dialog owned by the main window.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupNotice;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import com.renlalio.apps.pac.desktop.MainWindow;
import unnamed.Resources;

public class ChassisDeleteEdit extends BaseChassisEdit {

   /**
    * Set only by redo, so an undo that runs before any redo shifts nothing.
    */
   private int shiftCount = 0;
   /**
    * One edit for each slot that holds an admin module, in ascending slot order.
    */
   private List<ModuleDeleteEdit> adminModuleEdits = new ArrayList<>();

   public ChassisDeleteEdit(AdcBaseGroup baseGroup, int chassisIndex) {
      super(baseGroup, chassisIndex, baseGroup.getBaseChassis(chassisIndex));

      //We have to keep track of the admin modules deleted as they're constituent of the chassis
      //We run through all the slots of the chassis finding ones whose admin module isn't null
      IntStream.range(0, c.getNumSlots())
               .filter(idx->c.getAdminModule(idx) != null)
               .forEach(slot->adminModuleEdits.add(new ModuleDeleteEdit(plcHelper, g, c, slot)));
   }

   @Override
   public void undo() {
      ProgressDialog.runWithProgress((Window)SwingUtilities.getRoot(MainWindow.getInstance()),
            "Undeleting chassis...",
            true,
            new Runnable() {
         @Override
         public void run() {
            // The chassis goes back before its modules are restored, the mirror of redo, which
            // removes the modules before the chassis.
            g.setBaseChassis(chassisIndex, c);
            adminModuleEdits.forEach(adminEdit->adminEdit.undo());
            //Shift chassis positions forward again
            queueSameGroupMoves(chassisIndex, chassisIndex+1, shiftCount);
            ViewEventBus.post(new GroupNotice(g));
            // The qualified super is needed because, inside the anonymous Runnable, a plain super
            // would refer to the Runnable's own superclass.
            ChassisDeleteEdit.super.undo();
         }
      });
   }

   @Override
   public void redo() {
      ProgressDialog.runWithProgress((Window)SwingUtilities.getRoot(MainWindow.getInstance()),
            "Deleting chassis...",
            true,
            new Runnable() {
         @Override
         public void run() {
            Vector<AdcBaseChassis> vector = g.getChassis();
            if(!vector.isEmpty())
            {
               int lastIndex = vector.size();
               // Computed before the chassis is removed; for example, four chassis with
               // chassisIndex 1 give shiftCount 3. An empty vector leaves the previous count in
               // place.
               shiftCount = (lastIndex-chassisIndex);
            }
            //Delete the admin modules first, in reverse order
            int modCount = adminModuleEdits.size();
            // The index mapping reverses the order: with three edits, idx 0, 1, 2 becomes 2, 1, 0.
            IntStream.range(0, adminModuleEdits.size())
                     .map(idx->modCount-idx-1)
                     .forEach(rev->adminModuleEdits.get(rev).redo());
            //then we delete the chassis after all its constituent admin modules are deleted
            g.removeBaseChassis(chassisIndex);
            //Shift chassis positions back accordingly
            queueSameGroupMoves(chassisIndex+1, chassisIndex, shiftCount);
            ViewEventBus.post(new GroupNotice(g));
            ChassisDeleteEdit.super.redo();
         }
      });
   }

   @Override
   public String getPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "DEL_CHASSIS");
   }

   @Override
   public String getUndoPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_CHASSIS");
   }

   @Override
   public String getRedoPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "DEL_CHASSIS");
   }


}
