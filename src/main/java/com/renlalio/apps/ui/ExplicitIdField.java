/*
 * A text field for an explicit message identifier (class, instance or attribute number). Its text
 * is the raw source of the integer value built from it.
 */
package com.renlalio.apps.ui;

import javax.swing.JTextField;

public class ExplicitIdField extends JTextField implements RawSource {

    public ExplicitIdField() {
        super(4);
    }

    /**
     * Shows the identifier as decimal text.
     */
    public void setNewValue(int value) {
        setText(Integer.toString(value));
    }

    @Override
    public String getRawText() {
        return getText().trim();
    }
}
