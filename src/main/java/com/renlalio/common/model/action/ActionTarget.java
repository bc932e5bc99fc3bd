/*
 * Marks an object that an undoable action changes, so the action can be tied to the objects it
 * touches.
 */
package com.renlalio.common.model.action;

/**
 * An object that an undoable action changes.
 */
public interface ActionTarget {
}
