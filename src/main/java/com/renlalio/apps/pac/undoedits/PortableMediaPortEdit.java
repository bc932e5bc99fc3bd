/*
 * Captures a portable media port's state through reflection and restores it for undo or redo. The
 * constructor calls every method declared on the port's runtime class whose name contains "get",
 * and stores each result under the text that follows "get". Undo and redo scan the declared
 * methods for names containing "set" and invoke those whose remaining text is a key of the
 * original or new map.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.plc.AdcUsbPort;
import com.renlalio.common.model.plc.PortableMediaPort;

import java.lang.reflect.Method;
import java.util.HashMap;

import unnamed.LegacyHandler;

public class PortableMediaPortEdit extends AbstractPlcUndoEdit {

   private PortableMediaPort            port;
   /**
    * Keyed by the text after "get" in each method name; for example, a method getLabel yields the
    * key "Label".
    */
   private HashMap<String,Object>       originalValues;
   private HashMap<String,Object>       newValues;

   public PortableMediaPortEdit(AdcUsbPort port,
                         HashMap<String, Object> newValues) {
      this.port = port;
      this.newValues = newValues;
      originalValues = new HashMap<String, Object>();

      try {
          // getDeclaredMethods covers only methods declared on the runtime class itself, not those
          // inherited from superclasses.
          Method[] methods = this.port.getClass().getDeclaredMethods();
          for(int i = 0; i < methods.length; i++) {
            String methodName = methods[i].getName();
            int index = methodName.indexOf("get");
            if(index > -1) {
               originalValues.put(methodName.substring(index+3), methods[i].invoke(this.port, new Object[] {}));
            }
          }
      }catch(Exception e) {
         // An exception ends the scan, so values from methods after the failing one are not
         // captured.
         LegacyHandler.handleException(e);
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
         Method[] methods = port.getClass().getDeclaredMethods();
         // One array is reused for every call, so each matching setter is invoked with exactly one
         // argument.
         Object[] vals = new Object[1];
         for(int i = 0; i < methods.length; i++) {
           String methodName = methods[i].getName();
           int index = methodName.indexOf("set");
           if(index > -1) {
              // Example: setLabel yields "Label", which matches the key stored from getLabel, so a
              // getter and a setter pair up by their shared suffix.
              String key = methodName.substring(index+3);
              if(originalValues.containsKey(key)) {
                 vals[0] = originalValues.get(key);
                 methods[i].invoke(port, vals);
              }
           }
         }
         // Reached only when every setter call succeeded; an exception skips it.
         super.undo();
      }catch(Exception e) {
         LegacyHandler.handleException(e);
      }
   }

   @Override
   public void redo() {
      try {
         Method[] methods = port.getClass().getDeclaredMethods();
         Object[] vals = new Object[1];
         for(int i = 0; i < methods.length; i++) {
           String methodName = methods[i].getName();
           int index = methodName.indexOf("set");
           if(index > -1) {
              String key = methodName.substring(index+3);
              if(newValues.containsKey(key)) {
                 vals[0] = newValues.get(key);
                 methods[i].invoke(port, vals);
              }
           }
         }
         super.redo();
      }catch(Exception e) {
         LegacyHandler.handleException(e);
      }
   }

   @Override
   public String getPresentationName() {
      return "Edit Portable Media Port";
   }
}
