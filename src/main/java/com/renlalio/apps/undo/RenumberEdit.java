/*
 * Gives a list of items new numbers, such as the tasks of a project after one was added or moved.
 * The old numbers are read when the edit is built; redo writes the new ones and undo the old.
 * An edit that changes no number is not significant, so undo passes over it.
 */
package com.renlalio.apps.undo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

public class RenumberEdit<T> extends UndoAction {
    private final List<T> items;
    private final int[] oldNumbers;
    private final int[] newNumbers;
    private final ObjIntConsumer<T> setter;

    /**
     * @param newNumbers the number of each item, in the order of items
     */
    public RenumberEdit(String presentationName, List<T> items, ToIntFunction<T> getter, ObjIntConsumer<T> setter, int[] newNumbers) {
        super(presentationName);
        this.items = new ArrayList<>(items);
        this.oldNumbers = this.items.stream().mapToInt(getter).toArray();
        this.newNumbers = newNumbers.clone();
        this.setter = setter;
    }

    public boolean isChanged() {
        return !java.util.Arrays.equals(oldNumbers, newNumbers);
    }

    @Override
    public boolean isSignificant() {
        return isChanged();
    }

    @Override
    public void redo() {
        apply(newNumbers);
    }

    @Override
    public void undo() {
        apply(oldNumbers);
    }

    private void apply(int[] numbers) {
        for (int i = 0; i < items.size(); ++i) {
            setter.accept(items.get(i), numbers[i]);
        }
    }
}
