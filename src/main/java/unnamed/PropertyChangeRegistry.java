/*
 * Keeps one PropertyChangeSupport per registered class, created on first request, and finds every
 * support whose class the given class is assignable to.
 */
package unnamed;

import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PropertyChangeRegistry
{
    private Hashtable<Class<?>, PropertyChangeSupport> propertySupports;
    private Hashtable<Class<?>, VetoableChangeSupport> vetoableSupports;

    public PropertyChangeRegistry()
    {
        propertySupports = new Hashtable<>();
        vetoableSupports = new Hashtable<>();
    }

    public PropertyChangeSupport getPropertySupport(Class<?> forClass)
    {
        PropertyChangeSupport pcs = propertySupports.get(forClass);

        if (pcs == null)
        {
            // The Class object itself is the support's source bean.
            pcs = new PropertyChangeSupport(forClass);
            propertySupports.put(forClass, pcs);
        }

        return pcs;
    }

    public PropertyChangeSupport[] findPropertySupports(Class<?> forClass)
    {
        List<PropertyChangeSupport> pcsList = new ArrayList<>();

        // Matches the class itself, its superclasses and its interfaces; order follows Hashtable
        // iteration, and no match gives an empty array.
        for (Class<?> c : propertySupports.keySet())
        {
            if (c.isAssignableFrom(forClass))
            {
                pcsList.add(propertySupports.get(c));
            }
        }

        return pcsList.toArray(new PropertyChangeSupport[0]);
    }
}
