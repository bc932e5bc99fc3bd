/*
 * A base text field for numbers. Its limits and hex state live in a BoundedNumberField document
 * when one is installed; without one, the range and hex calls do nothing. Subclasses supply
 * parseValue, and every displayed value passes through formatValue, which parses strings and then
 * uses the custom formatter if set or the inherited formatting. adjust clamps a typed value into
 * the document's range before falling back to the inherited behavior.
 */
package unnamed;

import java.util.function.Function;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.renlalio.apps.ui.BoundedNumberField;
import com.renlalio.apps.ui.NumericDocument;

/**
 * Base class for text fields that display numbers.
 */
public abstract class NumericField extends ValueTextField {
	private Function<Number, String> formatter;

	public NumericField(boolean allowNull,
			BoundedNumberField doc,
			Number minValue,
			Number maxValue)
    {
		// The document goes in first so that setMin and setMax below reach it; a null doc keeps
		// the field's current document.
		if (doc != null) {
			setDocument(doc);
		}
		
		setAllowEmpty(allowNull);
        setMin(minValue);
		setMax(maxValue);
		setHorizontalAlignment(JTextField.RIGHT);
    }

	@Override
	public void setDocument(Document doc) {
		// When both the old and the new document are bounded, the new one copies from the current
		// one before it replaces it.
		Document currDoc = getDocument();
		if (currDoc instanceof BoundedNumberField
				&& doc instanceof BoundedNumberField)
		{
			((BoundedNumberField) doc).copyFrom((BoundedNumberField) currDoc);
		}
		super.setDocument(doc);
	}

	public void setMax(Number maxValue) {
		Document doc = getDocument();
		if (doc instanceof BoundedNumberField) {
			((BoundedNumberField) doc).setMax(maxValue);
		}
	}
	
	public void setMin(Number minValue) {
		Document doc = getDocument();
		if (doc instanceof BoundedNumberField) {
			((BoundedNumberField) doc).setMin(minValue);
		}
	}
	
	public void setRange(Number minValue, Number maxValue) {
		setMin(minValue);
		setMax(maxValue);
	}

	public boolean isInHex() {
		Document doc = getDocument();
		return (doc instanceof BoundedNumberField)
				&& ((BoundedNumberField) doc).isHexInput();
	}

	protected void setHexMode(boolean hexMode) {
		Document doc = getDocument();
		if (doc instanceof NumericDocument) {
			((NumericDocument) doc).setHexMode(hexMode);
		}
	}

	protected abstract Number parseValue(String str);

	@Override
	public Object getValue()  {
		// Blank or whitespace-only text gives null; otherwise the untrimmed text goes to
		// parseValue.
		return getText().trim().length() == 0 ? null : parseValue(getText());
	}

	public void setFormatter(Function<Number, String> formatter) {
		this.formatter = formatter;
	}

	@Override
	public String formatValue(Object v) {
		// Strings and other non-numbers are trimmed and parsed first; null stays null and is still
		// passed to a custom formatter.
		v = (v == null || v instanceof Number) ? v : parseValue(v.toString().trim());

		if (this.formatter != null) return this.formatter.apply((Number) v);

		return super.formatValue(v);
	}

	/**
	 * Sets the value of this UI component and records it as the saved value.
	 * @param v new 'saved' value.
	 */
	@Override
    public void setNewValue(Object v) {
	    // The formatted text is both stored as oldValue and displayed, so the saved value and the
	    // shown text are the same string.
	    this.oldValue = formatValue(v);
		super.updateValue(this.oldValue);
	}

	@Override
	public void updateValue(Object v) {
		super.updateValue(formatValue(v));
	}

	@Override
	public void adjust()  {
		Number v = (Number) getValue();
		Document doc = getDocument();
		BoundedNumberField numDoc = (doc instanceof BoundedNumberField)
				? (BoundedNumberField) doc : null;
		Number maxValue = numDoc != null ? numDoc.getMax() : null;
		Number minValue = numDoc != null ? numDoc.getMin() : null;
		Number defaultVal = (Number) defaultValue;
		// A value that equals defaultValue numerically is treated as not parsed and skips
		// clamping. Example: with range 0 to 100, typed 150 becomes 100 through updateValue, typed
		// -3 becomes 0, and 50, blank or the default go to super.adjust.
		boolean parsed = v != null && (defaultVal == null
				|| v.doubleValue() != defaultVal.doubleValue());

		if (parsed
				&& maxValue != null
				&& v.doubleValue() > maxValue.doubleValue())
			updateValue(maxValue);
		else if (parsed
				&& minValue != null
				&& v.doubleValue() < minValue.doubleValue())
			updateValue(minValue);
		else
			super.adjust();
	}
}
