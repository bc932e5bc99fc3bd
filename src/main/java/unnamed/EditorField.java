/*
 * A component or model whose value an editor loads, lets the user change and reads back.
 * setNewValue loads a value and makes it the saved one that getOldValue returns; updateValue
 * changes only the current value. isValueChanged compares the current value with the saved one.
 * adjust commits or corrects what the user typed, and changes are reported to the single
 * ValueChangeListener.
 */
package unnamed;

import java.awt.event.ActionListener;

public interface EditorField {

    public Object getValue();

    public Object getOldValue();

    public void setNewValue(Object newValue);

    public void updateValue(Object newValue);

    public boolean isValueChanged();

    public void setValueChangeListener(ValueChangeListener listener);

    public void addActionListener(ActionListener listener);

    public void adjust();
}
