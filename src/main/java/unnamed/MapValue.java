/*
 * Tracks a map value for change detection: setNewValue stores the map plus a clone as the
 * baseline, updateValue replaces only the current map, and isValueChanged compares the two with
 * map equality. The listener and adjust hooks do nothing.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.HashMap;

public class MapValue<K, V> implements EditorField {
    protected HashMap<K, V> oldMap = null;
    protected HashMap<K, V> currentMap = null;

    public HashMap<K, V> getCurrentMap() {
        return currentMap;
    }

    public HashMap<K, V> getOldMap() {
        return oldMap;
    }

    @Override
    public void setNewValue(Object newValue) {
        currentMap = (HashMap<K, V>) newValue;
        // The clone is shallow, so changes made inside value objects shared by both maps do not
        // show up in isValueChanged.
        oldMap = (HashMap<K, V>) currentMap.clone();
    }

    @Override
    public void updateValue(Object newValue) {
        currentMap = (HashMap<K, V>) newValue;
    }

    @Override
    public boolean isValueChanged() {
        // A null current map counts as changed only when a baseline exists; both null means
        // unchanged.
        return (currentMap != null && !currentMap.equals(oldMap))
               || (currentMap == null && oldMap != null);
    }

    @Override
    public void setValueChangeListener(ValueChangeListener valueChangeListener) {

    }

    @Override
    public void addActionListener(ActionListener actionListener) {

    }

    @Override
    public void adjust() {

    }

    @Override
    public Object getOldValue() {
        return getOldMap();
    }

    @Override
    public Object getValue() {
        return getCurrentMap();
    }
}
