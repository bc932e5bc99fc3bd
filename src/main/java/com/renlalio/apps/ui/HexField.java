/*
 * Restricts input to hexadecimal digits, optionally after a lowercase "0x" prefix, and parses the
 * value in base 16 for the superclass bound checks.
 */
package com.renlalio.apps.ui;

/**
 * BoundedNumberField which accepts valid hexadecimal input,
 * which may be prefixed with "0x".
 */
public class HexField extends BoundedNumberField {

    @Override
    protected boolean accepts(String text) {
        // Only a lowercase "0x" is stripped. In "0X" the X is kept and fails the digit loop. For
        // example, "0xFF" becomes "FF", which parses to 255.
        String min = text.startsWith("0x") ? text.substring(2) : text;

        for(char c : min.toLowerCase().toCharArray()){
            if(!Character.isDigit(c) && (c < 'a' || c > 'f')){
                return false;
            }
        }
        return super.accepts(text);
    }

    @Override
    protected Number parseNumber(String text) {
        return Long.valueOf(text.startsWith("0x") ? text.substring(2) : text, 16);
    }
}
