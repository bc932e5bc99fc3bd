/*
 * Asks how version control should be handled when a project is saved to a location that is not in
 * an existing repository: disable it, create a repository there, or choose another location. The
 * constructor builds the labels and three radio buttons, ties them to their action codes through a
 * ValueButtonGroup and preselects a default. Confirm and Cancel both go through finish, which
 * stores the chosen code, may save it as a remembered answer in AppSettings, and disposes the
 * dialog. Callers then read the outcome with getResult.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.Resources;
import unnamed.ValueButtonGroup;

public class SaveAsVersionControlDialog extends BaseDialog {
    /**
     * Codes of the three radio choices, so callers can compare getResult against them without
     * referring to MissingRepoAction directly.
     */
    public static final int VC_DISABLE_OPTION = unnamed.VersionControlPrompts.MissingRepoAction.DISABLE_VC.getCode();
    public static final int VC_CREATE_REPO_OPTION = unnamed.VersionControlPrompts.MissingRepoAction.CREATE_REPO.getCode();
    public static final int VC_CHOOSE_LOCATION_OPTION = unnamed.VersionControlPrompts.MissingRepoAction.CHOOSE_DIFF_LOC.getCode();

    private JPanel panel;
    private JCheckBox rememberChoiceBox;
    private ValueButtonGroup choiceSelector;

    /**
     * Only finish writes this field, so it stays -1 when the dialog is cancelled or closed without
     * pressing Confirm.
     */
    private int selectedChoice = -1;

    public SaveAsVersionControlDialog(Window parent, int defaultChoice, boolean createEnabled) {
        super(parent, "Save As with Version Control", true);
        setResizable(false);
        panel = new JPanel(new GridBagLayout());

        JButton confirmButton = new JButton("Confirm");
        // Confirm passes on the code of whichever radio button the group currently holds.
        confirmButton.addActionListener(e -> finish(readChoice()));
        addButton(confirmButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> finish(-1));
        addButton(cancelButton);

        JLabel infoLabel = new JLabel("<html>Version control is enabled for this project, but the target location is<br/>not in an existing repository.</html>");
        JLabel promptLabel = new JLabel("How should version control be handled for the newly saved project?");
        // When creation is possible, the note is an empty label but still takes up grid row 2.
        JLabel noteLabel = new JLabel(!createEnabled ? "<html><b>NOTE:</b> A new repository cannot be created at the selected location.</html>" : "");
        infoLabel.setIcon(new ImageIcon(Resources.getResource("apps/images/info.gif")));
        infoLabel.setIconTextGap(15);
        JRadioButton disableVcButton = new JRadioButton("Disable version control");
        JRadioButton createRepoButton = new JRadioButton("Create a repository at the save location");
        JRadioButton changeLocationButton = new JRadioButton("Choose a different save location");
        createRepoButton.setEnabled(createEnabled);
        List<AbstractButton> buttons = new ArrayList<>();
        buttons.add(disableVcButton);
        buttons.add(createRepoButton);
        buttons.add(changeLocationButton);
        // The codes are listed in the same order as the buttons, so each radio button pairs with
        // the code at its position: the first disables, the second creates, the third chooses a
        // location.
        List<Integer> values = Arrays.asList(unnamed.VersionControlPrompts.MissingRepoAction.DISABLE_VC.getCode(),
                unnamed.VersionControlPrompts.MissingRepoAction.CREATE_REPO.getCode(), unnamed.VersionControlPrompts.MissingRepoAction.CHOOSE_DIFF_LOC.getCode());
        choiceSelector = new ValueButtonGroup(buttons, values);
        // A CREATE_REPO default cannot be selected while its button is disabled, so it falls back
        // to DISABLE_VC. For example, defaultChoice CREATE_REPO with createEnabled false
        // preselects the first button.
        if (!createEnabled && defaultChoice == unnamed.VersionControlPrompts.MissingRepoAction.CREATE_REPO.getCode()) {
            choiceSelector.setNewValue(unnamed.VersionControlPrompts.MissingRepoAction.DISABLE_VC.getCode());
        } else {
            choiceSelector.setNewValue(defaultChoice);
        }

        rememberChoiceBox = new JCheckBox("Remember my choice and disable this prompt");

        // All rows share one column with horizontal fill. The radio buttons and the check box get
        // a 60-pixel left inset so they sit indented under the text.
        panel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        panel.add(promptLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        panel.add(noteLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        panel.add(disableVcButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 60, 0, 10), 0, 0));
        panel.add(createRepoButton, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 0, 0));
        panel.add(changeLocationButton, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 0, 0));
        panel.add(rememberChoiceBox, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 60, 5, 10), 0, 0));

        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    private void finish(int ret) {
        selectedChoice = ret;
        // Cancel passes -1, so a cancelled dialog never saves a remembered choice, even if the box
        // is ticked.
        if (selectedChoice != -1) {
            if (rememberChoiceBox.isSelected()) {
                // Both settings are written together: the flag suppresses later prompts, and the
                // code supplies the answer to use in their place.
                com.renlalio.apps.util.AppSettings.setVcSaveAsDisablePrompt(true);
                com.renlalio.apps.util.AppSettings.setVcSaveAsCode(selectedChoice);
            }
        }
        dispose();
    }

    private int readChoice() {
        // Unboxes the group's current value, which is one of the codes supplied in the
        // constructor.
        return (Integer) choiceSelector.getValue();
    }

    /**
     * Returns the confirmed code, or -1 after Cancel or before the dialog has finished.
     */
    public int getResult() {
        return selectedChoice;
    }
}
