/*
 * The document of number input fields: it takes decimal, "0x" hexadecimal and "0b" binary
 * numbers within the field's bounds, keeps its own undo history for the field's undo and redo,
 * and may refuse to be emptied. A document for unsigned values refuses a minus sign. When a bound
 * is a floating-point number, or there is no bound (as in the PID tuning fields) or only the
 * unsigned one (as in the motion axis limits), decimal fractions and exponents are taken too.
 */
package com.renlalio.apps.ui;

import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

public class NumberDocument extends NumericDocument implements ValidatingDocument {
    private final UndoManager history = new UndoManager();
    private final boolean unsigned;
    private boolean nullable = true;

    /**
     * @param unsigned true for values from 0 up to the maximum only
     */
    public NumberDocument(boolean unsigned) {
        this.unsigned = unsigned;
        setHexMode(true);
        setBinaryMode(true);
        setNonNegative(unsigned);
        // a number is no name: the project's name rules (no period with structures) do not apply
        setValidateContent(false);
        addUndoableEditListener(history);
    }

    public void undo() {
        if (history.canUndo()) {
            history.undo();
        }
    }

    public void redo() {
        if (history.canRedo()) {
            history.redo();
        }
    }

    /**
     * @param nullable false keeps the text from being emptied
     */
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public void setMin(Number min) {
        super.setMin(min);
        if (unsigned) {
            setNonNegative(true);
        }
    }

    private boolean isFloatingPoint() {
        return max == null && (min == null || unsigned) || min instanceof Float || min instanceof Double || max instanceof Float
                || max instanceof Double;
    }

    /**
     * Reads a fraction or exponent as a Double when the bounds are floating-point; an unfinished
     * one such as "1e" gives null, which counts as partial input.
     */
    @Override
    protected Number parseNumber(String text) {
        if (isFloatingPoint() && !isHex(text) && !isBinary(text) && text.matches(".*[.eE].*")) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException e) {
                return text.matches("[-+]?[0-9]*\\.?[0-9]*([eE][-+]?)?") ? null : Double.valueOf(text);
            }
        }
        return super.parseNumber(text);
    }

    @Override
    protected boolean accepts(String value) {
        if (value == null || value.isEmpty()) {
            return nullable;
        }
        return super.accepts(value);
    }

    /**
     * @return the number the text stands for; null for empty or unreadable text, and for a
     *         negative number when negatives are not allowed
     */
    public Number parseNumber(String text, boolean allowNegative) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        try {
            Number n = parseNumber(trimmed);
            return n != null && !allowNegative && n.doubleValue() < 0 ? null : n;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean validateText() {
        try {
            String text = getText(0, getLength());
            if (text.isEmpty() || accepts(text)) {
                return true;
            }
            super.remove(0, getLength());
        } catch (BadLocationException e) {
            // the whole range is always valid
        }
        return false;
    }
}
