/*
 * Shows an average instruction's input, output and average time constant as three numeric fields
 * tied to the instruction's operands. updateFromInstruction refreshes each field from its operand,
 * and release releases the same three. A field added to one method must be added to the other.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AVGC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_AVGC_Widget extends InstructionWidget
{
   private NumericField inputField;
   private NumericField outputField;
   private NumericField averageConstantField;

   public AdcInst_AVGC_Widget()
   {
      super("AVERAGE");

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
      AdcInst_AVGC instruction = (AdcInst_AVGC)this.instruction;

      inputField.updateFromOperand(instruction.getInput(), this, saveOnChangeOK);
      outputField.updateFromOperand(instruction.getOutput(), this, saveOnChangeOK);
      averageConstantField.updateFromOperand(instruction.getAverageConstant(), this, saveOnChangeOK);
   }

   @Override
   public void release()
   {
      inputField.release();
      outputField.release();
      averageConstantField.release();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());

      inputField = new NumericField();
      inputField.setTitle("Input");
      add(inputField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      outputField = new NumericField();
      outputField.setTitle("Output");
      // Output sits in column 1 beside input, with a 5-pixel left inset separating them.
      add(outputField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 0, 0), 0, 0));

      averageConstantField = new NumericField();
      averageConstantField.setTitle("Average Time Constant");
      // This field spans both columns on row 1, under input and output.
      add(averageConstantField, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));
   }
}
