/*
 * Right-aligned text field backed by a NumericDocument that allows negative numbers. getText
 * reports "0" for an empty field, so callers that parse the text always get a number.
 */
package com.renlalio.apps.ui;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NumericTextField extends JTextField {

    private NumericDocument numericDocument;
    private boolean zeroIfEmpty = true;

    public NumericTextField(){
        super();
        setup(false);
    }

    public NumericTextField(int columns){
        super(columns);
        setup(false);
    }

    void setup(boolean nonNegative){
        // setDocument replaces the field's current document, so the numeric rules apply to
        // everything typed afterwards.
        numericDocument = new NumericDocument(nonNegative);
        setDocument(numericDocument);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public String getText() {
        String s = super.getText();
        // Both null and empty text map to "0" while zeroIfEmpty is set.
        if(zeroIfEmpty && (s == null || s.length() == 0)){
            s = "0";
        }
        return s;

    }
}
