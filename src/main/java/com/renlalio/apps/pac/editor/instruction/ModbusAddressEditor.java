/*
 * Builds the shared Swing form for Modbus polling instruction editors: extra rows for word swap,
 * the starting address and the addressing options, a two-column operand table, a row-count spinner
 * and input validation. Subclasses supply the table template, the enable rules, the extra
 * validation and two operand fields through the abstract methods. Setup runs through
 * initializeTable and attachListeners. After that, ModbusChangeHandler reacts to the component
 * named modbusFunctionCode, the map option box and the spinner by rebuilding the table or resizing
 * its rows. configureOperands and configureRowSpinner read the inherited initializing flag to
 * choose between setNewValue and updateValue.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.BasicModbusInstruction;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import unnamed.TagNamePicker;
import unnamed.CellValue;
import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberField;
import unnamed.NumberSpinner;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

public abstract class ModbusAddressEditor extends AbstractPollingInstructionPanel {

    CheckBoxEditor wordSwapBox = new CheckBoxEditor("Word Swap");
    NumberField startAddressField = new NumberField();
    /**
     * Fixed text shown beside the starting address field; nothing in this class changes it.
     */
    JLabel addressRangeLabel = new JLabel("+ 400000");
    JRadioButton zeroBasedButton = new JRadioButton("Zero Based Modbus Addressing");

    /**
     * Empty until layoutComponents adds the decimal and zero-based addressing buttons to it.
     */
    ValueButtonGroup addressingGroup = new ValueButtonGroup();
    /**
     * Named ckbxMapOption in layoutComponents; the change handler matches that name to rerun
     * updateEnabledStates.
     */
    CheckBoxEditor mapOptionBox = new CheckBoxEditor();
    JRadioButton decimalButton = new JRadioButton("Modbus Decimal Addressing");

    /**
     * Built in the constructor from the caller's data types; configureOperands reaches these three
     * filters only through the overridable OperandSource methods.
     */
    private DataTypeMap primaryOperand;
    private DataTypeMap secondaryOperand;
    private DataTypeMap tertiaryOperand;
    /**
     * Fixed filters for the data operand in array mode: one-dimensional boolean arrays for coil
     * codes, one-dimensional number arrays for register codes.
     */
    private DataTypeMap booleanArrayOperand = new DataTypeMap(DataType.BOOLEAN_1D);
    private DataTypeMap numberArrayOperand = new DataTypeMap(DataType.NUMBER_1D);
    /**
     * String operand editor, also returned as the second column editor by getEditors.
     */
    private TagNamePicker stringOperandField = new TagNamePicker();

    public ModbusAddressEditor(
            GridProvider grid,
            AdcInstruction instruction,
            DataType primaryType, DataType secondaryType, DataType tertiaryType)
    {
        super(grid, instruction);

        // set up the operand filters
        primaryOperand = new DataTypeMap(primaryType);
        // The primary filter excludes booleans, and all three filters disallow the default entry.
        primaryOperand.setBooleanPresent(false);
        primaryOperand.setDefaultAllowed(false);
        secondaryOperand = new DataTypeMap(secondaryType);
        secondaryOperand.setDefaultAllowed(false);
        tertiaryOperand = new DataTypeMap(tertiaryType);
        tertiaryOperand.setDefaultAllowed(false);
    }

    /**
     * Rebuilds the table template for the current function code; called from attachListeners and
     * again whenever the function code changes.
     */
    abstract void resetTableLayout();

    @Override
    abstract int getSampleRateFor(int instructionCode);

    /**
     * Recomputes which controls are enabled; run after setup, after a function code change and
     * after the map option box changes.
     */
    abstract void updateEnabledStates();

    /**
     * Last hook in validateInputs; returning false fails validation even after every built-in
     * check has passed.
     */
    abstract boolean isExtraValid();

    /**
     * The fields that configureOperands gives a data operand filter and a tertiary filter.
     */
    abstract TagNamePicker dataOperandField();

    abstract TagNamePicker tertiaryOperandField();

    @Override
    void layoutComponents(Container pane)
    {
        // The parent lays out first; the controls added below use grid bag rows 2 through 5 in
        // columns 0 and 1.
        super.layoutComponents(pane);

        // remove pretty borders
        wordSwapBox.setBorder(null);
        // Clearing border and margin removes the default padding around each toggle, so only the
        // grid bag insets below set its position.
        wordSwapBox.setMargin(new Insets(0, 0, 0, 0));

        zeroBasedButton.setBorder(null);
        zeroBasedButton.setMargin(new Insets(0, 0, 0, 0));

        // This name must match the string tested in ModbusChangeHandler.itemStateChanged;
        // otherwise map option changes no longer refresh the enabled states.
        mapOptionBox.setName("ckbxMapOption");
        mapOptionBox.setBorder(null);
        mapOptionBox.setMargin(new Insets(0, 0, 0, 0));

        decimalButton.setBorder(null);
        decimalButton.setMargin(new Insets(0, 0, 0, 0));

        addressingGroup.add(zeroBasedButton);
        addressingGroup.add(decimalButton);

        startAddressField.setName("startAddress");
        addressRangeLabel.setName("AddressRange");

        // The flow layout has zero gaps, so the 5 pixel struts are the only spacing between the
        // label, the field and the range label.
        JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        startPanel.add(new JLabel("Slave Modbus Starting Address"));
        startPanel.add(Box.createHorizontalStrut(5));
        startPanel.add(startAddressField);
        startPanel.add(Box.createHorizontalStrut(5));
        startPanel.add(addressRangeLabel);

        // The separator spans both columns and stretches horizontally; each control below sits in
        // column 0 or 1 on rows 3 to 5.
        pane.add(new JSeparator(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        pane.add(wordSwapBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        pane.add(startPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        pane.add(mapOptionBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 30), 0, 0));
        pane.add(decimalButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
        pane.add(zeroBasedButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    }

    void setOperandNames(
            TagNamePicker sourceField,
            TagNamePicker destinationField,
            TagNamePicker operandAField,
            TagNamePicker operandBField,
            TagNamePicker operandCField,
            TagNamePicker operandDField,
            TagNamePicker dataOperandField1D,
            TagNamePicker stringOperandField)
    {
        // Names the six common fields in the parent, then the array and string fields that only
        // this editor adds.
        super.setupStatusTags(sourceField, destinationField, operandAField, operandBField, operandCField, operandDField);
        dataOperandField1D.setName("Array Name");
        stringOperandField.setName("String Name");
    }

    @Override
    EditorField[] getEditors()
    {
        // Column 0 gets no editor, which matches getEditableRule keeping the first column
        // read-only.
        return new EditorField[] {null, stringOperandField};
    }

    @Override
    ExtendedTable.CellEditableCheck getEditableRule()
    {
        return (rowIndex, columnIndex) ->
        {
            // only allow editing in the operand column
            return columnIndex != 0;
        };
    }

    @Override
    void initializeTable()
    {
        super.initializeTable();
        TableColumnModel tableColumns = getTable().getColumnModel();
        // Preferred widths of 1 and 99 act as a ratio, so the operand column takes nearly all of
        // the table width.
        tableColumns.getColumn(0).setPreferredWidth(1);
        tableColumns.getColumn(1).setPreferredWidth(99);

        // make sure everything is correct
        configureOperands(((BasicModbusInstruction)instruction).getModbusFunctionCode());
    }

    /**
     * Order matters: the template, field values and enabled states are all set before any listener
     * is registered, so this setup never reaches ModbusChangeHandler. One handler instance serves
     * every option box and the row spinner.
     */
    void attachListeners(CommentPanel comment, List<? extends ItemSelectable> optionBoxes, NumberSpinner rowSpinner)
    {
        // set up the template based on the function code
        resetTableLayout();

        // set up controls based on the instruction
        super.refreshAllFields();

        // make sure everything is enabled correctly
        updateEnabledStates();

        // listen for option box changes
        ModbusChangeHandler modbusChangeHandler = new ModbusChangeHandler(rowSpinner);
        for (ItemSelectable checkBox : optionBoxes) {
            checkBox.addItemListener(modbusChangeHandler);
        }

        // listen for number of row changes
        rowSpinner.addChangeListener(modbusChangeHandler);

        // listen for new comments
        comment.attachEditor(this);
    }

    boolean isCoilFunction(int functionCode)
    {
        // Codes 1, 2, 5 and 15 count as coil functions; every other code, for example 3 or 16, is
        // handled as a register function.
        return functionCode == 5
                || functionCode == 15
                || functionCode == 1
                || functionCode == 2;
    }

    /**
     * Overridable, so a subclass can supply a different filter for the string operand in single
     * tag mode.
     */
    protected DataTypeMap primaryOperandSource()
    {
        // restrict the primary operand source
        return primaryOperand;
    }

    protected DataTypeMap secondaryOperandSource()
    {
        // restrict the secondary operand source
        return secondaryOperand;
    }

    protected DataTypeMap tertiaryOperandSource()
    {
        // restrict the tertiary operand source
        return tertiaryOperand;
    }

    /**
     * Chooses filters by mode and function code. In single tag mode the string field gets the
     * primary filter for coil codes and the secondary filter for register codes. In array mode the
     * data field gets booleanArrayOperand or numberArrayOperand. Fields not used in the current
     * mode get a null filter, and the tertiary field gets its filter only when neither mode is
     * active. For example, code 3 in array mode gives the data field numberArrayOperand and null
     * to the other two.
     */
    void configureOperands(int functionCode)
    {
        // determine whether the function code affects coils or registers
        boolean isCoils = isCoilFunction(functionCode);

        // determine the state of the register mode group of controls
        boolean isDynamicTable = isArrayTagMode();
        boolean isTagMode = isSingleTagMode();

        // set up the string destination operand field
        stringOperandField.setDictionary(
                tagDictionary,
                isTagMode
                        ? (isCoils ? primaryOperandSource() : secondaryOperandSource())
                        : null);

        // set up the data operand field
        dataOperandField().setDictionary(
                tagDictionary,
                isDynamicTable
                        ? (isCoils ? booleanArrayOperand : numberArrayOperand)
                        : null);

        // set up the tertiary operand field
        tertiaryOperandField().setDictionary(
                tagDictionary,
                (isDynamicTable || isTagMode) ? null : tertiaryOperandSource());

        // forget the current field values
        ExtendedTable table = getTable();
        // The table's current value is read here and written back after the dictionaries change,
        // so it is applied again under the new filters.
        Object currentOperandValue = table.getValue();

        Runnable operation;

        // re-assign the field value used for the current function code
        if (initializing) {
            operation = () -> {
                table.setNewValue(currentOperandValue);
            };
        }
        else {
            operation = () -> {
                table.updateValue(currentOperandValue);
            };
        }

        // perform the operation
        operation.run();
    }

    @Override
    void selectFirstEnabled(JRadioButton... rButtons)
    {
        // find and select the first available alternative
        JRadioButton selected = rButtons[0];

        // Walks the buttons in order while each one is enabled and unselected, keeping the last
        // such button as the candidate. It stops at the first selected or disabled button, and if
        // that button is disabled it selects the candidate. With A and B enabled and unselected
        // and C disabled, B is selected. If the first button is already selected, nothing changes.
        // If the first button is disabled, that button itself is selected.
        for (JRadioButton option : rButtons) {
            if (!option.isSelected() && option.isEnabled()) {
                selected = option;
            }
            else {
                // stop looking
                if (!option.isEnabled()) {
                    // ensure that an option is selected
                    selected.setSelected(true);
                }

                // exit the loop for an enabled selection
                break;
            }
        }
    }

    void configureRowSpinner(NumberSpinner rows, boolean rowsDisabled)
    {
        // The cap comes from getSampleRateFor(43). A current value above it is lowered before
        // setMax, so a value of 20 with a cap of 16 becomes 16.
        int maxEntries = getSampleRateFor(43);
        int entries = (Integer)rows.getValue();
        if (entries > maxEntries) {
            entries = maxEntries;
            rows.setValue(entries);
        }
        rows.setMax(maxEntries);

        // The table model must be a CollapsibleTableModel; the cast fails for any other model.
        CollapsibleTableModel table = (CollapsibleTableModel) getTable().getModel();

        table.setRowsCollapsed(rowsDisabled);
        // Collapsed rows report a count of 1, otherwise the table's row count goes to the spinner.
        // Afterwards the spinner is enabled only when rows are not collapsed and single tag mode
        // is on.
        int value = rowsDisabled ? 1 : table.getRowCount();

        Runnable operation;

        // set the value
        if (initializing) {
            operation = () -> {
                rows.setNewValue(value);
            };
        }
        else {
            operation = () -> {
                rows.updateValue(value);
            };
        }

        // perform the update
        operation.run();

        // enable or disable the rows spinner
        rows.setEnabled(!rowsDisabled && isSingleTagMode());
    }

    /**
     * Makes the table row count follow the spinner. Growing from 3 rows to 5 appends rows numbered
     * 4 and 5, each with an empty operand cell. Shrinking to 2 cuts the trailing rows through
     * setRowCount. An open cell editor is stopped first, so its value is committed before any row
     * changes.
     */
    private void syncRowCount(NumberSpinner spinner)
    {
        int entries = (Integer)spinner.getValue();

        // allow the value in the spinner to remain changed
        spinner.setNewValue(null);

        ExtendedTable table = getTable();
        // Assumes the table model is a DefaultTableModel.
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int previousRows = model.getRowCount();

        // if spinner and table have the same value then quit
        if (entries == previousRows) {
            return;
        }

        // wrap up any current cell editing session
        if (table.isEditing()) {
            TableCellEditor editor = table.getCellEditor();
            editor.stopCellEditing();
        }

        if (entries < previousRows) {
            // remove rows
            model.setRowCount(entries);
        }
        else if (entries > previousRows) {
            // add rows
            for (int t = previousRows + 1; t <= entries; t++) {
                model.addRow(new Object[] {new CellValue(Integer.valueOf(t)), new CellValue()});
            }
        }
    }

    /**
     * Picks one of three checks from tableOrTag. If index 0 is selected, the array operand and its
     * offset and count are checked. If index 1 is selected, the string operand is checked.
     * Otherwise every table row needs an entry. After that come the global name, the two
     * instruction flags and isExtraValid. The method returns false at the first failure, and the
     * checks written here show an error dialog before doing so.
     */
    boolean validateInputs(
            ValueComboBox functionCodeBox,
            List<Integer> validFunctionCodes,
            AbstractButton[] tableOrTag,
            TagNamePicker[] operandFields,
            EditorField[] editableNumbers,
            EditorField numberOfChars,
            AbstractButton isNamed,
            EditorField namedTag,
            JCheckBox firstFlagBox,
            JCheckBox secondFlagBox)
    {

        // perform the most context sensitive validation first
        if (tableOrTag[0].isSelected()) {

            // validate the table addressing fields
            TagNamePicker dataSet = operandFields[0];
            AdcDataOperand td = (AdcDataOperand)dataSet.getValue();

            if (td == null) {
                JOptionPane.showMessageDialog(this, "A value is required for " + dataSet.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            Object o;

            o = editableNumbers[0].getValue();
            // A missing offset or count becomes -1 and is passed on to validateIndexRange and
            // checkElementRange as is.
            int offset = (o != null) ? (Integer)o : -1;
            o = editableNumbers[1].getValue();
            int count = (o != null) ? (Integer)o : -1;

            // The element limit comes from the overload of getSampleRateFor that takes the tag's
            // data type.
            int dataMaximum = this.getSampleRateFor(td.getTag().getDataType());

            if (!validateIndexRange(dataSet, offset, count)) {
                return false;
            }

            if (!checkElementRange(offset, count, dataMaximum)) {
                return false;
            }
        }
        else if (tableOrTag[1].isSelected()) {
            // validate the string tag addressing fields
            TagNamePicker stringOperand = operandFields[1];
            AdcDataOperand stringData = (AdcDataOperand)stringOperand.getValue();

            if (stringData == null) {
                JOptionPane.showMessageDialog(this, "A value is required for " + stringOperand.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // validFunctionCodes must not be empty, because the message starts with its first
            // entry; a list holding 3 and 16 produces the text 3 or 16.
            if (!validFunctionCodes.contains(functionCodeBox.getValue())) {
                String functionCodes = "";
                functionCodes = "" + validFunctionCodes.get(0).toString() + "";
                for (int i = 1, length = validFunctionCodes.size(); i < length; i++) {
                    functionCodes = functionCodes + " or " + validFunctionCodes.get(i).toString() + "";
                }
                JOptionPane.showMessageDialog(this, "Modbus Function Code " + functionCodes + " is required for The String Tag ", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            Object length = numberOfChars.getValue();
            // A missing length defaults to 1, which is odd and so is rejected. A length of 10
            // passes the even test but fails the next one if the tag holds only 8, since the limit
            // is the smaller of the tag's data size and the sample rate for its type.
            int numChars = (length != null) ? ((Integer)length).intValue() : 1;
            boolean testOdd = ((numChars % 2) == 1);
            if (testOdd == true) {
                JOptionPane.showMessageDialog(this, "String Length needs to be an Even Number.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            int maxStrLen = stringData.getTag().getDataSize();

            maxStrLen = Math.min(maxStrLen, this.getSampleRateFor(stringData.getTag().getDataType()));
            if (numChars > maxStrLen) {
                JOptionPane.showMessageDialog(this, "Number of Characters must be less than or equal to " + maxStrLen + ".", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else {
            ExtendedTable table = this.getTable();

            // make sure no empty rows are found in the table
            boolean emptyFound = !checkEntriesPresent(table, 1);

            if (emptyFound) {
                return false;
            }
        }

        // check that a valid name has been specified
        boolean isGlobal = false;
        // isNamed may be null; then no name is checked and the flags are validated as not global.
        if (isNamed != null) {
            isGlobal = isNamed.isSelected();
        }

        if (isGlobal) {
            // When the named option is selected, namedTag must hold a value, because toString is
            // called on it directly.
            if (!validateName(namedTag.getValue().toString())) {
                return false;
            }
        }

        // validate instruction flags
        if (!validateInstructionFlags(isGlobal, firstFlagBox.isSelected(), secondFlagBox.isSelected())) {
            return false;
        }

        // perform any additional remaining validations
        if (!isExtraValid()) {
            return false;
        }

        return true;
    }

    // custom change listener

    class ModbusChangeHandler extends OptionChangeListener
    {
        /**
         * The row spinner that the table is resized from; stateChanged always uses this instance,
         * whatever spinner sent the event.
         */
        private NumberSpinner spinner;


        ModbusChangeHandler(NumberSpinner spinner)
        {
            this.spinner = spinner;
        }

        /**
         * The source name chooses the work. modbusFunctionCode stops any cell edit, rebuilds the
         * table and refreshes the enabled states. ckbxMapOption only refreshes the enabled states.
         * Any other source gets only the parent's handling.
         */
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // handle the basics automatically
            super.itemStateChanged(e);

            // the identity of the source affects what happens next
            String source = ((JComponent)e.getSource()).getName();

            // the modbus function code selection triggers a whole bunch of activity
            if ("modbusFunctionCode".equals(source)) {
                // wrap up any current cell editing session
                ExtendedTable table = getTable();
                // Editing is stopped before resetTableLayout, so the pending cell value is
                // committed before the template changes.
                if (table.isEditing()) {
                    TableCellEditor editor = table.getCellEditor();
                    editor.stopCellEditing();
                }

                // set the template based on the function code
                resetTableLayout();

                // make sure everything is enabled correctly
                updateEnabledStates();
            }
            else if ("ckbxMapOption".equals(source)) {
                // make sure everything is enabled correctly
                updateEnabledStates();
            }
        }

        @Override
        public void stateChanged(ChangeEvent e)
        {

            // the only event that can be received from the spinner is a ChangeEvent
            if (e.getSource() instanceof NumberSpinner) {
                // Any NumberSpinner event triggers a resync from the stored spinner.
                syncRowCount(spinner);
            }
        }
    }
}
