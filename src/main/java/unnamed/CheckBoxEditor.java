/*
 * A check box used as an editor field, which reports changes to a single ValueChangeListener.
 * pendingValue holds the last value passed to setNewValue and serves as the old value.
 * isValueChanged compares the current selection with it. Any model selection change, from the user
 * or from updateValue, notifies the listener with the negation of the new selection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class CheckBoxEditor extends JCheckBox implements EditorField, ItemListener{

    private Object pendingValue;

    private ValueChangeListener listener;

    public CheckBoxEditor(){
        getModel().addItemListener(this);
    }

    public CheckBoxEditor(int align){
        setHorizontalAlignment(align);
        getModel().addItemListener(this);
    }

    public CheckBoxEditor(String text){
        super(text);
        getModel().addItemListener(this);
    }

    @Override
    public Object getValue(){
        return isSelected();
    }

    @Override
    public Object getOldValue(){
        return pendingValue;
    }

    @Override
    public void setNewValue(Object value){
        updateValue(value);
        // Assigned after updateValue, so during that call pendingValue still holds the previous
        // value, null on first use.
        pendingValue = value;
    }

    @Override
    public void updateValue(Object value){
        boolean oldValue = isSelected();
        // Null counts as false.
        boolean newValue = value != null && (Boolean) value;
        // A real change notifies through itemStateChanged. When nothing changes and no value has
        // been set yet, the listener is called directly so it still hears about the first value.
        if(newValue != oldValue){
            setSelected(newValue);
        }
        else if(pendingValue == null && listener != null){
            listener.valueChanged(this, !oldValue);
        }
    }

    @Override
    public boolean isValueChanged(){
        // Counts as changed for as long as no value has been set.
        return pendingValue == null || isSelected() != (Boolean) pendingValue;
    }


    @Override
    public void itemStateChanged(ItemEvent e){
        if(listener != null){
            listener.valueChanged(this, !isSelected());
        }
    }

    @Override
    public void setValueChangeListener(ValueChangeListener l){
        listener = l;
    }

    @Override
    public void adjust(){
    }
}
