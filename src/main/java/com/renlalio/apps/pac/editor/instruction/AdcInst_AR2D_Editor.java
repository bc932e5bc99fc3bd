/*
 * Edits a Lookup Table instruction: the X and Y inputs, the output, and the table of constants
 * that it interpolates in. The grid's first row holds the X reference of each column, its first
 * column the Y reference of each row, and the cells the values; its size follows the Columns and
 * Rows fields (Resize), keeping the values that still fit. The X reference, Y reference and
 * values are each loaded and read back as the instruction's own lists, as the text of each cell.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.DataType;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.ValueChangeListener;

public class AdcInst_AR2D_Editor extends DataInstructionEditor
{
    private final NumberField cols = new NumberField(false, true, 2, Integer.MAX_VALUE);
    private final NumberField rows = new NumberField(false, true, 2, Integer.MAX_VALUE);
    private final DefaultTableModel model = new DefaultTableModel()
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return row > 0 || column > 0;
        }
    };
    private final JTable table = new JTable(model);

    public AdcInst_AR2D_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        AdcInst_AR2D lookup = (AdcInst_AR2D) instruction;
        cols.setColumns(6);
        rows.setColumns(6);
        addRow(2, 0, "Columns", cols);
        addRow(2, 2, "Rows", rows);
        JButton resize = new JButton("Resize");
        resize.addActionListener(e -> resize());
        getContentPane().add(resize, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(460, 180));
        getContentPane().add(scroll, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        setTableSize(lookup.getCols(), lookup.getRows());
        load(4, Arrays.asList("XInput", "YInput", "Output", "Cols", "Rows", "XConstRef", "YConstRef", "ConstValues"),
            operand(0, 0, "X Input", DataType.NUMBER_IN, true), operand(1, 0, "Y Input", DataType.NUMBER_IN, true),
            operand(0, 2, "Output", DataType.NUMBER_OUT, true), cols, rows,
            new TablePart(0), new TablePart(1), new TablePart(2));
    }

    private void resize()
    {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        Number columnCount = (Number) cols.getValue(), rowCount = (Number) rows.getValue();
        if (columnCount != null && rowCount != null && columnCount.intValue() >= 2 && rowCount.intValue() >= 2)
            setTableSize(columnCount.intValue(), rowCount.intValue());
    }

    /**
     * One column and one row more than the table, for the references; new cells read 0.
     */
    private void setTableSize(int columnCount, int rowCount)
    {
        Vector<String> names = new Vector<String>();
        names.add("Y \\ X");
        for (int c = 1; c <= columnCount; c++)
            names.add("Column " + c);
        int oldColumns = model.getColumnCount(), oldRows = model.getRowCount();
        model.setColumnIdentifiers(names);
        model.setRowCount(rowCount + 1);
        for (int r = 0; r <= rowCount; r++)
            for (int c = 0; c <= columnCount; c++)
                if ((r > 0 || c > 0) && (r >= oldRows || c >= oldColumns || model.getValueAt(r, c) == null))
                    model.setValueAt("0", r, c);
        model.setValueAt("X Ref", 0, 0);
    }

    @Override
    protected boolean verify()
    {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        String error = null;
        if (cols.getValue() == null || rows.getValue() == null)
            error = "Enter the number of columns and rows (at least 2).";
        else if (((Number) cols.getValue()).intValue() != model.getColumnCount() - 1 || ((Number) rows.getValue()).intValue() != model.getRowCount() - 1)
            error = "The table does not have the columns and rows entered: press Resize.";
        for (int r = 0; error == null && r < model.getRowCount(); r++)
            for (int c = 0; error == null && c < model.getColumnCount(); c++)
                if ((r > 0 || c > 0) && !isNumber(String.valueOf(model.getValueAt(r, c)).trim()))
                    error = "Row " + r + ", column " + c + " of the table is not a number.";
        if (error != null)
            JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
        return error == null;
    }

    private static boolean isNumber(String text)
    {
        return text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?|0[xX][0-9a-fA-F]+");
    }

    /**
     * One of the lists the table holds: 0 the X reference (first row), 1 the Y reference (first
     * column), 2 the values (the rows of the other cells).
     */
    private class TablePart implements EditorField
    {
        private final int part;
        private Object loaded;

        TablePart(int part)
        {
            this.part = part;
        }

        public Object getValue()
        {
            Vector<Object> value = new Vector<Object>();
            int rowCount = model.getRowCount(), columnCount = model.getColumnCount();
            for (int i = 1; i < (part == 0 ? columnCount : rowCount); i++)
            {
                if (part == 0)
                    value.add(String.valueOf(model.getValueAt(0, i)).trim());
                else if (part == 1)
                    value.add(String.valueOf(model.getValueAt(i, 0)).trim());
                else
                {
                    Vector<Object> row = new Vector<Object>();
                    for (int c = 1; c < columnCount; c++)
                        row.add(String.valueOf(model.getValueAt(i, c)).trim());
                    value.add(row);
                }
            }
            return value;
        }

        public Object getOldValue()
        {
            return loaded;
        }

        public void setNewValue(Object value)
        {
            loaded = value;
            List<?> list = value != null ? (List<?>) value : new Vector<Object>();
            for (int i = 0; i < list.size(); i++)
            {
                if (part == 0 && i + 1 < model.getColumnCount())
                    model.setValueAt(String.valueOf(list.get(i)), 0, i + 1);
                else if (part == 1 && i + 1 < model.getRowCount())
                    model.setValueAt(String.valueOf(list.get(i)), i + 1, 0);
                else if (part == 2 && i + 1 < model.getRowCount() && list.get(i) != null)
                {
                    List<?> row = (List<?>) list.get(i);
                    for (int c = 0; c < row.size() && c + 1 < model.getColumnCount(); c++)
                        model.setValueAt(String.valueOf(row.get(c)), i + 1, c + 1);
                }
            }
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            return !Objects.equals(String.valueOf(getValue()), String.valueOf(loaded));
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
