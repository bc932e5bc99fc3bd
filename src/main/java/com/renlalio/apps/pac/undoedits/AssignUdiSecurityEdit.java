/*
 * Records a change of security-key assignment on UDI definitions so that it can be undone and
 * redone. Each constructor fills two maps from UDI name to a key copy, one for the undone state
 * and one for the redone state, where null means no key. loadKeys then works out which keys move
 * between the assigned and unassigned lists of the shared security context. undo and redo walk
 * every UDI known to the data manager, set the key from their map and notify the security dialog.
 * They then move the precomputed keys between the lists in opposite directions before calling the
 * superclass.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Resources;
import unnamed.UdiSecurityDialog;

/**
 * An undo edit to model an assignment of a secuirty key description to
 * a particular data element in the drive
 *
 */
public class AssignUdiSecurityEdit extends ProjectUndoEdit
{
    /**
     * Key to restore on undo for each UDI name; a null value, or a name absent from the map,
     * leaves the UDI without a key.
     */
    protected Map<String,UDISecurityKey> undoKeyMap = new HashMap<String,UDISecurityKey>();
    protected Map<String,UDISecurityKey> redoKeyMap = new HashMap<String,UDISecurityKey>();
    /**
     * Keys that were unassigned when the edit was built but are named in the redo map; redo marks
     * them assigned and undo unassigns them from all UDIs.
     */
    protected List<UDISecurityKey> keysToUnassign = new ArrayList<UDISecurityKey>();
    /**
     * Keys that were assigned when the edit was built but appear nowhere in the redo map; undo
     * marks them assigned again and redo unassigns them from all UDIs.
     */
    protected List<UDISecurityKey> keysToAssign = new ArrayList<UDISecurityKey>();

    /**
     * Create an undo edit that assigns a particular security key to a specific UDI by name.
     *
     * @param udiName the data element to which the security key should be asigned
     * @param previousKey
     *            the key previously assigned
     * @param newKey
     *            the security key to be made an assigned description
     */
    public AssignUdiSecurityEdit(final String udiName, final UDISecurityKey previousKey, final UDISecurityKey newKey)
    {
        UDISecurityKey undoKey = previousKey == UDISecurityKey.noSecurity ? null : previousKey;
        UDISecurityKey redoKey = newKey == UDISecurityKey.noSecurity ? null : newKey;


        List<UDIDefinition> allUdis = UDIDataManager.getInstance().getUDIDefs();
        Map<String,UDISecurityKey> udoMapIn = new HashMap<String,UDISecurityKey>();
        Map<String,UDISecurityKey> redoMapIn = new HashMap<String,UDISecurityKey>();
        for (UDIDefinition udi : allUdis)
        {
            // Every other UDI keeps its current key in both maps, so applying either map leaves it
            // unchanged; a UDI whose security is disabled records null.
            UDISecurityKey oldKey = udi.getSecurityEnabled() ? udi.getSecurityKey().getCopy() : null;
            if (udi.getName().equals(udiName))
            {
                udoMapIn.put(udiName, undoKey);
                redoMapIn.put(udiName, redoKey);
            }
            else
            {
                udoMapIn.put(udi.getName(), oldKey);
                redoMapIn.put(udi.getName(), oldKey);
            }
        }
        // Writing the target entry again makes sure it exists even when no UDI definition
        // currently has this name.
        udoMapIn.put(udiName, undoKey);
        redoMapIn.put(udiName, redoKey);
        loadKeys(udoMapIn,redoMapIn);
    }

    /**
     * Produces an undo edit that assigns and unassigns all keys based upon a prepopulated map
     * which indicates which udis will have keys assigned to them.
     *
     * @param p_undoMap the mapping of a UDI to the key it will be assigned if this edit is undone
     * @param p_redoMap the mapping of a UDI to the key it will be assigned if this edit is redone
     */
    public AssignUdiSecurityEdit(Map<String,UDISecurityKey> p_undoMap, Map<String,UDISecurityKey> p_redoMap)
    {
        loadKeys(p_undoMap, p_redoMap);
    }

