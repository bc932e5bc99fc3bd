/*
 * Shows termination settings as an option selector above two code rows. Callers pick the option
 * labels with setTerminationMode, then call either showTerminationCodes or showLengthSettings.
 * Both write the codes as upper-case hex and blank the second code unless two termination codes
 * are in use.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class TerminationWidget extends GridPanel {

    private FieldRow code1Field;
    private FieldRow code2Field;
    private OptionSelector optionField;

    public TerminationWidget() {
        setLayout(new GridBagLayout());

        optionField = new OptionSelector();
        // Starts in the single "No Termination" layout; setTerminationMode(false) later swaps in
        // the two length options.
        setTerminationMode(true);
        add(optionField, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        code1Field = new FieldRow();
        code1Field.setTitle("Termination Code 1");
        add(code1Field, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        code2Field = new FieldRow();
        code2Field.setTitle("Termination Code 2");
        add(code2Field, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setTerminationMode(boolean noTermination) {
        if (!noTermination) {
            optionField.setOptionLabels(
                    new String[] { "Fixed Length  Num of Chars", "Variable Length  Max Num of Chars" });
            optionField.setOptionKinds(new int[] { 1, 1 });
        } else {
            optionField.setOptionLabels(new String[] { "No Termination" });
        }
    }

    public void showTerminationCodes(boolean noTermination, boolean twoTermination, int code1, int code2) {
        // Index 0 selects the only "No Termination" option; null leaves nothing selected.
        optionField.setSelectedIndex(noTermination ? Integer.valueOf(0) : null);
        // A code of 13 shows as "0xD". Null clears the text, and the row hides only if its
        // keep-visible flag has been turned off.
        code1Field.setValueText(noTermination ? null : String.format("0x%X", code1));
        boolean showTerminationCode2 = !noTermination && twoTermination;
        code2Field.setValueText(showTerminationCode2 ? String.format("0x%X", code2) : null);
    }

    public void showLengthSettings(boolean fixedLength, int fixedValue, int variableValue, boolean twoTermination,
            int code1, int code2) {
        // The value passed with the check state follows the chosen mode: fixed length true with
        // fixedValue 8 and variableValue 32 passes 8.
        optionField.setCheckedValue(fixedLength, fixedLength ? fixedValue : variableValue);
        // In fixed-length mode both code rows are blanked, whatever twoTermination says.
        code1Field.setValueText(fixedLength ? null : String.format("0x%X", code1));
        boolean showTerminationCode2 = !fixedLength && twoTermination;
        code2Field.setValueText(showTerminationCode2 ? String.format("0x%X", code2) : null);
    }
}
