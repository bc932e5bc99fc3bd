/*
 * A titled row that shows which of a fixed list of choices an instruction setting has, such as
 * "Rising"/"Falling" for an index of 0 or 1. An index outside the list, or null, shows nothing.
 * A disabled choice is shown greyed.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Color;

@SuppressWarnings("serial")
public class ChoiceField extends FieldRow {

    private String[] choices = new String[0];

    public void setChoices(String[] choices) {
        this.choices = choices == null ? new String[0] : choices;
    }

    public void setOptions(String[] options) {
        setChoices(options);
    }

    @Override
    public void setIntegerValue(Integer index) {
        setValueText(index == null || index < 0 || index >= choices.length ? null : choices[index]);
    }

    public void selectIndex(int index) {
        setIntegerValue(index);
    }

    public void setSelectedIndex(int index) {
        setIntegerValue(index);
    }

    public void setChoice(int index) {
        setIntegerValue(index);
    }

    public void setChoiceEnabled(boolean enabled) {
        setForeground(enabled ? Color.black : Color.gray);
        for (java.awt.Component child : getComponents()) {
            child.setEnabled(enabled);
        }
    }
}
