/*
 * Builds a dialog for editing a debounce-style instruction: an Output tag picker limited to
 * BOOLEAN_OUT tags, On Time and Off Time number fields and a comment panel. The constructor lays
 * out the widgets first. It then wires the picker to the shared tag dictionary and loads the
 * instruction's Comment, Operand, DebounceOnTime and DebounceOffTime values through refreshValues.
 * verify checks both time fields against 0 to Integer.MAX_VALUE and reports every failure in a
 * single error dialog.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.RangeInputVerifier;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public class AdcInst_DBN_Editor extends InstructionEditor {
    private CommentPanel commentField;
    private NumberField offTimeField;
    private NumberField onTimeField;
    private TagNamePicker outputField;

    public AdcInst_DBN_Editor(GridProvider gridProvider, AdcInstruction instruction) {
        super(gridProvider, instruction);

        // Must run first, since every field used below is null until initComponents creates it.
        initComponents();

        this.commentField.setOwner(this);

        this.outputField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        this.outputField.setName("Output");
        // The listener is attached to the inner editor component reached through the picker's text
        // field, using an adapter that the parent dialog builds for this picker.
        this.outputField.getTextField().getEditor().getEditorComponent().addMouseListener(super.createMouseAdapter(outputField));

        // Property names and fields line up by position, so Operand fills the output picker and
        // the two debounce times fill the on and off fields; keep both lists in step when editing.
        this.refreshValues(Arrays.asList("Comment", "Operand", "DebounceOnTime", "DebounceOffTime"), 
                Arrays.asList((EditorField) this.commentField, this.outputField, this.onTimeField, this.offTimeField));

        pack();
    }

    @Override
    public Collection<TagItem> getTagComponents() {
        return Arrays.asList((TagItem) this.outputField);
    }

    @Override
    protected boolean verify() {
        boolean valid = true;
        RangeInputVerifier verifier = new RangeInputVerifier();
        verifier.setMin(Integer.valueOf(0));
        // Any non-negative int passes.
        verifier.setMax(Integer.valueOf(Integer.MAX_VALUE));
        boolean valid1 = verifier.verify(this.onTimeField);
        boolean valid2 = verifier.verify(this.offTimeField);
        // Both fields are verified before anything is reported, so one dialog names every bad
        // field.
        if ((!valid1) || (!valid2)) {
            StringBuffer messageBuffer = new StringBuffer();
            if (!valid1) {
                messageBuffer.append("On Time ");
            }
            if (!valid2) {
                if (messageBuffer.length() > 0) {
                    messageBuffer.append("and ");
                }
                messageBuffer.append("Off Time ");
            }
            // The plural is chosen by whether "and" was appended. If only on time is bad, the
            // message reads "On Time value is out of range."; if both are bad, it reads "On Time
            // and Off Time values are out of range."
            messageBuffer.append((messageBuffer.indexOf("and") != -1) ? "values are out of range." : "value is out of range.");
            messageBuffer.append("\nEnter a value between 0-2147483647.");
            Dialogs.showErrorIn(this, messageBuffer.toString(), "Out Of Range Error");
            valid = false;
        }
        return valid;
    }

    private void initComponents() {
        getContentPane().setLayout(new java.awt.GridBagLayout());

        this.outputField = new unnamed.TagNamePicker();
        // The labels in column 0 sit against their left-aligned fields in column 1, while the
        // picker spans both columns on row 0.
        getContentPane().add(this.outputField, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 0), 0, 0));

        javax.swing.JLabel label = new javax.swing.JLabel("On Time (msec)");
        getContentPane().add(label, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        this.onTimeField = new unnamed.NumberField();
        this.onTimeField.setPreferredSize(new java.awt.Dimension(70, 23));
        getContentPane().add(this.onTimeField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        label = new javax.swing.JLabel("Off Time (msec)");
        getContentPane().add(label, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        this.offTimeField = new unnamed.NumberField();
        this.offTimeField.setPreferredSize(new java.awt.Dimension(70, 23));
        getContentPane().add(this.offTimeField, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        this.commentField = new unnamed.CommentPanel();
        // The horizontal fill stretches the comment across both columns on the last row.
        getContentPane().add(this.commentField, new java.awt.GridBagConstraints(0, 3, 2, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 0, 0, 0), 0, 0));
    }
}
