/*
 * Keeps a two-column table in step with a bit size read from a tag operand. Only rows below that
 * size are editable, and shrinking the size resets the cells that fall outside it. setupBitTable
 * wires the size field so that both its action events and its value changes reach
 * onBitSizeChanged, and it replaces the table model to apply the row limit. Subclasses supply the
 * table and the default cell value.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.TagNamePicker;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.ValueChangeListener;

public abstract class BitArrayEditor extends InstructionEditor
        implements ValueChangeListener, ActionListener
{
    /**
     * Starts at 0, so no row is editable until a size operand sets it; the editable rule in
     * setupBitTable reads this field on every call.
     */
    private int bitSize;

    public BitArrayEditor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // apply the required change
        onBitSizeChanged((TagItem)e.getSource());
    }

    @Override
    public void valueChanged(EditorField valueEditor, Object newValue)
    {
        // apply the required change
        onBitSizeChanged((TagItem)valueEditor);
    }

    private void onBitSizeChanged(TagItem sizeEditor)
    {
        int lastSize = bitSize;

        // A null operand keeps the previous size, so clearing the field leaves the table
        // unchanged.
        AdcDataOperand td = (AdcDataOperand)sizeEditor.getValue();
        if (td != null) {
            bitSize = td.getBitSize();
        }

        // react to any actual change
        if (bitSize != lastSize) {

            JTable bitTable = getBitTable();

            // wrap up any current cell editing session
            if (bitTable.isEditing()) {
                TableCellEditor editor = bitTable.getCellEditor();
                editor.stopCellEditing();
            }

            // clear the cell values beyond the new range
            for (int row = bitSize; row < lastSize; row++) {
                bitTable.setValueAt(getDefaultCellValue(), row, 1);
            }

            bitTable.repaint();
        }
    }

    protected void setupBitTable(
            CommentPanel comment, TagNamePicker bSize, DataType bType, String bLabel,
            ExtendedTable bTable, DataType eType)
    {
        // enable the display of comments for the current editor
        comment.attachEditor(this);

        // set up the bit size tag field
        bSize.setDictionary(tagDictionary, new DataTypeMap(bType));
        bSize.setName(bLabel);
        bSize.addActionListener(this);
        bSize.setValueChangeListener(this);

        // copy the existing table model state
        DefaultTableModel model = (DefaultTableModel)bTable.getModel();
        // Only the column names are copied; the new model starts with zero rows, so any existing
        // rows are dropped.
        Vector columns = new Vector();
        for (int i=0, size=model.getColumnCount(); i < size; i++) {
            columns.add(model.getColumnName(i));
        }

        // replace the table model to provide a custom cell edit rule
        bTable.setModel(new DefaultTableModel(columns, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return (column > 0) && (row < bitSize);
            }
        });
        bTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // set up editable fields for the rows
        EditorField[] cellEditors = new EditorField[2];
        cellEditors[0] = new NumberField();
        cellEditors[1] = new TagNamePicker(tagDictionary, new DataTypeMap(eType));
        bTable.setCellValues(cellEditors);

        // determine the width for one column
        int box = 0;
        TableColumnModel columnsModel = bTable.getColumnModel();
        for (TableColumn col : Collections.list(columnsModel.getColumns())) {
            box += col.getPreferredWidth();
        }
        int unit = box/5;

        // adjust the size of one of the columns
        columnsModel.getColumn(0).setPreferredWidth(1*unit);
        columnsModel.getColumn(1).setPreferredWidth(4*unit);
    }

    protected abstract ExtendedTable getBitTable();

    protected abstract Object getDefaultCellValue();
}
