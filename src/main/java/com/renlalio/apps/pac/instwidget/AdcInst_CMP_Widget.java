/*
 * Shows a compare instruction's two inputs beside its three result operands, with each group in
 * its own status panel. updateFromInstruction fills both panels and release clears both.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CMP;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_CMP_Widget extends InstructionWidget
{
   private StatusPanel inputsTable;
   private StatusPanel comparisonTable;

   public AdcInst_CMP_Widget()
   {
      super("COMPARE VALUES");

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
      return new boolean[]{false, false};
   }

   @Override
   protected void updateFromInstruction(boolean saveOnChangeOK)
   {
      AdcInst_CMP instruction = (AdcInst_CMP)this.instruction;

      inputsTable.setStatusValues(this, saveOnChangeOK, instruction.getInput1(), instruction.getInput2());
      // Results are passed as greater, equal, less to match the comparison labels; reordering
      // either side would mislabel them.
      comparisonTable.setStatusValues(this, saveOnChangeOK, instruction.getGtOperand(), instruction.getEqOperand(), instruction.getLtOperand());
   }

   @Override
   public void release()
   {
      inputsTable.clearStatus();
      comparisonTable.clearStatus();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());

      inputsTable = new StatusPanel();
      // Only the inputs panel is put in compact mode.
      inputsTable.setCompactMode(true);
      inputsTable.setLabels(new String[]{"Input 1", "Input 2"});
      add(inputsTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      comparisonTable = new StatusPanel();
      comparisonTable.setLabels(new String[]{"Greater Than", "Equal To", "Less Than"});
      // The results panel goes in column 1 with a 10-pixel gap. Both panels are anchored NORTHWEST
      // so their tops line up.
      add(comparisonTable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 10, 0, 0), 0, 0));
   }
}
