/*
 * Password field that keeps a baseline value to detect edits and reports each actual text change
 * to one optional listener, passing the text that was replaced.
 */
package unnamed;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class PasswordEditField extends JPasswordField implements EditorField {

    private String oldValue;
    private ValueChangeListener valueChangeListener;

    public PasswordEditField() {}

    public PasswordEditField(Document doc, String txt, int columns) {
        super(doc, txt, columns);

        oldValue = txt;
    }

    public Object getValue() {
        return new String(getPassword());
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setNewValue(Object value) {
        // The baseline is reset before the text is updated, so a value set this way no longer
        // counts as changed.
        oldValue = value == null ? null : value.toString();
        updateValue(value);
    }

    public void updateValue(Object value) {
        String currentValue = new String(getPassword());
        setText(value == null ? null : value.toString());

        if (valueChangeListener != null) {
            // The listener is told only when the new text differs from the old, and receives the
            // previous text.
            if (!(new String(getPassword()).equals(currentValue))) {
                valueChangeListener.valueChanged(this, currentValue);
            }
        }
    }

    public boolean isValueChanged() {
        // A null baseline, as the no-argument constructor leaves it, makes the field always count
        // as changed.
        return oldValue == null || !(new String(getPassword()).equals(oldValue));
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public void adjust() {}

}
