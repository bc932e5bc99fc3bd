/*
 * Shows a call-task instruction as a single task row and adds the instruction's name to the widget
 * title.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CALL;

public class AdcInst_CALL_Widget extends InstructionWidget
{
   private FieldRow taskNameField;

   public AdcInst_CALL_Widget()
   {
      super("CALL TASK");
      buildLayout();
   }

   @Override
   String getTitle()
   {
      // The title is baseTitle plus the name in brackets, for example CALL TASK [Main] for a name
      // of Main. It casts instruction, so one must already be set.
      return baseTitle + " ["+((AdcInst_CALL)instruction).getName()+"]";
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
      AdcInst_CALL instruction = (AdcInst_CALL)this.instruction;
      taskNameField.setValueText(instruction.getSubtaskName());
   }

   private void buildLayout()
   {
      // No layout manager is set here, so the row goes into whatever layout the container already
      // has.
      taskNameField = new FieldRow();
      taskNameField.setTitle("Task");
      add(taskNameField);
   }
}
