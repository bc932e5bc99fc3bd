/*
 * Base of the model's items (projects, tasks, tags, instructions and the like): each can tell
 * listeners about changes of its named properties, has an init hook its constructors may call, and
 * can be cloned or, for deep copies, serialized. A clone or copy starts without listeners.
 */
package com.renlalio.apps.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import jakarta.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class BaseItem implements Cloneable, Serializable {
    private transient PropertyChangeSupport changeSupport;

    /**
     * Sets the item up after construction; does nothing unless overridden.
     */
    public void init() {
    }

    /**
     * @return the name the item is shown under; empty unless overridden
     */
    public String getName() {
        return "";
    }

    private synchronized PropertyChangeSupport changeSupport() {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        return changeSupport;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport().addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport().addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport().removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport().removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Tells the listeners of the property, unless the old and new values are equal and not null.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        BaseItem copy = (BaseItem) super.clone();
        copy.changeSupport = null;
        return copy;
    }
}
