/*
 * Toggle button that exposes its selected state as a Boolean value and reports each selection
 * change to one ValueChangeListener, passing the previous state. oldValue holds the last value
 * committed by setNewValue; while it is null, the value counts as changed.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

public class BooleanToggle extends JToggleButton implements EditorField, ItemListener {
	
	// Old value
	private Object oldValue;
	
	// The value change listener
	private ValueChangeListener valueListener = null;
	
	public BooleanToggle() {
		super();
		getModel().addItemListener(this);
	}
	
	public BooleanToggle(final String label) {
		super(label);
		getModel().addItemListener(this);
	}
	
	@Override
	public Object getValue() {
		return this.isSelected();
	}
	
	@Override
	public Object getOldValue() {
		return this.oldValue;
	}
	
	@Override
	public void setNewValue(Object newValue) {
		this.updateValue(newValue);
		this.oldValue = newValue;
	}
	
	@Override
	public void updateValue(Object newValue) {
		boolean oldValue = this.isSelected();
		// null counts as false, and a non-Boolean value throws ClassCastException. A different
		// state fires itemStateChanged through setSelected; an unchanged state before any commit
		// notifies the listener directly.
		boolean newBoolVal = (newValue != null) && ((Boolean)newValue).booleanValue();
		if (newBoolVal != oldValue) {
			this.setSelected(newBoolVal);
		}
		else if (this.oldValue == null && valueListener != null) {
			valueListener.valueChanged(this, !oldValue);
		}
	}
	
	@Override
	public boolean isValueChanged() {
		return this.oldValue == null || this.isSelected() != ((Boolean)this.oldValue).booleanValue();
	}

	@Override
	public void adjust() {
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (valueListener != null) {
			valueListener.valueChanged(this, !this.isSelected());
		}
	}
	
	@Override
	public void setValueChangeListener(ValueChangeListener listener) {
		this.valueListener = listener;
	}

}
