/*
 * Text field for numbers, parsed through a NumberDocument that also does undo, redo and
 * nullability. Leading zeros are stripped before parsing, keeping a hex "0x" prefix. Change
 * detection compares numerically against the stored old value, with empty text counting as no
 * value.
 */
package unnamed;

import com.renlalio.apps.ui.NumberDocument;

// a JTextField to input number
public class NumberInputField extends NumericField
{
  private boolean allowNegative = false;
  /** Set by applyFloatFormat: values show as single-precision floats. */
  private boolean floatFormat = false;

  public NumberInputField()
  {
    this(false, null, null);
  }

  public NumberInputField(int columns)
  {
    this(false, null, null);
    setColumns(columns);
  }

  public NumberInputField(boolean allowUnsigned, Number min, Number max)
  {
    this(allowUnsigned, false, min, max);
  }

  public NumberInputField(boolean allowUnsigned, boolean allowUnsignedToMax, Number min, Number max)
  {
    super(allowUnsigned, new NumberDocument(allowUnsignedToMax), min, max);
    // if no min is given or it is negative, set the min to zero
    if (allowUnsignedToMax && ((min == null) || (min.doubleValue() < 0)))
    {
      setMin(0);
    }
  }

  /**
   * Limits the text to the given number of characters.
   */
  public void setMaxDigits(int digits)
  {
    setMaxLength(digits);
  }

  /**
   * Shows the value as the field's saved value.
   */
  public void setInitialValue(double value)
  {
    setNewValue(value);
  }

  public void undo()
  {
    ((NumberDocument) getDocument()).undo();
  }

  public void redo()
  {
    ((NumberDocument) getDocument()).redo();
  }

  /**
   * With b true, each change of the value fires a "value" property change to the field's property
   * change listeners; false stops that.
   */
  public void setNotifyChanges(boolean b)
  {
    setValueChangeListener(b ? (field, old) -> firePropertyChange("value", old, getText()) : null);
  }

  public void setNullable(boolean b)
  {
    ((NumberDocument) getDocument()).setNullable(b);
  }

  public void setAllowNegative(boolean b)
  {
    allowNegative = b;
  }

  /**
   * Shows the value as a single-precision float, as a REAL parameter is stored.
   */
  public void applyFloatFormat()
  {
    floatFormat = true;
    refreshText();
  }

  /**
   * Shows the value through the field's own formatting again.
   */
  public void applyDefaultFormat()
  {
    floatFormat = false;
    refreshText();
  }

  private void refreshText()
  {
    if (getText().trim().length() != 0)
    {
      updateValue(getValue());
    }
  }

  @Override
  public String formatValue(Object v)
  {
    Object n = (v == null || v instanceof Number) ? v : parseValue(v.toString().trim());
    return floatFormat && n != null ? Float.toString(((Number) n).floatValue()) : super.formatValue(v);
  }

  @Override
  protected Number parseValue(String value)
  {
    // Strip leading zeroes unless leading zero is followed by x or X (hex digits)
    String val = value.replaceAll("^([+-]?)0*(0[xX]|[^0xX])", "$1$2");
    return ((NumberDocument)getDocument()).parseNumber(val, allowNegative);
  }

  @Override
  public Object getOldValue()
  {
    // ignore empty string, if there is one
    return oldValue.toString().trim().length() == 0 ? null : parseValue(oldValue.toString());
  }

  @Override
  public boolean isValueChanged()
  {
    boolean valueChanged;
    // get the current number
    Number value = (Number) getValue();
    // parse the old number. Exclude the empty string.
    Number oldValue = (this.oldValue != null) && (this.oldValue.toString().trim().length() != 0) ? parseValue(this.oldValue.toString()) : null;
    // changed if both numbers are not null and they are different, or
    // if exactly one of them is null
    valueChanged = (value != null) && (oldValue != null) && (value.doubleValue() != oldValue.doubleValue())
        || ((value == null) ^ (oldValue == null));
    return valueChanged;
  }
}
