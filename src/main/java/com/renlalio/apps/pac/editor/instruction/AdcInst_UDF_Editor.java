/*
 * Edits the user defined fault: eight rows, each comparing a tag with a value by one of the
 * conditions of the instruction, whether the fault stops the program, and the output bit and error
 * record that a fault which does not stop the program sets. The rows are loaded and read back as
 * the instruction's input table. A row that names a tag needs its value, and the output bit and
 * error record are required when the program is not stopped.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import unnamed.DataType;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;

public class AdcInst_UDF_Editor extends TimerCounterSystemEditor
{
    private static final int ROWS = 8;
    private final TagNamePicker[] faultOperands = new TagNamePicker[ROWS];
    private final ValueComboBox[] conditionSelectors = new ValueComboBox[ROWS];
    private final TagNamePicker[] valueOperands = new TagNamePicker[ROWS];
    private final ValueComboBox stopSelector = new ValueComboBox(Arrays.asList("Don't Stop Program", "Stop Program"), Arrays.asList(false, true));
    private final TagNamePicker outputBitOperand = picker("Output Bit", DataType.BOOLEAN_OUT);
    private final TagNamePicker errorRecordOperand = picker("Error Record", DataType.NUMBER_OUT);

    public AdcInst_UDF_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        cell(0, 0, new JLabel("Tag"));
        cell(0, 1, new JLabel("Condition"));
        cell(0, 2, new JLabel("Value"));
        for (int i = 0; i < ROWS; i++)
        {
            faultOperands[i] = picker("Tag " + (i + 1), DataType.PRIMITIVE_IN);
            conditionSelectors[i] = new ValueComboBox(Arrays.asList(AdcInst_UDF.CONDITION_OPERATORS), Arrays.asList(AdcInst_UDF.CONDITION_INDEXES));
            valueOperands[i] = picker("Value " + (i + 1), DataType.PRIMITIVE_IN);
            cell(i + 1, 0, faultOperands[i]);
            cell(i + 1, 1, conditionSelectors[i]);
            cell(i + 1, 2, valueOperands[i]);
        }
        addRow(ROWS + 1, 0, "On Fault", stopSelector);
        addRow(ROWS + 2, 0, "Output Bit", outputBitOperand);
        addRow(ROWS + 2, 2, "Error Record", errorRecordOperand);
        bind(Arrays.asList("InputTable", "StopProgOpt", "OutputBit", "ErrRecord"),
                Arrays.asList(new InputTableField(), stopSelector, outputBitOperand, errorRecordOperand));
    }

    private void cell(int row, int column, Component field)
    {
        getContentPane().add(field, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        List<TagItem> items = new ArrayList<>(Arrays.asList(faultOperands));
        items.addAll(Arrays.asList(valueOperands));
        items.add(outputBitOperand);
        items.add(errorRecordOperand);
        return items;
    }

    /**
     * The output bit and error record when the program is not stopped, and the value of each row
     * that names a tag.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        List<TagItem> required = new ArrayList<>();
        for (int i = 0; i < ROWS; i++)
            if (faultOperands[i].getValue() != null)
                required.add(valueOperands[i]);
        if (Boolean.FALSE.equals(stopSelector.getValue()))
            required.addAll(Arrays.asList(outputBitOperand, errorRecordOperand));
        return required;
    }

    @Override
    protected boolean verify()
    {
        if (Arrays.stream(faultOperands).allMatch(operand -> operand.getValue() == null))
        {
            Dialogs.showErrorIn(this, "A value is required for at least one 'Tag'", "Error");
            return false;
        }
        return true;
    }

    /**
     * The eight rows as the instruction's input table: row number, tag, condition and value.
     */
    private class InputTableField implements EditorField
    {
        private Object table;

        public Object getValue()
        {
            Vector<Vector<Object>> rows = new Vector<>();
            for (int i = 0; i < ROWS; i++)
                rows.add(new Vector<>(Arrays.asList(i + 1, faultOperands[i].getValue(), conditionSelectors[i].getValue(), valueOperands[i].getValue())));
            return rows;
        }

        public Object getOldValue()
        {
            return table;
        }

        @SuppressWarnings("unchecked")
        public void setNewValue(Object value)
        {
            table = value;
            Vector<Vector<Object>> rows = (Vector<Vector<Object>>) value;
            for (int i = 0; i < ROWS; i++)
            {
                Vector<Object> row = rows != null && i < rows.size() ? rows.get(i) : null;
                faultOperands[i].setNewValue(row != null ? row.get(1) : null);
                conditionSelectors[i].setNewValue(row != null ? row.get(2) : 0);
                valueOperands[i].setNewValue(row != null ? row.get(3) : null);
            }
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            for (int i = 0; i < ROWS; i++)
                if (faultOperands[i].isValueChanged() || conditionSelectors[i].isValueChanged() || valueOperands[i].isValueChanged())
                    return true;
            return false;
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