    private void loadKeys(Map<String,UDISecurityKey> p_undoMap, Map<String,UDISecurityKey> p_redoMap)
    {
        for (String name : p_undoMap.keySet())
        {
            // Values are copied so that later changes to the caller's key objects do not change
            // what this edit restores.
            undoKeyMap.put(name, (p_undoMap.get(name) == null) ? null : p_undoMap.get(name).getCopy());
        }

        for (String name : p_redoMap.keySet())
        {
            redoKeyMap.put(name, (p_redoMap.get(name) == null) ? null : p_redoMap.get(name).getCopy());
        }

        List<UDISecurityKey> currentKeys = UDISecurityContext.getInstance().getAssignedKeys();
        List<UDISecurityKey> unassignedKeys = UDISecurityContext.getInstance().getUnassignedKeys();
        // Example: if the redo map gives UDI "A" key K and K is in the context's unassigned list,
        // K is queued once in keysToUnassign, even when several UDIs share it.
        for (String udiName : redoKeyMap.keySet())
        {
            UDISecurityKey newKey = redoKeyMap.get(udiName);
            if (unassignedKeys.contains(newKey) && !keysToUnassign.contains(newKey))
            {
                keysToUnassign.add(newKey.getCopy());
            }
        }
        // A currently assigned key that matches no redo entry stops being used once redo runs, so
        // it is queued in keysToAssign.
        for (UDISecurityKey currentKey : currentKeys)
        {
            boolean found = false;
            for (String udiName : redoKeyMap.keySet())
            {
                if (currentKey.equals(redoKeyMap.get(udiName)))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                keysToAssign.add(currentKey.getCopy());
            }
        }
    }
    /**
     * Undo: restore the keys assigned before this edit.
     */
    @Override
    public void undo()
    {
        List<UDIDefinition> allUdis = UDIDataManager.getInstance().getUDIDefs();
        UDISecurityContext secCtx = UDISecurityContext.getInstance();
        for (UDIDefinition udi : allUdis)
        {
            UDISecurityKey assignedKey = undoKeyMap.get(udi.getName());
            // The null handling below covers UDIs missing from undoKeyMap as well as those mapped
            // to null.
            udi.setSecurityKey(assignedKey);
            secCtx.markKeyAssigned(assignedKey);
            UdiSecurityDialog.notifier.fireKeyUpdated(udi,
                    (assignedKey == null) ? UDISecurityKey.noSecurity : assignedKey);
        }
        // The list moves come after all UDIs are updated, so they act on the context state left by
        // the per-UDI markKeyAssigned calls.
        for (UDISecurityKey key : keysToUnassign)
        {
            UDISecurityContext.getInstance().markKeyUnassignedFromAll(key);
        }
        for (UDISecurityKey key : keysToAssign)
        {
            UDISecurityContext.getInstance().markKeyAssigned(key);
        }

        super.undo();
    }

    /**
     * Redo: apply the keys assigned by this edit.
     */
    @Override
    public void redo()
    {
        List<UDIDefinition> allUdis = UDIDataManager.getInstance().getUDIDefs();
        UDISecurityContext secCtx = UDISecurityContext.getInstance();
        for (UDIDefinition udi : allUdis)
        {
            UDISecurityKey assignedKey = redoKeyMap.get(udi.getName());
            udi.setSecurityKey(assignedKey);
            secCtx.markKeyAssigned(assignedKey);
            UdiSecurityDialog.notifier.fireKeyUpdated(udi,
                    (assignedKey == null) ? UDISecurityKey.noSecurity : assignedKey);
        }
        // Mirror of undo: the two lists swap roles so that redo reverses the list moves made by
        // undo.
        for (UDISecurityKey key : keysToUnassign)
        {
            UDISecurityContext.getInstance().markKeyAssigned(key);
        }
        for (UDISecurityKey key : keysToAssign)
        {
            UDISecurityContext.getInstance().markKeyUnassignedFromAll(key);
        }
        super.redo();
    }

    /**
     * @return the presentation name.
     */
    @Override
    public String getPresentationName()
    {
       // All three presentation names use the same resource text.
       return Resources.getText("apps/uilabels/AdcUndoEdits", "ASSIGN_UDI_SECURITY");
    }

    /**
     * @return the redo presentation name.
     */
    @Override
    public String getRedoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "ASSIGN_UDI_SECURITY");
    }

    /**
     * @return the undo presentation name.
     */
    @Override
    public String getUndoPresentationName()
    {
       return Resources.getText("apps/uilabels/AdcUndoEdits", "ASSIGN_UDI_SECURITY");
    }
}
