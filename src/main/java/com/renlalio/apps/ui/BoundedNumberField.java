/*
 * Base document for numeric entry. It accepts decimal, "0x" hex or "0b" binary text with an
 * optional minus sign and lets subclasses parse it through parseNumber. It rejects values whose
 * magnitude exceeds the larger of |min| and |max|. Each call to accepts also records whether the
 * text was hex or binary, which isHexInput reports.
 */
package com.renlalio.apps.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Document accepting decimal, "0x" hexadecimal or "0b" binary numbers
 * within optional bounds.
 */
public abstract class BoundedNumberField extends LimitedDocument {

    /**
     * Optional minus, then the prefix in either case. ".*" allows nothing after the prefix, so
     * "0x" on its own matches.
     */
    private static final Pattern hexPattern = Pattern.compile("(-?)(0[xX]).*");
    private static final Pattern binaryPattern = Pattern.compile("(-?)(0[bB]).*");

    public static boolean isHex(String input) {
       return hexPattern.matcher(input).matches();
    }

    public static boolean isBinary(String input) {
       return binaryPattern.matcher(input).matches();
    }

    protected static String stripHexPrefix(String input) {
        Matcher hex = hexPattern.matcher(input);
        // The sign is kept and the prefix dropped: "-0x1A" becomes "-1A". Input that does not
        // match is returned as the same object.
        return hex.matches() ? hex.group(1) + input.substring(hex.end(2)) : input;
    }

    protected static String stripBinaryPrefix(String input) {
        Matcher binary = binaryPattern.matcher(input);
        return binary.matches() ? binary.group(1) + input.substring(binary.end(2)) : input;
    }

    protected Number max;
    protected Number min;
    protected boolean nonNegative;

    private boolean hexInput;
    private boolean binaryInput;

    public BoundedNumberField() {
    }

    public void setMax(Number max) {
        this.max = max;
    }

    public void setMin(Number min) {
        this.min = min;
        // nonNegative follows min: min 0 gives true, min -5 gives false, and null gives false. A
        // later setNonNegative call overrides this, and setRange calls setMin first, so it resets
        // the flag.
        nonNegative = min != null && min.doubleValue() >= 0;
    }

    public void setRange(Number min, Number max){
        setMin(min);
        setMax(max);
    }

    public Number getMin(){
        return min;
    }

    public Number getMax(){
        return max;
    }

    public boolean isHexInput(){
        return hexInput;
    }

    public void setNonNegative(boolean nonNegative){
        this.nonNegative = nonNegative;
    }

    public void setAllowNegative(boolean allowNegative){
        this.nonNegative = !allowNegative;
    }

    @Override
    public void copyFrom(LimitedDocument source){
        super.copyFrom(source);
        // The source must be a BoundedNumberField or this cast throws. The hex and binary flags
        // are not copied.
        BoundedNumberField b = (BoundedNumberField) source;
        max = b.max;
        min = b.min;
        nonNegative = b.nonNegative;
    }

    @Override
    protected boolean accepts(String in) {
        // Reset on every call so that flags from earlier text do not survive once the text is
        // cleared.
        hexInput = binaryInput = false;

        // Empty text and a lone "-" are accepted as partial input so the user can keep typing. The
        // lone "-" is allowed only when negatives are.
        if (in == null || in.isEmpty() || (!nonNegative && in.equals("-"))) {
            return true;
        }

        hexInput = isHex(in);
        binaryInput = isBinary(in);

        // A leading minus is refused when nonNegative is set, and the LimitedDocument checks then
        // apply.
        if ((nonNegative && in.startsWith("-")) || !super.accepts(in)) {
            return false;
        }
        try {
            Number newValue = parseNumber(in);
            String validInput = getAllowedChars();

            // Compares magnitudes only, against the larger of |min| and |max|, with a missing
            // bound counting as Double.MAX_VALUE. With min -10 and max 100 the limit is 100, so 42
            // and -42 pass and 101 fails. A null parse result passes. A value equal to the parsed
            // getAllowedChars text also passes.
            return newValue == null
                    || Math.abs(newValue.doubleValue()) <=
                    Math.max((min != null
                            ? Math.abs(min.doubleValue())
                            : Double.MAX_VALUE),
                            (max != null
                                    ? Math.abs(max.doubleValue())
                                    : Double.MAX_VALUE))
                    || (validInput != null
                    && newValue.equals(parseNumber(validInput)));

        } catch (Exception e) {
            // Any parse failure, including one rethrown by a subclass, rejects the text.
            return false;
        }
    }

    /**
     * Parse specified number value.
     */
    protected abstract Number parseNumber(String text);

}
