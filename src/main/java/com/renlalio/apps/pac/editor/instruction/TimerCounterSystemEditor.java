/*
 * Common part of the editors of the compare contact, the timed coils, the timers and counters, the
 * program control and the system instructions: label and field pairs on a grid, with the comment
 * panel and its OK, Cancel and Monitor buttons below. A subclass makes its fields with picker and
 * addRow, then hands the model's property names and the fields, paired by position, to bind,
 * which adds the comment and loads the instruction's values.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.TagNamePicker;
import unnamed.ValueTextField;

public abstract class TimerCounterSystemEditor extends InstructionEditor
{
    protected final CommentPanel commentPanel = new CommentPanel();
    /** The grid row below the last row added. */
    private int rows;

    protected TimerCounterSystemEditor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        getContentPane().setLayout(new GridBagLayout());
    }

    /**
     * A tag field named by its label, offering the tags of the given data types.
     */
    protected TagNamePicker picker(String name, DataType type)
    {
        TagNamePicker picker = new TagNamePicker();
        picker.setDictionary(tagDictionary, new DataTypeMap(type));
        picker.setName(name);
        picker.setComment(name.replace(" ", ""));
        return picker;
    }

    /**
     * A whole number field of the given width, taking 0 to Integer.MAX_VALUE.
     */
    protected NumberField numberField()
    {
        NumberField field = new NumberField();
        field.setRange(0, Integer.MAX_VALUE);
        field.setColumns(8);
        return field;
    }

    /**
     * Puts the label and its field in the given row, in the left (column 0) or right (column 2)
     * pair of columns; a null label lets the field take both columns of its pair.
     */
    protected void addRow(int row, int column, String label, Component field)
    {
        addLabelRow(row, column, label != null ? new JLabel(label) : null, field);
    }

    /**
     * addRow with a label the editor keeps, to change its text later.
     */
    protected void addLabelRow(int row, int column, JLabel label, Component field)
    {
        if (label != null)
            getContentPane().add(label, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 20, 5, 5), 0, 0));
        getContentPane().add(field, new GridBagConstraints(label != null ? column + 1 : column, row, label != null ? 1 : 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, label != null || column == 0 ? 0 : 20, 5, 5), 0, 0));
        rows = Math.max(rows, row + 1);
    }

    /**
     * Adds the comment panel below the rows and loads the named properties into the fields, the
     * comment first.
     */
    protected void bind(List<String> names, List<? extends EditorField> fields)
    {
        getContentPane().add(commentPanel, new GridBagConstraints(0, rows, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        commentPanel.setEditor(this);
        List<String> allNames = new ArrayList<>(names);
        allNames.add(0, "Comment");
        List<EditorField> allFields = new ArrayList<>(fields);
        allFields.add(0, commentPanel);
        refreshValues(allNames, allFields);
        pack();
    }

    /**
     * Shows the message and returns false when none of the fields holds a value.
     */
    protected boolean requireOne(String message, TagNamePicker... fields)
    {
        if (Arrays.stream(fields).anyMatch(field -> field.getValue() != null))
            return true;
        Dialogs.showErrorIn(this, message, "Error");
        return false;
    }

    /**
     * Shows that the named field needs a value and returns false when the text field is empty.
     */
    protected boolean requireText(ValueTextField field, String name)
    {
        Object value = field.getValue();
        if (value != null && !value.toString().trim().isEmpty())
            return true;
        Dialogs.showErrorIn(this, "A value is required for '" + name + "'", "Error");
        return false;
    }
}
