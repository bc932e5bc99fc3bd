/*
 * Binds the generic peripheral operations to GS drive modules and GS instructions. Module access
 * goes through the PLC's edrive methods. An instruction targets a drive when its drive node equals
 * the drive index, linking an instruction needs no work, and added or deleted drives are reported
 * as ItemEvent events.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEvents.ItemEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

/**
 * Provides methods which are specific to GsDrive instances, keeping
 * GsDrive related code together in this interface.
 *
 */
public interface GsDriveOperations extends PeripheralOperations<AdcGsDriveModule, AdcGsInstruction>
{
   @Override
   default AdcGsDriveModule getModuleAt(AdcPlc plc, int index)
   {
      return plc.getEdrive(index);
   }
   @Override
   default void addModule(AdcPlc plc, AdcGsDriveModule module)
   {
      plc.addEdrive(module);
   }
   @Override
   default void removeModule(AdcPlc plc, AdcGsDriveModule module)
   {
      plc.removeEdrive(module);
   }
   @Override
   default boolean isDifferentType(AdcGsDriveModule m1, AdcGsDriveModule m2)
   {
      // Two drives count as different only when their drive types differ.
      return m1.getDriveType() != m2.getDriveType();
   }
   
   /**
    * Determines if an instruction targets the drive at the given node.
    * @param inst the instruction
    * @param index the drive node
    * @return true if the instruction's drive node is the index
    */
   default boolean instructionTargets(AdcGsInstruction inst, int index)
   {
      // This comparison is the filter that collectInstructions applies to GS instructions for a
      // given drive index.
      return inst.getDriveNode() == index;
   }
   
   /**
    * Left empty, so calling it for a GS instruction changes nothing.
    */
   @Override
   default void linkInstruction(AdcGsInstruction inst, AdcGsDriveModule mod)
   {
      // do nothing special for GS Drive Instructions
   }
   /**
    * Creates event for ViewEventBus which indicates that a drive was added
    */
   default ViewEvent<?> addEvent(AdcGsDriveModule gsDrive)
   {
      return new ItemEvent(gsDrive, ItemEvent.ItemAction.ADDED);
   }
   
   /**
    * Creates event for ViewEventBus which indicates that a drive was deleted
    */
   default ViewEvent<?> deleteEvent(AdcGsDriveModule gsDrive)
   {
      return new ItemEvent(gsDrive, ItemEvent.ItemAction.DELETED);
   }
}
