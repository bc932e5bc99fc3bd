/*
 * A text field for whole numbers, backed by a NumericDocument that refuses text outside the
 * field's sign and magnitude limits while it is typed. Decimal text is always accepted; "0x" hex
 * and "0b" binary text only in hex mode. getValue gives an Integer when the number fits in an int
 * and a Long otherwise, or null for blank or unfinished text such as a lone "-". A field that
 * allows decimals takes decimal text such as "-2.5" and gives a Double for it. adjust (Enter or
 * leaving the field) clamps a typed value into the min..max range, as NumericField does.
 */
package unnamed;

import java.util.regex.Pattern;

import com.renlalio.apps.ui.BoundedNumberField;
import com.renlalio.apps.ui.NumericDocument;

public class NumberField extends NumericField {

    private static final Pattern DECIMAL = Pattern.compile("[-+]?\\d*\\.\\d*");

    /**
     * The field's document; it parses decimal text too once decimals are allowed.
     */
    private static class NumberFieldDocument extends NumericDocument {
        private boolean allowDecimals;

        @Override
        protected Number parseNumber(String text) {
            if (allowDecimals && DECIMAL.matcher(text).matches()) {
                // A lone point, with or without a sign, is unfinished input.
                return text.matches("[-+]?\\.") ? null : Double.valueOf(text);
            }
            return super.parseNumber(text);
        }
    }

    public NumberField() {
        this(false, null, null);
    }

    public NumberField(int columns) {
        this();
        setColumns(columns);
    }

    public NumberField(boolean allowNull, Number min, Number max) {
        this(allowNull, false, min, max);
    }

    public NumberField(boolean allowNull, boolean nonNegative, Number min, Number max) {
        this(allowNull, false, nonNegative, min, max);
    }

    /**
     * @param allowNull   whether the field may be left blank
     * @param hexMode     whether "0x" hex and "0b" binary text is accepted
     * @param nonNegative whether a minus sign is refused, whatever the min
     */
    public NumberField(boolean allowNull, boolean hexMode, boolean nonNegative, Number min, Number max) {
        super(allowNull, new NumberFieldDocument(), min, max);
        NumericDocument document = (NumericDocument) getDocument();
        document.setHexMode(hexMode);
        document.setBinaryMode(hexMode);
        // setMin derives the sign rule from the min, so an explicit request is applied after it.
        if (nonNegative) {
            document.setNonNegative(true);
        }
    }

    /**
     * Lets the field take decimal text. The decimal point is then no longer judged as part of a
     * name, which the document otherwise checks.
     */
    public void setAllowDecimals(boolean allowDecimals) {
        NumberFieldDocument document = (NumberFieldDocument) getDocument();
        document.allowDecimals = allowDecimals;
        document.setValidateContent(!allowDecimals);
    }

    public void setMaxDigits(int digits) {
        setMaxLength(digits);
    }

    @Override
    protected Number parseValue(String str) {
        String text = str.trim();
        if (getDocument() instanceof NumberFieldDocument && ((NumberFieldDocument) getDocument()).allowDecimals
                && DECIMAL.matcher(text).matches()) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        boolean negative = text.startsWith("-");
        if (negative || text.startsWith("+")) {
            text = text.substring(1);
        }
        int radix = 10;
        if (BoundedNumberField.isHex(text)) {
            radix = 16;
            text = text.substring(2);
        } else if (BoundedNumberField.isBinary(text)) {
            radix = 2;
            text = text.substring(2);
        }
        long value;
        try {
            value = Long.parseLong(text, radix);
        } catch (NumberFormatException e) {
            // Unfinished input such as "-" or "0x" has no value yet.
            return null;
        }
        if (negative) {
            value = -value;
        }
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return Integer.valueOf((int) value);
        }
        return Long.valueOf(value);
    }

    @Override
    public boolean isValueChanged() {
        // Compares numbers, so "010" against a saved "10" is no change.
        Number value = (Number) getValue();
        Number old = oldValue == null || oldValue.trim().isEmpty() ? null : parseValue(oldValue);
        if (value == null || old == null) {
            return (value == null) != (old == null);
        }
        return value.doubleValue() != old.doubleValue();
    }
}
