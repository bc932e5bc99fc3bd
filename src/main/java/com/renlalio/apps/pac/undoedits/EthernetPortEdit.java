/*
 * Undoable change to an Ethernet port's properties, applied by reflection. The constructor
 * snapshots every getter the port class declares into originalValues, keyed by the text after
 * "get", and keeps the caller's newValues keyed the same way. Redo passes newValues to the
 * matching setters and undo passes originalValues. When the name changes, both directions also
 * re-key the port dictionary entry, update custom name instructions and port name holders, and
 * post a name event. A mode change posts a mode event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.PortNameHolder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ErrorLogger;
import unnamed.EthernetPortDictionary;
import unnamed.Resources;

/**
 * An edit to Ethernet port configuration. This is really a generic edit class for any property.
 * Remember old values when constructing edit.
 * Set new values and update UI to redo.
 * Set old values and update UI to undo.
 */
public class EthernetPortEdit extends AbstractPlcUndoEdit
{
    private AdcEthernetPort port;
    /**
     * Maps a property name, such as "Name" from getName, to the value seen when the edit was
     * built.
     */
    private HashMap<String, Object> originalValues;
    /**
     * Values to apply on redo, keyed like originalValues; keys with no matching setter are
     * ignored.
     */
    private HashMap<String, Object> newValues;
    private String oldName;
    private String newName;
    /**
     * The dictionary entry found under the old name. It is non-null only when the name changes and
     * the old name is in the dictionary, and it gates all rename work.
     */
    private AdcPortKey portKey;
    private List<CustomNameInstruction> customNameInstructions;
    private boolean modeChanged;
    private List<PortNameHolder> portNameHolders;
    
    public EthernetPortEdit(AdcEthernetPort _port, HashMap<String, Object> _newValues)
    {
    	port = _port;
    	newValues = _newValues;
    	originalValues = new HashMap<String, Object>();
    	// getDeclaredMethods covers only methods declared by the port's own class, not inherited
    	// ones.
    	Method[] methods = port.getClass().getDeclaredMethods();
    	for (int i=0; i<methods.length; ++i)
    	{
    		String methodName = methods[i].getName();
    		int pos = methodName.indexOf("get");
    		if (pos > -1)
    		{
    			try {
        			// Methods that need arguments, or that fail, throw here and are skipped, so
        			// that property gets no snapshot.
        			Object value = methods[i].invoke(port, (Object[])null);
        			originalValues.put(methodName.substring(pos+3), value);
    			}
    			catch (Exception e)
    			{
    			}
    		}
    	}
    	
    	// "ConfigModeEnum" in newValues marks a mode change, which posts a mode event on both undo
    	// and redo.
    	modeChanged = newValues.containsKey("ConfigModeEnum");
    	
    	if (newValues.containsKey("Name")) {
    		oldName = (String) originalValues.get("Name");
    		portKey = ProjectContext.getPortDictionary().get(oldName);
    		
    		newName = (String) newValues.get("Name");
    		// The instructions and devices that carry the port's name are captured now, so undo
    		// and redo rename the same set.
    		customNameInstructions = project.getCustomNameInstructions(Arrays.asList(new Identifiable[] { port })).get(port);
    		portNameHolders = plc.getPortNameHolderDevices(port);
    	}
    }
    
    @Override
    public void undo() {
        try {
        	Method[] methods = port.getClass().getDeclaredMethods();
        	Object[] params = new Object[1];
        	for (int i=0; i<methods.length; ++i)
        	{
        		String methodName = methods[i].getName();
        		int pos = methodName.indexOf("set");
        		if (pos > -1)
        		{
        			methodName = methodName.substring(pos+3);
        			// Only properties captured at construction are written back; a property
        			// without a getter is not restored.
        			if (originalValues.containsKey(methodName))
        			{
        				params[0] = originalValues.get(methodName);
        				methods[i].invoke(port, params);
        			}
        		}
        	}
        	
        	// Key swap: the entry under the new name is removed and the same key is stored again
        	// under the old name.
        	if (portKey != null) {
        		EthernetPortDictionary dictionary = ProjectContext.getPortDictionary();
        		dictionary.remove(newName);
        		dictionary.put(oldName, portKey);
        		
        		if (customNameInstructions != null && !customNameInstructions.isEmpty()) { 
        			customNameInstructions.forEach(instruction -> instruction.setCustomName(port, oldName));
        			ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        		}
        		
        		portNameHolders.forEach(holder -> holder.setPortName(port));
        		ViewEventBus.post(new ViewEvents.PropertyEvent(port, ViewEvents.PropertyEvent.PropertyKind.NAME));
        	}
        	if (modeChanged)
        	{
        		ViewEventBus.post(new ViewEvents.PropertyEvent(port, ViewEvents.PropertyEvent.PropertyKind.MODE));
        	}
        	// Any exception above is logged and skips the rest, including super.undo.
        	super.undo();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void redo() {
        try {
        	Method[] methods = port.getClass().getDeclaredMethods();
        	Object[] params = new Object[1];
        	for (int i=0; i<methods.length; ++i)
        	{
        		String methodName = methods[i].getName();
        		int pos = methodName.indexOf("set");
        		if (pos > -1)
        		{
        			methodName = methodName.substring(pos+3);
        			// For example, newValues {"Name": "P2"} calls setName with "P2" and leaves the
        			// other properties as they are.
        			if (newValues.containsKey(methodName))
        			{
        				params[0] = newValues.get(methodName);
        				methods[i].invoke(port, params);
        			}
        		}
        	}
        	
        	if (portKey != null) {
        		EthernetPortDictionary dictionary = ProjectContext.getPortDictionary();
        		dictionary.remove(oldName);
        		dictionary.put(newName, portKey);
        		
        		if (customNameInstructions != null && !customNameInstructions.isEmpty()) { 
        			customNameInstructions.forEach(instruction -> instruction.setCustomName(port, newName));
        			ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        		}
        		
        		portNameHolders.forEach(holder -> holder.setPortName(port));
        		ViewEventBus.post(new ViewEvents.PropertyEvent(port, ViewEvents.PropertyEvent.PropertyKind.NAME));
        	}
        	if (modeChanged)
        	{
        		ViewEventBus.post(new ViewEvents.PropertyEvent(port, ViewEvents.PropertyEvent.PropertyKind.MODE));
        	}
        	super.redo();
        } catch (Exception ex) {
        	// Failures are logged rather than thrown, so the caller sees redo return normally.
        	ErrorLogger.log(ex);
        }
    }

    @Override
    public String getPresentationName() {
        return Resources.getText("apps/uilabels/AdcUndoEdits", "CONFIG_ETH_PORT");
    }
}
