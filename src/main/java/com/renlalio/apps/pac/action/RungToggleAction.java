/*
 * Disables or enables the selected ladder rungs as one undoable edit. forRungs stores the grid and
 * selected rows on a shared instance and names it after the rungs' current states. performAction
 * turns the rows into rung indices and runs a ToggleRungUndoEdit, which records each rung's prior
 * state and the constant tags on its operands so that undo can restore both.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.undoedits.RungStateEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class RungToggleAction extends StatefulAction {

    /**
     * One instance serves every selection; each forRungs call overwrites its user object, so
     * performAction acts on the last selection passed in.
     */
    private static RungToggleAction instance = null;

    public static synchronized RungToggleAction forRungs(LadderGrid grid, Integer[] rows) {
      if (instance == null) {
        instance = new RungToggleAction();
      }

      instance.setUserObject(new Object[] {grid, rows});

      boolean mixed = false;
      // rows must not be empty, and the first row's state is the reference: states true and false
      // give Disable/Enable Rung, all true gives Enable Rung, and all false gives Disable Rung.
      boolean disabled = ((AdcRllRung)grid.getGridModel().getRowData(rows[0])).getDisabled();
      GridModel model = grid.getGridModel();

      // A selection of both disabled and enabled rungs gets the combined name
      for (int row : rows) {
        if (((AdcRllRung)model.getRowData(row)).getDisabled() != disabled) {
          mixed = true;
          break;
        }
      }

      instance.setName(mixed ? "Disable/Enable Rung" :
        disabled ? "Enable Rung" : "Disable Rung");

      return instance;
    }

  /**
   * Registers a state listener with DeviceRegistry and binds the project permission check.
   */
  protected RungToggleAction() {
      // Track device state changes
    DeviceRegistry.addStateListener(new StateChangeListener());
    bindProjectPermission();
  }

    @Override
    public void performAction(ActionEvent e) {
      Object[] userObj = (Object[])getUserObject();
      if (userObj[0] instanceof LadderGrid) {
        GuiRllProgram program = (GuiRllProgram)((LadderGrid)userObj[0]).getGridModel().getProgram();

        // A sorted set merges duplicate rung numbers and supplies the first and last numbers for
        // the scan below.
        SortedSet<Integer> rungList = new TreeSet<>();
        for (Integer row : (Integer[])userObj[1]) {
          rungList.add(program.getRung(row).getRungNumber());
        }

        int startRungNumber = rungList.first();
        int endRungNumber = rungList.last();
        List<Integer> rungsToToggle = new ArrayList<>();
        int rungSize= program.sizeOfRungs();

        // The scan stops at the first rung numbered above the last selected one, which relies on
        // numbers rising with index, and collects every index whose number is in the set; selected
        // numbers {3, 5} over rungs numbered 0 to 9 collect indices 3 and 5 and stop at index 6.
        for (int i = 0; i < rungSize; i++) {
          int rungNumber = program.getRung(i).getRungNumber();
          if (rungNumber > endRungNumber) {
            break;
          }

          if (rungNumber >= startRungNumber) {
            if (rungList.contains(rungNumber)) {
              rungsToToggle.add(i);
            }
          }
        }

        UndoAction edit = new ToggleRungUndoEdit(program, rungsToToggle);
        // The edit joins the undo history only if performEdit reports success.
        if (edit.performEdit()) {
          UndoManager.addEdit(edit);
        }
      }
    }

  /**
   * Keeps parallel lists: disabledStates lines up with rungIndices, and tagNames with constTags,
   * index for index.
   */
  private class ToggleRungUndoEdit extends RungStateEdit {
    private List<Boolean> disabledStates = new ArrayList<>();
    private List<Integer> rungIndices;
    private List<AdcConstTag> constTags = new ArrayList<>();
    private List<String> tagNames = new ArrayList<>();

    private ToggleRungUndoEdit(GuiRllProgram program, List<Integer> rungIndices) {
      // Every listed rung is cast to InstructionRung, so the indices must refer to instruction
      // rungs; null operands are skipped.
      super(program, rungIndices.stream().map(rungIndex -> program.getRung(rungIndex)).toList());
      this.rungIndices = rungIndices;

      for (int index : rungIndices) {
        InstructionRung rung = (InstructionRung)program.getRung(index);
        disabledStates.add(rung.getDisabled());

        for (Object instruction : rung.getInstructions()) {
          for (AdcDataOperand datatOperand : ((AdcInstruction)instruction).getDataOperands())
              if (datatOperand != null) {
                AdcAbstractTag tag = datatOperand.getTag();
                if (tag instanceof AdcConstTag) {
                  constTags.add((AdcConstTag)tag);
                  tagNames.add(tag.getTagName());
                }
              }
        }
      }
    }

      /**
       * Undo this edit by restoring the rungs' disabled states and the
       * constant tags' names.
       */
    @Override
    public void undo() {
        // States are restored from the values captured at construction, then the tag names, before
        // the parent's undo runs.
        int rungSize = rungIndices.size();
        for (int i = 0; i < rungSize; i++) {
          int index = rungIndices.get(i);
          program.getRung(index).setDisabled(disabledStates.get(i));
        }

        rungSize = constTags.size();
        for (int i = 0; i < rungSize; i++) {
          constTags.get(i).setTagName(tagNames.get(i));
        }
        super.undo();
    }

      /**
       * Redo this edit by toggling the rungs' disabled states and
       * clearing the constant tags' names.
       */
    @Override
    public void redo() {
        // Each rung gets the opposite of its captured state, not of its current one, so repeating
        // redo gives the same result, and its debugged flag is cleared; constant tag names are set
        // to null on every redo, whichever way the rungs flip.
        int rungSize = rungIndices.size();
        for (int i = 0; i < rungSize; i++) {
          int index = rungIndices.get(i);
          program.getRung(index).setDisabled(!disabledStates.get(i));
          program.setDebugged(index, false);
        }

        rungSize = constTags.size();
        for (int i = 0; i < rungSize; i++) {
          constTags.get(i).setTagName(null);
        }

        super.redo();
    }
  }
}
