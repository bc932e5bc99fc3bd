/*
 * Shows and edits one automatic registration instruction as a grid of labelled fields and two
 * status panels. The constructor builds every component once through buildLayout.
 * updateFromInstruction then copies the module name, axis names, ratios, capture inputs, target
 * offset and correction limits into those components. release calls release or clearStatus on the
 * operand-backed parts. The useFeederAxis flag links the last two methods: updateFromInstruction
 * records it and release reads it.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AREG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class AdcInst_AREG_Widget extends InstructionWidget
{
   /**
    * Set from the instruction on every update and false until the first one. It decides whether
    * the accumulation axis and feeder ratio rows are visible and whether release touches the
    * feeder ratio field.
    */
   boolean useFeederAxis;

   private FieldRow masterAxisField;
   private FieldRow correctionAxisField;
   private FieldRow accumulationAxisField;
   private ChoiceField encoderPrimaryMasterField;
   private ChoiceField useAccumulationField;
   private FieldRow moduleNameField;
   private StatusPanel statusTable;
   private NumericField correctionRatioField;
   private NumericField feederRatioField;

   private ChoiceField primaryInputField;
   private ChoiceField secondaryInputField;
   private NumericField targetOffsetField;
   private StatusPanel correctionLimitsTable;

   public AdcInst_AREG_Widget()
   {
      super("Automatic Registration");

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
      AdcInst_AREG instruction = (AdcInst_AREG)this.instruction;
      String moduleName = instruction.getModuleName();

      // The four values follow the label order set in buildLayout: in progress, complete,
      // instruction status, last correction.
      statusTable.setStatusValues(this, saveOnChangeOK, 
         instruction.getInProgressBit(),
         instruction.getCompleteBit(),
         instruction.getMoveStatus(),
         instruction.getLastCorrection());

      moduleNameField.setValueText(moduleName);
      // The vector is read by position: 0 is the master axis, 1 the correction axis and 2 the
      // accumulation axis. With fewer than three entries, Vector.get throws.
      Vector names = instruction.getNames();
      masterAxisField.setValueText((String)names.get(0));
      correctionAxisField.setValueText((String)names.get(1));
      accumulationAxisField.setValueText((String)names.get(2));
      // The choices are {No, Yes}, so true maps to index 1 (Yes) and false to index 0 (No).
      encoderPrimaryMasterField.setIntegerValue(
         instruction.getEncoderAsPrimaryMasterOpt() ? 1:0);

      correctionRatioField.updateFromOperand(instruction.getCorrectionAxisRatio(),
         this, saveOnChangeOK);
      feederRatioField.updateFromOperand(instruction.getFeederAxisRatio(),
         this, saveOnChangeOK);

      // One flag drives the accumulation choice and the visibility of both accumulation rows. The
      // feeder ratio is still filled from its operand above, even when it ends up hidden.
      useFeederAxis = instruction.getUseFeederAxisOpt();
      useAccumulationField.setIntegerValue(useFeederAxis ? 1:0);

      accumulationAxisField.setVisible(useFeederAxis);
      feederRatioField.setVisible(useFeederAxis);

      // Both capture inputs use the same four-entry choice list, and the instruction's integers
      // are handed to the fields unchanged.
      primaryInputField.setIntegerValue(instruction.getPrimaryInput());
      secondaryInputField.setIntegerValue(instruction.getSecondaryInput());

      targetOffsetField.updateFromOperand(instruction.getTargetOffset(), this, saveOnChangeOK);

      // The order matches the limit labels: distance, max velocity, ramp rate.
      correctionLimitsTable.setStatusValues(this, saveOnChangeOK,
         instruction.getCorrectionDistance(),
         instruction.getCorrectionMaxVelocity(),
         instruction.getCorrectionRampRate());
   }

   @Override
   public void release()
   {
      statusTable.clearStatus();
      correctionRatioField.release();
      // The guard uses the flag from the last update, so the feeder ratio field is released only
      // when that update left it visible.
      if (useFeederAxis) feederRatioField.release();
      targetOffsetField.release();
      correctionLimitsTable.clearStatus();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());
      // Row counter: each i++ after an add moves the next component one grid row down.
      int i = 0;

      moduleNameField = new FieldRow();
      moduleNameField.setKeepVisible(true);
      moduleNameField.setTitle("Module Name:");
      add(moduleNameField, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

      statusTable = new StatusPanel();
      statusTable.setLabels(new String[]{
         "In Progress",
         "Complete",
         "Instruction Status",
         "Last Correction"});
      // This sits in column 1 at row 0 and spans seven rows, beside the module name down to the
      // accumulation choice (rows 0 to 6). Its i++ puts the drivetrain button on row 1.
      add(statusTable, new GridBagConstraints(1, i++, 1, 7, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

      add(new LinParamsButton("Drivetrain"), new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

      encoderPrimaryMasterField = new ChoiceField();
      encoderPrimaryMasterField.setChoices(new String[]{"No", "Yes"});
      encoderPrimaryMasterField.setTitle("Encoder as Primary Master Axis");
      add(encoderPrimaryMasterField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      masterAxisField = new FieldRow();
      masterAxisField.setKeepVisible(true);
      masterAxisField.setTitle("Master Axis");
      // A left inset of 10 indents the axis rows, and the ratio rows use 20 so they sit one step
      // further in under their axis.
      add(masterAxisField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      correctionAxisField = new FieldRow();
      correctionAxisField.setKeepVisible(true);
      correctionAxisField.setTitle("Correction Axis");
      add(correctionAxisField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      correctionRatioField = new NumericField();
      correctionRatioField.setKeepVisible(false);
      correctionRatioField.setTitle("Ratio");
      add(correctionRatioField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));



      useAccumulationField = new ChoiceField();
      useAccumulationField.setChoices(new String[]{"No", "Yes"});
      useAccumulationField.setTitle("Use Accumulation Axis");
      add(useAccumulationField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

      accumulationAxisField = new FieldRow();
      accumulationAxisField.setKeepVisible(true);
      accumulationAxisField.setTitle("Accumulation Axis");
      add(accumulationAxisField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      feederRatioField = new NumericField();
      feederRatioField.setKeepVisible(true);
      feederRatioField.setTitle("Ratio");
      add(feederRatioField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

      primaryInputField = new ChoiceField();
      primaryInputField.setChoices(new String[]{"<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index"});
      primaryInputField.setTitle("Target Capture Input");
      add(primaryInputField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

      secondaryInputField = new ChoiceField();
      secondaryInputField.setChoices(new String[]{"<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index"});
      secondaryInputField.setTitle("Product Capture Input");
      add(secondaryInputField, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      targetOffsetField = new NumericField();
      targetOffsetField.setKeepVisible(false);
      targetOffsetField.setTitle("Target Offset");
      // This is the only component with weighty 1.0, so any spare vertical space in the panel goes
      // to this row (row 11).
      add(targetOffsetField, new GridBagConstraints(0, i++, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

      correctionLimitsTable = new StatusPanel();
      correctionLimitsTable.setLabels(new String[]{
         "Max Corr. Dist. ",
         "Max Corr. Velocity",
         "Corr. Ramps Rate"});
      // This is the last row (12), so i is used without incrementing.
      add(correctionLimitsTable, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }
}
