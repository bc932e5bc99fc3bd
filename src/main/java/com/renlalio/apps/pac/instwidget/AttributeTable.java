/*
 * A small table inside an instruction widget: a header row of column titles and rows of text
 * cells, filled column by column. Operand columns come in pairs, the operand's tag name in one
 * column and its monitored value in the next; clearOperandValues blanks the value columns, and
 * clear (or reset) drops all rows.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class AttributeTable extends GridPanel {

    private String[] titles = new String[0];
    private final List<String[]> rows = new ArrayList<>();
    private final Set<Integer> valueColumns = new HashSet<>();

    public AttributeTable() {
        setLayout(new GridBagLayout());
    }

    public void setColumnTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        rebuild();
    }

    public void setColumnNames(String[] titles) {
        setColumnTitles(titles);
    }

    public void setColumnHeaders(String[] titles) {
        setColumnTitles(titles);
    }

    /**
     * Makes the table hold at least count rows.
     */
    public void setCount(Integer count) {
        ensureRows(count == null ? 0 : count);
        rebuild();
    }

    public void setColumnValues(int column, List<?> values) {
        ensureRows(values.size());
        for (int row = 0; row < values.size(); row++) {
            Object value = values.get(row);
            cell(row, column, value == null ? "" : String.valueOf(value));
        }
        rebuild();
    }

    public void setAttributeNames(int column, List<?> names) {
        setColumnValues(column, names);
    }

    /**
     * Fills nameColumn with the operands' tag names and valueColumn with their monitored values.
     */
    public void setOperandColumns(int nameColumn, int valueColumn, List<?> operands, InstructionWidget host, boolean initial) {
        ensureRows(operands.size());
        valueColumns.add(valueColumn);
        for (int row = 0; row < operands.size(); row++) {
            AdcDataOperand operand = (AdcDataOperand) operands.get(row);
            cell(row, nameColumn, operand == null ? "" : operand.getTagNameData());
            String value = host.getValueText(operand);
            cell(row, valueColumn, value == null ? "" : value);
        }
        rebuild();
    }

    public void setAttributeValues(int nameColumn, int valueColumn, List<?> operands, InstructionWidget host, boolean initial) {
        setOperandColumns(nameColumn, valueColumn, operands, host, initial);
    }

    public void clearOperandValues() {
        for (String[] row : rows) {
            for (Integer column : valueColumns) {
                if (column < row.length) {
                    row[column] = "";
                }
            }
        }
        rebuild();
    }

    public void clear() {
        rows.clear();
        rebuild();
    }

    public void reset() {
        clear();
    }

    public void release() {
        clearOperandValues();
    }

    public void clearStatus() {
        clearOperandValues();
    }

    public int getRowCount() {
        return rows.size();
    }

    private void ensureRows(int count) {
        while (rows.size() < count) {
            rows.add(new String[0]);
        }
    }

    private void cell(int row, int column, String text) {
        String[] cells = rows.get(row);
        if (column >= cells.length) {
            String[] wider = new String[column + 1];
            System.arraycopy(cells, 0, wider, 0, cells.length);
            cells = wider;
            rows.set(row, cells);
        }
        cells[column] = text;
    }

    private void rebuild() {
        removeAll();
        for (int column = 0; column < titles.length; column++) {
            JLabel title = new JLabel(titles[column]);
            title.setFont(title.getFont().deriveFont(Font.BOLD));
            add(title, constraints(column, 0));
        }
        for (int row = 0; row < rows.size(); row++) {
            String[] cells = rows.get(row);
            for (int column = 0; column < cells.length; column++) {
                OperandLabel label = new OperandLabel(cells[column] == null ? "" : cells[column],
                        valueColumns.contains(column) ? Color.blue : Color.black);
                add(label, constraints(column, row + 1));
            }
        }
        revalidate();
    }

    private static GridBagConstraints constraints(int column, int row) {
        return new GridBagConstraints(column, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 8, 0, 0), 0, 0);
    }
}
