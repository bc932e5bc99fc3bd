/*
 * Swing editor for one GSW instruction. It selects a GS drive, either by node number from the
 * current PLC or by device name from the UDI definition. It binds the frequency and status tag
 * pickers to the tag dictionary, and it holds parameter-write tables split into a Run Mode tab set
 * and a Stop Mode tab set. The constructor builds every widget in initComponents, fills the drive
 * combo, configures the pickers, loads stored values through refreshValues, and then runs
 * onDriveSelected once while the initializing flag is still set. onDriveSelected reloads every
 * table from the AdcInst_GSW model, calls updateTabs to rebuild the tab sets for the drive family,
 * calls updateTabEnabled to enable the allowed tabs, and calls resolveTabSelection to move the
 * selection. Option arrays and index targets are looked up by tab position, so the order in which
 * updateTabs adds tabs decides which option or target applies to each tab.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.udi.GSDrive;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.CommentPanel;
import unnamed.NumberField;
import unnamed.ValueTextField;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

/**
 * Extends RangeCheckedInstruction and supplies the poll values, editable tables and bindable tags
 * through the overridden hooks below. The TCP port, slave node and skip buffer hooks return null
 * because no widget here holds those values.
 */
public class AdcInst_GSW_Editor extends RangeCheckedInstruction {

    /**
     * True until the first drive selection has been fully processed.
     */
    private boolean initializing = true;
    /**
     * Each ExtendedTable is one parameter-write page. It uses its own three-column model from
     * createRegisterModel and sits inside the scroll pane of the matching name, and that scroll
     * pane, not the table, is what the tab panes hold.
     */
    private ExtendedTable analogRunTable;
    private ExtendedTable analogStopTable;
    private TagNamePicker inProgressTag;
    private ExtendedTable commRunTable;
    private ExtendedTable commStopTable;
    private CommentPanel commentPanel;
    private TagNamePicker completeTag;
    private ExtendedTable digitalRunTable;
    private ExtendedTable digitalStopTable;
    private ExtendedTable displayRunTable;
    private ExtendedTable displayStopTable;
    private ExtendedTable encoderRunTable;
    private ExtendedTable encoderStopTable;
    private ExtendedTable pumpRunTable;
    private ExtendedTable pumpStopTable;
    private ExtendedTable driveRunTable;
    private ExtendedTable driveStopTable;
    private ExtendedTable basicRunTable;
    private ExtendedTable basicStopTable;
    private ExtendedTable multiRunTable;
    private ExtendedTable specialRunTable;
    private ExtendedTable specialStopTable;
    private ExtendedTable speedRunTable;
    private ExtendedTable speedStopTable;
    private ExtendedTable advancedRunTable;
    private ExtendedTable advancedStopTable;
    private ExtendedTable tensionRunTable;
    private ExtendedTable tensionStopTable;
    private ExtendedTable userDefinedRunTable;
    private ExtendedTable userDefinedStopTable;
    private ExtendedTable protection2RunTable;
    private ExtendedTable protection2StopTable;
    private ExtendedTable controlRunTable;
    private ExtendedTable faultStopTable;
    /**
     * Scroll panes are the tab components. updateTabs removes and re-adds them by reference, and
     * updateTabEnabled reaches each table through getViewport().getView(), so every pane must keep
     * wrapping its own ExtendedTable.
     */
    private javax.swing.JScrollPane advancedRunScroll;
    private javax.swing.JScrollPane advancedStopScroll;
    private javax.swing.JScrollPane analogRunScroll;
    private javax.swing.JScrollPane analogStopScroll;
    private javax.swing.JScrollPane basicRunScroll;
    private javax.swing.JScrollPane basicStopScroll;
    private javax.swing.JScrollPane commRunScroll;
    private javax.swing.JScrollPane commStopScroll;
    private javax.swing.JScrollPane controlRunScroll;
    private javax.swing.JScrollPane digitalRunScroll;
    private javax.swing.JScrollPane digitalStopScroll;
    private javax.swing.JScrollPane displayRunScroll;
    private javax.swing.JScrollPane displayStopScroll;
    private javax.swing.JScrollPane driveRunScroll;
    private javax.swing.JScrollPane driveStopScroll;
    private javax.swing.JScrollPane encoderRunScroll;
    private javax.swing.JScrollPane encoderStopScroll;
    private javax.swing.JScrollPane faultStopScroll;
    private javax.swing.JScrollPane motorRunScroll;
    private javax.swing.JScrollPane motorStopScroll;
    private javax.swing.JScrollPane multiRunScroll;
    private javax.swing.JScrollPane pidRunScroll;
    private javax.swing.JScrollPane pidStopScroll;
    private javax.swing.JScrollPane presetsScroll;
    private javax.swing.JScrollPane protection2RunScroll;
    private javax.swing.JScrollPane protection2StopScroll;
    private javax.swing.JScrollPane protectionRunScroll;
    private javax.swing.JScrollPane protectionStopScroll;
    private javax.swing.JScrollPane pumpRunScroll;
    private javax.swing.JScrollPane pumpStopScroll;
    private javax.swing.JScrollPane rampsRunScroll;
    private javax.swing.JScrollPane rampsStopScroll;
    private javax.swing.JScrollPane specialRunScroll;
    private javax.swing.JScrollPane specialStopScroll;
    private javax.swing.JScrollPane speedRunScroll;
    private javax.swing.JScrollPane speedStopScroll;
    private javax.swing.JScrollPane tensionRunScroll;
    private javax.swing.JScrollPane tensionStopScroll;
    private javax.swing.JScrollPane userDefinedRunScroll;
    private javax.swing.JScrollPane userDefinedStopScroll;
    private javax.swing.JScrollPane voltHzRunScroll;
    private javax.swing.JScrollPane voltHzStopScroll;
    private TagNamePicker errorTag;
    private TagNamePicker excResponseTag;
    /**
     * Holds device names as Strings in UDI mode and node numbers as Integers otherwise.
     * onDriveSelected tells the two apart by the runtime type of the value, and node 0 stands for
     * no drive configured.
     */
    private ValueComboBox driveCombo;
    /**
     * Shows the type text of the selected drive: the PLC module's type string for a node, or the
     * UDI sub-device name or <unknown> for a name. It is hidden when no drive is configured.
     */
    private javax.swing.JLabel driveTypeName;
    private javax.swing.JLabel driveTypeCaption;
    /**
     * Read back as an Integer by getPollOffsetValue and shown with a msec label. Its range is
     * checked by isPollOffsetValid, not by the field itself.
     */
    private NumberField pollOffsetField;
    private TagNamePicker jogFreqTag;
    /**
     * Outer pane with exactly two tabs, Run Mode at index 0 and Stop Mode at index 1.
     * onDriveSelected and updateTabEnabled treat index 0 as run and every other index as stop.
     */
    private javax.swing.JTabbedPane modeTabs;
    private ExtendedTable motorStopTable;
    private ExtendedTable motorRunTable;
    private ExtendedTable pidRunTable;
    private ExtendedTable pidStopTable;
    /**
     * Read back as an Integer by getPollRateValue. The value is validated through
     * isPollRateSecondaryValid in isPollSettingsValid.
     */
    private NumberField pollEveryField;
    /**
     * Run-only page with no stop counterpart, like multiRunTable and controlRunTable.
     * faultStopTable exists only on the stop side.
     */
    private ExtendedTable presetsTable;
    private ExtendedTable protectionRunTable;
    private ExtendedTable protectionStopTable;
    private ExtendedTable rampsRunTable;
    private ExtendedTable rampsStopTable;
    private TagNamePicker runFreqTag;
    /**
     * Its sub tabs are rebuilt by updateTabs. A sub tab's position here selects its row from
     * getGsTabRunOptions and matches the run-mode cases in resolveTabSelection.
     */
    private javax.swing.JTabbedPane runModeTabs;
    /**
     * Same role as runModeTabs for stop mode: a sub tab's position selects its row from
     * getGsTabStopOptions and matches the stop-mode cases in resolveTabSelection.
     */
    private javax.swing.JTabbedPane stopModeTabs;
    private TagNamePicker successTag;
    private TagNamePicker timeoutTag;
    private ExtendedTable voltHzRunTable;
    private ExtendedTable voltHzStopTable;

