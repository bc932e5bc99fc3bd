/*
 * Base for ladder-program undo edits that restore the per-rung save, transfer and monitor dirty
 * flags and the task's dirty and invalid state. Subclasses record rungs through recordRung or
 * recordRungs, which store each rung's current flags as the "before" state. The "after" flags are
 * always dirty, except that monitor-only edits keep the existing monitor flag. undo and redo write
 * one of the two snapshots back, recalculate programmed rungs, refresh the matching ladder editor
 * and then defer to the superclass. The mark and reset hooks rewrite the snapshots so the flags
 * match what has been saved or transferred since.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

import unnamed.NameMap;
import unnamed.UdiManagerWindow;

public abstract class RungStateEdit extends ProjectUndoEdit {

   protected GuiRllProgram program;

   /**
    * Each before/after map pair is keyed by the same rungs; after holds the flag redo applies and
    * before holds what undo applies.
    */
   private HashMap<InstructionRung, Boolean> saveDirtyBefore = new HashMap<>();
   private HashMap<InstructionRung, Boolean> saveDirtyAfter = new HashMap<>();
   private HashMap<InstructionRung, Boolean> transferDirtyBefore = new HashMap<>();
   private HashMap<InstructionRung, Boolean> transferDirtyAfter = new HashMap<>();
   private HashMap<InstructionRung, Boolean> monitorDirtyBefore = new HashMap<>();
   private HashMap<InstructionRung, Boolean> monitorDirtyAfter = new HashMap<>();
   private boolean dirtyBefore;
   private boolean dirtyAfter;
   /**
    * Read only when both lists are non-empty; nothing in this class adds to them.
    */
   private ArrayList<SortedSet<Integer>> rungSelections = new ArrayList<>();
   private ArrayList<SortedSet<int[]>> rungRanges = new ArrayList<>();
   private AdcTask task;
   private boolean invalidBefore;
   private boolean scanAllowed;

   /**
    * When set, redo leaves each rung's monitor flag as it was instead of forcing it dirty.
    */
   private boolean monitorOnly;

   public RungStateEdit(InstructionRung rung) {
      this(ProjectContext.getProgram(), rung);
   }
   
   public RungStateEdit(GuiRllProgram program, InstructionRung rung) {
      this(program, rung, false);
   }
   
   public RungStateEdit(GuiRllProgram program, InstructionRung rung, boolean monitorOnly) {
      // The program must be set by the chained constructor before recordRung runs, because
      // recordRung looks the rung up in it.
      this(program);
      this.monitorOnly = monitorOnly;
      recordRung(rung);      
   }
   
   public RungStateEdit(GuiRllProgram program, List<? extends AdcRllRung> rows) {
      this(program);
      recordRungs(rows);
   }
   
   /**
    * Captures the task state at construction, so this constructor must run before the edit is
    * applied; without a task, undo and redo leave task flags alone.
    */
   public RungStateEdit(GuiRllProgram prog) {
      program = prog;
      task = ProjectContext.getTask();
      if (task != null) {
         invalidBefore = task.isInvalid();
         scanAllowed = task.getScanOption() != 3;
         dirtyBefore = task.getDirty();
         dirtyAfter = true;
         LadderEditor editor = getLadderEditor();
         if (editor != null && !rungSelections.isEmpty() && !rungRanges.isEmpty()) {
            editor.getGrid().getCursor().restoreSelection(rungSelections, rungRanges);
         }
      }
   }
   
   protected void restoreRungSelection() {
      LadderEditor editor = getLadderEditor();
      if (editor != null && !rungSelections.isEmpty() && !rungRanges.isEmpty()) {
         editor.getGrid().getCursor().applySelection(rungSelections, rungRanges);
      }
   }

   /**
    * The whole block is recorded so that undo restores flags on every rung that shares the group,
    * not only the one that was edited.
    */
   protected void recordRung(InstructionRung rung) {
      /* A rung of the program is recorded together with its whole rung block */
      (program.getRungs().contains(rung) ?
            program.getRungBlock(program.indexOfRung(rung)).stream() :
            Stream.of(rung))
         .forEach(this::saveRungState);
   }


   /**
    * Only the first row decides whether rows are looked up in the program. Rows from the same
    * block are recorded again with the same values, which the maps absorb.
    */
   protected void recordRungs(List<? extends AdcRllRung> rows) {
      /* If the rows belong to the program, record the whole rung block of each row */
      (!rows.isEmpty() && program.getRungs().contains(rows.get(0)) ?
            rows.stream()
               .flatMap(rungRow -> program.getRungBlock(program.indexOfRung(rungRow)).stream()) :
            rows.stream())
         .forEach(rungRow -> saveRungState((InstructionRung) rungRow));
   }

   private void saveRungState(InstructionRung rungRow) {
      saveDirtyBefore.put(rungRow, rungRow.getSaveDirty());
      saveDirtyAfter.put(rungRow, true);
      transferDirtyBefore.put(rungRow, rungRow.getTransferDirty());
      transferDirtyAfter.put(rungRow, true);
      monitorDirtyBefore.put(rungRow, rungRow.isMonitorDirty());
      // With monitorOnly false the after value is always true; with it true, a rung that is not
      // monitor-dirty stays clean after redo.
      monitorDirtyAfter.put(rungRow, !monitorOnly || rungRow.isMonitorDirty());
   }

   @Override
   protected void resetTransferred(Set<Object> projModels, Set<Object> monModels) {
      // The "after" maps are passed as the changed state, so undo leaves the before flags dirty
      // wherever a transfer has marked them.
      applyDirtyState(transferDirtyBefore, transferDirtyAfter, monitorDirtyBefore, monitorDirtyAfter, projModels, monModels);
   }

   @Override
   protected void markTransferred(Set<Object> projModels, Set<Object> monModels) {
      applyDirtyState(transferDirtyAfter, transferDirtyBefore, monitorDirtyAfter, monitorDirtyBefore, projModels, monModels);
   }

   /**
    * projModels and monModels collect rungs across calls. The unchanged side is set first from
    * whether another edit already added the rung. The changed side is then forced dirty and added.
    * The monitor step reads monitorUnchanged after it has been updated, so that order must stay.
    */
   private void applyDirtyState(HashMap<InstructionRung, Boolean> changedState, HashMap<InstructionRung, Boolean> unchangedState, 
         HashMap<InstructionRung, Boolean> monitorChanged, HashMap<InstructionRung, Boolean> monitorUnchanged, 
         Set<Object> projModels, Set<Object> monModels) {
      unchangedState.entrySet()
         .forEach(rungEntry -> rungEntry.setValue(projModels.contains(rungEntry.getKey())));
      changedState.entrySet().stream()
         .peek(rungEntry -> rungEntry.setValue(true))
         .forEach(rungEntry -> projModels.add(rungEntry.getKey()));
      
      monitorUnchanged.entrySet()
         .forEach(rungEntry -> rungEntry.setValue(monModels.contains(rungEntry.getKey())));
      // Only rungs whose monitor flag ends up true are added to monModels, so a monitor-only edit
      // on a clean rung adds nothing.
      monitorChanged.entrySet().stream()
         .peek(rungEntry -> rungEntry.setValue(!monitorOnly || monitorUnchanged.get(rungEntry.getKey())))
         .filter(rungEntry -> rungEntry.getValue())
         .forEach(rungEntry -> monModels.add(rungEntry.getKey()));
   }

   @Override
   protected void clearTransferredStatus() {
      // Clears both snapshots, so after this neither undo nor redo marks the recorded rungs as
      // needing transfer.
      Stream.of(transferDirtyAfter, transferDirtyBefore).forEach(dirtyMap -> 
         dirtyMap.entrySet().forEach(dirtyObj -> dirtyObj.setValue(false)));
   }

   @Override
   protected void markSaved(Set<Object> projModels) {
      // Handles the save flags the same way as the transfer flags. The program-level dirty flag is
      // handled alongside them, with dirtyAfter on the changed side.
      applyDirtyFlags(saveDirtyBefore, saveDirtyAfter, v -> this.dirtyBefore = v, v -> this.dirtyAfter = v, projModels, 
            models -> super.markSaved(models));
   }

   @Override
   protected void markSavedReverse(Set<Object> models) {
      applyDirtyFlags(saveDirtyAfter, saveDirtyBefore, v -> this.dirtyAfter = v, v -> this.dirtyBefore = v, models, 
            models2 -> super.markSavedReverse(models2));
   }

   private void applyDirtyFlags(HashMap<InstructionRung, Boolean> changedState, HashMap<InstructionRung, Boolean> unchangedState,
         Consumer<Boolean> changedDirty, Consumer<Boolean> unchangedDirty, Set<Object> models, Consumer<Set<Object>> superCall) {
      // Order matters: the unchanged side and dirty flag are read from models before this edit
      // adds the program and its rungs. The superclass call comes last, so it sees the full set.
      unchangedState.entrySet()
            .forEach(rungEntry -> rungEntry.setValue(models.contains(rungEntry.getKey())));
      unchangedDirty.accept(models.contains(program));
      models.add(program);
      changedState.entrySet().stream()
            .peek(rungEntry -> rungEntry.setValue(true))
            .forEach(rungEntry -> models.add(rungEntry.getKey()));
      changedDirty.accept(true);
      superCall.accept(models);
   }

   /**
    * The program is matched by identity. If no open ladder panel in the main window shows it, the
    * UDI manager is asked. The result is null when neither has an editor for it, or when there is
    * no main window (headless).
    */
   protected LadderEditor getLadderEditor() {
      LadderEditor editor = null;
      MainWindow main = MainWindow.getInstance();
      if (main != null) {
         /* First look in the main window */
         for (LadderPanel ladderPanel : main.getWorkspace().getEditors()) {
            LadderEditor ladderView = ladderPanel.getView();
            if (ladderView.getProgram() == program) {
               editor = ladderView;
               break;
            }
         }
      }
      if (editor == null && main != null) {
         /* If not there, check the UDI Manager, a window of the main window */
         UdiManagerWindow udiMgr = UdiManagerWindow.getInstance();
         LadderPanel ladderPanel = udiMgr.getEditor(program);
         if (ladderPanel != null) {
            editor = ladderPanel.getView();
         }
      }
      return editor;
   }

   /**
    * Only jump instructions are renamed. The names are checked within the UDI definition of this
    * program when the instruction is an AdcInst_UDI and a definition exists, and in the project
    * otherwise.
    */
   protected void ensureUniqueName(AdcInstruction instruction) {
      if (instruction instanceof AdcJumpInstruction) {
         AdcJumpInstruction jumpInst = (AdcJumpInstruction) instruction;
         ProgramSource programSource = jumpInst instanceof AdcInst_UDI ?
               UDIDataManager.getInstance().getUDIDefinition(program) : null;
         AssignmentScope assignScope = (AssignmentScope) (programSource != null ? programSource : project);
         NameMap<AdcJumpInstruction> nameMap = new NameMap<>(
               assignScope.getInstructions(AdcJumpInstruction.class, jumpInst), AdcJumpInstruction::getName);
         String namePrefix = jumpInst.getClass().getSimpleName();
         String originalName = jumpInst.getName();
         if (originalName == null || originalName.isEmpty()) {
            // A missing name is built from the scope's or task's name and the class-name part
            // after the last underscore, e.g. task "Main" and class AdcInst_UDI give "Main UDI".
            originalName = (programSource != null ? programSource : task).getName() + " " + 
                  namePrefix.substring(namePrefix.lastIndexOf('_') + 1);
         }
         jumpInst.setName(nameMap.getUniqueName(instruction, originalName));
      }
   }

   protected void addUdiParent(AdcInstruction instruction) {
      updateUdiParent(instruction, UDIDefinition::addParent);
   }

   protected void removeUdiParent(AdcInstruction instruction) {
      updateUdiParent(instruction, UDIDefinition::removeParent);
   }
   
   /**
    * Does nothing unless the instruction is a UDI call and both its definition and the definition
    * owning this program are found.
    */
   private void updateUdiParent(AdcInstruction instruction, BiConsumer<UDIDefinition, UDIDefinition> updateParent) {
      if (instruction instanceof AdcInst_UDI) {
         UDIDefinition udiDef = ((AdcInst_UDI) instruction).getUDIDefinition();
         UDIDefinition parent = UDIDataManager.getInstance().getUDIDefinition(program);
         if (udiDef != null && parent != null) {
            updateParent.accept(udiDef, parent);
         }
      }
   }

   @Override
   public void undo() {
      restoreDirtyState(saveDirtyBefore, transferDirtyBefore, monitorDirtyBefore, invalidBefore, dirtyBefore,
            () -> super.undo());
   }

   @Override
   public void redo() {
      // Redo always clears the task's invalid flag, whatever it was before the edit.
      restoreDirtyState(saveDirtyAfter, transferDirtyAfter, monitorDirtyAfter, false, dirtyAfter, 
            () -> super.redo());
   }

   /**
    * The rung and task flags are written before programmed rungs are recalculated and the editor
    * is repainted, so the view shows the restored state. The superclass step runs last.
    */
   private void restoreDirtyState(Map<InstructionRung, Boolean> saveDirtyState,
         Map<InstructionRung, Boolean> transferDirtyState, Map<InstructionRung, Boolean> monitorDirtyState, 
         boolean invalid, boolean dirty, Runnable afterRestore) {
      saveDirtyState.forEach((rung, state) -> rung.setSaveDirty(state));
      transferDirtyState.forEach((rung, state) -> rung.setTransferDirty(state));
      monitorDirtyState.forEach((rung, state) -> rung.setMonitorDirty(state));
      
      if (task != null) {
         task.setInvalid(invalid);
         task.setDirty(dirty);
      }
      program.calcProgrammedRungs();
      
      LadderEditor editor = getLadderEditor();
      if (editor != null) {
         editor.update();
      }
      afterRestore.run();
   }

}
