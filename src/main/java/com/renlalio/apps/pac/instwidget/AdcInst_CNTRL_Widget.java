/*
 * Shows a shift or rotate instruction on a one-dimensional array: the array and its index range,
 * the overflow and outflow values, and a four-way direction selector. updateFromInstruction
 * chooses which operands to show from the instruction's control type and selects the matching
 * direction option. release clears the two status panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CNTRL;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_CNTRL_Widget extends InstructionWidget
{
   private StatusPanel statusTable;
   private StatusPanel arrayTable;
   private OptionSelector directionRadio;

   public AdcInst_CNTRL_Widget()
   {
      super("SHIFT/ROTATE ARRAY");
      buildLayout();
   }

   @Override
   protected String[] getButtonNames()
   {
      return new String[]{"Enable"};
   }

   @Override
   protected boolean[] getDefaultStates()
   {
      // This reads the instruction's one-shot flag, so the instruction must be set before the
      // call. The second state is fixed at false.
      return new boolean[]{((AdcInst_CNTRL)instruction).getOneShot(), false};
   }

   @Override
   protected void updateFromInstruction(boolean saveOnChangeOK)
   {
      AdcInst_CNTRL instruction = (AdcInst_CNTRL)this.instruction;
      // A control type of 2 or 3 takes the first branch; any other value gets inflow and outflow
      // filled in.
      int controlType = instruction.getControlType();

      // rotations have no inflow or outflow
      if (controlType == 2 || controlType == 3)
      {
         // null fills the inflow slot, so four values are still passed for the four labels.
         arrayTable.setStatusValues(this, saveOnChangeOK,
            instruction.getControlArray(),
            instruction.getStartLocation(),
            instruction.getEndLocation(),
            null);
         statusTable.setStatusValues(this, saveOnChangeOK,
            instruction.getOverflowBit(),
            null);
      }
      else
      {
         arrayTable.setStatusValues(this, saveOnChangeOK,
            instruction.getControlArray(),
            instruction.getStartLocation(),
            instruction.getEndLocation(),
            instruction.getInput());
         statusTable.setStatusValues(this, saveOnChangeOK,
            instruction.getOverflowBit(),
            instruction.getOutput());
      }

      // The control type goes to the selector boxed as an Integer. Rotations 2 and 3 fall on the
      // two Rotate entries in the option order.
      directionRadio.setSelection(Integer.valueOf(controlType));
   }

   @Override
   public void release()
   {
      arrayTable.clearStatus();
      statusTable.clearStatus();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());

      arrayTable = new StatusPanel();
      arrayTable.setLabels(new String[]{
         "1D Array",
         "Start Index",
         "End Index",
         "Inflow"});
      add(arrayTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      statusTable = new StatusPanel();
      statusTable.setLabels(new String[]{
         "Overflow",
         "Outflow"});
      // This spans three rows in column 1, to the right of the array panel and the direction
      // selector.
      add(statusTable, new GridBagConstraints(1, 0, 1, 3, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 5, 0, 0), 0, 0));

      directionRadio = new OptionSelector();
      directionRadio.setDefaults(new int[]{0, 0, 0, 0});
      directionRadio.setOptions(new String[]{
         "Shift Array Elements Right",
         "Shift Array Elements Left",
         "Rotate Array Elements Right",
         "Rotate Array Elements Left"});
      add(directionRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));
   }
}
