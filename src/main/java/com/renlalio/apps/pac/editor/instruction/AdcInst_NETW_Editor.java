/*
 * A Swing editor dialog for a network read/write instruction that maps tags of this project to
 * tags of a remote project reached through a Modbus device. The constructor builds every component
 * first, then sets field types, fills the option lists and binds each component to a named
 * instruction property. After that, the mode radio buttons switch between three mapping cards: a
 * two-column table, an array range, or a string copy. The Read/Write choice changes which data
 * type groups each side accepts. verify() checks only the card in use, and the remote project is
 * loaded by the device's project name when the dialog opens and whenever Refresh is pressed.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NETW;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.udi.ModbusDevice;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import unnamed.Adjustable;
import unnamed.TagNamePicker;
import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagUtil;
import unnamed.ExtendedTable;
import unnamed.TagItem;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;
import unnamed.EditorField;

public class AdcInst_NETW_Editor extends RemoteProjectInstructionPanel {

    /**
     * The same object as the constructor's instruction argument, cast once so its
     * device-to-project lookup can be called.
     */
    private AdcInst_NETW netwInstruction;

    /**
     * Holds the remote project name between setRemoteEnabled and loadRemoteProject. It is a
     * minimal EditorField that never reports a change.
     */
    private EditorField projectNameHolder;

    /**
     * Radio group whose values are filled in the constructor: arrayRadio is 0, nonArrayRadio is 1
     * and stringRadio is 2. The order follows the option array, not the order of the buttons on
     * screen.
     */
    private ValueButtonGroup modeGroup;
    /**
     * Shows one of the three mapping cards, chosen by the names "Non-Array", "Array" and "String"
     * given when the cards are added.
     */
    private CardLayout cardLayout;
    private JPanel cardPanel;

    private ValueComboBox deviceCombo;
    private ValueComboBox instructionTypeCombo;
    private CheckBoxEditor autoPollingCheckbox;
    private CheckBoxEditor skipExecCheckbox;

    private JRadioButton nonArrayRadio;
    private JRadioButton arrayRadio;
    private JRadioButton stringRadio;

    /**
     * Non-array mapping table. Column 0 holds this project's tags and column 1 the remote
     * project's tags.
     */
    private ExtendedTable tagTable;
    private JButton refreshButton;

    /**
     * Status tags for the instruction's busy, complete, success, error, timeout and
     * exception-string outputs. They are set up together in configureFieldDetails.
     */
    private TagNamePicker inProgressField;
    private TagNamePicker completeField;
    private TagNamePicker successField;
    private TagNamePicker errorField;
    private TagNamePicker timeoutField;
    private TagNamePicker exceptionStringField;
    private TagNamePicker pollingFreqField;
    private TagNamePicker pollingOffsetField;
    private TagNamePicker skipPercentField;
    // Array component fields:
    private TagNamePicker arrayThisTagField;
    private TagNamePicker thisStartIdxField;
    private TagNamePicker thisEndIdxField;
    private TagNamePicker arrayRemoteTagField;
    private TagNamePicker remoteStartIdxField;
    // String component fields:
    private TagNamePicker stringThisTagField;
    private TagNamePicker stringRemoteTagField;
    private TagNamePicker numCharsField;

    /**
     * Labels kept as fields only so updatePollingFields, updateSkipFields and updateArrayFields
     * can enable or disable them along with their inputs.
     */
    private JLabel pollingFreqLabel;
    private JLabel pollingFreqUnitLabel;
    private JLabel pollingOffsetLabel;
    private JLabel pollingOffsetUnitLabel;
    private JLabel skipPercentUnitLabel;
    // Array component labels:
    private JLabel arrayThisTagLabel;
    private JLabel arrayThisStartLabel;
    private JLabel arrayThisEndLabel;
    private JLabel arrayRemoteTagLabel;
    private JLabel arrayRemoteStartLabel;
    // String component labels:
    private JLabel stringThisTagLabel;
    private JLabel numCharsLabel;
    private JLabel stringRemoteTagLabel;

    private JLabel refreshHintLabel;
    /**
     * Shows the remote project name resolved from the selected device, or the text that means no
     * file is defined.
     */
    private JLabel deviceFilePathLabel;

    /**
     * Comment area at the bottom of the dialog, bound to the "Comment" property.
     */
    private CommentPanel bottomPanel;

    /**
     * The order of steps matters. buildLayout creates every field that configureFieldDetails,
     * populateOptionLists and refreshValues use, so it must run first. The remote project is
     * loaded last, once the device combo already holds its items and its bound value.
     */
    public AdcInst_NETW_Editor(GridProvider gp, AdcInstruction instruction) {
        super(gp, instruction, DataType.PRIMITIVE_OUT, DataType.PRIMITIVE_IN,
                DataType.STRING_OUT, DataType.STRING_IN);

        // This cast throws ClassCastException if the editor is opened for any other instruction
        // type.
        netwInstruction = (AdcInst_NETW) instruction;

        // getOldValue returns null and isValueChanged returns false, so this holder never marks
        // the dialog as changed. Listener and adjust calls are ignored, and setNewValue and
        // updateValue both just store the string.
        projectNameHolder = new EditorField() {
            // Starts empty so getValue has a String to return before setRemoteEnabled first sets a
            // name.
            String projectName = "";
            @Override
            public Object getValue() {
                return projectName;
            }

            @Override
            public Object getOldValue() {
                return null;
            }

            @Override
            public void setNewValue(Object value) {
                projectName = (String)value;
            }

            @Override
            public void updateValue(Object value) {
                setNewValue(value);
            }

            @Override
            public boolean isValueChanged() {
                return false;
            }

            @Override
            public void setValueChangeListener(ValueChangeListener changeListener) {

            }

            @Override
            public void addActionListener(ActionListener actionListener) {

            }

            @Override
            public void adjust() {

            }
        };

        // Build the dialog:
        buildLayout();
        configureFieldDetails();
        // The labels and values are paired by position. instructionTypeCombo gets "Network Read"
        // as 0 and "Network Write" as 1. modeGroup gets arrayRadio as 0, nonArrayRadio as 1 and
        // stringRadio as 2. The "Network Read" text must match the label compared in the get*Data
        // overrides.
        populateOptionLists(new Adjustable[] {instructionTypeCombo, modeGroup},
                new Object[][] {
                        {"Network Read", "Network Write"},
                        {arrayRadio, nonArrayRadio, stringRadio}
                },
                new Object[][] {
                        {0, 1},
                        {0, 1, 2}
                });
        // Runs before the properties are loaded, so the table is set up before the "InputTable"
        // property is bound to it. The refreshValues call that follows pairs 25 property names
        // with 25 components in matching order, so any addition must go into both lists at the
        // same position.
        initializeTable();

        // Define and load the dialog components:
        refreshValues(Arrays.asList(new String[] {"Comment", "BusyBit", "CompleteBit", "SuccessBit", "ErrorBit",
                "TimeoutBit", "ErrorString", "DeviceName", "InstrType", "AutoPolling", "SkipExecution",
                "PollingFreqTag", "PollingOffsetTag", "BufferPercentTag", "SequentialOpt", "InputTable",
                "StartTagThisProject", "StartTagRemoteProject", "StringTagThisProject", "StringTagRemoteProject",
                "StartingIndexTag", "EndingIndexTag", "RemoteStartingIndexTag", "StringLengthTag", "RemoteSourceTags"}),
                Arrays.asList(new EditorField[] {bottomPanel, inProgressField, completeField, successField, errorField,
                        timeoutField, exceptionStringField, deviceCombo, instructionTypeCombo,
                        autoPollingCheckbox, skipExecCheckbox, pollingFreqField, pollingOffsetField,
                        skipPercentField, modeGroup, tagTable, arrayThisTagField, arrayRemoteTagField,
                        stringThisTagField, stringRemoteTagField, thisStartIdxField, thisEndIdxField,
                        remoteStartIdxField, numCharsField, new ReferencedTagsValue()})
                );

        // Add listeners:
        attachListeners(bottomPanel, Arrays.asList(new JToggleButton[] {
                autoPollingCheckbox, skipExecCheckbox, arrayRadio, nonArrayRadio, stringRadio}), null);

        // A Read/Write change alters which data type groups the get*Data overrides return, so the
        // tag fields are updated at once rather than only when the mode changes.
        instructionTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateTagFields();
            }
        });

        // Set the device file path label.
        setRemoteEnabled(false);

        // Sizes the dialog after all components, values and the device path label are in place.
        pack();
    }

    /**
     * Resolves the remote project name from the selected device label, shows it in the path label,
     * and loads that project unless the name is the "no file defined" text. The constructor and
     * the Refresh button both call this with false.
     */
    @Override
    void setRemoteEnabled(boolean enable) {

        // Use the device name to look up the remote project file
        projectNameHolder.setNewValue(netwInstruction.getProjectNameFromDevice(deviceCombo.getSelectedLabel()));
        // Reads the name back through the holder, because loadRemoteProject receives the holder
        // itself rather than the string.
        String addr = (String)projectNameHolder.getValue();
        deviceFilePathLabel.setText(addr);

        // This exact sentinel text is compared, so when no device file is defined the remote
        // project is not loaded and only the message is shown.
        if (!addr.equals("<No Productivity Modbus Device File Defined>")) {

            // Load the remote project
            super.loadRemoteProject(projectNameHolder, enable);
        }
    }

    /**
     * Narrows the base class's tag fields to the first two, so only those take part wherever the
     * base class uses this list. The base array must hold at least two entries.
     */
    @Override
    protected TagNamePicker[] getTagFields() {
        // Only the first two fields are used:
        TagNamePicker[] fields = super.getTagFields();
        return new TagNamePicker[] {fields[0], fields[1]};
    }

    /**
     * The this-project and remote array tag fields, in that order, for the base class's array-mode
     * handling.
     */
    @Override
    TagNamePicker[] getArrayTags() {
        return new TagNamePicker[] {arrayThisTagField, arrayRemoteTagField};
    }

    /**
     * The this-project and remote string tag fields, in that order, for the base class's
     * string-mode handling.
     */
    @Override
    TagNamePicker[] getStringTags() {
        return new TagNamePicker[] {stringThisTagField, stringRemoteTagField};
    }

    /**
     * Single-tag mode here means the non-array table card is selected.
     */
    @Override
    boolean isSingleTagMode() {
        return nonArrayRadio.isSelected();
    }

    @Override
    boolean isArrayTagMode() {
        return arrayRadio.isSelected();
    }

    @Override
    ExtendedTable getTable() {
        return tagTable;
    }

    /**
     * Only the mapping table is editable as a table. Its cell editing is managed by the base class
     * through this list.
     */
    @Override
    protected Collection<? extends JTable> getEditableTables() {
        return Arrays.asList(new ExtendedTable[] {tagTable});
    }

    /**
     * Left empty because this dialog has no port fields to update.
     */
    @Override
    void updatePortFields() {
    }

    /**
     * Picks the card from the radio state. When neither non-array nor array is selected, including
     * when no button is selected at all, the String card is shown. The names must match those used
     * when the cards are added in buildLayout.
     */
    private void showMappingCard() {
        if (nonArrayRadio.isSelected()) {
            cardLayout.show(cardPanel, "Non-Array");
        } else if (arrayRadio.isSelected()) {
            cardLayout.show(cardPanel, "Array");
        } else {
            cardLayout.show(cardPanel, "String");
        }
    }

    /*
     * Overridden methods define the types to be included when filtering
     * for valid tag data type combinations.
     */

    @Override
    protected DataTypeMap getLocalTagData() {
        // When writing, allow only input data
        return instructionTypeCombo.getSelectedLabel().equals("Network Read") ?
                super.getLocalTagData() :
                new DataTypeMap(DataType.PRIMITIVE_IN, false, false);
    }

    /**
     * The remote counterpart of getLocalTagData. Any label other than "Network Read" takes the
     * Write branch. For example, choosing "Network Write" limits remote tags to PRIMITIVE_OUT,
     * while local tags are limited to PRIMITIVE_IN.
     */
    @Override
    protected DataTypeMap getRemoteTagData() {
        // When writing, allow only output data
        return instructionTypeCombo.getSelectedLabel().equals("Network Read") ?
                super.getRemoteTagData() :
                new DataTypeMap(DataType.PRIMITIVE_OUT, false, false);
    }

    /**
     * String version of the local filter. For Write it is built on STRING_IN with the second flag
     * set to true, unlike the false used for the primitive maps.
     */
    @Override
    protected DataTypeMap getStringLocalData() {
        // When writing, allow only inputs
        return instructionTypeCombo.getSelectedLabel().equals("Network Read") ?
                super.getStringLocalData() :
                new DataTypeMap(DataType.STRING_IN, true, false);
    }

    /**
     * String version of the remote filter, built on STRING_OUT for Write. It mirrors
     * getStringLocalData for the remote side.
     */
    @Override
    protected DataTypeMap getStringRemoteData() {
        // When writing, allow only outputs
        return instructionTypeCombo.getSelectedLabel().equals("Network Read") ?
                super.getStringRemoteData() :
                new DataTypeMap(DataType.STRING_OUT, true, false);
    }

    /**
     * Enables only the components of the selected mapping mode, then updates the tag fields and
     * shows the matching card. Every mode change therefore keeps the card, the enabled state and
     * the data type filters in step.
     */
    @Override
    void updateArrayFields() {
        // Each button is paired by position with one row of the component array: non-array with
        // the table, array with the array tag fields and their labels, and string with the string
        // tag fields and labels. The index fields and remoteStartIdxField are not in any group.
        setEnabledGroups(new AbstractButton[] {nonArrayRadio, arrayRadio, stringRadio},
                new JComponent[][] {
                        { tagTable },
                        {
                                arrayThisTagField, arrayRemoteTagField, arrayThisTagLabel, arrayThisStartLabel,
                                arrayThisEndLabel, arrayRemoteTagLabel, arrayRemoteStartLabel
                        },
                        {
                                stringThisTagLabel, numCharsLabel, stringRemoteTagLabel,
                                stringThisTagField, stringRemoteTagField
                        }
                }, null);
        // Runs before showMappingCard so the fields are updated for the new mode before its card
        // becomes visible.
        updateTagFields();
        showMappingCard();
    }

    /**
     * All polling labels and fields follow the Automatic Polling checkbox. The two value fields
     * also stay disabled while a structure is in use, even when polling is on.
     */
    @Override
    void updatePollingFields() {
        boolean enable = autoPollingCheckbox.isSelected();
        pollingFreqLabel.setEnabled(enable);
        pollingFreqUnitLabel.setEnabled(enable);
        pollingOffsetLabel.setEnabled(enable);
        pollingOffsetUnitLabel.setEnabled(enable);
        // The labels ignore the structure state and only the entry fields are locked, so the text
        // stays readable while the values come from the structure.
        pollingFreqField.setEnabled(enable && !structureSelector.isUsingStructure());
        pollingOffsetField.setEnabled(enable && !structureSelector.isUsingStructure());
    }

    /**
     * The skip-execution checkbox is offered only for a known device that uses port selection 0,
     * or whose serial port is reported available. The percentage field additionally needs the
     * checkbox ticked and no structure in use.
     */
    @Override
    void updateSkipFields() {
        // The selected combo item is used as the device name for the registry lookup. A name that
        // is not in the registry gives null, which leaves the checkbox disabled.
        String deviceName = (String)deviceCombo.getSelectedItem();
        AdcModbusDevice device = DeviceRegistry.getInstance().getMBusDevice(deviceName);

        boolean enable = false;

        if (device != null) {
            // Only use the serial port name for serial devices
            String sPort = device.getPortSelection() == 1 ? device.getSerialPortName() : null;

            // Fall back to a blank port name when there is no serial port
            enable = (DeviceRegistry.isSerialPortAvailable(sPort != null ? sPort : " ") ||
                    (device.getPortSelection() == 0));
        }
        // For example, a device with port selection 0 enables the checkbox whatever its serial
        // port. A device with port selection 1 enables it only if its serial port name is reported
        // available.
        skipExecCheckbox.setEnabled(enable);

        // Reuses enable, so an unticked checkbox, or one disabled above, also disables the
        // percentage label and field.
        enable = (enable && skipExecCheckbox.isSelected());
        skipPercentUnitLabel.setEnabled(enable);
        skipPercentField.setEnabled(enable && !structureSelector.isUsingStructure());
    }

    /**
     * The udiDef argument is ignored. Polling and skip states are always recomputed from the
     * current checkbox and device values.
     */
    @Override
    public void setEnabledState(boolean udiDef) {
        updatePollingFields();
        updateSkipFields();
    }

    /**
     * Adds fixed column order and widths to the base table setup. Column positions must stay put
     * because column 0 is read as this project's operands and columns 0 and 1 are checked together
     * in verify.
     */
    @Override
    void initializeTable() {
        super.initializeTable();

        JTableHeader tableHeader = tagTable.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(false);
    }

    /**
     * This dialog supplies no TCP port, slave node, poll rate, poll offset or skip buffer
     * percentage directly, so each of these getters returns null.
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

    /*
     * Returns the constant index entered in the field, -1 for a non-constant tag,
     * or null when the field holds no tag.
     */
    private Integer resolveConstIndex(TagNamePicker updatableTagField) {
        // Stays null when the field is empty or its operand holds no tag. In either case the
        // caller reports that a value is required.
        Integer index = null;
        AdcDataOperand indexOp = (AdcDataOperand) updatableTagField.getValue();
        if (indexOp != null) {
            if (indexOp.containsTag()) {
                AdcAbstractTag tag = indexOp.getTag();
                // An unnamed AdcConstTag is a literal typed into the field. Its text is parsed, so
                // "5" gives 5, and text that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                if (tag.getTagName() == null && tag instanceof AdcConstTag) {
                    index = Integer.valueOf(((AdcConstTag) tag).getConstText());
                } else {
                    // Any named tag, or any non-constant tag, gives -1. This means the value is
                    // only known at run time, and callers skip the range checks that need a
                    // number.
                    index = Integer.parseInt("-1");
                }
            }
        }
        return index;
    }

    /*
     * Verifies that the data entered for the mapping area meets the required criteria.
     */
    @Override
    protected boolean verify() {
        // Each failed check shows its own error dialog and clears contentOk. Later checks are
        // guarded by contentOk, so usually only the first problem found is reported.
        boolean contentOk = true;

        // Array mode needs a remote array tag, compatible element types, constant-or-tag start and
        // end indices, and a remote start index. Range checks run only where the indices are
        // constants.
        if (arrayRadio.isSelected()) {
            // Checked first because remoteTag below is null when this field is empty. The type
            // check that dereferences it runs only while contentOk is still true.
            if (arrayRemoteTagField.getValue() == null) {
                JOptionPane.showMessageDialog(this, "A value is required for " +
                        arrayRemoteTagField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                contentOk = false;
            }

            AdcDataOperand localOp = (AdcDataOperand)arrayThisTagField.getValue();
            AdcAbstractTag localTag = localOp.getTag();
            AdcDataOperand remoteOp = (AdcDataOperand)arrayRemoteTagField.getValue();
            AdcAbstractTag remoteTag = remoteOp != null ? remoteOp.getTag() : null;

            // Check datatype mismatches:
            if (contentOk && !TagUtil.isCompatibleType(localTag.getDataType(), remoteTag.getDataType())) {
                JOptionPane.showMessageDialog(this,
                        "Datatype Mismatch between '" + localTag.getTagName() + "' and '" +
                                remoteTag.getTagName() + "'", "Error", JOptionPane.ERROR_MESSAGE);
                contentOk = false;
            }

            // Each index is null (missing), -1 (a tag), or the constant value. For example, start
            // 2, end 9 and remote start 0 yield 2, 9 and 0.
            Integer startingThisIdx = resolveConstIndex(thisStartIdxField);
            Integer endingThisIdx = resolveConstIndex(thisEndIdxField);
            Integer startingRemIdx = resolveConstIndex(remoteStartIdxField);

            // When the local start is a constant, the remote array tag is checked against the
            // remote start index. When the local start is a tag (-1), this check is skipped.
            if (contentOk) {
                if (startingThisIdx != null) {
                    if (startingThisIdx != -1) {
                        // Check valid remote starting element range:
                        contentOk = validateIndex(arrayRemoteTagField, startingRemIdx);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "A value is required for " +
                            thisStartIdxField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                    contentOk = false;
                }
            }

            // Check valid This starting element range:
            int maxChar = getSampleRateFor(((AdcDataOperand)arrayThisTagField.getValue()).getTag().getDataType());

            // Reached with contentOk true only if startingThisIdx was non-null, so it can be
            // passed safely. With start 2, end 9 the range 2..9 is checked against the limit taken
            // from the local tag's data type.
            if (contentOk) {
                if (endingThisIdx != null) {
                    contentOk = checkElementRange(startingThisIdx, endingThisIdx, maxChar);
                } else {
                    JOptionPane.showMessageDialog(this, "A value is required for " +
                            thisEndIdxField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                    contentOk = false;
                }
            }

            // contentOk being true here means both local indices were non-null, so comparing them
            // to -1 cannot unbox a null. The cross-array check needs all three indices to be
            // constants. With 2, 9 and 0 it checks that local elements 2..9 fit the remote array
            // from element 0.
            if (contentOk && startingThisIdx != -1 && endingThisIdx != -1) {
                if (startingRemIdx != null) {
                    if (startingRemIdx != -1) {
                        // Check valid remote starting element range:
                        contentOk = validateArray1DOperands(
                                arrayThisTagField, arrayRemoteTagField, startingThisIdx,
                                endingThisIdx, startingRemIdx, false);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "A value is required for " +
                            remoteStartIdxField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                    contentOk = false;
                }
            }
        } else if (stringRadio.isSelected()) {
            // String mode requires the remote string tag before the type, constant and length
            // checks that follow.
            if (stringRemoteTagField.getValue() == null) {
                JOptionPane.showMessageDialog(this, "A value is required for " +
                        stringRemoteTagField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
                contentOk = false;
            }

            // Check datatype mismatches:
            if (contentOk) {
                contentOk = checkTagTypes(stringThisTagField, stringRemoteTagField);
            }

            // The remote side of a string copy may not be a constant, so a literal cannot be used
            // as the remote string.
            if (contentOk) {
                contentOk = checkNoConstant(stringRemoteTagField);
            }

            if (contentOk) {
                // The character count is checked against both string tags only when it is a
                // constant. For example, 20 must fit both the local and the remote string, while a
                // tag (-1) skips the length checks.
                Integer chars = resolveConstIndex(numCharsField);

                // Check valid string lengths:
                if (chars != -1) {
                    contentOk = validateStringLengthDefault(stringThisTagField, chars) &&
                            validateStringLengthDefault(stringRemoteTagField, chars);
                }
            }
        } else {
            // Non-array mode checks the table. The || chain stops at the first failing check, so
            // only that check's message appears.
            ExtendedTable table = getTable();
            // The table rows must be complete and column 0 must hold entries. Columns 0 and 1 are
            // then compared by data type, with 2 passed as the final argument.
            if (!checkRowsComplete(table) || !checkEntriesPresent(table, 0)
                    || !checkDatatypes(table, new int[] {0,1}, 2)) {
                contentOk = false;
            }
        }

        return contentOk;
    }

    /**
     * Returns the tag items on this project's side for the selected mode only. The remote array
     * and string tag fields are never included, and in non-array mode only column 0 of the table
     * is returned.
     */
    @Override
    protected Collection<TagItem> getAllBindables() {
        List<TagItem> refs = new ArrayList<TagItem>();
        if (arrayRadio.isSelected()) {
            refs.add(arrayThisTagField);
            refs.add(thisStartIdxField);
            refs.add(thisEndIdxField);
            refs.add(remoteStartIdxField);
        } else if (nonArrayRadio.isSelected()) {
            refs.addAll(tagTable.getColumnOperands(0));
        } else {
            refs.add(stringThisTagField);
            refs.add(numCharsField);
        }
        return refs;
    }

    /**
     * Unlike getAllBindables, lists the status, polling and skip fields together with this
     * project's fields of every mapping mode, whichever mode is selected.
     */
    @Override
    public Collection<? extends TagItem> getTagComponents() {
        List<TagItem> list = new ArrayList<TagItem>();
        list.add(inProgressField);
        list.add(completeField);
        list.add(successField);
        list.add(errorField);
        list.add(timeoutField);
        list.add(exceptionStringField);
        list.add(pollingFreqField);
        list.add(pollingOffsetField);
        list.add(skipPercentField);
        // Column 0 is this project's column, so remote table entries are left out here as well.
        list.addAll(tagTable.getColumnOperands(0));
        list.add(arrayThisTagField);
        list.add(thisStartIdxField);
        list.add(thisEndIdxField);
        list.add(remoteStartIdxField);
        list.add(stringThisTagField);
        list.add(numCharsField);
        return list;
    }

    /**
     * Must run after buildLayout, which creates every field configured here. Each field gets the
     * shared tag dictionary, a data type filter, a name and a short comment.
     */
    void configureFieldDetails() {
        super.setupStatusTags(inProgressField, completeField, successField,
                errorField, timeoutField, exceptionStringField);

        // The polling frequency, polling offset and skip percentage fields share this single
        // NUMBER_IN map.
        DataTypeMap dataTypes = new DataTypeMap(DataType.NUMBER_IN);

        pollingFreqField.setDictionary(tagDictionary, dataTypes);
        pollingFreqField.setName("Polling Freq");
        pollingFreqField.setComment("PollFreq");

        pollingOffsetField.setDictionary(tagDictionary, dataTypes);
        pollingOffsetField.setName("Polling Offset");
        pollingOffsetField.setComment("PollOffset");

        skipPercentField.setDictionary(tagDictionary, dataTypes);
        skipPercentField.setName("Skip Percentage");
        skipPercentField.setComment("SkipPercent");

        // The four index and character-count fields share one map made from NUMBER_16US_8US_IN
        // plus the data type with id 43.
        DataTypeMap dataTypesIncDInt = new DataTypeMap(DataType.NUMBER_16US_8US_IN);
        dataTypesIncDInt.addDataType(43);

        thisStartIdxField.setDictionary(tagDictionary, dataTypesIncDInt);
        thisStartIdxField.setName("This Starting Index");
        thisStartIdxField.setComment("ThisStartIdx");

        thisEndIdxField.setDictionary(tagDictionary, dataTypesIncDInt);
        thisEndIdxField.setName("This Ending Index");
        thisEndIdxField.setComment("ThisEndIdx");

        remoteStartIdxField.setDictionary(tagDictionary, dataTypesIncDInt);
        remoteStartIdxField.setName("Remote Starting Index");
        remoteStartIdxField.setComment("RemStartIdx");

        numCharsField.setDictionary(tagDictionary, dataTypesIncDInt);
        numCharsField.setName("Number Characters");
        numCharsField.setComment("NumChars");
    }

    /**
     * Runs the base population for the Read/Write combo and the mode radios, then fills the device
     * combo from the UDI definition or from the project's Modbus devices.
     */
    @Override
    void populateOptionLists(Adjustable[] boxes, Object[][] labels, Object[][] values) {
        super.populateOptionLists(boxes, labels, values);

        List<String> deviceList = new ArrayList<String>();

        // UDI projects list only Modbus devices whose sub-type matches the PSeriesMBUS id, shown
        // by device name.
        if (isUdi) {
            // Modbus and modbus tcp devices in UDI projects
            Collection<ModbusDevice> devices = getUdiDefinition().getModbusDevices();
            deviceList.addAll(devices.stream()
                    .filter( device -> device.getSubType() ==
                            UDIDeviceInstruction.UDIDeviceSubTypes.PSeriesMBUS.getId() )
                    .map( device -> device.getName() )
                    .collect(Collectors.toList()));
            // An empty result is replaced by a message item. The combo is never empty, and that
            // item is what setRemoteEnabled and updateSkipFields then receive as the device name.
            if (deviceList.isEmpty()) {
                deviceList.add("No UDI Productivity Modbus Devices Found");
            }
        } else {
            // Modbus and modbus tcp devices in GRC projects
            deviceList = ProjectContext.getModbusDeviceNames(false, true);
            // The non-UDI path replaces the list with the project's Modbus device names and
            // likewise adds a message item when there are none.
            if (deviceList.isEmpty()) {
                deviceList.add("No Productivity Modbus Devices Configured");
            }
        }

        deviceCombo.setItems(deviceList);
    }

    /**
     * Lays out a six-column grid. Row 0 holds the structure selector. Rows 1 and 2 hold the device
     * and type combos, with the status panel at columns 4 and 5 over rows 1 to 6. The polling
     * panel covers columns 0 to 3 over rows 3 to 8, then come refresh (row 8), device path (row
     * 9), mode radios (row 10), the mapping cards (rows 11 to 16) and the comment panel (row 17).
     */
    private void buildLayout() {
        this.setLayout(new GridBagLayout());
        // Created before the radio buttons so each one can be added to the group as soon as it is
        // made.
        modeGroup = new ValueButtonGroup();

        /*********************************
         * Top Structure Group
         *********************************/
        int vId = 0;
        // Base column for every grid constraint in this dialog. All column positions are offsets
        // from it.
        int spare = 0;

        // Structure Checkbox
        add(createStructureSelector(),
                new GridBagConstraints(spare, vId++, 6, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 15, 0), 0, 0));

        /*********************************
         * Left Components
         *********************************/
        int leftRow = vId;

        add(new JLabel("Modbus Device"),
                new GridBagConstraints(spare, leftRow, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        deviceCombo = new ValueComboBox();
        add(deviceCombo,
                new GridBagConstraints(spare + 1, leftRow++, 3, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        add(new JLabel("Instruction Type"),
                new GridBagConstraints(spare, leftRow, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));

        instructionTypeCombo = new ValueComboBox();
        instructionTypeCombo.setName("cbInstructionType");
        add(instructionTypeCombo,
                new GridBagConstraints(spare + 1, leftRow++, 2, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 0), 0, 0));

        /*********************************
         * Right Components
         *********************************/
        JPanel statusPanel = new JPanel(new GridBagLayout());

        // Row counter inside each sub-panel. It is reset to 0 before every new panel.
        int tempIdx = 0;

        // Grid height shared by the status panel and the polling panel, so both span six rows of
        // the outer grid.
        int componentCount = 6;

        statusPanel.add(new JLabel("In Progress"),
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        inProgressField = new TagNamePicker();
        statusPanel.add(inProgressField,
                new GridBagConstraints(spare + 1, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        statusPanel.add(new JLabel("Complete"),
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        completeField = new TagNamePicker();
        statusPanel.add(completeField,
                new GridBagConstraints(spare + 1, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        statusPanel.add(new JLabel("Success"),
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        successField = new TagNamePicker();
        statusPanel.add(successField,
                new GridBagConstraints(spare + 1, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        statusPanel.add(new JLabel("Error"),
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        errorField = new TagNamePicker();
        statusPanel.add(errorField,
                new GridBagConstraints(spare + 1, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        statusPanel.add(new JLabel("Timeout"),
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        timeoutField = new TagNamePicker();
        statusPanel.add(timeoutField,
                new GridBagConstraints(spare + 1, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        statusPanel.add(new JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>"),
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));

        exceptionStringField = new TagNamePicker();
        statusPanel.add(exceptionStringField,
                new GridBagConstraints(spare + 1, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Vertical weight 1 in the last row takes up the extra height, keeping the six status rows
        // packed at the top.
        statusPanel.add(Box.createVerticalGlue(),
                new GridBagConstraints(spare, tempIdx, 2, 1, 0, 1,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Placed at row vId (1) rather than leftRow, so it sits beside both the combos and the
        // polling panel.
        add(statusPanel,
                new GridBagConstraints(spare + 4, vId, 2, componentCount, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0));

        /*********************************
         * Polling Option Component
         *********************************/
        tempIdx = 0;
        // Polling Options panel: Automatic Polling with its frequency and offset rows, a
        // separator, then the skip-execution checkbox with its percentage field.
        JPanel tempPnl = new JPanel(new GridBagLayout());
        tempPnl.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                        "Polling Options", TitledBorder.LEADING, TitledBorder.TOP, null, null),
                new EmptyBorder(5, 5, 5, 5)));

        // Bound later to the "AutoPolling" property. Its toggle listener is attached in the
        // constructor and drives updatePollingFields.
        autoPollingCheckbox = new CheckBoxEditor("Automatic Polling");
        autoPollingCheckbox.setName("autoPollingChkbx");
        tempPnl.add(autoPollingCheckbox,
                new GridBagConstraints(spare, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        pollingFreqLabel = new JLabel("Polling Frequency");
        tempPnl.add(pollingFreqLabel,
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        pollingFreqField = new TagNamePicker();
        tempPnl.add(pollingFreqField,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        pollingFreqUnitLabel = new JLabel("msec");
        tempPnl.add(pollingFreqUnitLabel,
                new GridBagConstraints(spare + 2, tempIdx++, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        pollingOffsetLabel = new JLabel("Polling Offset");
        tempPnl.add(pollingOffsetLabel,
                new GridBagConstraints(spare, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        pollingOffsetField = new TagNamePicker();
        tempPnl.add(pollingOffsetField,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        pollingOffsetUnitLabel = new JLabel("msec");
        tempPnl.add(pollingOffsetUnitLabel,
                new GridBagConstraints(spare + 2, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        tempPnl.add(new JSeparator(),
                new GridBagConstraints(spare, tempIdx++, 4, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 10, 5), 0, 0));

        // Spans two columns in its own row. The percentage field and its unit label go on the next
        // row.
        skipExecCheckbox = new CheckBoxEditor("Skip execution if buffer is greater than");
        skipExecCheckbox.setName("skipExecPercChkbx");
        tempPnl.add(skipExecCheckbox,
                new GridBagConstraints(spare, tempIdx++, 2, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        skipPercentField = new TagNamePicker();
        tempPnl.add(skipPercentField,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));

        skipPercentUnitLabel = new JLabel("% full");
        tempPnl.add(skipPercentUnitLabel,
                new GridBagConstraints(spare + 2, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));

        // Starts at leftRow 3 and spans six rows, so it ends at row 8. That is why vId jumps by 7,
        // from 1 to 8, for the Refresh row.
        add(tempPnl,
                new GridBagConstraints(spare, leftRow, 4, componentCount, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(10, 5, 5, 0), 0, 0));
        vId += 7;

        /*********************************
         * Refresh Button Component
         *********************************/
        JPanel refreshPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));

        // The refresh panel fits columns 4 and 5 of row 8, beside the last polling row.
        refreshHintLabel = new JLabel("Refresh Remote Project Tag Selections");
        refreshHintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        refreshPanel.add(refreshHintLabel);

        refreshButton = new JButton("Refresh");
        // Refresh repeats the constructor's remote lookup with false. Changing the device combo
        // alone does not reload the remote project.
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setRemoteEnabled(false);
            }
        });
        refreshPanel.add(refreshButton);

        add(refreshPanel,
                new GridBagConstraints(spare + 4, vId++, 2, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0));

        // Device path row 9: the caption in column 0 and the resolved name spanning columns 1 to
        // 5.
        add(new JLabel("Device File Path:"),
                new GridBagConstraints(spare, vId, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0));

        deviceFilePathLabel = new JLabel("");
        add(deviceFilePathLabel,
                new GridBagConstraints(spare + 1, vId++, 5, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0));

        // Moves leftRow from 3 to 10, just below the device path row, where the mode radios go.
        leftRow += 7;

        /*********************************
         * Option Buttons
         *********************************/
        nonArrayRadio = new JRadioButton("Non-Array");
        // The buttons are named so the group's values and any lookup by component name can find
        // them. On screen they appear as Non-Array, Array and String.
        nonArrayRadio.setName("nonArrayOpt");
        modeGroup.add(nonArrayRadio);

        arrayRadio = new JRadioButton("Array");
        arrayRadio.setName("arrayOpt");
        modeGroup.add(arrayRadio);

        stringRadio = new JRadioButton("String");
        stringRadio.setName("stringOpt");
        modeGroup.add(stringRadio);

        add(new JLabel("Tag Mapping: "),
                new GridBagConstraints(spare, leftRow, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0));
        add(nonArrayRadio,
                new GridBagConstraints(spare + 1, leftRow, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0));
        add(arrayRadio,
                new GridBagConstraints(spare + 2, leftRow, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0));
        add(stringRadio,
                new GridBagConstraints(spare + 3, leftRow++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0));

        /* Card Layout */
        cardLayout = new CardLayout();
        // All three mapping cards share this one panel and occupy the same grid area. Only the
        // card picked by showMappingCard is visible.
        cardPanel = new JPanel(cardLayout);

        tempIdx = 0;
        // Not used by the array and string cards. The table's own height span comes from this
        // value.
        componentCount = 3;

        /* Non-Array Mapping Card */
        JPanel nonArrayPanel = new JPanel(new GridBagLayout());
        nonArrayPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                        "Non-Array Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null),
                new EmptyBorder(0, 5, 0, 5)));

        JScrollPane tableScroll = new JScrollPane();
        tableScroll.setAlignmentY(Component.TOP_ALIGNMENT);
        tableScroll.setPreferredSize(new Dimension(500, 160));

        // The table starts with 15 empty rows, so at most 15 pairs can be entered without changing
        // this model.
        tagTable = new ExtendedTable();
        // The column order is fixed: this project first, remote second. getColumnOperands(0) and
        // the checkDatatypes call in verify depend on it.
        tagTable.setModel(new DefaultTableModel(
                new Object[][] {
                        { null, null }, { null, null }, { null, null }, { null, null }, { null, null },
                        { null, null }, { null, null }, { null, null }, { null, null }, { null, null },
                        { null, null }, { null, null }, { null, null }, { null, null }, { null, null }
                }, new String[] { "Tags of This Project", "Tags of Remote Project" }));
        tableScroll.setViewportView(tagTable);

        nonArrayPanel.add(tableScroll,
                new GridBagConstraints(spare, tempIdx, 6, componentCount, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

        // The card name "Non-Array" must match the string used in showMappingCard.
        cardPanel.add(nonArrayPanel, "Non-Array");

        tempIdx = 0;
        // Outer grid height reserved for the card panel. leftRow is advanced by this amount
        // afterwards, so the comment panel lands below it.
        int noRows = 6;
        /* Array Mapping Card */
        JPanel arrayPanel = new JPanel(new GridBagLayout());
        arrayPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                        "Array Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null),
                new EmptyBorder(0, 5, 0, 5)));

        arrayThisTagLabel = new JLabel("<html><p align=\"right\">Array Tag of<br>This Project</p></html>");
        arrayThisTagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        arrayPanel.add(arrayThisTagLabel,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 0, 15, 5), 0, 0));

        arrayThisTagField = new TagNamePicker();
        arrayPanel.add(arrayThisTagField,
                new GridBagConstraints(spare + 2, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 15, 5), 0, 0));

        arrayThisStartLabel = new JLabel("Starting Index");
        arrayPanel.add(arrayThisStartLabel,
                new GridBagConstraints(spare + 3, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 15, 15, 5), 0, 0));

        thisStartIdxField = new TagNamePicker();
        arrayPanel.add(thisStartIdxField,
                new GridBagConstraints(spare + 4, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 15, 5), 0, 0));

        arrayThisEndLabel = new JLabel("Ending Index");
        arrayPanel.add(arrayThisEndLabel,
                new GridBagConstraints(spare + 3, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 15, 10, 5), 0, 0));

        thisEndIdxField = new TagNamePicker();
        arrayPanel.add(thisEndIdxField,
                new GridBagConstraints(spare + 4, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 10, 5), 0, 0));

        arrayPanel.add(new JSeparator(),
                new GridBagConstraints(spare, tempIdx++, 6, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 10, 5), 0, 0));

        arrayRemoteTagLabel = new JLabel("<html><p align=\"right\">Array Tag of<br>Remote Project</p></html>");
        arrayRemoteTagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        arrayPanel.add(arrayRemoteTagLabel,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

        arrayRemoteTagField = new TagNamePicker();
        arrayPanel.add(arrayRemoteTagField,
                new GridBagConstraints(spare + 2, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));

        arrayRemoteStartLabel = new JLabel("Starting Index");
        arrayPanel.add(arrayRemoteStartLabel,
                new GridBagConstraints(spare + 3, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 15, 5, 5), 0, 0));

        remoteStartIdxField = new TagNamePicker();
        arrayPanel.add(remoteStartIdxField,
                new GridBagConstraints(spare + 4, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));

        // The card name "Array" must match the string used in showMappingCard.
        cardPanel.add(arrayPanel, "Array");

        tempIdx = 0;
        /* String Mapping Card */
        JPanel stringPanel = new JPanel(new GridBagLayout());
        stringPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "String Mapping",
                        TitledBorder.LEADING, TitledBorder.TOP, null, null),
                new EmptyBorder(0, 5, 0, 5)));

        stringThisTagLabel = new JLabel("<html><p align=\"right\">String Tag of<br>This Project</p></html>");
        stringThisTagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stringPanel.add(stringThisTagLabel,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 0, 10, 5), 0, 0));

        stringThisTagField = new TagNamePicker();
        stringPanel.add(stringThisTagField,
                new GridBagConstraints(spare + 2, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 10, 5), 0, 0));

        numCharsLabel = new JLabel("Number of Characters");
        stringPanel.add(numCharsLabel,
                new GridBagConstraints(spare + 3, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 15, 10, 5), 0, 0));

        numCharsField = new TagNamePicker();
        stringPanel.add(numCharsField,
                new GridBagConstraints(spare + 4, tempIdx++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 10, 5), 0, 0));

        stringPanel.add(new JSeparator(),
                new GridBagConstraints(spare, tempIdx++, 6, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 10, 5), 0, 0));

        stringRemoteTagLabel = new JLabel("<html><p align=\"right\">String Tag of<br>Remote Project</p></html>");
        stringRemoteTagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stringPanel.add(stringRemoteTagLabel,
                new GridBagConstraints(spare + 1, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 5), 0, 0));

        stringRemoteTagField = new TagNamePicker();
        stringPanel.add(stringRemoteTagField,
                new GridBagConstraints(spare + 2, tempIdx, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 5), 0, 0));

        // The card name "String" must match the string used in showMappingCard.
        cardPanel.add(stringPanel, "String");

        // Starts at leftRow 11 and fills horizontally across all six columns, so the wider cards
        // do not shift the rest of the grid.
        add(cardPanel,
                new GridBagConstraints(spare, leftRow, 6, noRows, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 0), 0, 0));
        leftRow += noRows;

        /*************************
         * Bottom Panel
         *************************/
        bottomPanel = new CommentPanel();
        // The only outer cell with both weights set to 1, so the comment panel takes all extra
        // space when the dialog is resized.
        add(bottomPanel,
                new GridBagConstraints(spare, leftRow, 6, 1, 1, 1,
                        GridBagConstraints.EAST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

    }

}
