/*
 * Defines the per-type operations that peripheral-module edits need, parameterised by module type
 * and instruction type, so that one edit flow can serve several kinds of peripheral.
 * Implementations supply module lookup, add and remove on a PLC, a type comparison, a test of
 * whether an instruction targets a module, instruction linking, and the view events for add and
 * delete. The one default method, collectInstructions, combines the project's instructions with
 * instructionTargets to gather the instructions aimed at one module index.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides methods which are specific to some types of peripheral module 
 * instances. Allowing for all peripheral module related code to be 
 * contained together in the type specific child of this interface making 
 * the code specific to each peripheral slightly easier to find.
 * @param <T> the peripheral module type
 * @param <S> the instruction type
 *
 */
public interface PeripheralOperations<T extends AdcPeripheralSlaveModule, S extends AdcInstruction>
{
   /**
    * Gets the peripheral drive module at the index on the PLC.
    * @param plc the PLC
    * @param index the module index
    * @return the module
    */
   T getModuleAt(AdcPlc plc, int index);
   /**
    * Adds the specific instance of peripheral module to a PLC. Uses the correct module add
    * method for the specific instance passed in.
    * @param plc the PLC
    * @param module the module to add
    */
   void addModule(AdcPlc plc, T module);
   
   /**
    * Removes the specific instance of peripheral module from a PLC. Uses the 
    * correct module remove method for the specific instance passed in.
    * @param plc the PLC
    * @param module the module to remove
    */
   void removeModule(AdcPlc plc, T module);
   
   /**
    * Checks if the two modules are of different types.
    * @param oldModule the old module
    * @param newModule the new module
    * @return true if the types differ
    */
   boolean isDifferentType(T oldModule, T newModule);
   
   /**
    * Checks if the current instruction targets the given peripheral module 
    * @param inst the instruction
    * @param index the module index
    * @return true if the instruction targets the module
    */
   boolean instructionTargets(S inst, int index);
   
   /**
    * Links an instruction to a module.
    * @param inst the instruction
    * @param mod the module
    */
   void linkInstruction(S inst, T mod);
   
   /**
    * Creates event for ViewEventBus which indicates that a module was added
    */
   ViewEvent<?> addEvent(T module);
   
   /**
    * Creates event for ViewEventBus which indicates that a module was deleted
    */
   ViewEvent<?> deleteEvent(T module);
   
   /**
    * Iterates all instructions in a project and adds those instructions to a set.
    * 
    * @param proj the project
    * @param instructions the set to add the instructions to
    * @param clazz the class of the instruction for which to collect
    * @param index the index of the drive for which to collect
    */
   default void collectInstructions(
         AdcProject proj,  Set<S> instructions, Class<S> clazz, int index)
   {
      // A null class adds nothing and leaves the set unchanged.
      if (clazz != null)
      {
         // The project returns instructions grouped by task, and each task's list is scanned in
         // turn.
         for (Map.Entry<AdcTask, ? extends List<S>> e :
            proj.getInstructions(clazz).entrySet())
         {
            // Matches go into the caller's set, so existing contents are kept and an instruction
            // equal to one already present is stored only once.
            e.getValue().stream().filter(gsi -> instructionTargets(gsi, index)).
                  forEach(g -> {instructions.add(g);});
         }  
      }
   }
}
