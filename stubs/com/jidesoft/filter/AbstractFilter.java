/*
 * Stand-in for JIDE's commercial class com.jidesoft.filter.AbstractFilter, written from its
 * callers in this project (not from JIDE's code). Holds a filter's name and enabled flag, and
 * tells property change listeners when they or the filter's criterion ("filterContent") change.
 */
package com.jidesoft.filter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractFilter<T> implements Filter<T> {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String name;
    private boolean enabled = true;

    public AbstractFilter() {
    }

    public AbstractFilter(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        changes.firePropertyChange("name", old, name);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        changes.firePropertyChange("enabled", old, enabled);
    }

    /** Tells the listeners that the filter's criterion changed. */
    public void fireFilterContentChanged() {
        changes.firePropertyChange("filterContent", null, this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
