/*
 * Shows an access-system-parameters instruction in three panels: a label list of instruction type,
 * system group text and port, a status panel, and an attribute table. updateFromInstruction fills
 * all three from the instruction and rebuilds the table on every call. release clears the status
 * panel and releases the table.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ASP;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_ASP_Widget extends InstructionWidget
{
   private LabelListPanel instTypeTable;
   private StatusPanel statusTable;
   private AttributeTable attributeTable;

   public AdcInst_ASP_Widget()
   {
      super("ACCESS SYSTEM PARAMETERS");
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
      return new boolean[]{true};
   }

   @Override
   protected void updateFromInstruction(boolean saveOnChangeOK)
   {
      AdcInst_ASP instruction = (AdcInst_ASP)this.instruction;

      // The group is read once and used both for its display text and for the number of attribute
      // rows to copy.
      int systemGroup = instruction.getSystemGroup();
      instTypeTable.setValues(
         instruction.getInstTypeDesc(instruction.getInstType()),
         instruction.getSystemGroupText(systemGroup),
         instruction.getPortName());

      statusTable.setStatusValues(this, saveOnChangeOK,
         instruction.getBusyBit(),
         instruction.getSuccessBit(),
         instruction.getErrorBitfield());

      // The table is cleared before it is refilled, so each update starts it from nothing.
      attributeTable.clear();
      List attributeNames = new ArrayList();
      List attributeOperands = new ArrayList();
      Vector tableData = instruction.getTableData();
      // This is unboxed into count, so a null would throw NullPointerException. tableData must
      // also hold at least count rows.
      Integer attributeCount = instruction.getNumberOfAttributes(systemGroup);
      int count = attributeCount;
      for (int i = 0; i < count; ++i)
      {
         // Each row is a Vector with the name at element 0 and the operand at element 1. For
         // example, a count of 3 copies rows 0, 1 and 2 into the two parallel lists.
         Vector row = (Vector)tableData.get(i);
         attributeNames.add((String)row.get(0));
         attributeOperands.add((AdcDataOperand)row.get(1));
      }
      attributeTable.setCount(attributeCount);
      attributeTable.setAttributeNames(0, attributeNames);
      // Names and operands are handed over as parallel lists, so index k in each describes the
      // same attribute.
      attributeTable.setAttributeValues(1, 2, attributeOperands, this, saveOnChangeOK);
   }

   @Override
   public void release()
   {
      statusTable.clearStatus();
      attributeTable.release();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());

      instTypeTable = new LabelListPanel();
      instTypeTable.setLabels(new String[]{
         "Instruction Type",
         "System Attributes",
         "Port"});
      add(instTypeTable, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(5, 0, 0, 0), 0, 0));

      statusTable = new StatusPanel();
      statusTable.setLabels(new String[]{
         "In Progress",
         "Success",
         "Error Status"});
      add(statusTable, new GridBagConstraints(1, 0, 1, 6, 0.0, 0.0,
         GridBagConstraints.EAST, GridBagConstraints.NONE,
         new Insets(5, 5, 0, 0), 0, 0));

      attributeTable = new AttributeTable();
      attributeTable.setColumnHeaders(new String[]{"Attribute", "Setting", "Value"});
      // The table starts at row 7 and spans both columns, so it runs under the label list and the
      // status panel, which covers rows 0 to 5.
      add(attributeTable, new GridBagConstraints(0, 7, 2, 4, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(10, 0, 0, 0), 0, 0));
   }
}
