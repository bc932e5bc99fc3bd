/*
 * Shows a change-of-value instruction's input, output and sample rate in milliseconds as three
 * numeric fields backed by instruction operands. updateFromInstruction refreshes each field, and
 * release releases the same three, so the two methods must stay in step.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CHG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_CHG_Widget extends InstructionWidget
{
   private NumericField sampleRateField;
   private NumericField inputField;
   private NumericField outputField;

   public AdcInst_CHG_Widget()
   {
      super("CHANGE OF VALUE");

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
      AdcInst_CHG instruction = (AdcInst_CHG)this.instruction;

      inputField.updateFromOperand(instruction.getInput(), this, saveOnChangeOK);
      outputField.updateFromOperand(instruction.getOutput(), this, saveOnChangeOK);
      sampleRateField.updateFromOperand(instruction.getSampleRate(), this, saveOnChangeOK);
   }

   @Override
   public void release()
   {
      inputField.release();
      outputField.release();
      sampleRateField.release();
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
      // Output sits in column 1 beside input, with a 5-pixel left inset.
      add(outputField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 5, 0, 0), 0, 0));

      sampleRateField = new NumericField();
      sampleRateField.setTitle("Sample Rate (msec)");
      // A gridwidth of 3 lets the sample rate row run under both input and output.
      add(sampleRateField, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));
   }
}
