/*
 * Edits one entry of a shared keyed store of operand rows, each row holding an output tag, a start
 * value and an end value. The constructor reads the row list stored under the key from the store's
 * current map and loads it into a three-column table. verify checks every row, and the wrapped OK
 * action then calls saveTableData, which writes the rows back as a new map. initComponents must
 * run before attachTo and initTable because it creates the table and comment panel they use.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagItem;
import unnamed.CellValue;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.MapValue;
import unnamed.ExtendedTable;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;

public class SeqOutputDialog extends InstructionEditor {

    /**
     * Store that receives the edited rows; saveTableData hands it a whole new map rather than
     * changing the map it gave out.
     */
    private MapValue<String, Vector<Vector<AdcDataOperand>>> dataStore = null;

    /**
     * Snapshot of the store's map, taken once in the constructor. initTable reads rows from it and
     * saveTableData clones it, so entries under other keys are carried over unchanged.
     */
    private HashMap<String,Vector<Vector<AdcDataOperand>>> dataMap = null;

    /**
     * Key of the row list this dialog edits; a key with no entry leaves the sixteen blank rows
     * from initComponents in the table.
     */
    private String key;

    /**
     * Creates new form <code>SeqOutputDialog</code>.
     *
     * @param grid Grid provider reference.
     *
     * @param instruction The <code>com.renlalio.common.model.instruction.AdcInstruction</code> bound to this dialog.
     *
     * @param data The <code>unnamed.MapValue<String, Vector<Vector<AdcDataOperand>>></code> data source.
     *
     * @param key The key of the edited rows in the data source.
     */
    public SeqOutputDialog(GridProvider grid, AdcInstruction instruction, MapValue<String, Vector<Vector<AdcDataOperand>>> data, String key) {
        super(grid, instruction);
        this.dataStore = data;
        this.dataMap = this.dataStore.getCurrentMap();
        this.key = key;
        // The table and comment panel are created here, so this must come before attachTo and
        // initTable touch them; pack runs last so the dialog fits the filled table.
        initComponents();
        commentPanel.attachTo(this);
        initTable();
        pack();
    }

    /**
     * Wraps the default OK action so that the table data is saved once the dialog is closed.
     *
     * @return ActionListener reference
     */
    @Override
    public ActionListener getOkAction() {
        // The inherited OK action is kept and run first inside the wrapper.
        final ActionListener listener = super.getOkAction();

        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // If the inherited action leaves the dialog visible, nothing is written back.
                listener.actionPerformed(actionEvent);
                // Save only once the dialog has been closed
                if(!(isVisible())) saveTableData();
            }
        };
    }

    @Override
    protected boolean isValidationRequired() {
        return false;
    }

    /**
     * Gets the editable tables.
     *
     * @return The tables.
     */
    @Override
    protected Collection<? extends JTable> getEditableTables() {
        // Only the one operand table is reported as editable.
        return Arrays.asList(table);
    }

    private void initTable() {
        // One editor per column, in column order: the output column accepts ANY_OUT data types,
        // and the start and end columns accept ANY_IN.
        EditorField fields[] = new EditorField[] {
            new TagNamePicker(tagDictionary, new DataTypeMap(DataType.ANY_OUT)),
            new TagNamePicker(tagDictionary, new DataTypeMap(DataType.ANY_IN)),
            new TagNamePicker(tagDictionary, new DataTypeMap(DataType.ANY_IN))
        };
        table.setCellValues(fields);

        // Sums the preferred widths of all columns and gives the first column a third. With three
        // columns at Swing's default 75 pixels the total is 225 and column 0 gets 225 / 3 * 1 =
        // 75; integer division rounds down first, so a total of 224 gives 74.
        int totalWidth = 0;
        TableColumnModel tableColumnModel = table.getColumnModel();
        for (TableColumn tableColumn : Collections.list(tableColumnModel.getColumns())) {
            totalWidth += tableColumn.getPreferredWidth();
        }

        tableColumnModel.getColumn(0).setPreferredWidth(totalWidth / 3 * 1);
        // Null when the key has no entry; data then stays empty and is never used.
        Vector<Vector<AdcDataOperand>> dataVector = dataMap.get(key);
        Vector<Vector<CellValue>> data = new Vector<Vector<CellValue>>();
        
        if (dataVector != null) {
        	// Each stored operand is wrapped in a CellValue, keeping the stored row and column
        	// order.
        	for (Vector<AdcDataOperand> row : dataVector) {
                Vector<CellValue> cellRow = new Vector<CellValue>();

                for (AdcDataOperand cellData : row) {
                    cellRow.add(new CellValue(cellData));
                }

                data.add(cellRow);
            }
        }

        // Set to Table
        if (dataVector != null) {
            Vector<String> columnNames = new Vector<String>();
            columnNames.add("Output Tag");
            columnNames.add("Start Value");
            columnNames.add("End Value");

            // The new model replaces the sixteen blank rows from initComponents, so the table then
            // has exactly as many rows as were stored, zero if the stored list is empty.
            DefaultTableModel model = new DefaultTableModel();
            model.setDataVector(data, columnNames);
            table.setModel(model);
        }

        // Single selection and fixed column order keep indexes 0, 1 and 2 meaning output, start
        // and end, which verify, getTagComponents and saveTableData read by index.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Gets all of the bindable objects.
     *
     * @return A collection of bindable objects.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables() {
        // Always returns a new empty list.
        return new ArrayList<TagItem>();
    }

    /**
     * Overrides default to include the abstract tag fields.
     *
     * @return A collection of <code>unnamed.TagItem</code> objects.
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        // Collects the operands of column 0, then 1, then 2, so all output tags come before all
        // start values in the result.
        ArrayList<TagItem> components = new ArrayList<TagItem>();
        components.addAll(table.getColumnOperands(0));
        components.addAll(table.getColumnOperands(1));
        components.addAll(table.getColumnOperands(2));

        return components;
    }

    @Override
    protected boolean verify() {
        // A row passes when it is wholly empty, or wholly filled with three boolean-or-number tags
        // or three string tags. Any other row is recorded by its one-based number.
        boolean valid = true;
        StringBuffer errorRows = new StringBuffer();

        TableModel model = table.getModel();
        for (int i = 0; i < model.getRowCount(); ++i) {
            AdcDataOperand outputTag = (AdcDataOperand) table.getValueAt(i, 0);
            AdcDataOperand startTag = (AdcDataOperand) table.getValueAt(i, 1);
            AdcDataOperand endTag = (AdcDataOperand) table.getValueAt(i, 2);

            // For example, a boolean output with a number start and a string end fails both type
            // checks and is reported, while a row holding only a start value skips this branch and
            // is caught by the else branch.
            if (outputTag != null && startTag != null && endTag != null) {
                AdcAbstractTag outputData = outputTag.getData();
                AdcAbstractTag startData = startTag.getData();
                AdcAbstractTag endData = endTag.getData();

                boolean isCompleteRowBool = (outputData.isBooleanTag() || outputData.isNumberTag()) &&
                                            (startData.isBooleanTag() || startData.isNumberTag()) &&
                                            (endData.isBooleanTag() || endData.isNumberTag());

                boolean isCompleteRowString = (outputData.isStringTag() && startData.isStringTag() && endData.isStringTag());

                if (!isCompleteRowBool && !isCompleteRowString) {
                    errorRows.append((i + 1)).append(", ");
                    valid = false;
                }
            }else if (outputTag != null || startTag != null || endTag != null) {
                errorRows.append((i + 1)).append(", ");
                valid = false;
            }
        }

        if (!valid) {
            // Drops the last comma but keeps the trailing space, so "2, 5, " becomes "2, 5 ". The
            // buffer is never empty here, because every path that clears valid also appends.
            errorRows.deleteCharAt(errorRows.length() - 2);
            JOptionPane.showMessageDialog(this,
                    "Incomplete Row or Data Type Mismatched, Row(s): " + errorRows,
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        return valid;
    }

    // Writes the table rows back into the data store under the key
    public void saveTableData() {
        // Builds a fresh row list from every table row, blank ones included, so the stored list
        // always has as many rows as the table.
        Vector<Vector<AdcDataOperand>> dataRawVector = new Vector<Vector<AdcDataOperand>>();
        int rowCount = table.getModel().getRowCount();

        for(int i = 0; i < rowCount; i++){
            Vector<AdcDataOperand> rowData = new Vector<AdcDataOperand>();
            // A row whose output cell is empty is stored as three nulls, even if its start or end
            // cells hold values.
            if(table.getValueAt(i, 0) != null){
                rowData.add(((AdcDataOperand) table.getValueAt(i, 0)));
                rowData.add(((AdcDataOperand) table.getValueAt(i, 1)));
                rowData.add(((AdcDataOperand) table.getValueAt(i, 2)));
            }else{
                rowData.add(null);
                rowData.add(null);
                rowData.add(null);
            }

            dataRawVector.add(rowData);
        }
        // HashMap.clone is shallow: the copy shares the row lists of the other keys, only this
        // key's entry is replaced, and the map read in the constructor keeps its old entry.
        @SuppressWarnings("unchecked")
        HashMap<String, Vector<Vector<AdcDataOperand>>> temp = (HashMap<String, Vector<Vector<AdcDataOperand>>>) dataMap.clone();
        temp.put(key, dataRawVector);
        dataStore.updateValue(temp);
    }

    // Form Components
    private ExtendedTable table;
    private CommentPanel commentPanel;
    // End form components

    private void initComponents() {
        JScrollPane jScrollPane1 = new JScrollPane();
        // The 540 by 280 preferred size sets the table area that pack sizes the dialog around.
        jScrollPane1.setPreferredSize(new Dimension(540, 280));
        table = new ExtendedTable();
        commentPanel = new CommentPanel(false);

        setTitle("SEQ Output Setup");
        setIconImage(null);
        setIconImages(null);
        // Sixteen empty rows are the starting contents; initTable replaces them when the key has
        // stored rows.
        table.setModel(new DefaultTableModel(
            new Object[][] {
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
            },
            new String [] {
                    "Output Tag",
                    "Start Value",
                    "End Value"
            }
        ));

        jScrollPane1.setViewportView(table);

        // A 15-pixel vertical gap separates the table from the comment panel below it.
        getContentPane().setLayout(new BorderLayout(0, 15));

        getContentPane().add(commentPanel, BorderLayout.SOUTH);
        getContentPane().add(jScrollPane1);
        
    }
}
