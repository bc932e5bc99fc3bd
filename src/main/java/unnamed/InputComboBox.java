/*
 * A combo box editor field built on TagSource that reports edits to one ValueChangeListener. Focus
 * loss and action events both read the trimmed text of the selected item. They fire valueChanged
 * only when that text differs from currentValue, so one edit seen by both events is reported once.
 * setNewValue records a baseline in oldValue, and isValueChanged compares the current selection
 * against it.
 */
package unnamed;

import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.ui.TagSource;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Objects;

public class InputComboBox extends TagSource<Object> implements EditorField {

	public InputComboBox() {
		this(20);
	}

	public InputComboBox(int cols) {
		this(cols, false);
	}

	public InputComboBox(int cols, boolean numbersOnly) {
		super(cols);
		// numbersOnly is handed to FilteredDocument; both shorter constructors pass false.
		getTextField().setDocument(new FilteredDocument(false, numbersOnly));
		addFocusListener(this);
	}

	public void setItems(SearchableDictionary<Object> tags) {
		setDictionary(tags);
	}

	@Override
	public void focusLost(FocusEvent fe) {
		super.focusLost(fe);
		// String.valueOf turns a null selection into the text "null", which is then compared like
		// any other value.
		String newValue = String.valueOf(getSelectedItem()).trim();

		if (!newValue.equals(currentValue)) {
			currentValue = newValue;

			if (listener != null)
				listener.valueChanged(this, currentValue);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		String newValue = String.valueOf(getSelectedItem()).trim();

		if (!newValue.equals(currentValue)) {
			currentValue = newValue;

			if (listener != null)
				listener.valueChanged(this, currentValue);
		}
	}

	@Override
	public Object getValue() {
		return getSelectedItem();
	}

	@Override
	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public void setNewValue(Object obj) {
		oldValue = obj;
		// Goes through updateValue so currentValue matches the new baseline and the next focus or
		// action event does not report it as a change.
		updateValue(obj);
	}

	@Override
	public void updateValue(Object obj) {
		currentValue = String.valueOf(obj).trim();
		setSelectedItem(obj);
	}

	@Override
	public boolean isValueChanged() {
		// A missing selected item is compared null-safely against the baseline.
		return !Objects.equals(getValue(), oldValue);
	}

	@Override
	public void setValueChangeListener(ValueChangeListener l) {
		listener = l;
	}

	@Override
	public void adjust() {}

	private Object oldValue;
	/**
	 * Last value seen by the event handlers: the trimmed text from an event, or the trimmed text
	 * of the object given to updateValue.
	 */
	private Object currentValue;
	private ValueChangeListener listener;
	protected int maxChars=150;
}
