/*
 * Number document that accepts decimal text, signed "0x" hex or "0b" binary, and leaves the range
 * checks to BoundedNumberField. The hexMode and binaryMode flags decide whether prefixed text is
 * stripped and judged as hex or binary digits. parseNumber chooses the radix from the prefix.
 */
package com.renlalio.apps.ui;

public class NumericDocument extends BoundedNumberField {

    private boolean hexMode;
    private boolean binaryMode;

    public NumericDocument(){
        super();
    }

    /**
     * Sets only the sign rule. No min or max is set, so the magnitude stays unbounded.
     */
    public NumericDocument(boolean nonNegative){
        setNonNegative(nonNegative);
    }

    public NumericDocument(int min, int max){
        setRange(min, max);
    }

    public void setHexMode(boolean mode){
        hexMode = mode;
    }

    public void setBinaryMode(boolean mode){
        binaryMode = mode;
    }

    @Override
    protected boolean accepts(String value){
        // Prefixed input is first screened by its digit set, then by the superclass sign, length
        // and bound checks.
        if(BoundedNumberField.isHex(value)){
            return hasValidDigits(value) && super.accepts(value);
        }
        if(BoundedNumberField.isBinary(value)){
            return hasValidBinaryDigits(value) && super.accepts(value);
        }
        return super.accepts(value);
    }
    
    /**
     * With hexMode off, the prefix is not stripped, so its 'x' fails the loop. With hexMode on,
     * "-0x1f" becomes "-1f" and passes. A minus sign is allowed at any position.
     */
    protected boolean hasValidDigits(String number){
        String in = hexMode ? stripHexPrefix(number) : number;
        for (char c : in.toLowerCase().toCharArray()) {
            if (!(Character.isDigit(c) || c == '-' || (hexMode && (c >= 'a' && c <= 'f')))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only digits are checked here. With binaryMode off, any digit, including the prefix's '0',
     * makes this return false. With binaryMode on, digits above '1' are rejected.
     */
    protected boolean hasValidBinaryDigits(String number){
        String in = binaryMode ? stripBinaryPrefix(number) : number;
        for (char c : in.toLowerCase().toCharArray()) {
            if (Character.isDigit(c) && (!binaryMode || c > '1')) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Number parseNumber(String text) {
        // stripHexPrefix returns the same String object when nothing matches, which the reference
        // comparison below relies on.
        String hexChange = stripHexPrefix(text);
        if(BoundedNumberField.isHex(text)){
            hexChange = stripHexPrefix(text);
        }else if (BoundedNumberField.isBinary(text)){
            hexChange = stripBinaryPrefix(text);
        }
        try{
            // binary digits in radix 2, other stripped input as hex, unchanged input as decimal
            return Long.valueOf(hexChange, BoundedNumberField.isBinary(text) ? 2 : hexChange != text ? 16 : 10);
        }catch(Exception e){
            // A prefixed input that does not parse, such as a bare "0x" that becomes "", yields
            // null, which BoundedNumberField.accepts allows as partial input. Other failures are
            // rethrown to the caller.
            if(isHex(text) || isBinary(text)){
                return null;
            }
            throw e;
        }
    }
}