    /**
     * Creates the editor for a GSW instruction.
     *
     * @param provider A reference to a GridProvider containing this instruction.
     * @param instruction Reference to the instruction being created/edited.
     *
     */
    public AdcInst_GSW_Editor(GridProvider provider, AdcInstruction instruction) {
        // isUdi, tagDictionary and instruction are inherited members, not declared in this class,
        // and the rest of the constructor reads them.
        super(provider, instruction);

        // Build the components
        initComponents();

        // Every widget field is created by initComponents above, so all references from here on
        // depend on that call coming first. In UDI mode the combo lists GS drive device names;
        // otherwise it lists the drive nodes of the current PLC.
        if (isUdi) {
            // Set up Drive Name Combo Box from UDI Config
            List<String> deviceNames;

            // Load all GS Drive device names into the combo box
            deviceNames = new ArrayList<>();
            // The stream keeps the order of getGSDriveDevices and applies no distinct step, so the
            // combo shows names in that order, including any repeated name.
            deviceNames.addAll(
                    this.getUdiDefinition().getGSDriveDevices().stream()
                            .map(gsDrive -> {
                                return gsDrive.getName();
                            })
                            .collect(Collectors.toList())
            );
            // onDriveSelected later casts the selected item back to String in this mode, so only
            // Strings may be placed in the combo here.
            driveCombo.setLabelsAsValues(deviceNames);

        }
        else {
            // Set up Drive Node Combo Box
            List nodes = DeviceRegistry.getCurrentPlc().getEdriveNodes();
            // No nodes configured: offer node 0 only
            if (nodes.size() == 0) {
                // The list returned by getEdriveNodes is left as it is. A new list holding only 0
                // is used instead, and onDriveSelected reads node 0 as "no drive configured",
                // which disables the combo.
                nodes = new ArrayList<>();
                nodes.add(0);
                driveCombo.setLabelsAsValues(nodes);
            }
            else {
                driveCombo.setLabelsAsValues(nodes);
            }
        }
        // commentPanel is also the first entry of the fields list handed to refreshValues below,
        // where it is paired with the Comment name.
        commentPanel.bindTo(this);


        ////////////////////// AUTO WRITE //////////////////////
        // Run Freq tag
        runFreqTag.setDictionary(tagDictionary,
                new DataTypeMap(DataType.INTEGER_IN, false, false));
        // Each picker gets a display name and a separate comment string, both fixed here. The
        // frequency pickers use a DataTypeMap built on DataType.INTEGER_IN, while the status bits
        // below use BOOLEAN_OUT and the exception string uses STRING_OUT.
        runFreqTag.setName("Frequency Reference (Run Mode)");
        runFreqTag.setComment("RunFrequency");

        // Jog Freq tag
        jogFreqTag.setDictionary(tagDictionary,
                new DataTypeMap(DataType.INTEGER_IN, false, false));
        jogFreqTag.setName("Frequency Reference (Jog Mode)");
        jogFreqTag.setComment("JogFrequency");

        // Status tags
        DataTypeMap statusDtm = new DataTypeMap(DataType.BOOLEAN_OUT, false, false);

        // Busy Bit
        inProgressTag.setDictionary(tagDictionary, statusDtm);
        // The five status pickers share the single statusDtm object rather than getting one map
        // each. Each picker still gets its own name and comment strings.
        inProgressTag.setName("In Progress");
        inProgressTag.setComment("InProgress");

        // Complete Bit
        completeTag.setDictionary(tagDictionary, statusDtm);
        completeTag.setName("Complete");
        completeTag.setComment("Complete");

        // Success Bit
        successTag.setDictionary(tagDictionary, statusDtm);
        successTag.setName("Success");
        successTag.setComment("Success");

        // Error Bit
        errorTag.setDictionary(tagDictionary, statusDtm);
        errorTag.setName("Error");
        errorTag.setComment("Error");

        // Timeout Bit
        timeoutTag.setDictionary(tagDictionary, statusDtm);
        timeoutTag.setName("Timeout");
        timeoutTag.setComment("Timeout");

        // Exception String
        excResponseTag.setDictionary(tagDictionary,
                new DataTypeMap(DataType.STRING_OUT, false, false));
        excResponseTag.setName("Exception Response String");
        excResponseTag.setComment("ExcResponse");
        //////////////////////////////////////////////////////

        driveCombo.setValueChangeListener((f, n) -> onDriveSelected(n));

        // update editor field values
        List<String> params = Arrays.asList(
                "Comment", (isUdi ? "DeviceName" : "DriveNode"),
                "BusyBit", "CompleteBit", "ErrorBit", "TimeoutBit", "ExceptionString",
                "SuccessBit", "PollEvery", "InitPollDelay", "RunFreq", "JogFreq",
                "MotorRunTable", "MotorStopTable", "RampsRunTable", "RampsStopTable",
                "VoltHzRunTable", "VoltHzStopTable", "DigitalRunTable", "DigitalStopTable",
                "AnalogRunTable", "AnalogStopTable", "PresetsTable", "ProtectionStopTable",
                "ProtectionRunTable", "PidRunTable", "PidStopTable",
                "DisplayRunTable", "DisplayStopTable", "CommRunTable", "CommStopTable",
                "EncoderRunTable", "EncoderStopTable", "PumpRunTable", "PumpStopTable",
                "ControlRunTable", "FaultStopTable",
                "DriveRunTable", "DriveStopTable", "BasicRunTable", "BasicStopTable",
                "MultiRunTable", "SpecialRunTable", "SpecialStopTable", "SpeedRunTable",
                "SpeedStopTable", "AdvancedRunTable", "AdvancedStopTable",
                "TensionRunTable", "TensionStopTable", "UserDefinedRunTable", "UserDefinedStopTable",
                "Protection2RunTable", "Protection2StopTable"
        );
        // fields must stay in the same order as params because each position pairs a stored
        // parameter name with the widget that shows it. For example, position 1 pairs DeviceName
        // or DriveNode with driveCombo, and the last position pairs Protection2StopTable with
        // protection2StopTable. A new table needs an entry in both lists at the same place.
        List<EditorField> fields = Arrays.asList(
                commentPanel, driveCombo,
                inProgressTag, completeTag, errorTag, timeoutTag,
                excResponseTag, successTag, pollEveryField, pollOffsetField,
                runFreqTag, jogFreqTag, motorRunTable, motorStopTable,
                rampsRunTable, rampsStopTable, voltHzRunTable, voltHzStopTable,
                digitalRunTable, digitalStopTable, analogRunTable, analogStopTable,
                presetsTable, protectionStopTable, protectionRunTable,
                pidRunTable, pidStopTable, displayRunTable, displayStopTable,
                commRunTable, commStopTable, encoderRunTable, encoderStopTable,
                pumpRunTable, pumpStopTable, controlRunTable, faultStopTable,
                driveRunTable, driveStopTable, basicRunTable, basicStopTable,
                multiRunTable, specialRunTable, specialStopTable, speedRunTable,
                speedStopTable, advancedRunTable, advancedStopTable,
                tensionRunTable, tensionStopTable, userDefinedRunTable, userDefinedStopTable,
                protection2RunTable, protection2StopTable
        );
        // refreshValues runs after the combo has been filled, so a stored node or device name can
        // match one of its entries. It also runs after the change listener is set.
        refreshValues(params, fields);
        // This explicit call with null runs the drive logic once while initializing is still true,
        // so the tab sets are rebuilt and a first sub tab is chosen even if loading fired no
        // change. Inside, null becomes an empty name in UDI mode or node 0 otherwise.
        onDriveSelected(null);
        // pack runs last, so the window is sized to the tab set that onDriveSelected left in
        // place.
        pack();
    }

    /**
     * Lists all 42 write tables, including those whose tabs the current drive family hides.
     * getTagComponents casts each entry to ExtendedTable, so only ExtendedTable instances may be
     * added here.
     */
    @Override
    protected Collection<? extends JTable> getEditableTables() {
        return Arrays.asList(
                motorRunTable, motorStopTable, rampsRunTable, rampsStopTable,
                voltHzRunTable, voltHzStopTable, digitalRunTable, digitalStopTable,
                analogRunTable, analogStopTable, presetsTable, protectionStopTable,
                protectionRunTable, pidRunTable, pidStopTable,
                displayRunTable, displayStopTable, commRunTable, commStopTable,
                encoderRunTable, encoderStopTable, pumpRunTable, pumpStopTable,
                controlRunTable, faultStopTable,
                driveRunTable, driveStopTable, basicRunTable, basicStopTable,
                multiRunTable, specialRunTable, specialStopTable, speedRunTable,
                speedStopTable, advancedRunTable, advancedStopTable,
                tensionRunTable, tensionStopTable, userDefinedRunTable, 
                userDefinedStopTable, protection2RunTable, protection2StopTable
        );
    }

