/*
 * Static listener hub: listeners register against a class, optionally for one property, and an
 * event fired by any object reaches the listeners of its own class and of every registered
 * superclass or interface. All state lives in one shared PropertyChangeRegistry.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;

public class PropertyChangeHub implements Serializable
{
    private static final PropertyChangeRegistry registry = new PropertyChangeRegistry();

    public static void addListener(Class<?> forClass, PropertyChangeListener listener)
    {
        registry.getPropertySupport(forClass).addPropertyChangeListener(listener);
    }

    public static void removeListener(Class<?> forClass, PropertyChangeListener listener)
    {
        registry.getPropertySupport(forClass).removePropertyChangeListener(listener);
    }

    public static void addListener(Class<?> forClass, String property, PropertyChangeListener listener)
    {
        registry.getPropertySupport(forClass).addPropertyChangeListener(property, listener);
    }

    public static void removeListener(Class<?> forClass, String property, PropertyChangeListener listener)
    {
        registry.getPropertySupport(forClass).removePropertyChangeListener(property, listener);
    }

    /**
     * The event's source is the sender, not the registered class; PropertyChangeSupport drops it
     * when old and new values are equal and non-null.
     */
    public static void firePropertyChange(Object sender, String property, Object oldValue, Object newValue)
    {
        Arrays.stream(registry.findPropertySupports(sender.getClass()))
                .forEach(p -> p.firePropertyChange(new PropertyChangeEvent(sender, property, oldValue, newValue)));
    }
}
