/*
 * Provides the dialog for editing one Modbus read or write instruction: picking a device, the
 * function code, the slave address, polling and skip options, status tags and how tags are mapped
 * to registers. The constructor builds the widgets, fills the option lists, loads the stored
 * instruction values into the fields by key, and then attaches listeners. After that, changes to
 * the instruction type, function code or mapping radios call resetTableLayout,
 * refreshFunctionCodes and the update methods. These recompute the address prefix, enabled states,
 * element limits and the visible mapping card. verify runs the checks that need constant operands
 * and shows a dialog for the first failure.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.RangeInputVerifier;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MBUS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.BasicModbusInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import unnamed.Adjustable;
import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagUtil;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberSpinner;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

public class AdcInst_MBUS_Editor extends ModbusAddressEditor {

    /**
     * Function code seen on the last write-mode layout pass; resetTableLayout compares it with the
     * combo to tell a real code change from a plain refresh.
     */
    private int lastFunctionCode = 0;

    private ValueButtonGroup typeGroup;
    private ValueButtonGroup tagMappingGroup;
    private CardLayout cardLayout;
    private JPanel cardPanel;

    private ValueComboBox deviceCombo;
    private ValueComboBox instructionTypeCombo;
    private ValueComboBox functionCodeCombo;

    private CheckBoxEditor autoPollingBox;
    private CheckBoxEditor skipExecBox;
    private CheckBoxEditor wordSwapBox2;
    private CheckBoxEditor mapOptionBox2;
    private CheckBoxEditor byteSwapBox;

    private JRadioButton decimalAddrRadio;
    private JRadioButton zeroBasedRadio;
    private JRadioButton nonArrayRadio;
    private JRadioButton arrayRadio;
    private JRadioButton stringRadio;

    private ExtendedTable nonArrayTable;
    private NumberSpinner numTagsSpinner;

    private TagNamePicker inProgressField;
    private TagNamePicker completeField;
    private TagNamePicker successField;
    private TagNamePicker errorField;
    private TagNamePicker timeoutField;
    private TagNamePicker exceptionField;
    private TagNamePicker pollFreqField;
    private TagNamePicker pollOffsetField2;
    private TagNamePicker skipPercentField;
    private TagNamePicker startAddrField;

    private TagNamePicker arrayNameField;
    private TagNamePicker startIndexField;
    private TagNamePicker numElementsField;

    private TagNamePicker stringNameField;
    private TagNamePicker numCharsField;

    /**
     * The edited instruction, already cast to AdcInst_MBUS so that its function code tables can be
     * read.
     */
    private AdcInst_MBUS mbusInstruction;

    private JLabel pollFreqLabel;
    private JLabel pollFreqUnitLabel;
    private JLabel pollOffsetLabel2;
    private JLabel pollOffsetUnitLabel;
    private JLabel skipPercentLabel;
    private JLabel addressPrefixLabel;
    private JLabel numTagsLabel;

    private JLabel arrayNameLabel;
    private JLabel startIndexLabel;
    private JLabel numElementsLabel;

    private JLabel stringNameLabel;
    private JLabel numCharsLabel;
    private JLabel evenNumberNoteLabel;
    private CommentPanel commentField;

    public AdcInst_MBUS_Editor(GridProvider grid, AdcInstruction instruction) {
        // The three output data types passed up (boolean, number, string) become the read-mode
        // defaults; the operand source overrides below swap them for input types in write mode.
        super(grid, instruction, DataType.BOOLEAN_OUT, DataType.NUMBER_OUT, DataType.STRING_OUT);
        mbusInstruction = (AdcInst_MBUS) instruction;

        // buildLayout must run first, because every later step reads or configures the widgets it
        // creates.
        buildLayout();
        initFieldNames();

        // Each option list is paired by index with its labels and values: instruction type Read=0,
        // Write=1; decimal addressing=1, zero based=2; array=0, non-array=1, string=2. Other code
        // tests these values, for example type 0 as read.
        this.populateOptionLists(new Adjustable[]{this.instructionTypeCombo, this.typeGroup, this.tagMappingGroup}, new Object[][]{{"Modbus Read", "Modbus Write"}, {this.decimalAddrRadio, this.zeroBasedRadio}, { this.arrayRadio, this.nonArrayRadio, this.stringRadio}}, new Object[][]{{0, 1}, {1, 2}, {0, 1, 2}});
        initializeTable();
        // The key list and the field list are matched by position, so a key added to one list
        // needs its field at the same index in the other.
        refreshValues(Arrays.asList("Comment", "BusyBit", "CompleteBit", "SuccessBit", "ErrorBit", "TimeoutBit", "ErrorString", "DeviceName", "InstrType", "AutoPolling", "SkipExecution", "PollingFreqTag", "PollingOffsetTag", "BufferPercentTag","WordSwap", "Map32To16Bit", "StartingAddressTag", "ModbusAddressing", "ModbusFunctionCode", "SequentialOpt", "NumberOfTags", "InputTable", "StartTag", "StartingIndexTag", "EndingIndexTag", "StringTag", "StringLengthTag", "ByteSwap"), Arrays.asList(new EditorField[]{this.commentField, this.inProgressField, this.completeField, this.successField, this.errorField, this.timeoutField, this.exceptionField, this.deviceCombo, this.instructionTypeCombo, this.autoPollingBox, this.skipExecBox, this.pollFreqField, this.pollOffsetField2, this.skipPercentField, this.wordSwapBox2, this.mapOptionBox2, this.startAddrField, this.typeGroup, this.functionCodeCombo, this.tagMappingGroup, this.numTagsSpinner, this.nonArrayTable, this.arrayNameField, this.startIndexField, this.numElementsField, this.stringNameField, this.numCharsField, this.byteSwapBox}));
        // Captured after the stored values are loaded, so the first resetTableLayout inside
        // attachListeners sees no code change and keeps the saved word swap and mapping choices.
        this.lastFunctionCode = (int) ((Integer) this.functionCodeCombo.getValue());
        attachListeners(this.commentField, Arrays.asList(this.autoPollingBox, this.skipExecBox, this.arrayRadio, this.nonArrayRadio, this.stringRadio, this.functionCodeCombo, this.mapOptionBox2), this.numTagsSpinner);
        // Switching between read and write reloads the function code list and then rebuilds the
        // layout for whatever code is now selected.
        this.instructionTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                AdcInst_MBUS_Editor.this.refreshFunctionCodes(false);
                AdcInst_MBUS_Editor.this.resetTableLayout();
            }
        }
        );
        pack();
    }

    void initFieldNames() {
        super.setupStatusTags(inProgressField, completeField, successField, errorField, timeoutField, exceptionField);

        // Polling frequency, polling offset and skip percentage accept any numeric input tag.
        DataTypeMap numberDict = new DataTypeMap(DataType.NUMBER_IN);

        pollFreqField.setDictionary(tagDictionary, numberDict);
        pollFreqField.setName("Polling Freq");
        pollFreqField.setComment("PollFreq");

        pollOffsetField2.setDictionary(tagDictionary, numberDict);
        pollOffsetField2.setName("Polling Offset");
        pollOffsetField2.setComment("PollOffset");

        skipPercentField.setDictionary(tagDictionary, numberDict);
        skipPercentField.setName("Skip Percentage");
        skipPercentField.setComment("SkipPercent");

        // Address, index, element count and character count share one dictionary: the unsigned
        // 16/8 bit number inputs plus the extra type code added on the next line.
        DataTypeMap addrDict = new DataTypeMap(DataType.NUMBER_16US_8US_IN);
        addrDict.addDataType(43);

        startAddrField.setDictionary(tagDictionary, addrDict);
        startAddrField.setName("Starting Address");
        startAddrField.setComment("StartAddr");

        startIndexField.setDictionary(tagDictionary, addrDict);
        startIndexField.setName("Starting Index");
        startIndexField.setComment("StartIdx");

        numElementsField.setDictionary(tagDictionary, addrDict);
        numElementsField.setName("Number Elements");
        numElementsField.setComment("NumElems");

        numCharsField.setDictionary(tagDictionary, addrDict);
        numCharsField.setName("Number Characters");
        numCharsField.setComment("NumChars");

        // The array and string name pickers get no dictionary here; their allowed types are set
        // elsewhere through the operand field hooks.
        arrayNameField.setName("Array Name");
        stringNameField.setName("String Name");
    }

    @Override
    void populateOptionLists(Adjustable[] buttonLists, Object[][] labels, Object[][] values) {
        super.populateOptionLists(buttonLists, labels, values);

        List deviceList = new ArrayList();
        // In UDI mode only Modbus devices whose subtype is GenericMBUS are offered, listed by
        // name; otherwise the project's configured device names are used.
        if (udiMode) {
            deviceList.addAll(getUdiDefinition().getModbusDevices().stream().filter(socket -> socket.getSubType() == UDIDeviceInstruction.UDIDeviceSubTypes.GenericMBUS.getId()).map(socket -> socket.getName()).collect(Collectors.toList()));
            if (deviceList.isEmpty()) {
                // A placeholder entry keeps the combo from being empty, so it always has a
                // selected label.
                deviceList.add("No UDI Modbus Devices Found");
            }
        } else {
            deviceList = ProjectContext.getModbusDeviceNames(true, false);
            if (deviceList.isEmpty()) {
                deviceList.add("No Modbus Devices Configured");
            }
        }
        deviceCombo.setLabelsAsValues(deviceList);
        // Loads the read (type 0) code list at first; refreshFunctionCodes replaces it once the
        // stored instruction type is known.
        Map.Entry functionCodeList = this.mbusInstruction.getFunctionCodeEntries(0, true);
        this.functionCodeCombo.setLabelsAndValues((List) functionCodeList.getKey(), (List) functionCodeList.getValue());
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables() {
        ArrayList bindables = new ArrayList();
        if (this.autoPollingBox.isSelected()) {
            bindables.add(this.pollFreqField);
            bindables.add(this.pollOffsetField2);
        }
        if (this.skipExecBox.isSelected()) {
            bindables.add(this.skipPercentField);
        }
        if (this.nonArrayRadio.isSelected()) {
            // Column 1 of the non-array table holds the tag operands; column 0 is the read-only
            // label column.
            bindables.addAll(this.nonArrayTable.getColumnOperands(1));
        } else if (this.arrayRadio.isSelected()) {
            bindables.add(this.arrayNameField);
            bindables.add(this.startIndexField);
            bindables.add(this.numElementsField);
        } else {
            bindables.add(this.stringNameField);
            bindables.add(this.numCharsField);
        }
        return bindables;
    }

    @Override
    protected Collection<? extends JTable> getEditableTables() {
        return Arrays.asList(new ExtendedTable[]{nonArrayTable});
    }

    @Override
    public Collection<TagItem> getTagComponents() {
        ArrayList items = new ArrayList();
        items.add(this.inProgressField);
        items.add(this.completeField);
        items.add(this.successField);
        items.add(this.errorField);
        items.add(this.timeoutField);
        items.add(this.exceptionField);
        items.addAll(this.nonArrayTable.getColumnOperands(1));
        items.add(this.arrayNameField);
        items.add(this.stringNameField);
        items.add(this.pollFreqField);
        items.add(this.pollOffsetField2);
        items.add(this.skipPercentField);
        items.add(this.startAddrField);
        items.add(this.startIndexField);
        items.add(this.numElementsField);
        items.add(this.numCharsField);
        return items;
    }

    @Override
    protected DataTypeMap primaryOperandSource() {
        // In write mode the tags supply data to send, so input types are offered instead of the
        // parent's read-mode output types; the label text must match the "Modbus Read" entry given
        // in the constructor.
        return this.instructionTypeCombo.getSelectedLabel().equals("Modbus Read") ? super.primaryOperandSource() : new DataTypeMap(DataType.BOOLEAN_IN, false, false);
    }

    @Override
    protected DataTypeMap secondaryOperandSource() {
        return this.instructionTypeCombo.getSelectedLabel().equals("Modbus Read") ? super.secondaryOperandSource() : new DataTypeMap(DataType.NUMBER_IN, true, false);
    }

    @Override
    protected DataTypeMap tertiaryOperandSource() {
        return this.instructionTypeCombo.getSelectedLabel().equals("Modbus Read") ? super.tertiaryOperandSource() : new DataTypeMap(DataType.STRING_IN, true, false);
    }

    private void refreshFunctionCodes(boolean preserve) {
        // Instruction type value: 0 for read, 1 for write.
        int selectedValue = (Integer) this.instructionTypeCombo.getValue();
        Map.Entry functionCodeList = this.mbusInstruction.getFunctionCodeEntries(selectedValue, false);
        // The old selection is put back after the list is replaced, so a code that is valid for
        // both types stays chosen when the user switches direction.
        Object originalSelection = this.functionCodeCombo.getSelectedItem();
        this.functionCodeCombo.setLabelsAndValues((List) functionCodeList.getKey(), (List) functionCodeList.getValue());
        this.functionCodeCombo.setSelectedItem(originalSelection);
        updateEnabledStates();
        // Operands are set up from the function code stored on the instruction model, not from the
        // combo's current value.
        configureOperands(((BasicModbusInstruction) this.instruction).getModbusFunctionCode());
    }

    @Override
    void resetTableLayout() {
        // A cell still being edited is committed first, so the typed value is kept before the
        // layout and operands are reconfigured.
        if (this.nonArrayTable.isEditing()) {
            this.nonArrayTable.getCellEditor().stopCellEditing();
        }

        boolean allowSelection = true;
        boolean disableArray = false;
        int lastSelection = (int) ((Integer) this.functionCodeCombo.getValue());
        boolean selectionChanged = this.lastFunctionCode != lastSelection;
        // Decides below whether the string mapping may be offered at all.
        boolean isRead = isCoilFunction(lastSelection);

        // Single-write function codes fall through to the prefix of their multi-write counterpart
        switch (lastSelection) {

            // Per the Modbus standard, codes 1, 5 and 15 address coils (prefix 000000), 2 discrete
            // inputs (100000), 3, 6 and 16 holding registers (400000) and 4 input registers
            // (300000). Codes 1, 3, 5 and 6 also set disableArray before falling through.
            case 1:
            case 5:
                disableArray = true;
            case 15:
                this.addressPrefixLabel.setText("+ 000000");
                break;

            case 2:
                this.addressPrefixLabel.setText("+ 100000");
                break;

            case 3:
            case 6:
                disableArray = true;
            case 16:
                this.addressPrefixLabel.setText("+ 400000");
                break;

            case 4:
                this.addressPrefixLabel.setText("+ 300000");
        }

        // Read mode: string mapping is blocked only for coil codes, array is always enabled and
        // disableArray is not consulted, so code 1 still allows arrays here.
        if (((Integer) this.instructionTypeCombo.getValue()).intValue() == 0) {
            this.stringRadio.setEnabled(!isRead);
            this.mapOptionBox2.setText("Map 16 bit data to 32 bit");
            this.arrayRadio.setEnabled(true);
            this.wordSwapBox2.setEnabled(true);
            this.mapOptionBox2.setEnabled(true);
        } else {
            this.mapOptionBox2.setText("Map 32 bit data to 16 bit");
            // Write with code 6 (single register) forces fixed swap and mapping settings. When the
            // code has just changed, 6 selects mapping without word swap and 16 selects word swap
            // without mapping. Other codes and unchanged codes keep the user's boxes.
            allowSelection = (Integer) this.functionCodeCombo.getValue() == 6;
            if (selectionChanged && allowSelection) {
                this.wordSwapBox2.setSelected(false);
                this.mapOptionBox2.setSelected(true);
            } else if (selectionChanged && (Integer) this.functionCodeCombo.getValue() == 16) {
                this.wordSwapBox2.setSelected(true);
                this.mapOptionBox2.setSelected(false);
            }

            // Only the write branch records a new lastFunctionCode; in read mode it keeps its
            // earlier value.
            this.lastFunctionCode = selectionChanged ? lastSelection : this.lastFunctionCode;
            // Example: write code 6 gives allowSelection true, so both boxes are disabled, and
            // disableArray is true, so array and string are disabled as well, leaving non-array.
            this.wordSwapBox2.setEnabled(!allowSelection);
            this.mapOptionBox2.setEnabled(!allowSelection);
            this.arrayRadio.setEnabled(!disableArray);
            this.stringRadio.setEnabled(!disableArray && !isRead);
        }
        // Runs after the radios' enabled states are settled, so it sees the final availability of
        // each mapping option.
        selectEnabledButton(this.nonArrayRadio, this.arrayRadio, this.stringRadio);
        this.configureOperands(lastSelection);
    }

    @Override
    void attachListeners(CommentPanel comments, List<? extends ItemSelectable> comboBoxes, NumberSpinner historyBox) {
        // The layout and field states are set up once before any listener is added, so this
        // initial pass fires no change handling.
        resetTableLayout();
        super.refreshAllFields();
        updateEnabledStates();
        refreshFunctionCodes(true);
        // One handler serves every combo, check box and radio passed in, plus the row spinner's
        // change events.
        ModbusChangeHandler listener = new ModbusChangeHandler(historyBox);
        for (ItemSelectable comboBox : comboBoxes) {
            comboBox.addItemListener(listener);
        }
        historyBox.addChangeListener(listener);
        comments.setOwner(this);
    }

    @Override
    void initializeTable() {
        super.initializeTable();
        TableColumnModel colModel = this.nonArrayTable.getColumnModel();
        // Fixed 280 pixel width: column 0 gets 280*15/100 = 42 and the tag column the remaining
        // 238.
        int totalWidth = 280;
        int column1Width = totalWidth * 15 / 100;
        colModel.getColumn(0).setPreferredWidth(column1Width);
        colModel.getColumn(1).setPreferredWidth(totalWidth - column1Width);
        JTableHeader header = this.nonArrayTable.getTableHeader();
        // Reordering and resizing are turned off so column 1 always stays the tag column that
        // getColumnOperands(1) reads.
        header.setReorderingAllowed(false);
        header.setResizingAllowed(false);
    }

    @Override
    int getSampleRateFor(int dataTypeCode) {
        // Passes the instruction type value (0 read, 1 write) as the operation mode.
        return this.computeElementLimit(dataTypeCode, (Integer) this.instructionTypeCombo.getValue());
    }

    // Upper bound on the number of elements one request can carry for the given data type and direction
    private int computeElementLimit(int dataTypeCode, int opMode) {
        // The starting limits are 2000 for read and 1968 for write. Multi-element codes (read 3 or
        // 4, write 16) narrow this by data type. Strings get 250 read or 240 write. Byte, word, or
        // real with mapping on get 125 or 120. Unmapped reals get 62 or 60. Codes 5 and 6 give 1,
        // and any other code keeps the start value, such as read code 1 giving 2000 and write code
        // 15 giving 1968.
        int maxElements = 2000;
        int functionCode = (int) ((Integer) this.functionCodeCombo.getValue());
        boolean isRead = opMode == 0;
        if (!isRead) {
            maxElements = 1968;
        }
        boolean allowMultipleElements = isRead && (functionCode == 3 || functionCode == 4) || !isRead && functionCode == 16;
        if (allowMultipleElements) {
            boolean isReal = false;
            if (TagUtil.isStringType(dataTypeCode)) {
                maxElements = isRead ? 250 : 240;
            } else if (TagUtil.isByteType(dataTypeCode) || TagUtil.isWordType(dataTypeCode) || (isReal = TagUtil.isRealType(dataTypeCode)) && this.mapOptionBox2.isSelected()) {
                maxElements = isRead ? 125 : 120;
            } else if (isReal) {
                maxElements = isRead ? 62 : 60;
            }
        } else if (functionCode == 5 || functionCode == 6) {
            maxElements = 1;
        }
        return maxElements;
    }

    private boolean isWriteSingle() {
        // Codes 5 and 6 are the single-write codes here; each transfers one element.
        return (int) ((Integer) this.functionCodeCombo.getValue()) == 5 || (int) ((Integer) this.functionCodeCombo.getValue()) == 6;
    }

    @Override
    void updateEnabledStates() {
        // With a single-write code the row spinner is configured for single-row use.
        this.configureRowSpinner(this.numTagsSpinner, isWriteSingle());
    }

    @Override
    boolean isExtraValid() {
        boolean valid = true;
        RangeInputVerifier verifier = new RangeInputVerifier();
        // Zero-based addressing allows 0 to 65535; decimal addressing allows 1 to 65536.
        boolean isZeroBased = this.zeroBasedRadio.isSelected();
        verifier.setMin(isZeroBased ? 0 : 1);
        verifier.setMax(isZeroBased ? 65535 : 65536);
        AdcDataOperand startAddrCell = (AdcDataOperand) this.startAddrField.getValue();
        // Only a constant address is range-checked; a tag address is known only at run time and
        // passes here.
        boolean isConstant = this.isConstantTag(startAddrCell);
        // getConstantValue goes through Integer.valueOf, so constant text that is not a decimal
        // integer throws NumberFormatException here.
        if (isConstant && !verifier.validate(this.getConstantValue(startAddrCell).toString())) {
            int selectedCode = (int) ((Integer) this.functionCodeCombo.getValue());
            String rangeDisplay = "";
            // The message range is built from the direction and code. Example: read with code 3
            // and decimal addressing shows "400001-465536". Read codes other than 1 to 4 leave the
            // range text empty.
            if (((Integer) this.instructionTypeCombo.getValue()).equals(0)) {
                if (selectedCode == 1) {
                    rangeDisplay = isZeroBased ? "000000-065535" : "000001-065536";
                } else if (selectedCode == 4) {
                    rangeDisplay = isZeroBased ? "300000-365535" : "300001-365536";
                } else if (selectedCode == 2) {
                    rangeDisplay = isZeroBased ? "100000-165535" : "100001-165536";
                } else if (selectedCode == 3) {
                    rangeDisplay = isZeroBased ? "400000-465535" : "400001-465536";
                }
            } else if (this.isCoilFunction(selectedCode)) {
                rangeDisplay = isZeroBased ? "000000-065535" : "000001-065536";
            } else {
                rangeDisplay = isZeroBased ? "400000-465535" : "400001-465536";
            }
            Dialogs.showWarningMessage(this, "Modbus address is out of range (" + rangeDisplay + ")", "Out Of Range Error");
            valid = false;
        }
        return valid;
    }

    @Override
    TagNamePicker dataOperandField() {
        // The array name picker serves as the main data operand.
        return this.arrayNameField;
    }

    @Override
    TagNamePicker tertiaryOperandField() {
        // The string name picker serves as the third operand.
        return this.stringNameField;
    }

    @Override
    boolean isSingleTagMode() {
        return this.nonArrayRadio.isSelected();
    }

    @Override
    boolean isArrayTagMode() {
        return this.arrayRadio.isSelected();
    }

    @Override
    ExtendedTable getTable() {
        return this.nonArrayTable;
    }

    @Override
    void updatePortFields() {
    }

    @Override
    void updateArrayFields() {
        // Each radio is paired with the components it enables. The spinner and table go with
        // non-array, the array pickers and labels with array, and the string pickers, labels and
        // byte swap box with string.
        this.setEnabledGroups(new AbstractButton[]{this.nonArrayRadio, this.arrayRadio, this.stringRadio}, new JComponent[][]{{this.numTagsSpinner, this.numTagsLabel, this.nonArrayTable}, {this.arrayNameField, this.arrayNameLabel, this.startIndexLabel, this.numElementsLabel}, {this.stringNameField, this.stringNameLabel, this.numCharsLabel, this.evenNumberNoteLabel, this.byteSwapBox}}, null);
        configureOperands((int) ((Integer) this.functionCodeCombo.getValue()));
        this.showMappingCard();
    }

    /**
     * Card names must match the names used when the cards are added in buildLayout, or the shown
     * card will not change.
     */
    private void showMappingCard() {
        if (this.nonArrayRadio.isSelected()) {
            this.cardLayout.show(this.cardPanel, "Non-Array");
        } else if (this.arrayRadio.isSelected()) {
            this.cardLayout.show(this.cardPanel, "Array");
        } else {
            this.cardLayout.show(this.cardPanel, "String");
        }
    }

    @Override
    void updatePollingFields() {
        boolean isEnabled = this.autoPollingBox.isSelected();
        this.pollFreqLabel.setEnabled(isEnabled);
        this.pollFreqUnitLabel.setEnabled(isEnabled);
        this.pollOffsetLabel2.setEnabled(isEnabled);
        this.pollOffsetUnitLabel.setEnabled(isEnabled);
        // Picker fields stay disabled while a structure is in use, even with polling on; the
        // labels follow only the check box.
        this.pollFreqField.setEnabled(isEnabled && !this.structureSelector.isUsingStructure());
        this.pollOffsetField2.setEnabled(isEnabled && !this.structureSelector.isUsingStructure());
    }

    @Override
    void updateSkipFields() {
        String venderName = (String) this.deviceCombo.getSelectedItem();
        // The device is looked up by the name shown in the combo; a placeholder name finds no
        // device and leaves skip execution disabled.
        AdcModbusDevice mbusDevice = DeviceRegistry.getInstance().getMBusDevice(venderName);
        boolean isEnable = false;
        if (mbusDevice != null) {
            String comPort = null;
            // Port selection 1 means a serial port whose name is checked; selection 0 enables skip
            // regardless. For selection 1 without a name, a single space is passed so the check
            // receives a non-null value.
            if (mbusDevice.getPortSelection() == 1) {
                comPort = mbusDevice.getSerialPortName();
            }
            isEnable = DeviceRegistry.isSerialPortValid(comPort != null ? comPort : " ") || mbusDevice.getPortSelection() == 0;
        }
        this.skipExecBox.setEnabled(isEnable);
        // The percentage label and field are enabled only when the box is both enabled and
        // selected; the field also needs no structure in use.
        isEnable = isEnable && this.skipExecBox.isSelected();
        this.skipPercentLabel.setEnabled(isEnable);
        this.skipPercentField.setEnabled(isEnable && !this.structureSelector.isUsingStructure());
    }

    /**
     * This editor exposes no direct numeric value for these settings and returns null; polling and
     * skip values are entered through tag pickers instead.
     */
    @Override
    protected Integer getTcpPortValue() {
        return null;
    }

    @Override
    protected Integer getSlaveNodeValue() {
        return null;
    }

    @Override
    protected Integer getPollRateValue() {
        return null;
    }

    @Override
    protected Integer getPollOffsetValue() {
        return null;
    }

    @Override
    protected Integer getSkipBufferPercentValue() {
        return null;
    }

    @Override
    public void setEnabledState(boolean enabled) {
        this.updateArrayFields();
        this.updatePollingFields();
        this.updateSkipFields();
    }

    /**
     * A constant here is a tag with no name that is an AdcConstTag, and it counts only while no
     * structure is in use. A null cell or a cell without a tag is not constant.
     */
    private boolean isConstantTag(AdcDataOperand tagCell) {
        boolean isConstant = false;
        if (!this.structureSelector.isUsingStructure() && tagCell != null && tagCell.containsTag()) {
            AdcAbstractTag prefixTag = tagCell.getTag();
            if (prefixTag.getTagName() == null && prefixTag instanceof AdcConstTag) {
                isConstant = true;
            }
        }
        return isConstant;
    }

    /**
     * Returns null when the cell holds no unnamed constant, so callers check isConstantTag first.
     */
    private Integer getConstantValue(AdcDataOperand tagCell) {
        Integer value = null;
        if (tagCell.containsTag()) {
            AdcAbstractTag prefixTag = tagCell.getTag();
            if (prefixTag.getTagName() == null && prefixTag instanceof AdcConstTag) {
                value = Integer.valueOf(((AdcConstTag) prefixTag).getConstText());
            }
        }
        return value;
    }

    @Override
    public boolean verify() {
        boolean isValid = true;
        List validFunctionCodes;
        boolean allConstants = true;
        // The instruction type picks which function code table later checks use; the string
        // mapping needs a code from that table.
        if (((Integer) this.instructionTypeCombo.getValue()).equals(0)) {
            validFunctionCodes = Arrays.asList(AdcInst_MBUS.readFunctionCodes);
        } else {
            validFunctionCodes = Arrays.asList(AdcInst_MBUS.writeFunctionCodes);
        }


        // Each mapping mode has its own checks, and each check runs only if the ones before it
        // passed, so at most one error dialog appears per call.
        if (this.arrayRadio.isSelected()) {
            AdcDataOperand tagCell = (AdcDataOperand) this.arrayNameField.getValue();
            if (tagCell == null) {
                JOptionPane.showMessageDialog(this, "A value is required for " + this.arrayNameField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                isValid = false;
            }
            if (isValid) {
                Integer startIndex = null;
                Integer numElements = null;
                AdcDataOperand dataType = (AdcDataOperand) this.startIndexField.getValue();
                // Both start index and element count must be constants for the range checks. If
                // the start index is a tag, allConstants is already false and the count is never
                // read.
                if (this.isConstantTag(dataType)) {
                    startIndex = this.getConstantValue(dataType);
                } else {
                    allConstants = false;
                }
                dataType = (AdcDataOperand) this.numElementsField.getValue();
                if (allConstants && this.isConstantTag(dataType)) {
                    numElements = this.getConstantValue(dataType);
                } else {
                    allConstants = false;
                }
                if (allConstants) {
                    if (!this.validateArray1DOperands(this.arrayNameField, null, Integer.valueOf(startIndex.intValue()), Integer.valueOf(numElements.intValue()), null, true)) {
                        isValid = false;
                    }
                    // The element limit for the array's own data type feeds the range check, for
                    // example 125 for a word array read with code 3.
                    int wordSize = this.getSampleRateFor(tagCell.getTag().getDataType());

                    if (isValid && !this.checkElementRange(startIndex, numElements, wordSize)) {
                        isValid = false;
                    }
                }
            }
        } else if (this.stringRadio.isSelected()) {
            AdcDataOperand tagCell = (AdcDataOperand) this.stringNameField.getValue();
            if (tagCell == null) {
                JOptionPane.showMessageDialog(this, "A value is required for " + this.stringNameField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                isValid = false;
            }
            if (isValid) {
                String codeList;
                // Example: if the valid list is 3 and 4 and code 1 is chosen, the message reads
                // "Modbus Function Code 3 or 4 is required".
                if (!validFunctionCodes.contains(this.functionCodeCombo.getValue())) {
                    codeList = validFunctionCodes.get(0).toString();
                    int codeCount = validFunctionCodes.size();
                    for (int index = 1; index < codeCount; ++index) {
                        codeList = codeList + " or " + ((Integer) validFunctionCodes.get(index)).toString();
                    }
                    JOptionPane.showMessageDialog(this, "Modbus Function Code " + codeList + " is required for The String Tag ", "Error", JOptionPane.ERROR_MESSAGE);
                    isValid = false;
                }
                if (isValid) {
                    Integer numChars = null;
                    AdcDataOperand startIndex = (AdcDataOperand) this.numCharsField.getValue();
                    if (allConstants && this.isConstantTag(startIndex)) {
                        numChars = this.getConstantValue(startIndex);
                    } else {
                        allConstants = false;
                    }
                    if (allConstants) {
                        // The character count must be even; for example 7 is rejected before the
                        // length limit is checked.
                        boolean isOdd = numChars % 2 == 1;
                        if (isOdd) {
                            JOptionPane.showMessageDialog(this, "String Length needs to be an Even Number.", "Error", JOptionPane.ERROR_MESSAGE);
                            isValid = false;
                        }
                        if (isValid) {
                            AdcAbstractTag prefixTag = tagCell.getTag();
                            // The limit is the smaller of the tag's data size and the element
                            // limit. For example, a read with code 3 gives 250, and a string tag
                            // of size 80 makes the limit 80, so 82 characters fail.
                            int wordSize = Math.min(prefixTag.getDataSize(), this.getSampleRateFor(prefixTag.getDataType()));
                            if (numChars > wordSize) {
                                JOptionPane.showMessageDialog(this, "Number of Characters must be less than or equal to " + wordSize + ".", "Error", JOptionPane.ERROR_MESSAGE);
                                isValid = false;
                            }
                        }
                    }
                }
            }
        } else if (!this.checkEntriesPresent(this.getTable(), 1)) {
            isValid = false;
        }


        if (isValid) {
            // Polling and skip checks start with allConstants reset, since the mapping checks may
            // have cleared it. Each value is range-checked only when it is a constant.
            allConstants = true;
            isValid = this.isExtraValid();
            if (isValid && this.autoPollingBox.isSelected()) {
                Integer pollRate = null;
                Integer pollOffset = null;
                AdcDataOperand startIndex = (AdcDataOperand) this.pollFreqField.getValue();
                if (this.isConstantTag(startIndex)) {
                    pollRate = this.getConstantValue(startIndex);
                } else {
                    allConstants = false;
                }
                if (allConstants) {
                    isValid = this.isPollRateValid(pollRate);
                }
                // The offset is checked only after a valid or non-constant rate.
                if (isValid) {
                    allConstants = true;
                    startIndex = (AdcDataOperand) this.pollOffsetField2.getValue();
                    if (this.isConstantTag(startIndex)) {
                        pollOffset = this.getConstantValue(startIndex);
                    } else {
                        allConstants = false;
                    }
                    if (allConstants) {
                        isValid = this.isPollOffsetValid(pollOffset);
                    }
                }
            }
            if (isValid && this.skipExecBox.isSelected()) {
                allConstants = true;
                Integer skipPercent = null;
                AdcDataOperand startIndex = (AdcDataOperand) this.skipPercentField.getValue();
                if (this.isConstantTag(startIndex)) {
                    skipPercent = this.getConstantValue(startIndex);
                } else {
                    allConstants = false;
                }
                if (allConstants) {
                    isValid = this.isSkipBufferPercentValid(skipPercent);
                }
            }
        }
        return isValid;
    }

    private void buildLayout() {

        this.setLayout(new GridBagLayout());
        this.typeGroup = new ValueButtonGroup();
        this.tagMappingGroup = new ValueButtonGroup();

        int layoutRow = 0;

        // Structure selector on row 0 across all six columns.
        this.add(this.createStructureSelector(), new GridBagConstraints(0, layoutRow++, 6, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        // layoutRow stays at 1 so the status output panel can start level with the device row,
        // while targetRow moves down the left side.
        int targetRow = layoutRow;

        this.add(new JLabel("Modbus Device"), new GridBagConstraints(0, targetRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.deviceCombo = new ValueComboBox();
        this.add(this.deviceCombo, new GridBagConstraints(1, targetRow++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));


        this.add(new JLabel("Instruction Type"), new GridBagConstraints(0, targetRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        this.instructionTypeCombo = new ValueComboBox();
        this.instructionTypeCombo.setName("cbInstructionType");
        this.add(this.instructionTypeCombo, new GridBagConstraints(1, targetRow++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));


        JPanel outputPanel = new JPanel(new GridBagLayout());
        outputPanel.add(new JLabel("In Progress"), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.inProgressField = new TagNamePicker();
        outputPanel.add(this.inProgressField, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        outputPanel.add(new JLabel("Complete"), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.completeField = new TagNamePicker();
        outputPanel.add(this.completeField, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        outputPanel.add(new JLabel("Success"), new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.successField = new TagNamePicker();
        outputPanel.add(this.successField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        outputPanel.add(new JLabel("Error"), new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.errorField = new TagNamePicker();
        outputPanel.add(this.errorField, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        outputPanel.add(new JLabel("Timeout"), new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.timeoutField = new TagNamePicker();
        outputPanel.add(this.timeoutField, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        outputPanel.add(new JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>"), new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        this.exceptionField = new TagNamePicker();
        outputPanel.add(this.exceptionField, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Status panel in columns 4 and 5 spans six rows (1 to 6), beside the device, type and
        // polling rows on the left.
        this.add(outputPanel, new GridBagConstraints(4, layoutRow, 2, 6, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        int rowIndex = 0;
        JPanel refreshPanel = new JPanel(new GridBagLayout());
        // The same border style is used for every titled panel here.
        refreshPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Polling Options", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));

        this.autoPollingBox = new CheckBoxEditor("Automatic Polling");
        this.autoPollingBox.setName("autoPollingChkbx");
        refreshPanel.add(this.autoPollingBox, new GridBagConstraints(0, rowIndex++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        this.pollFreqLabel = new JLabel("Polling Frequency");
        refreshPanel.add(this.pollFreqLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.pollFreqField = new TagNamePicker();
        refreshPanel.add(this.pollFreqField, new GridBagConstraints(1, rowIndex, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.pollFreqUnitLabel = new JLabel("msec");
        refreshPanel.add(this.pollFreqUnitLabel, new GridBagConstraints(2, rowIndex++, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        this.pollOffsetLabel2 = new JLabel("Polling Offset");
        refreshPanel.add(this.pollOffsetLabel2, new GridBagConstraints(0, rowIndex, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.pollOffsetField2 = new TagNamePicker();
        refreshPanel.add(this.pollOffsetField2, new GridBagConstraints(1, rowIndex, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.pollOffsetUnitLabel = new JLabel("msec");
        refreshPanel.add(this.pollOffsetUnitLabel, new GridBagConstraints(2, rowIndex++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        refreshPanel.add(new JSeparator(), new GridBagConstraints(0, rowIndex++, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        this.skipExecBox = new CheckBoxEditor("Skip execution if buffer is greater than");
        this.skipExecBox.setName("skipExecPercChkbx");
        refreshPanel.add(this.skipExecBox, new GridBagConstraints(0, rowIndex++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.skipPercentField = new TagNamePicker();
        refreshPanel.add(this.skipPercentField, new GridBagConstraints(1, rowIndex, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        this.skipPercentLabel = new JLabel("% full");
        refreshPanel.add(this.skipPercentLabel, new GridBagConstraints(2, rowIndex, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));


        // Polling panel takes columns 0 to 3, rows 3 to 8, so it must not reach column 4, where
        // the status panel sits.
        this.add(refreshPanel, new GridBagConstraints(0, targetRow, 4, 6, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));

        // The next section starts at row 9, below both the polling panel and the status panel.
        targetRow += 6;

        JPanel modbusPanel = new JPanel(new GridBagLayout());
        modbusPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Addressing", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));

        this.wordSwapBox2 = new CheckBoxEditor("Word Swap");
        modbusPanel.add(this.wordSwapBox2, new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        this.mapOptionBox2 = new CheckBoxEditor("Map 16 bit data to 32 bit");
        this.mapOptionBox2.setName("ckbxMapOption");
        modbusPanel.add(this.mapOptionBox2, new GridBagConstraints(0, 1, 3, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        modbusPanel.add(new JLabel("Modbus Function Code"), new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.functionCodeCombo = new ValueComboBox();
        this.functionCodeCombo.setName("modbusFunctionCode");
        modbusPanel.add(this.functionCodeCombo, new GridBagConstraints(1, 3, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        modbusPanel.add(new JLabel("Slave Starting Address"), new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.startAddrField = new TagNamePicker();
        modbusPanel.add(this.startAddrField, new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Initial prefix shown before resetTableLayout sets it from the function code.
        this.addressPrefixLabel = new JLabel("+ 400000");
        modbusPanel.add(this.addressPrefixLabel, new GridBagConstraints(5, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.decimalAddrRadio = new JRadioButton("Modbus Decimal Addressing");
        modbusPanel.add(this.decimalAddrRadio, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.zeroBasedRadio = new JRadioButton("Zero Based Modbus Addressing");
        modbusPanel.add(this.zeroBasedRadio, new GridBagConstraints(4, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Addressing panel spans rows 9 to 12; mapping radios follow at row 13.
        this.add(modbusPanel, new GridBagConstraints(0, targetRow, 6, 4, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));



        targetRow += 4;

        this.nonArrayRadio = new JRadioButton("Non-Array");
        this.nonArrayRadio.setName("nonSeqOpt");
        // All three mapping radios join tagMappingGroup so that only one can be selected; the
        // decimal and zero-based radios are not added here and rely on typeGroup from
        // populateOptionLists.
        this.tagMappingGroup.add(this.nonArrayRadio);
        this.arrayRadio = new JRadioButton("Array");
        this.arrayRadio.setName("seqOpt");
        this.tagMappingGroup.add(this.arrayRadio);
        this.stringRadio = new JRadioButton("String");
        this.stringRadio.setName("stringOpt");
        this.tagMappingGroup.add(this.stringRadio);
        this.add(new JLabel("Tag Mapping: "), new GridBagConstraints(0, targetRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        this.add(this.nonArrayRadio, new GridBagConstraints(1, targetRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        this.add(this.arrayRadio, new GridBagConstraints(2, targetRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(this.stringRadio, new GridBagConstraints(3, targetRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        this.cardLayout = new CardLayout();
        this.cardPanel = new JPanel(this.cardLayout);



        int panelRow = 0;
        JPanel singlePanel = new JPanel(new GridBagLayout());
        singlePanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Non-Array Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));

        this.numTagsLabel = new JLabel("Number of Tags");
        singlePanel.add(this.numTagsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 5, 5), 0, 0));

        // Spinner range 1 to 2000 rows for the non-array table.
        this.numTagsSpinner = new NumberSpinner(1, 2000);
        ((JSpinner.DefaultEditor) this.numTagsSpinner.getEditor()).getTextField().setColumns(5);
        singlePanel.add(this.numTagsSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

        this.nonArrayTable = new ExtendedTable();
        // Fifteen empty rows to start with; column 0 is a read-only label column, and only column
        // 1 (Tag) can be edited.
        this.nonArrayTable.setModel(new DefaultTableModel(new Object[][]{{null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}}, new String[]{"", "Tag"}) {
            boolean[] columnEditables = {false, true};

            @Override
            public boolean isCellEditable(int rowNum, int columnNum) {
                return this.columnEditables[columnNum];
            }
        }
        );
        JScrollPane scrollPanel = new JScrollPane();
        scrollPanel.setPreferredSize(new Dimension(300, 110));
        // No horizontal scroll bar, so the fixed column widths must fit
        // the 300 pixel wide view.
        scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPanel.setViewportView(this.nonArrayTable);
        singlePanel.add(scrollPanel, new GridBagConstraints(2, 0, 1, 2, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // The name given to each card is the key showMappingCard passes to CardLayout.show.
        this.cardPanel.add(singlePanel, "Non-Array");
        JPanel arrayPanel = new JPanel(new GridBagLayout());
        arrayPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Array Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));
        this.arrayNameLabel = new JLabel("Array Name");
        arrayPanel.add(this.arrayNameLabel, new GridBagConstraints(1, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        this.arrayNameField = new TagNamePicker();
        arrayPanel.add(this.arrayNameField, new GridBagConstraints(2, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        this.startIndexLabel = new JLabel("Starting Index");
        arrayPanel.add(this.startIndexLabel, new GridBagConstraints(3, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));

        this.startIndexField = new TagNamePicker();
        arrayPanel.add(this.startIndexField, new GridBagConstraints(4, panelRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        this.numElementsLabel = new JLabel("Number of Elements");
        arrayPanel.add(this.numElementsLabel, new GridBagConstraints(3, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 15, 10, 5), 0, 0));

        this.numElementsField = new TagNamePicker();
        arrayPanel.add(this.numElementsField, new GridBagConstraints(4, panelRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, 0));

        this.cardPanel.add(arrayPanel, "Array");
        JPanel stringPanel = new JPanel(new GridBagLayout());
        stringPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "String Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));
        // panelRow carries on from the array panel, so the string rows sit at grid rows 2 and 3.
        // GridBagLayout skips empty rows, so the panel still starts at its top.
        this.stringNameLabel = new JLabel("String Name");
        stringPanel.add(this.stringNameLabel, new GridBagConstraints(0, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        this.stringNameField = new TagNamePicker();
        stringPanel.add(this.stringNameField, new GridBagConstraints(1, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        this.numCharsLabel = new JLabel("Number of Characters");
        stringPanel.add(this.numCharsLabel, new GridBagConstraints(2, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 0, 5), 0, 0));

        this.numCharsField = new TagNamePicker();
        stringPanel.add(this.numCharsField, new GridBagConstraints(3, panelRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));

        this.byteSwapBox = new CheckBoxEditor("Byte Swap");
        stringPanel.add(this.byteSwapBox, new GridBagConstraints(0, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.evenNumberNoteLabel = new JLabel("(Even Number Only)");
        stringPanel.add(this.evenNumberNoteLabel, new GridBagConstraints(3, panelRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.cardPanel.add(stringPanel, "String");
        // The card panel covers rows 14 to 19, and each card shows only one mapping's fields.
        this.add(this.cardPanel, new GridBagConstraints(0, targetRow, 6, 6, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        targetRow += 6;

        this.commentField = new CommentPanel();
        // The comment panel is the only component with weight in both directions, so it takes any
        // extra space when the dialog is resized.
        this.add(this.commentField, new GridBagConstraints(0, targetRow, 6, 1, 1.0D, 1.0D, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
