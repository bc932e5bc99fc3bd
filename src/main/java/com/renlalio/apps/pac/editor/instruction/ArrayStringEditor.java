/*
 * Base of the editors of the array, string and drum instructions. Each operand is a label and a
 * tag picker on a grid of two label and field columns, given its data types and name when added;
 * the pickers that are enabled are the editor's tag items, and those among them not added as
 * optional are required. checkArrayRange checks the start and end of a block of an array against
 * the array's size, by columns and rows for a two-dimensional array.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import unnamed.CommentPanel;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;

public abstract class ArrayStringEditor extends InstructionEditor
{
    private final List<TagNamePicker> pickers = new ArrayList<TagNamePicker>();
    private final List<TagNamePicker> optional = new ArrayList<TagNamePicker>();

    protected ArrayStringEditor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        getContentPane().setLayout(new GridBagLayout());
    }

    /**
     * Adds a picker for the data types under its label, at the row and in column 0 or 1.
     */
    protected TagNamePicker addPicker(String label, DataTypeMap types, int row, int column, boolean required)
    {
        TagNamePicker picker = createPicker(label, types, required);
        addRow(label, picker, row, column);
        return picker;
    }

    /**
     * A picker for the data types, named by the label, that the caller places.
     */
    protected TagNamePicker createPicker(String label, DataTypeMap types, boolean required)
    {
        TagNamePicker picker = new TagNamePicker();
        picker.setDictionary(tagDictionary, types);
        picker.setName(label);
        pickers.add(picker);
        if (!required)
            optional.add(picker);
        return picker;
    }

    protected void addRow(String label, Component field, int row, int column)
    {
        getContentPane().add(new JLabel(label), new GridBagConstraints(column * 2, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, column > 0 ? 20 : 0, 5, 5), 0, 0));
        getContentPane().add(field, new GridBagConstraints(column * 2 + 1, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    }

    /**
     * Adds a component across both columns at the row.
     */
    protected void addWide(Component component, int row)
    {
        getContentPane().add(component, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    }

    protected CommentPanel addComment(int row)
    {
        CommentPanel commentPanel = new CommentPanel();
        commentPanel.setEditor(this);
        getContentPane().add(commentPanel, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        return commentPanel;
    }

    /**
     * Loads the fields from the instruction's properties of the same position, then sizes the
     * dialog.
     */
    protected void bind(List<String> names, EditorField... fields)
    {
        refreshValues(names, Arrays.asList(fields));
        pack();
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return pickers.stream().filter(Component::isEnabled).collect(Collectors.toList());
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return pickers.stream().filter(p -> p.isEnabled() && !optional.contains(p)).collect(Collectors.toList());
    }

    /**
     * Checks the start and end column, and for a two-dimensional array the start and end row, of
     * the block against the array.
     */
    protected boolean checkArrayRange(TagNamePicker array, TagNamePicker startColumn, TagNamePicker endColumn,
            TagNamePicker startRow, TagNamePicker endRow)
    {
        AdcDataOperand operand = (AdcDataOperand) array.getValue();
        if (operand != null && TagUtil.isArray2DTag(operand.getTag()))
            return validateArray2DOperands(array, startColumn, endColumn, startRow, endRow);
        return validateRangeOperands(array, startColumn, endColumn);
    }
}
