/*
 * A spinner that takes numbers or numeric strings, keeps a min and max, tracks a baseline value
 * for change detection and notifies one listener. updateValue is the single path for value
 * changes. It converts the input to a Number, silently drops values outside the model's bounds,
 * and replaces the whole model when the number's class changes, so the bounds are converted to the
 * new type. Focusing the text field selects its contents.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * JSpinner with features to perform number-specific editing and validation.
 */
public class NumberSpinner extends JSpinner implements EditorField, FocusListener {

    /**
     * The baseline for isValueChanged; only setNewValue sets it. It stays null until then.
     */
    private Object oldValue;
    /**
     * The bounds as the caller gave them, in their own type. They are kept so they can be
     * converted again when the model switches number type.
     */
    private Number minimum = null;
    private Number maximum = null;
    private ValueChangeListener valueChangeListener;

    /**
     * default constructor
     */
    public NumberSpinner() {
        // Assumes the editor is a JSpinner.DefaultEditor; the default number editor is one.
        addFocusListenerToEditor();
    }

    /**
     * constructor using min and max
     * @param min minimum value
     * @param max maximum value
     */
    public NumberSpinner(Number min, Number max) {
        // A default JSpinner holds Integer 0, so these bounds are converted to Integer.
        setMin(min);
        setMax(max);
        addFocusListenerToEditor();
    }

    @Override
    public void setEditor(final JComponent editor) {
        // JSpinner.setModel can install a new editor through this method, so the model swap in
        // updateValue also gives the new text field the listener.
        super.setEditor(editor);
        addFocusListenerToEditor();
    }

    private void addFocusListenerToEditor() {
        final JFormattedTextField editorTextField = ((JSpinner.DefaultEditor)getEditor()).getTextField();
        editorTextField.addFocusListener(this);
    }

    /**
     * Set the lower limit for the spinner
     * @param min minimum value
     */
    public void setMin(Number min){
        if( min != null ) {
            this.minimum = min;
            // The bound is converted to the class of the current value so the model compares like
            // types. Example: with an Integer value, a min of 2.7 floors to Integer 2, and -2.7
            // floors to -3.
            final Number newMinimum = convertNumber(minimum, ((Number)getValue()).getClass());
            final SpinnerNumberModel model = (SpinnerNumberModel)getModel();
            model.setMinimum((Comparable)newMinimum);
        }
    }

    /**
     * Set the upper limit for the spinner
     * @param max maximum value
     */
    public void setMax(Number max) {
        if (max != null) {
            this.maximum = max;
            // Converted the same way as the minimum, while the field keeps the caller's original
            // number.
            final Number newMaximum = convertNumber(maximum, ((Number)getValue()).getClass());
            final SpinnerNumberModel model = (SpinnerNumberModel)getModel();
            model.setMaximum((Comparable)newMaximum);
        }
    }

    @Override
    public Object getOldValue() {
        return oldValue;
    }

    @Override
    public void setValue(Object newValue) {
        // Change the value without resetting the old value
        updateValue(newValue);
    }

    @Override
    public void setNewValue(Object newValue) {
        // Change the value and reset the old value
        updateValue(newValue);
        oldValue = getValue();
    }

