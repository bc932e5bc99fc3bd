/*
 * Shows an array-statistics instruction as four status panels and a stat-type label.
 * updateFromInstruction fills the source array with its row and column bounds, the output and
 * overflow, the optional ignore thresholds and the element-count values. It then writes the stat
 * type's text. release clears the four panels and leaves the label as it is.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_ASTAT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_ASTAT_Widget extends InstructionWidget
{

   private StatusPanel arrayTable;
   private StatusPanel ignoreRangeTable;
   private StatusPanel elementCountTable;
   private StatusPanel outputTable;
   private FieldRow statTypeLabel;

   public AdcInst_ASTAT_Widget()
   {
      super("ARRAY STATISTICS");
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
      AdcInst_ASTAT instruction = (AdcInst_ASTAT)this.instruction;

      arrayTable.setStatusValues(this, saveOnChangeOK,
         instruction.getSourceArray(),
         instruction.getSourceStartRow(),
         instruction.getSourceEndRow(),
         instruction.getSourceStartColumn(),
         instruction.getSourceEndColumn());

      outputTable.setStatusValues(this, saveOnChangeOK,
         instruction.getOutput(),
         instruction.getOverFlow());

      // Each ignore threshold is passed only when its option flag is set, and null takes its slot
      // otherwise. For example, with only the less-than option on, the second slot gets null.
      ignoreRangeTable.setStatusValues(this, saveOnChangeOK,
         instruction.getIgnoreLTOption() ? instruction.getIgnoreLessThan(): null,
         instruction.getIgnoreGTOption() ? instruction.getIgnoreGreaterThan(): null);

      // Only a stat type of 6 supplies the less-than value and only 5 the greater-than value. At
      // most one slot is non-null, and any other type gives null for both.
      int statType = instruction.getStatType();
      elementCountTable.setStatusValues(this, saveOnChangeOK,
         statType == 6 ? instruction.getLessThanValue(): null,
         statType == 5 ? instruction.getGreaterThanValue(): null);

      statTypeLabel.setValueText(instruction.getStatTypeText(instruction.getStatType()));
   }

   /**
    * The stat-type label is a plain text row, so only the four status panels are cleared.
    */
   @Override
   public void release()
   {
      arrayTable.clearStatus();
      outputTable.clearStatus();
      ignoreRangeTable.clearStatus();
      elementCountTable.clearStatus();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());

      arrayTable = new StatusPanel();
      arrayTable.setLabels(new String[]{
         "Array",
         "Start Row",
         "End Row",
         "Start Column",
         "End Column"});
      add(arrayTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      outputTable = new StatusPanel();
      outputTable.setLabels(new String[]{
         "Output",
         "Overflow"});
      // Column 1 anchored NORTHEAST places output and overflow at the top right, beside the array
      // panel.
      add(outputTable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      elementCountTable = new StatusPanel();
      elementCountTable.setLabels(new String[]{
         "Elems Less Than",
         "Elems Greater Than"});
      // The left column stacks array bounds, element counts, ignore range and stat type in rows 0
      // to 3.
      add(elementCountTable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      ignoreRangeTable = new StatusPanel();
      ignoreRangeTable.setLabels(new String[]{
         "Ignore Elements Less Than",
         "Ignore Elements Greater Than"});
      add(ignoreRangeTable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      statTypeLabel = new FieldRow();
      statTypeLabel.setTitle("Stat Type:");
      add(statTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(5, 0, 0, 0), 0, 0));
   }
}
