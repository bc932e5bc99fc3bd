/*
 * Binds StatefulAction instances to a component's focused input map and its action map so that
 * several actions can share one keystroke. bind merges actions into an ActionChain when the
 * keystroke is already mapped. unbind removes one action and drops the mapping once nothing is
 * left. removeKeyStroke instead rebuilds the input map of a given condition without one keystroke.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A minimal keybinding API
 */
public class KeyBindings {

    /**
     * Binds the action to the keystroke, chaining it with any action
     * already bound to that keystroke.
     */
    public static void bind(JComponent component, KeyStroke keyStroke, StatefulAction action) {
        InputMap inputMap = component.getInputMap();
        ActionMap actionMap = component.getActionMap();
        // Turns focus traversal keys off so that keys such as Tab reach the input map instead of
        // moving focus. They stay off after unbind.
        component.setFocusTraversalKeysEnabled(false);
        Object actionKey = inputMap.get(keyStroke);

        if (actionKey == null) {
            // A new mapping uses the keystroke as its action-map key.
            actionKey = keyStroke;
            inputMap.put(keyStroke, actionKey);
            actionMap.put(actionKey, action);
        } else {
            //Action actionKey already exists
            Action existing = actionMap.get(actionKey);

            // If the keystroke maps to a key that has no action, this action is stored under that
            // existing key.
            if (existing == null) {
                actionMap.put(actionKey, action);
            } else {
                // An existing chain gets the action appended, once. An incoming chain gets the
                // existing action prepended so that it still runs first. Two different plain
                // actions are wrapped in a new chain in bind order. An action equal to the
                // existing one is left as is, so binding it twice adds nothing.
                if (existing instanceof ActionChain) {
                    ActionChain chain = (ActionChain)existing;
                    if((!chain.containsAction(action))){
                         chain.appendAction(action);
                    }
                } else if (action instanceof ActionChain) {
                    ActionChain chain = (ActionChain) action;
                    if(!chain.containsAction(existing)){
                        chain.prependAction(existing);
                    }
                    actionMap.put(actionKey, chain);
                }else if (!existing.equals(action)) {
                    actionMap.put(actionKey, new ActionChain(existing, action));
                }
            }
        }
    }

    /**
     * Removes the action bound to the keystroke; the keystroke mapping
     * itself is removed once no action is left for it.
     */
    public static boolean unbind(JComponent component, KeyStroke keyStroke, StatefulAction action) {
        boolean removed = false;
        InputMap inputMap = component.getInputMap();
        ActionMap actionMap = component.getActionMap();
        Object actionKey = inputMap.get(keyStroke);
        if (actionKey != null) {
            Action bound = actionMap.get(actionKey);
            // Compares by identity. Only the exact bound instance removes the mapping directly.
            // Otherwise a chain is asked to drop the action, and the mapping goes only if the
            // chain is left empty.
            boolean removeMapping = (bound == action);
            removed = removeMapping;
            if (!removeMapping && bound instanceof ActionChain) {
                removed = ((ActionChain) bound).removeAction(action);
                removeMapping = ((ActionChain) bound).isEmpty();
            }
            if (removeMapping) {
                actionMap.remove(actionKey);
                inputMap.remove(keyStroke);
            }
        }
        return removed;
    }

    /**
     * Copies every key of the chosen condition's map except the given keystroke into a fresh map.
     * allKeys also returns the parent map's keys, so inherited bindings are flattened into the new
     * map, which has no parent. Returns true only if the keystroke was found.
     */
    public static boolean removeKeyStroke(JComponent component, int type, KeyStroke keyStroke){
        boolean modified = false;
        InputMap inputMap = new InputMap();
        InputMap parentMap = component.getInputMap(type);
        KeyStroke[] keyStrokes = parentMap.allKeys();
        for(int i=0;i<keyStrokes.length;i++){
            if(!keyStrokes[i].equals(keyStroke)){
                inputMap.put(keyStrokes[i], parentMap.get(keyStrokes[i]));
            }else{
                modified = true;
            }
        }
        if(modified){
            component.setInputMap(type, inputMap);
        }

        return modified;
    }

}
