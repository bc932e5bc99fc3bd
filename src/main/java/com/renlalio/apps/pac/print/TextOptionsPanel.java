/*
 * Edits how tag names are shown in the ladder: whether long names wrap, how many characters go on
 * a line and how many are shown at most. The flags hide the wrap, characters-per-line and length
 * settings; applyTo writes the values into the display settings.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
public class TextOptionsPanel extends JPanel {

    private final JCheckBox wrapTagNames = new JCheckBox("Wrap tag names");
    private final JSpinner charsPerLine = new JSpinner(new SpinnerNumberModel(8, 4, 64, 1));
    private final JSpinner displayLength = new JSpinner(new SpinnerNumberModel(16, 4, 256, 1));

    public TextOptionsPanel(LadderDisplaySettings settings, boolean hideWrap, boolean hideCharsPerLine, boolean hideLength) {
        super(new GridBagLayout());
        int row = 0;
        if (!hideWrap) {
            addRow(row++, null, wrapTagNames);
        }
        if (!hideCharsPerLine) {
            addRow(row++, "Tag name characters per line:", charsPerLine);
        }
        if (!hideLength) {
            addRow(row++, "Tag name characters shown:", displayLength);
        }
        wrapTagNames.addActionListener(e -> charsPerLine.setEnabled(wrapTagNames.isSelected()));
        wrapTagNames.setSelected(settings.isLocked());
        charsPerLine.setValue(Math.max(4, Math.min(64, settings.getHeaderHeight())));
        displayLength.setValue(Math.max(4, Math.min(256, settings.getFooterHeight())));
        charsPerLine.setEnabled(wrapTagNames.isSelected());
    }

    private void addRow(int row, String label, JComponent field) {
        if (label != null) {
            add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        }
        add(field, new GridBagConstraints(label == null ? 0 : 1, row, label == null ? 2 : 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    }

    public void applyTo(LadderDisplaySettings settings) {
        settings.setWrapsTagName(wrapTagNames.isSelected());
        settings.setTagNameCharsPerLine(((Number) charsPerLine.getValue()).intValue());
        settings.setTagNameDisplayLength(((Number) displayLength.getValue()).intValue());
        settings.computeTagNameLineCount();
    }
}