    @Override
    public void updateValue(Object newValue) {
        Number newNumber;

        // Built-in support for roughly determining the type of a String...
        if (newValue == null || newValue instanceof Number) {
            // Numbers pass through unconverted. A null falls through to the null check below and
            // is ignored.
            newNumber = (Number)newValue;
        } else {
            Class newClass;
            try {
                // A string counts as integral if Long.decode accepts it, so "12" becomes Long 12
                // and "1.5" becomes Double 1.5.
                Long.decode(newValue.toString());
                newClass = Long.class;
            } catch (Exception e) {
                newClass = Double.class;
            }
            newNumber = convertNumber(newValue, newClass);
        }
        if (newNumber == null) {
            // Unconvertible values are silently ignored...
            return;
        }

        // Respect the current minimum...
        final SpinnerNumberModel initialModel = (SpinnerNumberModel)getModel();
        final Number currentMinimum = (Number)initialModel.getMinimum();
        // Comparing as doubles lets mixed types compare. Out-of-range input is dropped, not
        // clamped, and the listener is not called.
        if (currentMinimum != null && newNumber.doubleValue() < currentMinimum.doubleValue()) {
            return;
        }

        // Respect the current maximum...
        final Number currentMaximum = (Number)initialModel.getMaximum();
        if (currentMaximum != null && newNumber.doubleValue() > currentMaximum.doubleValue()) {
            return;
        }

        // Changing the class is valid too - Just set a whole new model...
        final Object oldValue = getValue();
        final Class newClass = newNumber.getClass();
        // Example: the model holds Integer 0 and "7" arrives as Long 7. The model is rebuilt with
        // Long 7 and Long bounds.
        if (oldValue.getClass() != newClass) {

            // Swap out the current model for the new one...
            final Number currentStepSize = initialModel.getStepSize();
            // New bounds are rebuilt from the original fields, not from the current model bounds,
            // so earlier flooring is not compounded. For example, a min of 2.5 shown as Integer 2
            // comes back as 2.5 when switching to Double. A null field leaves that side unbounded.
            final Number newDefaultMinimum = convertNumber(minimum, newClass);
            final Number newDefaultMaximum = convertNumber(maximum, newClass);
            if (newDefaultMinimum != null && newNumber.doubleValue() < newDefaultMinimum.doubleValue()) {
                return;
            }
            final SpinnerNumberModel newModel = new SpinnerNumberModel(newNumber, (Comparable)newDefaultMinimum,
                    (Comparable)newDefaultMaximum, currentStepSize);
            setModel(newModel);

        } else {
            // Otherwise, set the value the normal way...
            super.setValue(newNumber);
        }

        // Forward value changes to the listener...
        if (!newNumber.equals(oldValue) && valueChangeListener != null) {
            valueChangeListener.valueChanged(this, oldValue);
        }
    }

    @Override
    public void addActionListener(ActionListener listener) {
        // NOP
    }

    @Override
    public boolean isValueChanged() {
        // With no baseline set, any current value counts as changed.
        return !getValue().equals(oldValue);
    }

    @Override
    public void adjust() {
        // NOP
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    private Number convertNumber(Object value, Class<? extends Number> type) {
        // Early exit conditions for unsupported classes, or values...
        if (value == null || !Number.class.isAssignableFrom(type)) {
            // Null input, or a target type that is not a Number, gives null. updateValue treats
            // null as input to ignore.
            return null;
        }

        // Return the value as-is with no processing if it's already the same type...
        if (type.isInstance(value)) {
            // A value that is already of the requested type is returned as is.
            return (Number)value;
        }

        // Take whatever string value we have, and get the java.lang.Double value of it...
        final Double d;
        try {
            // Parsing via toString handles both Number and String inputs; text that does not parse
            // gives null.
            d = Double.valueOf(value.toString());
        } catch (Exception e) {
            return null;
        }

        // Return, if Double or Float.  Otherwise...
        if (type == Double.class) {
            return d;
        } else if (type == Float.class) {
            return d.floatValue();
        }

        // Convert the floored Double to a string...
        String newValue = String.valueOf((long)Math.floor(d));

        try {
            // Create an instance of the class using valueOf
            return (Number) type.getMethod("valueOf", String.class).invoke(null, newValue);
        } catch (Exception e) {
            return null;
        }
    }

    // =======================
    // FocusListener methods
    // =======================

    @Override
    public void focusGained(final FocusEvent e) {
        // Deferred to run after the current focus event, so the selection applies once the field
        // has finished handling focus.
        SwingUtilities.invokeLater(() -> ((JSpinner.DefaultEditor)getEditor()).getTextField().selectAll());
    }

    @Override
    public void focusLost(final FocusEvent e) {
        // NOP
    }
}
