/*
 * A list-of-strings editor field that keeps the current value and the last committed one,
 * reporting a change while they differ.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.event.ActionListener;
import java.util.List;

import unnamed.EditorField;
import unnamed.ValueChangeListener;

public class UDIDeviceId implements EditorField {
    List<String> currentValue = null;
    List<String> previousValue = null;

    public UDIDeviceId() {
    }

    public UDIDeviceId(List<String> currentValue) {
        this.currentValue = currentValue;
    }

    @Override
    @XmlElement
    public Object getValue() {
        return currentValue;
    }

    @Override
    public Object getOldValue() {
        return previousValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setNewValue(Object newValue) {
        updateValue(newValue);
        // Overwrites previous after the update, so isValueChanged turns false: starting from
        // [a]/[a], setNewValue([b]) ends with current [b] and previous [b].
        this.previousValue = (List<String>) newValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateValue(Object newValue) {
        // Compares with the current value, so re-entering the last committed list is applied.
        if (newValue == null || newValue.equals(getValue())) return;

        if (this.previousValue == null) this.previousValue = this.currentValue;
        this.currentValue = (List<String>) newValue;
    }

    @Override
    public boolean isValueChanged() {
        // A null current value never counts as changed, even when a previous value exists.
        return currentValue != null && !currentValue.equals(previousValue);
    }

    /**
     * Listeners are not stored, so this field never fires change or action callbacks.
     */
    @Override
    public void setValueChangeListener(ValueChangeListener listener) {

    }

    @Override
    public void addActionListener(ActionListener listener) {

    }

    @Override
    public void adjust() {

    }
}
