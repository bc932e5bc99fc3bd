/*
 * A text field for a floating-point value, as used by table cell editors. Its input verifier
 * accepts a number in decimal or scientific notation, so an editor can mark other text as a bad
 * value.
 */
package com.renlalio.apps.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class FloatEditorField extends JTextField {

    public FloatEditorField() {
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                String text = ((JTextField) input).getText().trim();
                try {
                    double d = Double.parseDouble(text);
                    return !Double.isNaN(d) && Math.abs(d) <= Float.MAX_VALUE;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }
}
