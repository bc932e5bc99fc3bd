/*
 * A text field for a floating-point value, as used by table cell editors. Its input verifier
 * accepts a number in decimal or scientific notation and refuses other text with a message.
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
                    if (!Double.isNaN(d) && Math.abs(d) <= Float.MAX_VALUE) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // Refused below, as a value out of the float range is.
                }
                Dialogs.showErrorIn(input, "Invalid Entry.  Enter a valid number", "Invalid Value");
                return false;
            }

            @Override
            public boolean shouldYieldFocus(JComponent input, JComponent target) {
                // The cell editor verifies the text when editing stops, so a click elsewhere gets
                // one message.
                return true;
            }
        });
    }
}