    /* Frequency reference tags of the auto write section */
    @Override
    protected Collection<TagItem> getAllBindables() {
        // Only runFreqTag and jogFreqTag are returned. The status pickers and the table operands
        // are left out here, though getTagComponents includes them.
        return Arrays.asList(
                runFreqTag, jogFreqTag // AUTO WRITE

        );
    }

    /**
     * Uses the non-short-circuit & so both checks always run, even when the poll rate already
     * fails. The result is true only when both the rate and the offset pass.
     */
    @Override
    protected boolean isPollSettingsValid() {
        return isPollRateSecondaryValid(getPollRateValue()) & 
                isPollOffsetValid(getPollOffsetValue());
    }
    
    /**
     * Delegates entirely to validateEnableFlag(true). Drive selection, poll settings and table
     * contents are not checked in this method.
     */
    @Override
    protected boolean verify() {
       return validateEnableFlag(true);
    }

    /* Returns all tag items of this instruction, including the operands of the write tables */
    @Override
    public Collection<TagItem> getTagComponents() {
        // Builds a new list on every call: first the eight tag pickers in a fixed order (run, jog,
        // in progress, complete, success, error, timeout, exception string), then the table
        // operands.
        ArrayList<TagItem> tagsAndWritTables = new ArrayList<>();

        tagsAndWritTables.add(runFreqTag);
        tagsAndWritTables.add(jogFreqTag);
        tagsAndWritTables.add(inProgressTag);
        tagsAndWritTables.add(completeTag);
        tagsAndWritTables.add(successTag);
        tagsAndWritTables.add(errorTag);
        tagsAndWritTables.add(timeoutTag);
        tagsAndWritTables.add(excResponseTag);
        // Column 2 is the editable Tagname / Constant column from createRegisterModel. Tables on
        // hidden or disabled tabs contribute their operands too, because getEditableTables lists
        // all of them.
        getEditableTables().
                stream().
                forEach(v -> tagsAndWritTables.addAll(
                        ((ExtendedTable) v).getColumnOperands(2)
        ));

        return tagsAndWritTables;
    }

