/*
 * Base of the editors of the application and process instructions (alarm, learn alarm, change of
 * value, min max, limit, ramp, ramp generator, ramp / soak, linear and non linear scale, selected
 * summation). Each operand is a labelled tag field placed in a two-pair grid and given the data
 * types its compiler node accepts; the required ones must be filled before OK, and those of an
 * option (a check box) only while it is on. The lists of the
 * step and point tables are bound one column each, to the model's vector properties, through
 * OperandColumn. bind places the comment panel with its OK, Cancel and Monitor buttons, loads the
 * instruction's values by the model's property names and sizes the dialog.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;

public abstract class ProcessInstructionEditor extends InstructionEditor
{
    protected final CommentPanel commentPanel = new CommentPanel();
    private final List<TagNamePicker> operands = new ArrayList<>();
    private final List<TagNamePicker> requiredOperands = new ArrayList<>();
    private final Map<CheckBoxEditor, TagNamePicker> optionOperands = new LinkedHashMap<>();
    protected ExtendedTable table;

    protected ProcessInstructionEditor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        getContentPane().setLayout(new GridBagLayout());
    }

    /**
     * A labelled tag field at the row, in the first (column 0) or second (column 2) pair.
     */
    protected TagNamePicker addOperand(int row, int column, String label, DataType type, boolean required)
    {
        TagNamePicker picker = new TagNamePicker();
        picker.setDictionary(tagDictionary, new DataTypeMap(type));
        picker.setName(label);
        addRow(row, column, label, picker);
        operands.add(picker);
        if (required)
            requiredOperands.add(picker);
        return picker;
    }

    protected void addRow(int row, int column, String label, Component field)
    {
        getContentPane().add(new JLabel(label), new GridBagConstraints(column, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 20, 5, 5), 0, 0));
        getContentPane().add(field, new GridBagConstraints(column + 1, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    }

    /**
     * An option's check box at the row's first pair and, at its second pair, the tag field that
     * the option needs: enabled and required only while the option is on.
     */
    protected TagNamePicker addOption(int row, CheckBoxEditor option, String label, DataType type)
    {
        addRow(row, 0, "", option);
        TagNamePicker picker = addOperand(row, 2, label, type, false);
        optionOperands.put(option, picker);
        return picker;
    }

    /**
     * A table of tag columns across the four grid columns at the row, with the given number of
     * blank rows to fill from the top.
     */
    protected ExtendedTable addTable(int row, int rows, String[] columns, DataType[] types)
    {
        table = new ExtendedTable();
        table.setModel(new DefaultTableModel(columns, rows));
        EditorField[] fields = new EditorField[types.length];
        for (int i = 0; i < types.length; i++)
            fields[i] = new TagNamePicker(tagDictionary, new DataTypeMap(types[i]));
        table.setCellValues(fields);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(120 * columns.length + 20, 200));
        getContentPane().add(scrollPane, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        return table;
    }

    /**
     * Places the comment panel below the fields, loads the comment and the named properties and
     * sizes the dialog.
     */
    protected void bind(int row, List<String> names, EditorField... fields)
    {
        getContentPane().add(commentPanel, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        commentPanel.setEditor(this);
        List<String> allNames = new ArrayList<>(names);
        allNames.add(0, "Comment");
        List<EditorField> allFields = new ArrayList<>(Arrays.asList(fields));
        allFields.add(0, commentPanel);
        refreshValues(allNames, allFields);
        optionOperands.forEach((option, picker) -> {
            picker.setEnabled(option.isSelected());
            option.addActionListener(e -> picker.setEnabled(option.isSelected()));
        });
        pack();
    }

    protected static boolean isFilled(TagNamePicker picker)
    {
        return picker.getValue() instanceof AdcDataOperand;
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        List<TagItem> items = new ArrayList<>(operands);
        if (table != null)
            for (int column = 0; column < table.getColumnCount(); column++)
                items.addAll(table.getColumnOperands(column));
        return items;
    }

    /**
     * The required operands and those of the options that are on; editors add those that the
     * compiler requires only with another value.
     */
    @Override
    protected Collection<TagItem> getAllBindables()
    {
        List<TagItem> required = new ArrayList<>(requiredOperands);
        optionOperands.forEach((option, picker) -> {
            if (option.isSelected())
                required.add(picker);
        });
        return required;
    }

    @Override
    protected Collection<? extends JTable> getEditableTables()
    {
        return table != null ? Arrays.asList(table) : null;
    }

    /**
     * The rows of the table that hold at least one operand, in order; blank rows are left out.
     */
    protected List<Integer> usedRows()
    {
        List<Integer> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++)
            for (int column = 0; column < table.getColumnCount(); column++)
                if (table.getValueAt(row, column) instanceof AdcDataOperand)
                {
                    rows.add(row);
                    break;
                }
        return rows;
    }

    /**
     * One column of the table as a vector property of the instruction: the column's operands of
     * the used rows.
     */
    protected class OperandColumn implements EditorField
    {
        private final int column;
        private Vector<AdcDataOperand> oldValue = new Vector<>();

        public OperandColumn(int column)
        {
            this.column = column;
        }

        public Object getValue()
        {
            Vector<AdcDataOperand> value = new Vector<>();
            for (int row : usedRows())
                value.add((AdcDataOperand) table.getValueAt(row, column));
            return value;
        }

        public Object getOldValue()
        {
            return oldValue;
        }

        @SuppressWarnings("unchecked")
        public void setNewValue(Object value)
        {
            oldValue = value != null ? (Vector<AdcDataOperand>) value : new Vector<>();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            if (model.getRowCount() < oldValue.size())
                model.setRowCount(oldValue.size());
            for (int row = 0; row < oldValue.size(); row++)
                model.setValueAt(oldValue.get(row), row, column);
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            return !Objects.equals(getValue(), oldValue);
        }

        public void setValueChangeListener(ValueChangeListener listener)
        {
        }

        public void addActionListener(ActionListener listener)
        {
        }

        public void adjust()
        {
        }
    }
}
