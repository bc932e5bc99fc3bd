/*
 * Edits a call instruction with a free-text name, a combo box that picks the task to run from the
 * instruction's own subtask list, and a comment panel. None of these are tag pickers, so
 * getTagComponents returns an empty list.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.TagItem;
import unnamed.EditorField;
import unnamed.InputComboBox;
import unnamed.CommentPanel;
import unnamed.ValueTextField;

public class AdcInst_CALL_Editor extends InstructionEditor
{
    private ValueTextField nameField;
    private CommentPanel commentPanel;
    private InputComboBox subtaskNameField;

    public AdcInst_CALL_Editor (GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super (aSomeGridProvider, anInstruction);
        // Created before initComponents, which adds it to the name row. Unlike the other widgets,
        // it is not built there.
        nameField = new ValueTextField (16);

        initComponents();

        commentPanel.setEditor(this);
        commentPanel.installVerifiers();

        // Requires the instruction to be an AdcInst_CALL, otherwise the cast throws
        // ClassCastException. The items are set before refreshValues loads the stored SubtaskName.
        subtaskNameField.setItems(((AdcInst_CALL) anInstruction).getSubtaskNameDictionary());

        String [] tagNames = { "Comment", "SubtaskName", "Name" };

        // Names pair with fields by position: Comment goes to the panel, SubtaskName to the combo
        // box and Name to nameField.
        refreshValues(Arrays.asList (tagNames), Arrays.asList(new EditorField [ ] { commentPanel, subtaskNameField, nameField }));

        // Request focus initially for the the combo box...
        subtaskNameField.requestFocusInWindow();

        pack ();
    }

    /**
     * Returns an empty fixed-size list, because no field here is a tag picker.
     */
    @Override
    public Collection<TagItem> getTagComponents()
    {
        // This editor has no tag fields.

        return Arrays.asList(new TagItem[ ] {
        });
    }

    private void initComponents ()
    {
        Container contentPane = getContentPane();
        contentPane.setLayout (new java.awt.GridBagLayout ());

        // The label and text field share a left-aligned flow panel that spans both grid columns.
        JPanel nameContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        nameContainer.add(new JLabel ("Name"));
        nameContainer.add(nameField);
        contentPane.add (nameContainer, new GridBagConstraints (0, 0, 2, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets (0, 15, 5, 5), 0, 0));

        JLabel taskToRunLabel = new JLabel ("Task to Run");
        contentPane.add (taskToRunLabel, new GridBagConstraints (0, 1, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets (0, 20, 5, 5), 0, 0));

        subtaskNameField = new InputComboBox(12, true);
        contentPane.add (subtaskNameField, new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets (0, 0, 5, 20), 0, 0));

        commentPanel = new CommentPanel ();
        contentPane.add (commentPanel, new GridBagConstraints (0, 2, 2, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets (10, 0, 0, 0), 0, 0));

    }
}
