/*
 * Shows a counter instruction: preset value, reset mode, reset value and a status panel of the
 * current value and how it compares with the preset. Three buttons count up, count down and reset.
 * updateFromInstruction fills every part and shows the reset value only for auto reset. release
 * clears the status panel and releases both numeric fields.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CNT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_CNT_Widget extends InstructionWidget
{
   private StatusPanel counterStatusTable;
   private NumericField resetValueField;
   private NumericField presetValueField;
   private OptionSelector resetModeRadio;

   public AdcInst_CNT_Widget()
   {
      super("COUNTER");
      buildLayout();
   }

   @Override
   protected String[] getButtonNames()
   {
      return new String[]{"Cnt Up", "Cnt Down", "Reset"};
   }

   @Override
   protected boolean[] getDefaultStates()
   {
      // Both count buttons default to the instruction's one-shot flag and the reset button to
      // false, so the instruction must be set before this runs.
      return new boolean[]{
         ((AdcInst_CNT)instruction).getOneShot(),
         ((AdcInst_CNT)instruction).getOneShot(),
         false};
   }

   @Override
   protected void updateFromInstruction(boolean saveOnChangeOK)
   {
      AdcInst_CNT instruction = (AdcInst_CNT)this.instruction;

      // The order matches the labels: current value, equal to, less than, greater than preset.
      counterStatusTable.setStatusValues(this, saveOnChangeOK,
         instruction.getCurrentValue(),
         instruction.getEqPresetBit(),
         instruction.getLtPresetBit(),
         instruction.getGtPresetBit());

      presetValueField.updateFromOperand(instruction.getPresetValue(), this, saveOnChangeOK);

      boolean resetAutomatically = instruction.getResetAutomatically();

      // The reset flag is passed boxed as a Boolean, not as an option index.
      resetModeRadio.setSelection(Boolean.valueOf(resetAutomatically));

      // The reset value is refreshed from its operand even when auto reset is off and the field is
      // hidden, which matches release releasing it every time.
      resetValueField.updateFromOperand(instruction.getResetValue(), this, saveOnChangeOK);
      resetValueField.setVisible(resetAutomatically);
   }

   @Override
   public void release()
   {
      counterStatusTable.clearStatus();
      presetValueField.release();
      resetValueField.release();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());

      presetValueField = new NumericField();
      presetValueField.setTitle("Preset Value");
      add(presetValueField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      resetModeRadio = new OptionSelector();
      resetModeRadio.setDefaults(new int[]{0, 0});
      resetModeRadio.setOptions(new String[]{"Auto Reset", "Don't Reset"});
      add(resetModeRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      resetValueField = new NumericField();
      resetValueField.setTitle("Reset to Value");
      // A left inset of 10 indents the reset value under the reset mode choice.
      add(resetValueField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 10, 0, 0), 0, 0));

      counterStatusTable = new StatusPanel();
      counterStatusTable.setLabels(new String[]{
         "Current Value",
         "= Preset",
         "< Preset",
         "> Preset"});
      // Column 1, spanning four rows, runs beside the three left-hand rows.
      add(counterStatusTable, new GridBagConstraints(1, 0, 1, 4, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets(0, 10, 0, 0), 0, 0));
   }
}
