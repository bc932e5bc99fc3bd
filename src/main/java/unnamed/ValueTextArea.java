/*
 * Holds an editable text value with a baseline for change detection. setNewValue records the
 * baseline and shows it; updateValue shows a value without moving the baseline; isValueChanged
 * compares the current text with that baseline. Null values become empty strings. Listener and
 * adjust calls are accepted and ignored.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JTextArea;

import com.renlalio.apps.ui.LimitedDocument;

public class ValueTextArea extends JTextArea implements EditorField {

    private String currentValue;
    private String oldValue;

    public ValueTextArea() {
        this(false);
    }

    public ValueTextArea(boolean digits) {
        super();
        setDocument(new LimitedDocument(digits));
    }

    @Override
    public Object getValue() {
        return getText();
    }

    @Override
    public Object getOldValue() {
        return oldValue;
    }

    @Override
    public void setNewValue(Object newValue) {
        oldValue = (newValue != null ? newValue.toString() : "");
        updateValue(oldValue);
    }

    @Override
    public void updateValue(Object value) {
        currentValue = (value != null ? value.toString() : "");
        setText(currentValue);
    }

    /**
     * Before any setNewValue the baseline is null, so this reports a change even for empty text.
     */
    @Override
    public boolean isValueChanged() {
        return !getText().equals(oldValue);
    }

    @Override
    public void setValueChangeListener(ValueChangeListener vcl) {
    }

    @Override
    public void addActionListener(ActionListener actionListener) {
    }

    @Override
    public void adjust() {
    }

}
