/*
 * Base of the data instruction editors (compare, inc/dec, logical bits and words, shift, sign,
 * pack and unpack, first bit, FIFO/LIFO, absolute encoder, lookup table). It lays label and field
 * pairs out on a grid, builds the operand pickers bound to the tag dictionary with the types the
 * compiler accepts, keeps them for validation (the required ones apart), builds radio choices
 * valued by their position, and adds the comment panel below before loading the instruction's
 * values by property name.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public abstract class DataInstructionEditor extends InstructionEditor
{
    protected final CommentPanel commentPanel = new CommentPanel();
    /**
     * Every operand picker in the order built, and those of them that must be filled.
     */
    protected final List<TagItem> operands = new ArrayList<TagItem>();
    protected final List<TagItem> requiredOperands = new ArrayList<TagItem>();

    protected DataInstructionEditor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        getContentPane().setLayout(new GridBagLayout());
    }

    /**
     * A picker for one operand, labelled at the given row and column (0 or 2) of the grid.
     */
    protected TagNamePicker operand(int row, int column, String label, DataType type, boolean required)
    {
        TagNamePicker picker = new TagNamePicker();
        picker.setDictionary(tagDictionary, new DataTypeMap(type));
        picker.setName(label);
        operands.add(picker);
        if (required)
            requiredOperands.add(picker);
        addRow(row, column, label, picker);
        return picker;
    }

    /**
     * Radio buttons on one row, valued 0, 1, ... in the order of their texts.
     */
    protected ValueButtonGroup choice(int row, String label, String... texts)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        List<JRadioButton> buttons = new ArrayList<JRadioButton>();
        List<Integer> values = new ArrayList<Integer>();
        for (String text : texts)
        {
            values.add(buttons.size());
            buttons.add(new JRadioButton(text));
            panel.add(buttons.get(buttons.size() - 1));
        }
        ValueButtonGroup group = new ValueButtonGroup();
        group.setItems(buttons, values);
        addRow(row, 0, label, panel, 3);
        return group;
    }

    protected void addRow(int row, int column, String label, Component field)
    {
        addRow(row, column, label, field, 1);
    }

    /**
     * A label and its field, which spans the given number of grid columns.
     */
    protected void addRow(int row, int column, String label, Component field, int width)
    {
        getContentPane().add(new JLabel(label), new GridBagConstraints(column, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 20, 5, 5), 0, 0));
        getContentPane().add(field, new GridBagConstraints(column + 1, row, width, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    }

    /**
     * Puts the comment panel below the given row, then loads the named properties into the fields
     * paired with them by position, after the comment.
     */
    protected void load(int row, List<String> names, EditorField... fields)
    {
        getContentPane().add(commentPanel, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        commentPanel.setEditor(this);
        List<String> allNames = new ArrayList<String>(names);
        allNames.add(0, "Comment");
        List<EditorField> allFields = new ArrayList<EditorField>(Arrays.asList(fields));
        allFields.add(0, commentPanel);
        refreshValues(allNames, allFields);
        pack();
    }

    @Override
    public Collection<? extends TagItem> getTagComponents()
    {
        return operands;
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return requiredOperands;
    }
}
