/*
 * One property changed from an old value to a new one, with the setter that writes it. undo writes
 * the old value and redo the new one; both report whether the value differs, so a caller can skip
 * its refresh when nothing changed.
 */
package com.renlalio.apps.undo;

import java.util.Objects;
import java.util.function.Consumer;

public class UndoableProperty<T> {
    private final T oldValue;
    private final T newValue;
    private final Consumer<T> setter;

    public UndoableProperty(T oldValue, T newValue, Consumer<T> setter) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.setter = setter;
    }

    /**
     * @return true when the old value was written
     */
    public boolean undo() {
        return apply(oldValue);
    }

    /**
     * @return true when the new value was written
     */
    public boolean redo() {
        return apply(newValue);
    }

    private boolean apply(T value) {
        if (Objects.equals(oldValue, newValue)) {
            return false;
        }
        setter.accept(value);
        return true;
    }
}
