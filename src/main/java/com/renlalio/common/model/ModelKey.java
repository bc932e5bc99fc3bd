/*
 * Marks a model bean whose properties are edited through property bindings: editors collect their
 * changes per ModelKey (property name to new value) and apply them as one undoable edit.
 */
package com.renlalio.common.model;

public interface ModelKey {
}
