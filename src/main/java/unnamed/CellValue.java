/*
 * A table cell's value as an EditorField: the value shown now and the saved value it started
 * from. setNewValue sets both, updateValue only the current one and reports the change to the
 * listener. isValueChanged compares the two through the comparator given to the constructor, or
 * by equality when there is none; subclasses may compute either value in getValue or getOldValue.
 * toString shows the current value, so a plain table renders the cell as its value.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Objects;

public class CellValue implements EditorField {

    private Object value;
    private Object oldValue;
    private Comparator<Object> comparator;
    private ValueChangeListener listener;

    public CellValue() {
    }

    public CellValue(Object value) {
        this.value = this.oldValue = value;
    }

    public CellValue(Comparator<Object> comparator) {
        this.comparator = comparator;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object getOldValue() {
        return oldValue;
    }

    @Override
    public void setNewValue(Object newValue) {
        oldValue = newValue;
        updateValue(newValue);
    }

    @Override
    public void updateValue(Object newValue) {
        Object before = value;
        value = newValue;
        if (listener != null && !Objects.equals(before, newValue)) {
            listener.valueChanged(this, before);
        }
    }

    @Override
    public boolean isValueChanged() {
        Object current = getValue();
        Object old = getOldValue();
        if (comparator != null && current != null && old != null) {
            return comparator.compare(old, current) != 0;
        }
        return !Objects.equals(old, current);
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A cell has no component to act on, so action listeners are not kept.
     */
    @Override
    public void addActionListener(ActionListener listener) {
    }

    @Override
    public void adjust() {
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
