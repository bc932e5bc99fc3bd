/*
 * Changes named properties of an external device module through reflection and can revert them.
 * The constructor reads each property's current value with its get method into originalValues.
 * undo and redo pass either map to applyValues. That method calls the matching set method, adjusts
 * tag reference counts for object values and posts one edit event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.IoEvent;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.Resources;

public class EditModuleEdit extends AbstractPlcUndoEdit
{
   private AdcExternalDeviceModule module;
   private Map<String, Object> originalValues;
   private Map<String, Object> newValues;

   /**
    * modifies properties of an external device module
    * 
    * @param module the module to modify
    * @param newValues the new values by property name
    */
   public EditModuleEdit(AdcExternalDeviceModule module, Map<String, Object> newValues)
   {
      super();
      
      this.module = module;
      this.newValues = newValues;
      originalValues = new HashMap<String, Object>();
      
      Class<? extends AdcExternalDeviceModule> clazz = module.getClass();
      for (String property : this.newValues.keySet())
      {
         try
         {
            // A property whose getter is missing or fails is logged and left out of
            // originalValues, so undo will not restore it.
            originalValues.put(property,
                  clazz.getMethod("get"+property).invoke(module));
         }
         catch (Exception err)
         {
            ErrorLogger.log(err);
         }
      }
   }

   @Override 
   public void undo()
   {
      applyValues(originalValues);
      super.undo();
   }

   @Override 
   public void redo()
   {      
      applyValues(newValues);
      super.redo();
   }

   private void applyValues(Map<String, Object> values)
   {
      Class<? extends AdcExternalDeviceModule> clazz = module.getClass();
      for (String property : values.keySet())
      {
         Object value = values.get(property);
         
         try
         {
            Method getter = clazz.getMethod("get"+property); 
            Object oldValue = getter.invoke(module);
            Class<?> type = getter.getReturnType();
            // The setter is looked up with the getter's return type, so each property needs a
            // get/set pair with matching types.
            Method setter = clazz.getMethod("set"+property, type);
            setter.invoke(module, value);

            // For object-typed properties the old value's tag reference count goes down and the
            // new value's goes up; primitive values are skipped.
            if (!type.isPrimitive())
            {
               // decrement the reference count for the old tag object
               new DecTagRefCountEdit().applyTo(oldValue);
               // increment the reference count for the new tag object
               new IncTagRefCountEdit().applyTo(value);
            }
         }
         catch (Exception err)
         {
            ErrorLogger.log(err);
         }
      }
      
      // Posted once after all properties are applied, even if some of them failed.
      ViewEventBus.post(new IoEvent(
            module, IoEvent.IoChange.EDITED));
   }

	@Override
	public String getPresentationName()
	{
		return Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
	}

}
