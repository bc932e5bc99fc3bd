/*
 * Keeps the project's security keys in two lists, assigned to a definition or not, and keeps the
 * unassigned list in step with UDIDataManager's persisted copy. It loads both lists from the
 * current UDIDataManager instance when created and whenever a project opens, and clears them when
 * one closes. Each key change fires a property change both on itself and through
 * PropertyChangeHub, and changes that strip a key from definitions also notify UdiSecurityDialog.
 * A static set of authorized unique names records keys validated in this session.
 */
package com.renlalio.common.model.udi;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PropertyChangeHub;
import unnamed.UdiSecurityDialog;

/**
 * Bridge located between UDI defs and the UdiSecurityDialog which holds on to the known security keys for the project.
 */

public class UDISecurityContext extends BaseItem implements ViewListener {
    /**
     * Holds getUniqueName values, so a renamed key or one with a new password is no longer seen as
     * authorized. The set is cleared only when a project closes.
     */
    private static transient List<String> authorizedKeyNames = new ArrayList<>();

    private static UDISecurityContext instance;

    private List<UDISecurityKey> unassignedKeys = new ArrayList<>();
    private List<UDISecurityKey> assignedKeys = new ArrayList<>();

    public static UDISecurityContext getInstance() {
        if (instance == null) {
            // Created lazily on first use; the constructor subscribes to project state events, so
            // there is one subscription for the process.
            instance = new UDISecurityContext();
        }
        return instance;
    }

    private UDISecurityContext() {
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        // Subscribes before loading, so a project opened later triggers init through viewChanged.
        init();
    }

    public void init() {
        // init appends without clearing, and the lists are emptied only by reset on a CLOSED
        // event.
        loadFromUDIDefs();
        loadFromProject();
    }

    private void reset() {
        unassignedKeys.clear();
        assignedKeys.clear();
        UDISecurityContext.authorizedKeyNames.clear();
    }

    private void loadFromUDIDefs() {
        for (UDIDefinition def : UDIDataManager.getInstance().getUDIDefs()) {
            // Definitions that share an equal key yield one entry.
            if (def.getSecurityEnabled() && !assignedKeys.contains(def.getSecurityKey()))
                assignedKeys.add(def.getSecurityKey());
        }
    }

    private void loadFromProject() {
        unassignedKeys.addAll(UDIDataManager.getInstance().getUnassignedKeys());
    }

    public void addKey(UDISecurityKey key, boolean isAssigned) {

        if (isAssigned)
            assignedKeys.add(key);
        else {
            unassignedKeys.add(key);
            // Only unassigned keys go into UDIDataManager's list, because assigned ones already
            // persist through their definitions.
            UDIDataManager.getInstance().addUnassignedKey(key);
        }

        propertyChanged("propUdiCtx_NewKey", null, key);
    }

    public boolean deleteKey(UDISecurityKey key) {

        if (unassignedKeys.contains(key))
            UDIDataManager.getInstance().removeUnassignedKey(key);
        else {
            List<UDIDefinition> defs = UDIDataManager.getInstance().updateKeyInDefs(key, null);
            for (UDIDefinition def : defs) {
                UdiSecurityDialog.notifier.fireKeyUpdated(def, UDISecurityKey.noSecurity);
            }
        }

        // Short-circuits: it tries the unassigned list first and touches the assigned list only if
        // that found nothing. The event then carries the key as the old value and this flag as the
        // new one.
        boolean removed = unassignedKeys.remove(key) || assignedKeys.remove(key);

        propertyChanged("propUdiCtx_DelKey", key, removed);

        return removed;
    }

    public boolean replaceKey(UDISecurityKey oldKey, UDISecurityKey newKey) {

        // The new key goes into the same list the old one was in, and a key in neither list leaves
        // everything unchanged and returns false.
        boolean assigned = assignedKeys.contains(oldKey);

        if (unassignedKeys.contains(oldKey) || assigned) {
            addKey(newKey, assigned);
            // Definitions are moved to newKey before deleteKey runs, so deleteKey's clearing pass
            // finds no definition still holding a differing old key.
            List<UDIDefinition> defs = UDIDataManager.getInstance().updateKeyInDefs(oldKey, newKey);
            propertyChanged("propUdiCtx_UpdKey", oldKey, newKey);

            deleteKey(oldKey);

            for (UDIDefinition def : defs) {
                UdiSecurityDialog.notifier.fireKeyUpdated(def, newKey == null ? UDISecurityKey.noSecurity : newKey);
            }

            return true;
        }

        return false;
    }

    public void markKeyAssigned(UDISecurityKey key) {
        // A null key changes no list but still fires the assignment event.
        if (key != null) {
            if (unassignedKeys.contains(key)) {
                unassignedKeys.remove(key);
                UDIDataManager.getInstance().removeUnassignedKey(key);
            }

            if (!assignedKeys.contains(key))
                assignedKeys.add(key);
        }

        propertyChanged("propUdiCtx_AsgnKey", key, null);
    }

    public void markKeyUnassignedFromAll(UDISecurityKey key) {
        // The event name is the same as markKeyAssigned's, so listeners tell the two apart only by
        // checking the lists.
        if (assignedKeys.contains(key))
            assignedKeys.remove(key);
        if (!unassignedKeys.contains(key)) {
            unassignedKeys.add(key);
            UDIDataManager.getInstance().addUnassignedKey(key);
        }

        propertyChanged("propUdiCtx_AsgnKey", key, null);
    }

    public List<UDISecurityKey> getUnassignedKeys() {
        return unassignedKeys;
    }

    public List<UDISecurityKey> getAssignedKeys() {
        return assignedKeys;
    }

    public List<UDISecurityKey> getAllKeys() {
        // A fresh sorted list: by name, then by password when the other key's password is
        // non-null.
        List<UDISecurityKey> keys = new ArrayList<>();
        keys.addAll(getAssignedKeys());
        keys.addAll(getUnassignedKeys());
        Collections.sort(keys);
        return keys;
    }

    public static void markKeyAuthorized(UDISecurityKey key) {
        if (!authorizedKeyNames.contains(key.getUniqueName()))
            authorizedKeyNames.add(key.getUniqueName());
    }

    public boolean isKeyInUse(UDISecurityKey key) {
        return assignedKeys.contains(key);
    }

    public boolean isKeyNameExisting(String keyName, UDISecurityKey excludeKey) {

        for (UDISecurityKey key : getAllKeys()) {
            // The name match is case-sensitive; excludeKey, matched by equals, lets a key being
            // edited keep its own name.
            if (!key.getName().equals(keyName)) continue;
            if (excludeKey == null || (!key.equals(excludeKey)))
                return true;
        }

        return false;
    }

    public static boolean isKeyAuthorized(UDISecurityKey key) {
        // A null key always counts as authorized.
        return key == null || authorizedKeyNames.contains(key.getUniqueName());
    }

    private void propertyChanged(String propertyName, Object oldValue, Object newValue) {
        // Fires on this item's own listeners first, then through the shared hub.
        super.firePropertyChange(propertyName, oldValue, newValue);
        PropertyChangeHub.firePropertyChange(this, propertyName, oldValue, newValue);
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> viewEvent) {
        // Other project states are ignored.
        if (viewEvent.getCurrent() == ViewEvents.ProjectStateEvent.ProjectState.CLOSED)
            reset();
        else if (viewEvent.getCurrent() == ViewEvents.ProjectStateEvent.ProjectState.OPENED)
            init();
    }
}
