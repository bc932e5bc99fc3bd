/*
 * A ButtonGroup that ties each button to the value at the same index, so the group can be read and
 * set by value as an editor field. values runs parallel to ButtonGroup's inherited buttons vector:
 * getValue goes from the selected button to its value, and updateValue goes from a value to its
 * button. oldValue is the baseline for isValueChanged. A registered ValueChangeListener hears of
 * each new selection, along with the value that was selected before it.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/** An extension of ButtonGroup with value testing and listener support. */
@SuppressWarnings("serial")
public class ValueButtonGroup extends ButtonGroup implements EditorField, Adjustable
{
    /**
     * Baseline value that isValueChanged compares against. It is set by setItems and setNewValue,
     * never by user clicks.
     */
    private Object oldValue;
    private Vector<Object> values;
    private ValueChangeListener changeListener;
    
    
    /** Default constructor */
    public ValueButtonGroup()
    {
        super();
    }
    
    /** Constructor
     * @param buttons list of button objects in row order
     * @param values list values in row order
     */
    public ValueButtonGroup(List<? extends AbstractButton> buttons, List<? extends Object> values)
    {
        super();

        setItems(buttons, values);
    }
    
    /** Overridden from ButtonGroup */
    @Override
    public void setSelected(ButtonModel m, boolean b)
    {
        // Acts only when a different button becomes selected; deselecting, or reselecting the
        // current button, does nothing, so the listener fires once per real change. The previous
        // value is read before super moves the selection.
        if (b
            && m != null
            && !isSelected(m))
        {
            Object valueOld = getValue();
            super.setSelected(m, b);
            if (changeListener != null)
                changeListener.valueChanged(this, valueOld);
        }
    }

    /** Set the list of items (buttons) and values.
     * The group is filled with the buttons if it is still empty; otherwise
     * the values are reordered to match the buttons already in the group. */
    @Override
    public void setItems(List<? extends Object> buttons, List<? extends Object> values)
    {
        // An existing group keeps its button order and only reorders values. Each existing button
        // is looked up in the new buttons list and takes the value at that index, so every
        // existing button must appear there, or get(-1) throws IndexOutOfBoundsException.
        if (getElements().hasMoreElements())
        {
            // Reorder the values to match the existing button order
            this.values = new Vector<Object>();
            for (AbstractButton button : this.buttons)
            {
                this.values.add(values.get(buttons.indexOf(button)));
            }
        }
        else
        {
            // Initialize the button group
            for (AbstractButton button : (List<AbstractButton>)buttons)
            {
                // Buttons are added in list order, which sets the index pairing with values.
                this.add(button);
            }
            this.values = new Vector<Object>(values);
        }
        
        // Initialize the old value
        oldValue = values.size() > 0 ? values.get(0) : null;
    }
    
    @Override
    public void addActionListener(ActionListener l)
    {
        // This is handled differently and is not applicable.
    }

    @Override
    public Object getValue()
    {
        // Linear scan; returns null when no button is selected.
        ButtonModel selectedModel = getSelection();
        int count = buttons.size();
        
        for (int i = 0; i < count; ++i)
        {
            if (buttons.get(i).getModel() == selectedModel)
            {
                return values.get(i);
            }
        }
        
        return null;
    }

    @Override
    public Object getOldValue()
    {
        return oldValue;
    }

    @Override
    public void setNewValue(Object value)
    {
        // Records the value as the new baseline, so isValueChanged is false right after, then
        // selects the matching button.
        oldValue = value;
        updateValue(value);
    }

    @Override
    public void updateValue(Object value)
    {
        // Values are matched with equals, and a value not in the list leaves the selection
        // unchanged. For toggle buttons, the model's setSelected calls back into setSelected
        // above, so the change listener is notified.
        int index = values.indexOf(value);
        
        if (index >= 0)
        {
            AbstractButton button = buttons.get(index);
            button.setSelected(true);
        }
    }

    @Override
    public boolean isValueChanged()
    {
        // Examples: old "A" and current null counts as changed; both null counts as unchanged; two
        // equal but distinct strings count as unchanged.
        Object value = getValue();
        
        // Use == test for null
        return value != oldValue
            && (value == null || !value.equals(oldValue));
    }

    @Override
    public void adjust()
    {
    }
    
    @Override
    public void setValueChangeListener(ValueChangeListener listener)
    {
        changeListener = listener;
    }
}
