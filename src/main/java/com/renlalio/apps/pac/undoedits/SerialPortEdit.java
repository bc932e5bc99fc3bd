/*
 * Records and replays a set of named property changes on a serial port through reflection. The
 * constructor takes a map of new values keyed by property name. For each key it finds a getter and
 * a matching setter and takes a snapshot of the current value. Undo and redo then push either the
 * original map or the new map through the stored setters. When the map contains "Name", the
 * constructor also saves the registry key, the custom name instructions and the port name holders
 * tied to the port, so a rename can be reversed in those places too.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent.ValidationKind;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.PortNameHolder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.CommPortRegistry;
import unnamed.ErrorLogger;
import unnamed.Resources;

public class SerialPortEdit extends AbstractPlcUndoEdit {

   private AdcSerialPort                                  port;
   /**
    * Filled only in the constructor, with one entry for each key whose getter was found and
    * invoked; undo writes back exactly these keys.
    */
   private HashMap<String,Object>                         originalValues = new HashMap<>();
   private HashMap<String,Object>                         newValues;
   /**
    * Maps each key to a setter whose single parameter type is the getter's return type, so a key
    * has a setter only when both lookups succeeded.
    */
   private HashMap<String,Method>                         setters        = new HashMap<>();

   /**
    * Non-null only when "Name" was edited and the registry held an entry under the old name;
    * otherwise undo and redo skip all rename bookkeeping.
    */
   private AdcPortKey                                     portKey;
   private String                                         oldName;
   private String                                         newName;
   private List<CustomNameInstruction>                    customNameInstructions;
   private List<PortNameHolder>                           portNameHolders;


   public SerialPortEdit(AdcSerialPort port,
                         HashMap<String, Object> newValues) {
      this.port = port;
      this.newValues = newValues;
      for(String key : newValues.keySet()) {
         Method getWrapper = null;
         //We do this ugliness because we don't really know how the getter method will be named.
         //The code behaves as if we have two tries. Since we add a get or is to whatever attribute we're passed
         //in, we may try a block of code again the second time. We must do this only when the method we're
         //looking for simply has a different verb prefix. If the getter doesn't exist altogether, we have to quit.
         for(String verb = "get";;verb = "is") {
            try {
               getWrapper = AdcSerialPort.class.getMethod(verb + key, new Class[] {});
               originalValues.put(key, getWrapper.invoke(this.port, new Object[] {}));
               setters.put(key, AdcSerialPort.class.getMethod("set" + key, new Class[] {getWrapper.getReturnType()}));
               break;
            }catch(Exception e) {
               // A null getWrapper means the getter lookup itself failed; a failure after the
               // getter was found, such as in invoking it or finding the setter, is only logged.
               if(e instanceof NoSuchMethodException && getWrapper == null) {
                  if(verb.equals("is"))
                     ErrorLogger.log(ErrorLogger.ERROR, "A boolean getter method cannot be found with either 'get' or 'is' as verb");
                  else if(newValues.get(key) instanceof Boolean)
                     continue;
               }
               ErrorLogger.log(e);
               break;
            }
         }
      }

      //ports can be named using the Name field, and also through custom name instructions.
      //To deal with this, we must also put in some work to ensure that we undo/redo these too.
      if(newValues.containsKey("Name")) {
         // Taken from the snapshot, so this is the name before the edit, and the registry is
         // queried by that old name.
         oldName = (String)originalValues.get("Name");
         portKey = ProjectContext.getPortRegistry().get(oldName);
         newName = (String)newValues.get("Name");
         // The instructions are fetched for this single port and its list is extracted; the list
         // is null when the returned map has no entry for the port, which undo and redo check.
         customNameInstructions = project.getCustomNameInstructions(Arrays.asList(new Identifiable[]{port})).get(port);
         //We also have a list of all the PortNameHolder devices/instructions that use the port directly
         portNameHolders = plcHelper.getPortNameHolderDevices(port);
      }
   }


   /*
    * The class will undo edits on the port information field wise.
    * First it assigns the original values, gotten at constructor time, to the correct fields
    * of the port.
    * (non-Javadoc)
    * @see com.renlalio.apps.pac.undoedits.AbstractPlcUndoEdit#undo()
    */
   @Override
   public void undo() {
      try {
         Method setter;
         for(String key : originalValues.keySet()) {
            setter = setters.get(key);
            // The setters run before the rename bookkeeping below, so the port already carries its
            // restored values when the instructions and holders are updated.
            setter.invoke(this.port, new Object[] {originalValues.get(key)});
         }
         if(portKey != null) {
            CommPortRegistry registry = ProjectContext.getPortRegistry();
            // Moves the same saved port key from the new name back to the old one instead of
            // creating a new key.
            registry.remove(newName);
            registry.put(oldName, portKey);
            if(customNameInstructions != null && !customNameInstructions.isEmpty()) {
               customNameInstructions.forEach(instruction->instruction.setCustomName(port, oldName));
               ViewEventBus.post(new ValidationEvent(this, ValidationKind.VALIDATED));
            }
            // Runs for every holder, whether or not there are custom name instructions, after the
            // port's setters have run.
            portNameHolders.forEach(nameHolder->nameHolder.setPortName(port));
         }
         // Reached only if every step above succeeded; any exception skips it and is just logged.
         super.undo();
      }catch(Exception e) {
         ErrorLogger.log(e);
      }
   }

   @Override
   public void redo() {
      try {
         Method setter;
         for(String key : setters.keySet()) {
            setter = setters.get(key);
            // Same order as undo: apply the new values, then move the registry entry from the old
            // name to the new one.
            setter.invoke(this.port, new Object[] {newValues.get(key)});
         }
         if(portKey != null) {
            CommPortRegistry registry = ProjectContext.getPortRegistry();
            registry.remove(oldName);
            registry.put(newName, portKey);
            if(customNameInstructions != null && !customNameInstructions.isEmpty()) {
               customNameInstructions.forEach(instruction->instruction.setCustomName(port, newName));
               ViewEventBus.post(new ValidationEvent(this, ValidationKind.VALIDATED));
            }
            portNameHolders.forEach(nameHolder->nameHolder.setPortName(port));
         }
         super.redo();
      }catch(Exception e) {
         ErrorLogger.log(e);
      }
   }

   @Override
   public String getPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "CONFIG_SERIAL_PORT");
   }
}