    // Works out which sub tab to select after the drive type has changed.
    // Returns {1 if a tab should be selected else 0, mode tab index, sub tab index to select}.
    private List<Integer> resolveTabSelection(int driveType, int oldType,
            int driveModeIndex, int tabIndex) {
        // changed becomes 1 when any case below picks a target sub tab. It is turned into element
        // 0 of the result at the end.
        int changed = 0;
        // Arrays.asList gives a fixed-size list whose elements can still be replaced with set,
        // which is all this method does. Calling add or remove on it would throw
        // UnsupportedOperationException.
        List<Integer> currIndexes = Arrays.asList(0, 0, 0);

        // While initializing with driveType other than 4, the only move is from sub tab 0 to sub
        // tab 1, and only when oldType is also not 4. For example, driveType 2, oldType 1 and
        // tabIndex 0 gives {1, mode, 1}, while tabIndex 3 gives {0, mode, 0}. When initializing
        // with driveType 4, the switch below is used instead.
        if (driveType != 4 && initializing) {
            if (oldType != 4 && tabIndex == 0) {
                currIndexes.set(2, 1);
                changed = 1;
            }
        }
        else {
            // The target depends, in order, on driveType, then oldType, then whether the run pane
            // (driveModeIndex 0) or the stop pane is showing, then the current sub tab. A sub tab
            // not listed leaves changed at 0, and driveType values outside 1 to 4 reach the outer
            // default and never change the selection.
            switch (driveType) {
                case 1:
                    // For driveType 1, run-side targets are 9, 10 or 11, and each stop-side target
                    // is one lower. Only the default oldType branch also maps run tab 6 to 5.
                    switch (oldType) {
                        case 2:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        // Worked example: driveType 1 and oldType 2 with the run
                                        // pane on tab 10, 11 or 12 all lead to tab 9, giving {1,
                                        // 0, 9}.
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        // Stop pane for the same pair: tabs 9 to 11 move to 8, so
                                        // stop tab 10 gives {1, 1, 8}.
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 3:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 11:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        // Coming from oldType 4, the mapping moves upward instead: run tab 10
                        // becomes 11 and stop tab 9 becomes 10.
                        case 4:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 11);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        // Under driveType 1 there is no case 1, so oldType 1 lands in this default
                        // together with 0 and any other unlisted value.
                        default:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                // driveType 2 adds moves down from lower tabs: coming from oldType 1, run tab 7
                // and stop tab 6 both go to 5.
                case 2:
                    switch (oldType) {
                        case 1:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 7:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        // From oldType 3 only run tab 11 moves, to 10. The driveType 1 branch for
                        // the same oldType also moves run tab 12.
                        case 3:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 11:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 4:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 11);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        // oldType 2 itself lands here. Run tab 6 goes to 5, run tabs 10 to 12 go
                        // to 9, and stop tabs 9 to 11 go to 8.
                        default:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                // driveType 3 coming from oldType 1 uses the same targets as driveType 2 coming
                // from oldType 1, including run tab 7 and stop tab 6 moving to 5.
                case 3:
                    switch (oldType) {
                        case 1:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 7:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 4:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 11);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        // oldType 3 and unknown types land here. Run targets are 10 and stop
                        // targets 9 for the higher tabs, and run tab 6 also moves to 5.
                        default:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                // driveType 4 is the only type whose cases move run tab 0 to 1 outside the
                // initializing branch. Its default (oldType 4 or unknown) only moves run tab 10 to
                // 11 and stop tab 9 to 10.
                case 4:  
                    switch (oldType) {
                        case 1:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 0:
                                        currIndexes.set(2, 1);
                                        changed = 1;
                                        break;
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 7:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 7:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 0:
                                        currIndexes.set(2, 1);
                                        changed = 1;
                                        break;
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 12:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 7:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 9:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 3:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 0:
                                        currIndexes.set(2, 1);
                                        changed = 1;
                                        break;
                                    case 6:
                                        currIndexes.set(2, 5);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    case 12:
                                        // Here run tab 11 goes to 10 while run tab 12 goes to 9,
                                        // so the two tabs get different targets.
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    // Coming from oldType 3, stop tab 7 goes to 8, and stop tabs
                                    // 10 and 11 go to 9.
                                    case 7:
                                        currIndexes.set(2, 8);
                                        changed = 1;
                                        break;
                                    case 10:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    case 11:
                                        currIndexes.set(2, 9);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            // run mode tabs
                            if (driveModeIndex == 0) {
                                switch (tabIndex) {
                                    case 10:
                                        currIndexes.set(2, 11);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            else {
                                // stop mode tabs
                                switch (tabIndex) {
                                    case 9:
                                        currIndexes.set(2, 10);
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        } 
        
        // driveModeIndex is passed back unchanged so the caller can fetch the pane it came from.
        // Element 2 stays 0 whenever element 0 is 0, and the caller then ignores it.
        currIndexes.set(0, (changed != 0 ? 1 : 0));
        currIndexes.set(1, driveModeIndex);
        return currIndexes;
    }
    
    // Rebuilds the run and stop tab sets when the drive family changes
    // (drive types 5 and 6 have their own tab sets) or while initializing.
    private void updateTabs(int driveType, AdcGsDriveModule gsDrive) {
        // oldType is the type stored on the PLC drive module, or 0 when no module is given. A
        // value of 0 forces a rebuild below.
        int oldType = 0;
        if (gsDrive != null) {
            oldType = gsDrive.getDriveType();                
        }
        // Rebuild when switching into or out of type 5, while initializing, or when the module
        // type is unknown. For example, 3 to 5 rebuilds, while 1 to 3 fails both tests and returns
        // early, because types other than 5 and 6 share one tab set.
        if ((driveType == 5 && oldType != 5) || (driveType != 5 && oldType == 5) 
                || initializing || oldType == 0) {
            runModeTabs.removeAll();
            stopModeTabs.removeAll();
        }
        else if ((driveType == 6 && oldType != 6) || (driveType != 6 && oldType == 6) 
                || initializing) {
            // Same rebuild for switching into or out of type 6. A switch straight between 5 and 6
            // has already been caught by the first test.
            runModeTabs.removeAll();
            stopModeTabs.removeAll();
        }
        // nothing relevant changed, keep the current tabs
        else {
            // Returning early keeps the current tabs and the user's sub tab selection.
            // onDriveSelected still calls updateTabEnabled afterwards, so enabled states are
            // refreshed either way.
            return;
        }

        // Tabs are re-added using the same scroll panes built in initComponents, so the table
        // objects survive a rebuild and only titles and positions change. Type 5 gets 14 run tabs
        // and 11 stop tabs.
        if (driveType == 5) {
            runModeTabs.add("Drive", driveRunScroll);
            runModeTabs.add("Basic", basicRunScroll);
            runModeTabs.add("Digital",digitalRunScroll);
            runModeTabs.add("Analog", analogRunScroll);
            runModeTabs.add("Multi", multiRunScroll);
            runModeTabs.add("Motor",motorRunScroll);
            runModeTabs.add("Protection", protectionRunScroll);
            runModeTabs.add("Special", specialRunScroll);
            runModeTabs.add("PID",pidRunScroll);
            runModeTabs.add("Comm/System", commRunScroll);
            runModeTabs.add("Speed", speedRunScroll);
            runModeTabs.add("Advanced", advancedRunScroll);
            runModeTabs.add("Protection2", protection2RunScroll);
            runModeTabs.add("Control", controlRunScroll);
            
            stopModeTabs.add("Drive", driveStopScroll);
            stopModeTabs.add("Basic", basicStopScroll);
            stopModeTabs.add("Digital",digitalStopScroll);
            stopModeTabs.add("Analog", analogStopScroll);
            stopModeTabs.add("Motor",motorStopScroll);
            stopModeTabs.add("Protection", protectionStopScroll);
            stopModeTabs.add("Special", specialStopScroll);
            stopModeTabs.add("PID",pidStopScroll);
            stopModeTabs.add("Comm/System", commStopScroll);
            stopModeTabs.add("Speed", speedStopScroll);
            stopModeTabs.add("Advanced", advancedStopScroll);
        }
        else if (driveType == 6) {
            // Type 6 has 15 run tabs, adding Tension. Its 12 stop tabs omit Protection and end
            // with Tension and Protection2, so its stop positions after Motor differ from type 5.
            runModeTabs.add("Drive", driveRunScroll);
            runModeTabs.add("Basic", basicRunScroll);
            runModeTabs.add("Digital",digitalRunScroll);
            runModeTabs.add("Analog", analogRunScroll);
            runModeTabs.add("Multi", multiRunScroll);
            runModeTabs.add("Motor",motorRunScroll);
            runModeTabs.add("Protection", protectionRunScroll);
            runModeTabs.add("Special", specialRunScroll);
            runModeTabs.add("PID",pidRunScroll);
            runModeTabs.add("Comm/System", commRunScroll);
            runModeTabs.add("Speed", speedRunScroll);
            runModeTabs.add("Advanced", advancedRunScroll);
            runModeTabs.add("Tension", tensionRunScroll);
            runModeTabs.add("Protection2", protection2RunScroll);
            runModeTabs.add("Control", controlRunScroll);
            
            stopModeTabs.add("Drive", driveStopScroll);
            stopModeTabs.add("Basic", basicStopScroll);
            stopModeTabs.add("Digital",digitalStopScroll);
            stopModeTabs.add("Analog", analogStopScroll);
            stopModeTabs.add("Motor",motorStopScroll);
            stopModeTabs.add("Special", specialStopScroll);
            stopModeTabs.add("PID",pidStopScroll);
            stopModeTabs.add("Comm/System", commStopScroll);
            stopModeTabs.add("Speed", speedStopScroll);
            stopModeTabs.add("Advanced", advancedStopScroll);
            stopModeTabs.add("Tension", tensionStopScroll);
            stopModeTabs.add("Protection2", protection2StopScroll);
        }
        else {
            // Default set for every type other than 5 and 6, including 0: 13 run tabs and 12 stop
            // tabs. Its tab positions are the ones the option rows and the resolveTabSelection
            // cases apply to for those types.
            runModeTabs.add("Motor", motorRunScroll);
            runModeTabs.add("Ramp", rampsRunScroll);
            runModeTabs.add("V-Hz", voltHzRunScroll);
            runModeTabs.add("Digital",digitalRunScroll);
            runModeTabs.add("Analog", analogRunScroll);
            runModeTabs.add("Presets", presetsScroll);
            runModeTabs.add("Protection", protectionRunScroll);
            runModeTabs.add("PID", pidRunScroll);
            runModeTabs.add("Display", displayRunScroll);
            runModeTabs.add("Comm/System", commRunScroll);
            runModeTabs.add("Encoder", encoderRunScroll);
            runModeTabs.add("Pump", pumpRunScroll);
            runModeTabs.add("Control", controlRunScroll);
            
            stopModeTabs.add("Motor", motorStopScroll);
            stopModeTabs.add("Ramp", rampsStopScroll);
            stopModeTabs.add("V-Hz", voltHzStopScroll);
            stopModeTabs.add("Digital",digitalStopScroll);
            stopModeTabs.add("Analog", analogStopScroll);
            stopModeTabs.add("Protection", protectionStopScroll);
            stopModeTabs.add("PID", pidStopScroll);
            stopModeTabs.add("Display", displayStopScroll);
            stopModeTabs.add("Comm/System", commStopScroll);
            stopModeTabs.add("Encoder", encoderStopScroll);
            stopModeTabs.add("Pump", pumpStopScroll);
            stopModeTabs.add("Fault", faultStopScroll);
        }
    }
    
    // Called when another drive is selected in the combo box, and once from the constructor.
    private void onDriveSelected(Object newValue) {
        // noDrive ends up true for node 0, or in UDI mode when no name is selected and the combo
        // has no items.
        boolean noDrive = false;
        // The edited model is cast to AdcInst_GSW, so the instruction given to the constructor
        // must be of that type or the cast throws ClassCastException.
        AdcInst_GSW instParent = (AdcInst_GSW) instruction;
        int typeInt = 0;
        // drive type of the selected drive, 0 if unknown
        int driveType = 0;
        // selected drive node (node based selection only)
        int driveNode = 0;

        // no value given: use an empty name for UDI, node 0 otherwise
        if (newValue == null) {
            // The constructor passes null, and this turns it into a value whose type picks the
            // branch below: an empty String in UDI mode, an Integer 0 otherwise.
            newValue = isUdi ? "" : 0;
        }

        // An Integer value means node mode. The no-drive test reads the combo's current selection
        // rather than newValue, so a selected node 0 means no drive.
        if (newValue instanceof Integer) {
            // node 0 means no drive is configured
            if ((int) driveCombo.getSelectedItem() == 0) {
                noDrive = true;
            }
            else {
                int selectedNode = (int) driveCombo.getSelectedItem();
                AdcPlc plc = DeviceRegistry.getCurrentPlc();
                // Both the numeric type and the displayed type text come from the PLC module for
                // the selected node.
                driveType = plc.getEdrive(selectedNode).getDriveType();
                // update drive type name
                driveTypeName.setText(plc.getEdrive(selectedNode).getDriveTypePN());

                // driveNode takes the node from newValue. It is used below to look up the module
                // in the current PLC and to decide whether the tab selection block runs.
                if (newValue != null) {
                    driveNode = (int) newValue;
                } 
                else {
                    driveNode = (int) driveCombo.getOldValue();
                }
            }
        } 
        else {
            // Since && binds tighter than ||, the test reads as (a non-empty name is selected) or
            // (the combo has items). With items present but nothing selected, driveName is null,
            // no device matches, and the label shows <unknown> with driveType 0.
            String selectedName = (String) driveCombo.getSelectedItem();
            if (selectedName != null && !selectedName.isEmpty() || driveCombo.getItemCount() != 0) {
                String typeName = "<unknown>"; 
                
                String driveName = (String) driveCombo.getSelectedItem();

                // The first device whose name equals the selection wins, so a repeated name
                // resolves to the earliest entry in getGSDriveDevices.
                GSDrive gsDrive = getUdiDefinition().getGSDriveDevices().stream()
                        .filter(driveDevice -> driveDevice.getName().equals(driveName))
                        .findFirst().orElse(null);

                if (gsDrive != null) {
                    // The device sub-type maps to a UDIDeviceSubTypes value. Its text is shown as
                    // the type name, and its id is converted by GetGSDriveType into the driveType
                    // number that updateTabs and resolveTabSelection use.
                    UDIDeviceInstruction.UDIDeviceSubTypes device = UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(gsDrive.getSubType());
                    typeName = device.toString();
                    driveType = UDIDeviceInstruction.UDIDeviceSubTypes.GetGSDriveType(device.getId());
                }

                driveTypeName.setText(typeName);
            }
            else {
                noDrive = true;
            }
        }

        // With no drive, the tables are not reloaded and updateTabs is skipped, so the tab set
        // stays as initComponents or the last rebuild left it. Enabled states follow the type
        // already stored on the instruction, and the disabled combo cannot be changed by the user.
        if (noDrive) {
            driveTypeCaption.setText("No Drive Configured");
            driveCombo.setEnabled(false);
            driveTypeName.setVisible(false);
            updateTabEnabled(instParent);
        }
        else {
            // driveType is stored on the instruction first, so updateTabEnabled below reads the
            // newly resolved type through getDriveType.
            driveTypeCaption.setVisible(true);
            driveTypeName.setVisible(true);
            driveCombo.setEnabled(true);

            instParent.setDriveType(driveType);

            // Every table is refilled from the instruction's stored values, including tables whose
            // tabs the new drive type does not show.
            motorRunTable.setNewValue(instParent.getMotorRunTable());
            motorStopTable.setNewValue(instParent.getMotorStopTable());

            rampsRunTable.setNewValue(instParent.getRampsRunTable());
            rampsStopTable.setNewValue(instParent.getRampsStopTable());

            voltHzRunTable.setNewValue(instParent.getVoltHzRunTable());
            voltHzStopTable.setNewValue(instParent.getVoltHzStopTable());

            digitalRunTable.setNewValue(instParent.getDigitalRunTable());
            digitalStopTable.setNewValue(instParent.getDigitalStopTable());

            analogRunTable.setNewValue(instParent.getAnalogRunTable());
            analogStopTable.setNewValue(instParent.getAnalogStopTable());

            presetsTable.setNewValue(instParent.getPresetsTable());
            
            protectionRunTable.setNewValue(instParent.getProtectionRunTable());
            protectionStopTable.setNewValue(instParent.getProtectionStopTable());

            pidRunTable.setNewValue(instParent.getPidRunTable());
            pidStopTable.setNewValue(instParent.getPidStopTable());

            displayRunTable.setNewValue(instParent.getDisplayRunTable());
            displayStopTable.setNewValue(instParent.getDisplayStopTable());

            commRunTable.setNewValue(instParent.getCommRunTable());
            commStopTable.setNewValue(instParent.getCommStopTable());

            encoderRunTable.setNewValue(instParent.getEncoderRunTable());
            encoderStopTable.setNewValue(instParent.getEncoderStopTable());

            pumpRunTable.setNewValue(instParent.getPumpRunTable());
            pumpStopTable.setNewValue(instParent.getPumpStopTable());
            
            driveRunTable.setNewValue(instParent.getDriveRunTable());
            driveStopTable.setNewValue(instParent.getDriveStopTable());
            
            basicRunTable.setNewValue(instParent.getBasicRunTable());
            basicStopTable.setNewValue(instParent.getBasicStopTable());

            multiRunTable.setNewValue(instParent.getMultiRunTable());
            
            specialRunTable.setNewValue(instParent.getSpecialRunTable());
            specialStopTable.setNewValue(instParent.getSpecialStopTable());
            
            speedRunTable.setNewValue(instParent.getSpeedRunTable());
            speedStopTable.setNewValue(instParent.getSpeedStopTable());
            
            advancedRunTable.setNewValue(instParent.getAdvancedRunTable());
            advancedStopTable.setNewValue(instParent.getAdvancedStopTable());

            tensionRunTable.setNewValue(instParent.getTensionRunTable());
            tensionStopTable.setNewValue(instParent.getTensionStopTable());
            
            userDefinedRunTable.setNewValue(instParent.getUserDefinedRunTable());
            userDefinedStopTable.setNewValue(instParent.getUserDefinedStopTable());
            
            protection2RunTable.setNewValue(instParent.getProtection2RunTable());
            protection2StopTable.setNewValue(instParent.getProtection2StopTable());

            controlRunTable.setNewValue(instParent.getControlRunTable());
            faultStopTable.setNewValue(instParent.getFaultStopTable());

            // In UDI mode driveNode stays 0, so this looks up node 0 of the current PLC. The block
            // further down then runs only while initializing.
            AdcGsDriveModule gsDrive = DeviceRegistry.getCurrentPlc().getEdrive(driveNode);
            // updateTabs must run before updateTabEnabled, because updateTabEnabled walks the tabs
            // currently in the panes and enables them by position.
            updateTabs(driveType, gsDrive);
            updateTabEnabled(instParent);

            // Runs for a known node that has a module, or once while initializing. initializing is
            // cleared only at the end of this block, so an editor opened with no drive stays in
            // that state until a drive is first chosen.
            if (driveNode != 0 && gsDrive != null || initializing) {
                int oldType = 0;
                if (!initializing) {
                    // The module's own type is compared with the type just resolved. A mismatch
                    // only produces a warning and does not undo the selection.
                    oldType = gsDrive.getDriveType();
                    // warn if the drive module's type differs from the selected type
                    if (oldType != driveType) {
                        String message = "A GS drive of a different type has been selected.\n"
                                + "Parameters in the instruction may need to be re-configured.";

                        // invokeLater queues the dialog on the event thread, so it appears after
                        // the current handler has updated the tabs and tables behind it.
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this,
                                message, "Warning", javax.swing.JOptionPane.WARNING_MESSAGE)
                        );
                    }
                    // The instruction keeps the module's type, replacing the type stored above.
                    // updateTabEnabled has already run with the resolved type.
                    instParent.setDriveType(oldType);
                }
                
                // Reads which pane is showing (0 for run, 1 for stop) and that pane's selected sub
                // tab. getSelectedIndex returns -1 for a pane with no tabs, which matches no case.
                int driveModeIndex = modeTabs.getSelectedIndex();
                int tabIndex = (driveModeIndex == 0) ? runModeTabs.getSelectedIndex() : stopModeTabs.getSelectedIndex();
                // While initializing, oldType is still 0, so resolveTabSelection gets 0 as its
                // first argument and the resolved type as its second. For example, resolved type 2
                // with the run pane on sub tab 0 yields {1, 0, 1}.
                List<Integer> currIndexes = resolveTabSelection(oldType, driveType, driveModeIndex, tabIndex);
                if (currIndexes.get(0) != 0) {
                    // runModes holds whichever pane element 1 names, which is the stop pane when
                    // element 1 is 1.
                    JTabbedPane runModes = (JTabbedPane) modeTabs.getComponentAt(currIndexes.get(1));
                    runModes.setSelectedIndex(currIndexes.get(2));
                }
                // Cleared only here. Later selections therefore go through the switch in
                // resolveTabSelection and the type-change tests in updateTabs.
                initializing = false;
            }
        }
    }

    // Resets the cell editors of all write tables and enables the tabs
    // that are allowed for the instruction's drive type.
    private void updateTabEnabled(AdcInst_GSW instParent) {
        // index of the drive type in the tab option arrays
        int u = instParent.getDriveType() - 1;

        // u is the drive type minus one, so type 1 reads element 0 of each option row and type 5
        // reads element 4. A stored type of 0 gives -1, which disables every sub tab.
        for (int i = 0; i < modeTabs.getTabCount(); i++) {
            // Each tab of modeTabs must be a JTabbedPane, and each of its tabs must be a
            // JScrollPane around an ExtendedTable. Any other component would make the casts throw
            // ClassCastException.
            JTabbedPane modeIdx = (JTabbedPane) modeTabs.getComponentAt(i);

            for (int j = 0; j < modeIdx.getTabCount(); j++) {
                // A fresh set of cell values is built for every table. The three entries line up
                // with the three columns of createRegisterModel: one ValueTextField object serves
                // columns 0 and 1, and a TagNamePicker built with INTEGER_IN serves column 2.
                EditorField rows[] = new EditorField[3];
                ValueTextField row = new ValueTextField();
                rows[0] = row;
                rows[1] = row;
                rows[2] = new TagNamePicker( 
                        tagDictionary, 
                        new DataTypeMap(DataType.INTEGER_IN, false, false) );

                JScrollPane rawTable = (JScrollPane) modeIdx.getComponentAt(j);

                ExtendedTable castedTable = (ExtendedTable) rawTable.getViewport().getView();
                castedTable.setCellValues(rows);
                // Widths are recomputed from the table's current column model each time this loop
                // reaches the table.
                setColumnWidths(castedTable);
                
                // i 0 is the run pane. The option row is fetched by sub-tab position j, so it
                // describes whatever tab currently sits at that position after updateTabs.
                if (i == 0) {
                    boolean currRowValues[] = instParent.getGsTabRunOptions(j);
                    // When i is 0, modeIdx and runModeTabs are the same pane, so enabling through
                    // runModeTabs affects the tab just read.
                    runModeTabs.setEnabledAt(j, u >= 0 ? currRowValues[ u ] : false);
                }
                else {
                    boolean currRowValues[] = instParent.getGsTabStopOptions(j);
                    stopModeTabs.setEnabledAt(j, u >= 0 ? currRowValues[ u ] : false);
                }
            }
        }
    }

    // Spreads the total preferred width over the three columns and
    // restricts the table to single selection.
    private void setColumnWidths(ExtendedTable table) {
        int tableWidth = 0;

        TableColumnModel cm = table.getColumnModel();

        java.util.List<TableColumn> columns = Collections.list(cm.getColumns());

        // A table with no columns is left as it is. Otherwise columns 0 to 2 are set directly,
        // which every table built with createRegisterModel has.
        if (columns.size() > 0) {
            for (Iterator<TableColumn> it = columns.iterator(); it.hasNext();) {
                TableColumn column = it.next();
                // sum of the preferred widths of all columns
                tableWidth += column.getPreferredWidth();
            }

            // The integer division happens before the multiply. With three columns of preferred
            // width 75 the total is 225 and a ninth is 25, so the columns become 25, 100 and 100,
            // making Item and Tagname four times as wide as Param. #.
            cm.getColumn(0).setPreferredWidth(tableWidth / 9 * 1);
            cm.getColumn(1).setPreferredWidth(tableWidth / 9 * 4);
            cm.getColumn(2).setPreferredWidth(tableWidth / 9 * 4);
            // Restricts each write table to selecting one row at a time.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    @Override
    protected Integer getTcpPortValue() {
        // No TCP port, slave node or skip buffer widget exists in this editor, so this hook and
        // the matching two below return null.
        return null;
    }

    @Override
    protected Integer getSlaveNodeValue() {
        return null;
    }

    @Override
    protected Integer getPollRateValue() {
        // Casts the field's value to Integer. A null value passes through, and any non-Integer
        // value would throw ClassCastException.
        return (Integer) pollEveryField.getValue();
    }

    @Override
    protected Integer getPollOffsetValue() {
        // Same cast as getPollRateValue, applied to the offset field.
        return (Integer) pollOffsetField.getValue();
    }

    @Override
    protected Integer getSkipBufferPercentValue() {
        return null;
    }

    private javax.swing.table.DefaultTableModel createRegisterModel() {
        // Each call makes a new model, so no two tables share rows. The model starts with four
        // empty rows of three columns: parameter number, item, and tag name or constant.
        return new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String[]{
                    "Param. #", "Item", "Tagname / Constant"
                }
        ) {
            // Column classes guide JTable's renderer and editor choice: String for the first two
            // columns and Object for the third, which holds whatever value is placed there.
            Class<?>[] types = new Class<?>[]{
                String.class, String.class, Object.class
            };
            // Only column 2 is editable, and it is the column from which getTagComponents collects
            // operands.
            boolean[] canEdit = new boolean[]{
                false, false, true
            };

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Indexes outside 0 to 2 would throw ArrayIndexOutOfBoundsException. The model
                // declares exactly three column names, so JTable does not ask for more.
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        };
    }

    private void initComponents() {
        // DISPOSE_ON_CLOSE releases the window when it is closed instead of only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The content grid has five columns and five rows: the structure selector, the drive row,
        // the auto write panel, the manual write tabs and the comment panel. The status panel
        // spans rows 1 and 2.
        setLayout(new java.awt.GridBagLayout());

        // First row: structure selector
        getContentPane().add(createStructureSelector(),
        new java.awt.GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 15, 0), 0, 0));
        // Second row: drive selection and drive type
        getContentPane().add((!isUdi ? new javax.swing.JLabel("GS Drive Node") : new javax.swing.JLabel("GS Drive Name")),
        new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The combo is created empty here. The constructor fills it after initComponents returns.
        driveCombo = new ValueComboBox();
        getContentPane().add(driveCombo,
        new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Drive Type Label and Value
        driveTypeCaption = new javax.swing.JLabel("GS Drive Type:");
        getContentPane().add(driveTypeCaption,
        new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        // This starting text is always replaced, or the label hidden, by the onDriveSelected call
        // the constructor makes before returning.
        driveTypeName = new javax.swing.JLabel("MMMMMMMM");
        getContentPane().add(driveTypeName,
        new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Status tags panel
        javax.swing.JPanel statusPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
        // Status panel: right-aligned captions in column 0 and pickers in column 1, one row per
        // tag, in the order In Progress, Complete, Success, Error, Timeout and Exception Response
        // String.
        javax.swing.JLabel caption = new javax.swing.JLabel("In Progress");
        statusPanel.add(caption,
                new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.EAST, 
                        java.awt.GridBagConstraints.NONE, new java.awt.Insets(
                                0, 0, 5, 5), 0, 0));

        inProgressTag = new TagNamePicker();
        statusPanel.add(inProgressTag,
                new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.WEST, 
                        java.awt.GridBagConstraints.NONE, 
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        caption = new javax.swing.JLabel("Complete");
        statusPanel.add(caption,
                new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.EAST, 
                        java.awt.GridBagConstraints.NONE, 
                        new java.awt.Insets(0, 0, 5, 5), 0, 0));

        completeTag = new TagNamePicker();
        statusPanel.add(completeTag,
                new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.WEST, 
                        java.awt.GridBagConstraints.NONE, 
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        caption = new javax.swing.JLabel("Success");
        statusPanel.add(caption,
                new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.EAST, 
                        java.awt.GridBagConstraints.NONE, 
                        new java.awt.Insets(0, 0, 5, 5), 0, 0));

        successTag = new TagNamePicker();
        statusPanel.add(successTag,
                new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE, 
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        caption = new javax.swing.JLabel("Error");
        statusPanel.add(caption, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
                java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, 
                new java.awt.Insets(0, 0, 5, 5), 0, 0));

        errorTag = new TagNamePicker();
        statusPanel.add(errorTag,
                new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        caption = new javax.swing.JLabel("Timeout");
        statusPanel.add(caption,
                new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 5), 0, 0));

        timeoutTag = new TagNamePicker();
        statusPanel.add(timeoutTag, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        // HTML lets this caption break onto two lines, and VERTICAL fill lets it use the full row
        // height.
        caption = new javax.swing.JLabel("<html><p align=\"right\">Exception<br>Response String");
        statusPanel.add(caption,
                new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST,
                        java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        excResponseTag = new TagNamePicker();
        statusPanel.add(excResponseTag,
                new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // The status panel spans grid rows 1 and 2 in column 4, sitting to the right of both the
        // drive row and the auto write panel.
        getContentPane().add(statusPanel,
                new java.awt.GridBagConstraints(4, 1, 1, 2, 0.0, 0.0,
                        java.awt.GridBagConstraints.NORTHEAST, 
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 0), 0, 0)
        );

        // Third row: auto write settings
        javax.swing.JPanel gsD = new javax.swing.JPanel(new java.awt.GridBagLayout());
        // Auto write panel: poll settings at the top, then a Run Command heading and a Jog Command
        // heading, each followed by one frequency picker.
        gsD.setBorder(new javax.swing.border.CompoundBorder(
                new javax.swing.border.TitledBorder(javax.swing.UIManager.getBorder(
                        "TitledBorder.border"), "Auto Write",
                javax.swing.border.TitledBorder.LEADING,
                javax.swing.border.TitledBorder.TOP, 
                null, null),
                new javax.swing.border.EmptyBorder(5, 5, 5, 5))
        );
        gsD.setToolTipText("Auto Write");
        gsD.setName("");

        // polling settings
        javax.swing.JPanel pollPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
        // weightx 1.0 gives the poll panel any spare width in its cell, while the WEST anchor with
        // fill NONE keeps it at the left edge.
        gsD.add(pollPanel, new java.awt.GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
                java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Row 1 - Poll Every
        pollPanel.add(new javax.swing.JLabel("Poll Every"),
                new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 5), 0, 0));

        // No range is set on the field here. Checking is left to isPollSettingsValid through
        // getPollRateValue.
        pollEveryField = new NumberField();
        pollPanel.add(pollEveryField,
                new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 5), 0, 0));

        // <Text> msec
        pollPanel.add(new javax.swing.JLabel("msec"),
                new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 0), 0, 0));

        // Row 2 - Polling Offset ==================
        pollPanel.add(new javax.swing.JLabel("Poll Offset"),
                new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 5), 0, 0));

        pollOffsetField = new NumberField();
        pollPanel.add(pollOffsetField,
                new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 10, 5), 0, 0));
        
        // <Text> msec
        pollPanel.add(new javax.swing.JLabel("msec"),
                new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.CENTER,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 10, 0), 0, 0));

        // Run command header
        gsD.add(new javax.swing.JLabel("<html><u>Run Command</u></html>"),
                new java.awt.GridBagConstraints(0, 1, 2, 1,
                        0.0, 0.0, java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        // Run frequency reference
        javax.swing.JLabel label = new javax.swing.JLabel("Frequency Reference");
        label.setToolTipText("Run Command");
        gsD.add(label,
                new java.awt.GridBagConstraints(0, 2, 1, 1,
                        0.0, 0.0, java.awt.GridBagConstraints.EAST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 10, 5, 5), 0, 0));

        // runFreq data entry field
        runFreqTag = new TagNamePicker();
        // Created here but only given its dictionary, type map, name and comment in the
        // constructor.
        gsD.add(runFreqTag,
                new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
                        java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        // Jog command header
        gsD.add(new javax.swing.JLabel("<html><u>Jog Command</u></html>"),
                new java.awt.GridBagConstraints(0, 3, 2, 1,
                        0.0, 0.0, java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 0), 0, 0));

        // Jog frequency reference
        label = new javax.swing.JLabel("Frequency Reference");
        label.setToolTipText("Jog Command");
        gsD.add(label,
                new java.awt.GridBagConstraints(0, 4, 1, 1,
                        0.0, 0.0, java.awt.GridBagConstraints.EAST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 10, 0, 5), 0, 0));

        // jogFreq data entry field
        jogFreqTag = new TagNamePicker();
        gsD.add(jogFreqTag,
                new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // add auto write panel
        getContentPane().add(gsD,
                new java.awt.GridBagConstraints(0, 2, 4, 1, 0.0, 0.0,
                        java.awt.GridBagConstraints.NORTHWEST, 
                        java.awt.GridBagConstraints.NONE,
                        new java.awt.Insets(0, 0, 5, 5), 0, 0)
        );

        // Manual write tabs
        modeTabs = new javax.swing.JTabbedPane();
        // Sets the preferred size of the manual write area to 580 by 300 pixels. With fill BOTH in
        // the content grid, it fills whatever cell size the grid gives it.
        modeTabs.setPreferredSize(new Dimension(580, 300));
        modeTabs.setBorder(new javax.swing.border.CompoundBorder(
                new javax.swing.border.TitledBorder(javax.swing.UIManager.getBorder(
                        "TitledBorder.border"), "Manual Write", 
                javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP,
                null, null),
                new javax.swing.border.EmptyBorder(10, 10, 10, 10)));
        modeTabs.setName("gsw");

        // run mode tabs
        runModeTabs = new javax.swing.JTabbedPane();
        // Every write table is built the same way: a named ExtendedTable with its own register
        // model, wrapped in its own scroll pane and added as a tab. All 22 run tabs are added
        // here, including those that updateTabs later drops for the selected drive family.
        runModeTabs.setName("gsw_r");
        // add Motor tab
        motorRunTable = new ExtendedTable();
        motorRunTable.setName("motor_r");
        motorRunTable.setModel(createRegisterModel());
        motorRunScroll = new javax.swing.JScrollPane(motorRunTable);
        runModeTabs.addTab("Motor", motorRunScroll);
        // add Ramps tab.
        rampsRunTable = new ExtendedTable();
        rampsRunTable.setName("ramp_r");
        rampsRunTable.setModel(createRegisterModel());
        rampsRunScroll = new javax.swing.JScrollPane(rampsRunTable);
        runModeTabs.addTab("Ramp", rampsRunScroll);
        // add Volt/Hz Tab.
        voltHzRunTable = new ExtendedTable();
        voltHzRunTable.setName("vhz_r");
        voltHzRunTable.setModel(createRegisterModel());
        voltHzRunScroll = new javax.swing.JScrollPane(voltHzRunTable);
        runModeTabs.addTab("V-Hz", voltHzRunScroll);
        // add Digital params pane:
        digitalRunTable = new ExtendedTable();
        digitalRunTable.setName("digital_r");
        digitalRunTable.setModel(createRegisterModel());
        digitalRunScroll = new javax.swing.JScrollPane(digitalRunTable);
        runModeTabs.addTab("Digital", digitalRunScroll);
        // add Analog Tab.
        analogRunTable = new ExtendedTable();
        analogRunTable.setName("analog_r");
        analogRunTable.setModel(createRegisterModel());
        analogRunScroll = new javax.swing.JScrollPane(analogRunTable);
        runModeTabs.addTab("Analog", analogRunScroll);
        //  add Presets Table
        presetsTable = new ExtendedTable();
        presetsTable.setName("presets_r");
        presetsTable.setModel(createRegisterModel());
        presetsScroll = new javax.swing.JScrollPane(presetsTable);
        runModeTabs.addTab("Presets", presetsScroll);
        // add Protection pane:
        protectionRunTable = new ExtendedTable();
        protectionRunTable.setName("protection_r");
        protectionRunTable.setModel(createRegisterModel());
        protectionRunScroll = new javax.swing.JScrollPane(protectionRunTable);
        runModeTabs.addTab("Protection", protectionRunScroll);
        // add PID pane:
        pidRunTable = new ExtendedTable();
        pidRunTable.setName("pid_r");
        pidRunTable.setModel(createRegisterModel());
        pidRunScroll = new javax.swing.JScrollPane(pidRunTable);
        runModeTabs.addTab("PID", pidRunScroll);
        // add Display pane:
        displayRunTable = new ExtendedTable();
        displayRunTable.setName("display_r");
        displayRunTable.setModel(createRegisterModel());
        displayRunScroll = new javax.swing.JScrollPane(displayRunTable);
        runModeTabs.addTab("Display", displayRunScroll);
        // add Comm pane:
        commRunTable = new ExtendedTable();
        commRunTable.setName("comm_system_r");
        commRunTable.setModel(createRegisterModel());
        commRunScroll = new javax.swing.JScrollPane(commRunTable);
        runModeTabs.addTab("Comm/System", commRunScroll);
        // add Encoder Pane:
        encoderRunTable = new ExtendedTable();
        encoderRunTable.setName("encoder_r");
        encoderRunTable.setModel(createRegisterModel());
        encoderRunScroll = new javax.swing.JScrollPane(encoderRunTable);
        runModeTabs.addTab("Encoder", encoderRunScroll);
        // add Pump Pane:
        pumpRunTable = new ExtendedTable();
        pumpRunTable.setName("pump_r");
        pumpRunTable.setModel(createRegisterModel());
        pumpRunScroll = new javax.swing.JScrollPane(pumpRunTable);
        runModeTabs.addTab("Pump", pumpRunScroll);
        
        // Control
        controlRunTable = new ExtendedTable();
        controlRunTable.setName("control_r");
        controlRunTable.setModel(createRegisterModel());
        controlRunScroll = new javax.swing.JScrollPane(controlRunTable);
        runModeTabs.addTab("Control", controlRunScroll);
        
        // Drive 
        driveRunTable = new ExtendedTable();
        driveRunTable.setName("drive_r");
        driveRunTable.setModel(createRegisterModel());
        driveRunScroll = new javax.swing.JScrollPane(driveRunTable);
        runModeTabs.addTab("Drive", driveRunScroll);
        
        // Basic 
        basicRunTable = new ExtendedTable();
        basicRunTable.setName("basic_r");
        basicRunTable.setModel(createRegisterModel());
        basicRunScroll = new javax.swing.JScrollPane(basicRunTable);
        runModeTabs.addTab("Basic", basicRunScroll);
        
        // MultiRun 
        multiRunTable = new ExtendedTable();
        multiRunTable.setName("multi_r");
        multiRunTable.setModel(createRegisterModel());
        multiRunScroll = new javax.swing.JScrollPane(multiRunTable);
        runModeTabs.addTab("Multi", multiRunScroll);
        
        // Special 
        specialRunTable = new ExtendedTable();
        specialRunTable.setName("special_r");
        specialRunTable.setModel(createRegisterModel());
        specialRunScroll = new javax.swing.JScrollPane(specialRunTable);
        runModeTabs.addTab("Special", specialRunScroll);
        
        // Speed Tab
        speedRunTable = new ExtendedTable();
        speedRunTable.setName("speed_r");
        speedRunTable.setModel(createRegisterModel());
        speedRunScroll = new javax.swing.JScrollPane(speedRunTable);
        runModeTabs.addTab("Speed", speedRunScroll);
        
        // Advanced Tab
        advancedRunTable = new ExtendedTable();
        advancedRunTable.setName("advanced_r");
        advancedRunTable.setModel(createRegisterModel());
        advancedRunScroll = new javax.swing.JScrollPane(advancedRunTable);
        runModeTabs.addTab("Advanced", advancedRunScroll);
        
        // Tension Tab
        tensionRunTable = new ExtendedTable();
        tensionRunTable.setName("tension_r");
        tensionRunTable.setModel(createRegisterModel());
        tensionRunScroll = new javax.swing.JScrollPane(tensionRunTable);
        runModeTabs.addTab("Tension", tensionRunScroll);
        
        // User Defined
        userDefinedRunTable = new ExtendedTable();
        userDefinedRunTable.setName("user defined_r");
        userDefinedRunTable.setModel(createRegisterModel());
        userDefinedRunScroll = new javax.swing.JScrollPane(userDefinedRunTable);
        runModeTabs.addTab("User Defined", userDefinedRunScroll);
        
        // Protection #2
        protection2RunTable = new ExtendedTable();
        protection2RunTable.setName("protection2_r");
        protection2RunTable.setModel(createRegisterModel());
        protection2RunScroll = new javax.swing.JScrollPane(protection2RunTable);
        runModeTabs.addTab("Protection2", protection2RunScroll);
        
        // Run Mode is added first, so it becomes index 0 of modeTabs, which onDriveSelected and
        // updateTabEnabled treat as run.
        modeTabs.addTab("Run Mode", runModeTabs);

        // stop mode tabs
        stopModeTabs = new javax.swing.JTabbedPane();
        // The stop pane receives 20 tables. It has no Presets, Multi or Control page but has a
        // Fault page, so 22 run tables plus 20 stop tables make the 42 in getEditableTables.
        stopModeTabs.setName("gsw_s");
        // add Motor tab
        motorStopTable = new ExtendedTable();
        motorStopTable.setName("motor_s");
        motorStopTable.setModel(createRegisterModel());
        motorStopScroll = new javax.swing.JScrollPane(motorStopTable);
        stopModeTabs.addTab("Motor", motorStopScroll);
        // add Ramps tab.
        rampsStopTable = new ExtendedTable();
        rampsStopTable.setName("ramp_s");
        rampsStopTable.setModel(createRegisterModel());
        rampsStopScroll = new javax.swing.JScrollPane(rampsStopTable);
        stopModeTabs.addTab("Ramp", rampsStopScroll);
        // add Volt/Hz Tab.
        voltHzStopTable = new ExtendedTable();
        voltHzStopTable.setName("vhz_s");
        voltHzStopTable.setModel(createRegisterModel());
        voltHzStopScroll = new javax.swing.JScrollPane(voltHzStopTable);
        stopModeTabs.addTab("V-Hz", voltHzStopScroll);
        // add Digital pane:
        digitalStopTable = new ExtendedTable();
        digitalStopTable.setName("digital_s");
        digitalStopTable.setModel(createRegisterModel());
        digitalStopScroll = new javax.swing.JScrollPane(digitalStopTable);
        stopModeTabs.addTab("Digital", digitalStopScroll);
        // add Analog Tab.
        analogStopTable = new ExtendedTable();
        analogStopTable.setName("analog_s");
        analogStopTable.setModel(createRegisterModel());
        analogStopScroll = new javax.swing.JScrollPane(analogStopTable);
        stopModeTabs.addTab("Analog", analogStopScroll);
        // add Protection pane:
        protectionStopTable = new ExtendedTable();
        protectionStopTable.setName("protection_s");
        protectionStopTable.setModel(createRegisterModel());
        protectionStopScroll = new javax.swing.JScrollPane(protectionStopTable);
        stopModeTabs.addTab("Protection", protectionStopScroll);
        // add PID Pane
        pidStopTable = new ExtendedTable();
        pidStopTable.setName("pid_s");
        pidStopTable.setModel(createRegisterModel());
        pidStopScroll = new javax.swing.JScrollPane(pidStopTable);
        stopModeTabs.addTab("PID", pidStopScroll);
        // add Display Pane:
        displayStopTable = new ExtendedTable();
        displayStopTable.setName("display_s");
        displayStopTable.setModel(createRegisterModel());
        displayStopScroll = new javax.swing.JScrollPane(displayStopTable);
        stopModeTabs.addTab("Display", displayStopScroll);
        // add Comm/Sys Pane:
        commStopTable = new ExtendedTable();
        commStopTable.setName("comm_system_s");
        commStopTable.setModel(createRegisterModel());
        commStopScroll = new javax.swing.JScrollPane(commStopTable);
        stopModeTabs.addTab("Comm/System", commStopScroll);
        // add Encoder Pane:
        encoderStopTable = new ExtendedTable();
        encoderStopTable.setName("encoder_s");
        encoderStopTable.setModel(createRegisterModel());
        encoderStopScroll = new javax.swing.JScrollPane(encoderStopTable);
        stopModeTabs.addTab("Encoder", encoderStopScroll);
        // add Pump Pane:
        pumpStopTable = new ExtendedTable();
        pumpStopTable.setName("pump_s");
        pumpStopTable.setModel(createRegisterModel());
        pumpStopScroll = new javax.swing.JScrollPane(pumpStopTable);
        stopModeTabs.addTab("Pump", pumpStopScroll);
        // add Fault Pane:
        faultStopTable = new ExtendedTable();
        faultStopTable.setName("fault_s");
        faultStopTable.setModel(createRegisterModel());
        faultStopScroll = new javax.swing.JScrollPane(faultStopTable);
        stopModeTabs.addTab("Fault", faultStopScroll);
        
        // Drive 
        driveStopTable = new ExtendedTable();
        driveStopTable.setName("drive_s");
        driveStopTable.setModel(createRegisterModel());
        driveStopScroll = new javax.swing.JScrollPane(driveStopTable);
        stopModeTabs.addTab("Drive", driveStopScroll);
        
        // Basic 
        basicStopTable = new ExtendedTable();
        basicStopTable.setName("basic_s");
        basicStopTable.setModel(createRegisterModel());
        basicStopScroll = new javax.swing.JScrollPane(basicStopTable);
        stopModeTabs.addTab("Basic", basicStopScroll);
        
        // Special 
        specialStopTable = new ExtendedTable();
        specialStopTable.setName("special_s");
        specialStopTable.setModel(createRegisterModel());
        specialStopScroll = new javax.swing.JScrollPane(specialStopTable);
        stopModeTabs.addTab("Special", specialStopScroll);
        
        // Speed Tab
        speedStopTable = new ExtendedTable();
        speedStopTable.setName("speed_s");
        speedStopTable.setModel(createRegisterModel());
        speedStopScroll = new javax.swing.JScrollPane(speedStopTable);
        stopModeTabs.addTab("Speed", speedStopScroll);
        
        // Advanced Tab
        advancedStopTable = new ExtendedTable();
        advancedStopTable.setName("advanced_s");
        advancedStopTable.setModel(createRegisterModel());
        advancedStopScroll = new javax.swing.JScrollPane(advancedStopTable);
        stopModeTabs.addTab("Advanced", advancedStopScroll);
        
        // Tension Tab
        tensionStopTable = new ExtendedTable();
        tensionStopTable.setName("tension_s");
        tensionStopTable.setModel(createRegisterModel());
        tensionStopScroll = new javax.swing.JScrollPane(tensionStopTable);
        stopModeTabs.addTab("Tension", tensionStopScroll);
        
        // User Defined
        userDefinedStopTable = new ExtendedTable();
        userDefinedStopTable.setName("user defined_s");
        userDefinedStopTable.setModel(createRegisterModel());
        userDefinedStopScroll = new javax.swing.JScrollPane(userDefinedStopTable);
        stopModeTabs.addTab("User Defined", userDefinedStopScroll);
        
        // Protection #2
        protection2StopTable = new ExtendedTable();
        protection2StopTable.setName("protection2_s");
        protection2StopTable.setModel(createRegisterModel());
        protection2StopScroll = new javax.swing.JScrollPane(protection2StopTable);
        stopModeTabs.addTab("Protection2", protection2StopScroll);
                
        // Stop Mode is added second, so it becomes index 1 of modeTabs.
        modeTabs.addTab("Stop Mode", stopModeTabs);
        
        modeTabs.getAccessibleContext().setAccessibleName("");
        // Fourth row: manual write tabs
        getContentPane().add(modeTabs,
                new java.awt.GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, 
                        java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0)
        );

        // The comment panel fills the bottom row across all five columns. The constructor binds it
        // to this editor and loads its text under the Comment name.
        commentPanel = new CommentPanel();
        getContentPane().add(commentPanel, new java.awt.GridBagConstraints(0, 4, 5, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, 
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 0, 0, 0), 0, 0)
        );
    }
}
