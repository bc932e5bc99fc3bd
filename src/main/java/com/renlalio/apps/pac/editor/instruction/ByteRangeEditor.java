/*
 * Validates the message settings of instruction editors and parses byte range lists. The bounds
 * are read once from AppConfig when the class loads and are exposed through overridable getters,
 * while subclasses supply the current control values through the abstract getters. validateAll
 * runs validateMessageSettings and then the convert NULL check. Both stop at the first failing
 * range check, and that check shows its own error dialog. parseByteRanges stands apart and returns
 * the largest number in a list such as 1-4,7.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.io.StreamTokenizer;
import java.io.StringReader;

import unnamed.AppConfig;

/***
 * Common functionality for the byte range user interface panels.
 * Access to validation/selection methods allows inheriting classes to
 * verify  control values.
 */
public abstract class ByteRangeEditor extends InstructionEditor
{
    /**
     * These are static and read once when the class loads, so every instance sees the same bounds.
     */
    private static final int terminationCodeMin = AppConfig.getTerminationCodeMin();
    private static final int terminationCodeMax = AppConfig.getTerminationCodeMax();
    private static final int reservedMin = AppConfig.getReservedMin();
    private static final int messageLimit = AppConfig.getMessageLimit();
    private static final int characterCountMin = AppConfig.getCharacterCountMin();
    private static final int characterCountMax = AppConfig.getCharacterCountMax();
    private static final int firstCharTimeoutMin = AppConfig.getFirstCharTimeoutMin();
    private static final int firstCharTimeoutMax = AppConfig.getFirstCharTimeoutMax();
    private static final int interCharTimeoutMin = AppConfig.getInterCharTimeoutMin();
    private static final int interCharTimeoutMax = AppConfig.getInterCharTimeoutMax();

    /*** Byte Range parsing states: idle, after a number, after a range dash  */
    private final int stateIdle = 0;
    /**
     * Idle and separator both accept only a number next; the number state accepts a dash, a comma
     * or the end of the text.
     */
    private final int stateNumber = 1;
    private final int stateSeparator = 2;

    /*** Caption of the byte ranges error messages.  **/
    private final String byteRangesLabel = "Byte Ranges";

