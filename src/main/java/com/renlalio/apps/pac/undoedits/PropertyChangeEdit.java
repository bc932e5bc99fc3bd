/*
 * Undoable change of named properties of a model object (a device, a port, a service, a task),
 * given as a map from property name to new value. Each property is read through its get (or is)
 * method when the edit is built and written through its set method; redo writes the new values
 * and undo the old ones. performEdit reports false, and changes nothing, when every new value
 * equals the old one. The owner is the object the views show, such as the module a device
 * belongs to; an I/O event on it is posted after each change.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.IoEvent;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.ErrorLogger;

@SuppressWarnings("serial")
public class PropertyChangeEdit extends ProjectUndoEdit {

    protected Object owner;
    protected Object target;
    protected Map<String, Object> oldValues = new LinkedHashMap<>();
    protected Map<String, Object> newValues = new LinkedHashMap<>();

    public PropertyChangeEdit(Object target, Map<String, ? extends Object> changes) {
        this(target, target, changes);
    }

    public PropertyChangeEdit(Object owner, Object target, Map<String, ? extends Object> changes) {
        this.owner = owner;
        this.target = target;
        if (changes != null) {
            for (Map.Entry<String, ? extends Object> change : changes.entrySet()) {
                oldValues.put(change.getKey(), readProperty(target, change.getKey()));
                newValues.put(change.getKey(), change.getValue());
            }
        }
    }

    /**
     * @return true when some property gets a value that differs from its old one
     */
    public boolean isChanged() {
        return newValues.entrySet().stream().anyMatch(e -> !Objects.equals(e.getValue(), oldValues.get(e.getKey())));
    }

    @Override
    public boolean isSignificant() {
        return isChanged();
    }

    @Override
    public boolean performEdit() {
        return isChanged() && super.performEdit();
    }

    @Override
    public void redo() {
        newValues.forEach((name, value) -> writeProperty(target, name, value));
        changed();
        super.redo();
    }

    @Override
    public void undo() {
        oldValues.forEach((name, value) -> writeProperty(target, name, value));
        changed();
        super.undo();
    }

    /**
     * Tells the views that the owner changed; called after each redo and undo.
     */
    protected void changed() {
        ViewEventBus.post(new IoEvent(owner, IoEvent.IoChange.EDITED));
    }

    @Override
    public String getPresentationName() {
        return "Edit Properties";
    }

    /**
     * The value of a property through its get or is method, or null when it has none.
     */
    public static Object readProperty(Object bean, String property) {
        Method getter = findGetter(bean.getClass(), property);
        if (getter != null) {
            try {
                return getter.invoke(bean);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }

    /**
     * Writes a property through its set method; the getter's type picks among overloads. An
     * operand given for a property that holds a tag is written as its tag.
     */
    public static void writeProperty(Object bean, String property, Object value) {
        Class<?> type = bean.getClass();
        Method getter = findGetter(type, property);
        try {
            Method setter = null;
            if (getter != null) {
                try {
                    setter = type.getMethod("set" + property, getter.getReturnType());
                } catch (NoSuchMethodException e) {
                    setter = null;
                }
            }
            if (setter == null) {
                for (Method m : type.getMethods()) {
                    if (m.getName().equals("set" + property) && m.getParameterCount() == 1
                            && (value == null ? !m.getParameterTypes()[0].isPrimitive() : wrap(m.getParameterTypes()[0]).isInstance(value))) {
                        setter = m;
                        break;
                    }
                }
            }
            if (setter == null) {
                throw new NoSuchMethodException(type.getName() + ".set" + property);
            }
            if (value instanceof AdcDataOperand && setter.getParameterTypes()[0] == AdcAbstractTag.class) {
                value = ((AdcDataOperand) value).getTag();
            }
            setter.invoke(bean, value);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static Method findGetter(Class<?> type, String property) {
        for (String prefix : new String[] {"get", "is"}) {
            try {
                return type.getMethod(prefix + property);
            } catch (NoSuchMethodException e) {
                // try the next prefix
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