    public ByteRangeEditor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
    }

    public int getTerminationCodeMin()
    {
        return terminationCodeMin;
    }

    public int getTerminationCodeMax()
    {
        return terminationCodeMax;
    }

    public int getMessageLimit()
    {
        return messageLimit;
    }

    public int getCharacterCountMin()
    {
        return characterCountMin;
    }

    public int getCharacterCountMax()
    {
        return characterCountMax;
    }

    public int getFirstCharTimeoutMin()
    {
        return firstCharTimeoutMin;
    }

    public int getFirstCharTimeoutMax()
    {
        return firstCharTimeoutMax;
    }

    public int getInterCharTimeoutMin()
    {
        return interCharTimeoutMin;
    }

    public int getInterCharTimeoutMax()
    {
        return interCharTimeoutMax;
    }

    public String getTerminationCodeLabel()
    {
        return "Termination Code";
    }

    public String getFirstCharTimeoutLabel()
    {
        return "First Character Timeout";
    }

    public String getInterCharTimeoutLabel()
    {
        return "Inter Character Timeout";
    }

    public String getConvertNullLabel()
    {
        return "Convert NULL Value";
    }


    // checks that a value is present and lies within the given bounds
    private boolean checkRange(String caption, Integer value, Integer min, Integer max, boolean byteValue)
    {
        // A null value means the control held no number; it fails before the bounds are compared.
        if (value == null) {
            // null value not allowed
            Dialogs.showErrorIn(this, "<html>" + caption + "<br><br>Invalid Entry.  Enter a valid number</html>", "Invalid Value");
            return false;
        }

        if (value < min || value > max) {

            // declare format of printed messages
            String valueFlavor = byteValue ? "0x%X" : "%d";

            Dialogs.showErrorIn(this,
                "<html>" + caption + "<br><br>" + "Enter a number between " + String.format(valueFlavor, min)
                    + " and " + String.format(valueFlavor, max) + " </html>", "Value Out Of Range");

            return false;    // failed tests
        }
        return true;    // all good
    }

    /***
     * Validates message settings (Termination Code, limits and timeouts).
     *
     * @param rcvMsg          != null if the message limits and timeouts are to be checked
     * @param terminationCode number of termination codes to check, or null
     * @return true if all validations passed
     */
    protected boolean validateMessageSettings(Boolean rcvMsg, Integer terminationCode)
    {
        boolean success = true;

        // message-related validations.
        if (rcvMsg != null) {
            // The && chain stops at the first failing check, so at most one dialog appears. Only
            // whether rcvMsg is null matters, not its value.
            success =
                checkRange("Number of Characters in Message", getCharacterCountValue(), getCharacterCountMin(),
                    getCharacterCountMax(), false)
                    && checkRange("First Character Timeout", getFirstCharTimeoutValue(), getFirstCharTimeoutMin(),
                    getFirstCharTimeoutMax(), false)
                    && checkRange("Inter Character Timeout", getInterCharTimeoutValue(), getInterCharTimeoutMin(),
                    getInterCharTimeoutMax(), false);
        }

        if (success && terminationCode != null) {

            // verify the termination code value(s)
            int terminationCodeMin = getTerminationCodeMin();
            int terminationCodeMax = getTerminationCodeMax();
            // terminationCode is a count: 0 checks no code, 1 checks the first, and 2 or more
            // check both.
            if (terminationCode > 0) {
                success =
                    checkRange("Termination Code", getTerminationCode1Value(), terminationCodeMin, terminationCodeMax, true);
            }

            if (success && terminationCode > 1) {
                success =
                    checkRange("Termination Code", getTerminationCode2Value(), terminationCodeMin, terminationCodeMax, true);
            }
        }
        return success;
    }


    /***
     * Validates both the "Convert to NULL" and message settings (assuming the latter are enabled),
     * returning as soon as the first invalid settings are encountered.
     *
     * @param convertToNull true if "Convert to Null" is to be checked.
     * @param terminationCode  number of termination codes to check (> 0 checks the first, > 1 also the second).
     * @param rcvMsg      != null if "Number of Characters in Message", "First Character Timeout" and "Inter Character Timeout" entries are present.
     * @return true if all settings were validated, false if any of them failed to.
     */
    protected boolean validateAll(Boolean rcvMsg, Integer terminationCode, Boolean convertToNull)
    {
        boolean success = validateMessageSettings(rcvMsg, terminationCode);

        // Runs only if the earlier checks passed and the flag is true; it reuses the termination
        // code bounds.
        if (success  && (convertToNull != null) && convertToNull.booleanValue()) {
            success =
                checkRange("Convert NULL Value", getConvertNullValue(), getTerminationCodeMin(), getTerminationCodeMax(), true);
        }
        return success;
    }

    /***
     * Parses a list of byte ranges such as "1-4,7".
     *
     * @param exprByteRanges the byte ranges text.
     * @return the highest number found, or -1 if the text is invalid.
     */
    protected int parseByteRanges(String exprByteRanges)
    {
        // Stays 0 for empty or null text, so 0 means no ranges were given while -1 means the input
        // was rejected.
        int highestGroupValue = 0;    // highest group specified.
        int number;
        int validationState = stateIdle;

        // weed out all-too-common trivial error...
        if (exprByteRanges == null) {
            exprByteRanges = new String();
        }

        // digits are read as words (TT_WORD), everything else as single characters
        StreamTokenizer st = new StreamTokenizer(new StringReader(exprByteRanges));
        st.ordinaryChars('0', '9');
        st.wordChars('0', '9');
        st.ordinaryChar('-');
        st.ordinaryChar('.');
        st.ordinaryChar('/');

        // set up the loop (during which most of the validations occur)...
        boolean syntaxError = false;
        boolean noMoreGroups = false;
        int token = -1;
        String errMsg = "";
        for (; !noMoreGroups && !syntaxError; ) {
            // Each pass assumes an error until a case accepts the token; the checks after the
            // switch then report it and return -1.
            syntaxError = true;

            // check out what the tokenizer has found.
            try {
                token = st.nextToken();
            }
            catch (Exception exc) {
            }

            switch (token) {
            case StreamTokenizer.TT_WORD:
                try {
                    // see if it qualifies as a number
                    number = Integer.valueOf(st.sval);

                    // only positive numbers are accepted
                    if (number > 0 && number < Integer.MAX_VALUE) {
                        // valid only if we're looking for a number
                        if (validationState == stateIdle || validationState == stateSeparator) {
                            // setup for another phase
                            validationState = stateNumber;
                            syntaxError = false;
                        }
                        highestGroupValue = java.lang.Math.max(highestGroupValue, number);
                    }
                }
                catch (Exception e) {
                    // A word that is not a valid int, such as abc or a value beyond int range,
                    // ends parsing with -1 and no dialog.
                    highestGroupValue = -1;
                    noMoreGroups = true;
                    syntaxError = false;
                }

                break;

            // The end of the text is accepted in any state, so a trailing dash as in 1- still
            // returns 1.
            case StreamTokenizer.TT_EOF:
                noMoreGroups = true;
                syntaxError = false;
                break;

            case '-':
                // a dash is ok so long as we are coming off a positive number
                if (validationState == stateNumber) {
                    validationState = stateSeparator;
                    syntaxError = false;
                }
                else {
                    errMsg = "Negative numbers are not allowed";
                }
                break;

            case ',':
                // a comma is ok so long as we are coming off a positive number
                if (validationState == stateNumber) {
                    validationState = stateIdle;
                    syntaxError = false;
                }
                break;

            // Any other character, such as a dot, ends parsing with -1 and no dialog.
            default:
                syntaxError = false;
                noMoreGroups = true;
                highestGroupValue = -1;
                break;
            }

            if (syntaxError) {
                // report the offending input
                String text = (!errMsg.isEmpty()) ? errMsg : (st.sval != null) ? st.sval : String.valueOf((char)token);

                Dialogs.showErrorIn(this, "<html>" + byteRangesLabel + "<br><br>" + text + "<html>", "Invalid Value");
                highestGroupValue = -1;
            }
        }
        // For 1-4,7 the states run number, separator, number, idle, number, and the result is 7.
        // The ends of a range are not compared, so 4-1 returns 4.
        return highestGroupValue;
    }

    protected abstract Integer getCharacterCountValue();

    // Termination Code #1
    protected abstract Integer getTerminationCode1Value();

    // Termination Code #2
    protected abstract Integer getTerminationCode2Value();

    protected abstract Integer getFirstCharTimeoutValue();
    protected abstract Integer getInterCharTimeoutValue();

    // value of the "Convert NULL Value" control
    protected abstract Integer getConvertNullValue();

    @Override
    public String toString()
    {
        // Adds nothing to the parent's text.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        return sb.toString();
    }
}
