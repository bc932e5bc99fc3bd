/*
 * Builds and runs a Swing dialog for editing a GS drive read instruction. In it the user picks the
 * drive by PLC node number or by UDI device name, binds status and result tags, sets auto-read
 * poll timing, and maps parameter rows to tag names across a set of tabbed tables. The constructor
 * builds the widgets in initComponents, fills the drive selector, configures the tag pickers,
 * loads stored values through refreshValues, and then calls onDriveSelected once so the tabs match
 * the current drive. Each later selection also goes through onDriveSelected, which stores the
 * drive type, reloads every table, rebuilds the tabs through updateTabs, sets tab enablement and
 * may move the selected tab through computeTabSelection.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.udi.GSDrive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * The editor takes its validation hooks from RangeCheckedInstruction, including the poll checks,
 * the editable table list and the bindable tag lists. The methods overridden below supply the
 * values those hooks read.
 */
public class AdcInst_GSR_Editor extends RangeCheckedInstruction {
    /**
     * Stays true until onDriveSelected completes a pass that reaches its tab-selection step. While
     * it is true, updateTabs always rebuilds the tab set and onDriveSelected skips the drive-type
     * comparison and warning.
     */
    private boolean firstLoad = true;

    private TagNamePicker actualFreqField;
    private ExtendedTable analogTable;
    private TagNamePicker inProgressField;
    private ExtendedTable commTable;
    private TagNamePicker completeField;
    private ExtendedTable digitalTable;
    private ExtendedTable displayTable;
    private ExtendedTable encoderTable;
    private TagNamePicker errorField;
    private TagNamePicker exceptionResponseField;
    /**
     * In PLC mode this holds Integer node numbers, and in UDI mode it holds String device names.
     * onDriveSelected picks its branch from the runtime type of the value.
     */
    private ValueComboBox driveNodeSelector;
    /**
     * Shows the part number of the selected PLC drive or the UDI subtype name, and is hidden when
     * no drive is configured.
     */
    private javax.swing.JLabel driveTypeNameLabel;
    /**
     * Keeps its fixed caption until onDriveSelected finds no drive, which replaces the caption
     * with a "No Drive Configured" message.
     */
    private javax.swing.JLabel driveTypeLabel;
    private NumberField pollOffsetField;
    /**
     * Tab positions matter here. updateTabEnablement passes each tab's current index to
     * getGsTabOptions, and computeTabSelection returns indexes into the rebuilt tab order, so the
     * order of the adds in updateTabs decides which option and target each index hits.
     */
    private javax.swing.JTabbedPane tabbedPane;
    /**
     * The scroll panes are created once in initComponents, and updateTabs removes and re-adds
     * these same instances. Each wrapped table therefore keeps its model across rebuilds.
     */
    private javax.swing.JScrollPane motorScroll;
    private javax.swing.JScrollPane multiScroll;
    private javax.swing.JScrollPane digitalScroll;
    private javax.swing.JScrollPane vHzScroll;
    private javax.swing.JScrollPane analogScroll;
    private javax.swing.JScrollPane driveScroll;
    private javax.swing.JScrollPane basicScroll;
    private javax.swing.JScrollPane protectionScroll;
    private javax.swing.JScrollPane protection2Scroll;
    private javax.swing.JScrollPane userDefinedScroll;
    private javax.swing.JScrollPane tensionScroll;
    private javax.swing.JScrollPane advancedScroll;
    private javax.swing.JScrollPane speedScroll;
    private javax.swing.JScrollPane pidScroll;
    private javax.swing.JScrollPane specialScroll;
    private javax.swing.JScrollPane displayScroll;
    private javax.swing.JScrollPane commSystemScroll;
    private javax.swing.JScrollPane statusMonitorScroll;
    private javax.swing.JScrollPane faultScroll;
    private javax.swing.JScrollPane pumpScroll;
    private javax.swing.JScrollPane rampScroll;
    private javax.swing.JScrollPane encoderScroll;
    private javax.swing.JScrollPane presetsScroll;
    private ExtendedTable motorTable;
    private ExtendedTable pidTable;
    private NumberField pollEveryField;
    private ExtendedTable presetsTable;
    private ExtendedTable protectionTable;
    private ExtendedTable rampTable;
    private ExtendedTable statusTable;
    private ExtendedTable pumpTable;
    private ExtendedTable faultTable;
    private ExtendedTable driveTable;
    private ExtendedTable basicTable;
    private ExtendedTable multiTable;
    private ExtendedTable specialTable;
    private ExtendedTable speedTable;
    private ExtendedTable advancedTable;
    private ExtendedTable userDefinedTable;
    private ExtendedTable protection2Table;
    private ExtendedTable tensionTable;
    private ExtendedTable vHzTable;
    private TagNamePicker successField;
    private TagNamePicker timeoutField;
    /**
     * Bound to the "Comment" key in refreshValues and attached to this editor in the constructor.
     */
    private CommentPanel footerPanel;

    /**
     * The order of steps is fixed. Widgets must exist before the selector is filled and the
     * pickers are configured, and the stored values must be loaded before the first
     * onDriveSelected call reads the selector.
     */
    public AdcInst_GSR_Editor(GridProvider grid, AdcInstruction instruction) {
        super(grid, instruction);
        // Creates every field used below, so it must run before any of them is touched.
        this.initComponents();

        // In UDI mode the selector lists the names of the GS drive devices from the UDI
        // definition. Each name serves as both label and value.
        if (this.isUdi) {
            List names = new ArrayList();
            names.addAll(this.getUdiDefinition().getGSDriveDevices().stream().map(d -> d.getName()).collect(Collectors.toList()));
            driveNodeSelector.setLabelsAsValues(names);
        } else {
            // In PLC mode the selector lists the PLC's edrive node numbers.
            List edriveNodes = DeviceRegistry.getCurrentPlc().getEdriveNodes();
            // With no nodes, a single value 0 is offered. onDriveSelected treats a selected node
            // of 0 as "no drive", disables the selector and hides the type name.
            if (edriveNodes.size() == 0) {
                List values = new ArrayList();
                values.add(0);
                driveNodeSelector.setLabelsAsValues(values);
            } else {
                driveNodeSelector.setLabelsAsValues(edriveNodes);
            }
        }

        // Hooks the comment panel to this editor before refreshValues loads the "Comment" value
        // into it.
        footerPanel.attachEditor(this);

        // auto-read tagnamepickers
        actualFreqField.setDictionary(tagDictionary, new DataTypeMap(DataType.INTEGER_OUT, false, false));
        actualFreqField.setName("Actual Frequency");
        actualFreqField.setComment("ActFrequency");

        // status button tagnamepickers
        DataTypeMap mapp = new DataTypeMap(DataType.BOOLEAN_OUT, false, false);
        this.inProgressField.setDictionary(tagDictionary, mapp);
        this.inProgressField.setName("In Progress");
        this.inProgressField.setComment("InProgress");

        this.completeField.setDictionary(tagDictionary, mapp);
        this.completeField.setName("Complete");
        this.completeField.setComment("Complete");

        this.successField.setDictionary(tagDictionary, mapp);
        this.successField.setName("Success");
        this.successField.setComment("Success");

        this.errorField.setDictionary(tagDictionary, mapp);
        this.errorField.setName("Error");
        this.errorField.setComment("Error");

        this.timeoutField.setDictionary(tagDictionary, mapp);
        this.timeoutField.setName("Timeout");
        this.timeoutField.setComment("Timeout");

        // The exception response picker only offers string output tags.
        this.exceptionResponseField.setDictionary(tagDictionary, new DataTypeMap(DataType.STRING_OUT, false, false));
        this.exceptionResponseField.setName("Exception Response String");
        this.exceptionResponseField.setComment("ExcResponse");

        // Every selection change goes through onDriveSelected with the new value.
        this.driveNodeSelector.setValueChangeListener((g, v) -> onDriveSelected(v));

        // The key list and the field list are paired by position, so both must keep the same order
        // and length (34 entries each). The second key is "DeviceName" in UDI mode and "DriveNode"
        // otherwise, and it pairs with driveNodeSelector either way.
        this.refreshValues(Arrays.asList(new String[] {
                "Comment",
                isUdi ? "DeviceName" : "DriveNode",
                "BusyBit",
                "CompleteBit",
                "ErrorBit",
                "TimeoutBit",
                "ExceptionString",
                "SuccessBit",
                "PollEvery",
                "InitPollDelay",
                "ActualFreq",
                "MotorTable",
                "RampsTable",
                "VoltHzTable",
                "DigitalTable",
                "AnalogTable",
                "PresetsTable",
                "ProtectionTable",
                "PidTable",
                "DisplayTable",
                "CommTable",
                "EncoderTable",
                "StatusTable",
                "PumpTable",
                "FaultTable",
                "DriveTable",
                "BasicTable",
                "MultiTable",
                "SpecialTable",
                "SpeedTable",
                "AdvancedTable",
                "TensionTable",
                "UserDefinedTable",
                "Protection2Table"
        }), Arrays.asList(new EditorField[] {
                this.footerPanel,
                this.driveNodeSelector,
                this.inProgressField,
                this.completeField,
                this.errorField,
                this.timeoutField,
                this.exceptionResponseField,
                this.successField,
                this.pollEveryField,
                this.pollOffsetField,
                this.actualFreqField,
                this.motorTable,
                this.rampTable,
                this.vHzTable,
                this.digitalTable,
                this.analogTable,
                this.presetsTable,
                this.protectionTable,
                this.pidTable,
                this.displayTable,
                this.commTable,
                this.encoderTable,
                this.statusTable,
                this.pumpTable,
                this.faultTable,
                this.driveTable,
                this.basicTable,
                this.multiTable,
                this.specialTable,
                this.speedTable,
                this.advancedTable,
                this.tensionTable,
                this.userDefinedTable,
                this.protection2Table }));

        // Passing null makes onDriveSelected fall back to "" in UDI mode or 0 in PLC mode, so it
        // then reads the loaded selection from the selector and sets up the tabs for the stored
        // drive.
        this.onDriveSelected(null);
        // Sizing happens last, after the tab set has been rebuilt for the current drive.
        this.pack();
    }

    /**
     * Returns a two-element list of [move flag, target tab index], where the flag is 1 when the
     * tab pane should jump to the index. The nested switches cover drive types 1 to 4 only. Any
     * other old type, or an unmatched new type and selection, leaves the result at [0, 0]. For
     * example, old 1, new 5 and selection 7 lead to the default branch and give [1, 8], while old
     * 3, new 4 and selection 12 match nothing and give [0, 0].
     */
    private List<Integer> computeTabSelection(int oldType, int newType, int oldSelection) {
        // The list comes from Arrays.asList, so its size is fixed at two, and only set is used on
        // it.
        List result = Arrays.asList(new Integer[] { 0, 0 });
        boolean move = false;

        // The old drive type picks the outer case. Types outside 1 to 4, such as 0 on the first
        // load, fall to the default and never move.
        switch (oldType) {
            // From type 1, a switch to 2, 3 or 4 moves selections 10, 12 and 13 to tab 11. Any
            // other new type also moves selection 7 to tab 8.
            case 1: {
                switch (newType) {
                    case 2:
                    case 3:
                    case 4: {
                        switch (oldSelection) {
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    // Covers every new type other than 2, 3 and 4, including 1 itself, so
                    // re-selecting the same type can still move the tab.
                    default: {
                        switch (oldSelection) {
                            case 7: {
                                result.set(1, 8);
                                move = true;
                                break;
                            }
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            // From type 2, a switch to type 1 also maps selection 7 to 8. Every other new type
            // only remaps 10, 12 and 13 to 11.
            case 2: {
                switch (newType) {
                    case 1: {
                        switch (oldSelection) {
                            case 7: {
                                result.set(1, 8);
                                move = true;
                                break;
                            }
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        switch (oldSelection) {
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            // From type 3 the remapping depends on the target: type 1 remaps 7, 10, 12 and 13;
            // type 2 remaps 10, 12 and 13; type 4 only remaps 10.
            case 3: {
                switch (newType) {
                    case 1: {
                        switch (oldSelection) {
                            case 7: {
                                result.set(1, 8);
                                move = true;
                                break;
                            }
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        switch (oldSelection) {
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        switch (oldSelection) {
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    // Any other new type, including 3 itself, remaps only 12 and 13 to tab 11.
                    default: {
                        switch (oldSelection) {
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            // From type 4, type 1 remaps 7, 10, 12 and 13; type 2 remaps 10, 12 and 13; and type 3
            // remaps 12 and 13.
            case 4: {
                switch (newType) {
                    case 1: {
                        switch (oldSelection) {
                            case 7: {
                                result.set(1, 8);
                                move = true;
                                break;
                            }
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        switch (oldSelection) {
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        switch (oldSelection) {
                            case 12: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                            case 13: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                        break;
                    }
                    // Any other new type, including 4, remaps only selection 10 to tab 11.
                    default: {
                        switch (oldSelection) {
                            case 10: {
                                result.set(1, 11);
                                move = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

        // The flag is written last, so one assignment covers every branch that set a target.
        result.set(0, move ? 1 : 0);

        return result;
    }

    /**
     * Rebuilds the tab set only when the drive family changes between type 5, type 6 and all other
     * types, or on the first load, or when no previous type is known. Otherwise it returns and
     * leaves the tabs as they are. For example, old 1 and new 2 after the first load returns at
     * once, while old 5 and new 6 clears the pane and adds the 15 type-6 tabs.
     */
    private void updateTabs(int newDriveType, AdcGsDriveModule driveModule) {
        // The old type comes from the drive module passed in. A null module counts as type 0,
        // which forces a rebuild.
        int oldDriveType = driveModule != null ? driveModule.getDriveType() : 0;

        // rebuild the tabs when switching to or from drive type 5,
        // on the first load, or when no drive was set before
        boolean needToRemoveAll = (((newDriveType == 5 && oldDriveType != 5) || (newDriveType != 5 && oldDriveType == 5)) ||
                this.firstLoad ||
                (oldDriveType == 0));

        // set up the content of the tabs
        if (needToRemoveAll) {
            // Clears all tabs. The scroll panes themselves stay alive in their fields and are
            // re-added below.
            this.tabbedPane.removeAll();
        } else if ((newDriveType == 6 && oldDriveType != 6) ||
                (newDriveType != 6 && oldDriveType == 6) ||
                this.firstLoad) {
            // Reached when type 5 is not involved but the change is into or out of type 6.
            this.tabbedPane.removeAll();
        } else {
            // Same family as before, so the existing tabs and the current selection stay
            // untouched.
            return;
        }

        // Type 5 gets 14 tabs, starting with Drive and Basic and ending with Protection2 and
        // Status Monitor.
        if (newDriveType == 5)
        {
            this.tabbedPane.add("Drive", this.driveScroll);
            this.tabbedPane.add("Basic", this.basicScroll);
            this.tabbedPane.add("Digital", this.digitalScroll);
            this.tabbedPane.add("Analog", this.analogScroll);
            this.tabbedPane.add("Multi", this.multiScroll);
            this.tabbedPane.add("Motor", this.motorScroll);
            this.tabbedPane.add("Protection", this.protectionScroll);
            this.tabbedPane.add("Special", this.specialScroll);
            this.tabbedPane.add("PID", this.pidScroll);
            this.tabbedPane.add("Comm/System", this.commSystemScroll);
            this.tabbedPane.add("Speed", this.speedScroll);
            this.tabbedPane.add("Advanced", this.advancedScroll);
            this.tabbedPane.add("Protection2", this.protection2Scroll);
            this.tabbedPane.add("Status Monitor", this.statusMonitorScroll);
        } else if (newDriveType == 6)
        {
            // Type 6 has the same list as type 5 plus Tension before Protection2, which moves the
            // last two tabs one position later.
            this.tabbedPane.add("Drive", this.driveScroll);
            this.tabbedPane.add("Basic", this.basicScroll);
            this.tabbedPane.add("Digital", this.digitalScroll);
            this.tabbedPane.add("Analog", this.analogScroll);
            this.tabbedPane.add("Multi", this.multiScroll);
            this.tabbedPane.add("Motor", this.motorScroll);
            this.tabbedPane.add("Protection", this.protectionScroll);
            this.tabbedPane.add("Special", this.specialScroll);
            this.tabbedPane.add("PID", this.pidScroll);
            this.tabbedPane.add("Comm/System", this.commSystemScroll);
            this.tabbedPane.add("Speed", this.speedScroll);
            this.tabbedPane.add("Advanced", this.advancedScroll);
            this.tabbedPane.add("Tension", this.tensionScroll);
            this.tabbedPane.add("Protection2", this.protection2Scroll);
            this.tabbedPane.add("Status Monitor", this.statusMonitorScroll);
        } else {
            // All other types, including 0, get the 14-tab list that starts with Motor, Ramp and
            // V-Hz and ends with Pump and Fault.
            this.tabbedPane.add("Motor", this.motorScroll);
            this.tabbedPane.add("Ramp", this.rampScroll);
            this.tabbedPane.add("V-Hz", this.vHzScroll);
            this.tabbedPane.add("Digital", this.digitalScroll);
            this.tabbedPane.add("Analog", this.analogScroll);
            this.tabbedPane.add("Presets", this.presetsScroll);
            this.tabbedPane.add("Protection", this.protectionScroll);
            this.tabbedPane.add("PID", this.pidScroll);
            this.tabbedPane.add("Display", this.displayScroll);
            this.tabbedPane.add("Comm/System", this.commSystemScroll);
            this.tabbedPane.add("Encoder", this.encoderScroll);
            this.tabbedPane.add("Status Monitor", this.statusMonitorScroll);
            this.tabbedPane.add("Pump", this.pumpScroll);
            this.tabbedPane.add("Fault", this.faultScroll);
        }
    }

    /**
     * Lists all 23 parameter tables, whether or not they are currently shown as tabs.
     */
    @Override
    protected Collection<? extends JTable> getEditableTables() {
        return Arrays.asList(new ExtendedTable[] {
                this.motorTable,
                this.rampTable,
                this.vHzTable,
                this.digitalTable,
                this.analogTable,
                this.presetsTable,
                this.protectionTable,
                this.pidTable,
                this.displayTable,
                this.commTable,
                this.encoderTable,
                this.statusTable,
                this.pumpTable,
                this.faultTable,
                this.driveTable,
                this.basicTable,
                this.multiTable,
                this.specialTable,
                this.speedTable,
                this.advancedTable,
                this.tensionTable,
                this.userDefinedTable,
                this.protection2Table
        });
    }

    /**
     * Uses a non-short-circuit &, so both the poll rate and the poll offset checks always run even
     * when the first one fails.
     */
    @Override
    protected boolean isPollSettingsValid() {
        return isPollRateValid(getPollRateValue()) & isPollOffsetValid(getPollOffsetValue());
    }

    /**
     * Validation passes the result of the inherited enable-flag check with true as its argument.
     */
    @Override
    protected boolean verify() {
        return validateEnableFlag(true);
    }

    /**
     * Only the Actual Frequency picker is returned as bindable. The status pickers and table tag
     * cells are left out of this list.
     */
    @Override
    protected Collection<TagItem> getAllBindables() {
        return Arrays.asList(new TagItem[] {
                this.actualFreqField
        });
    }

    /**
     * Collects every tag reference the editor holds: the seven pickers first, then the tag
     * operands from every editable table.
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        ArrayList comps = new ArrayList();
        comps.add(this.actualFreqField);
        comps.add(this.inProgressField);
        comps.add(this.completeField);
        comps.add(this.successField);
        comps.add(this.errorField);
        comps.add(this.timeoutField);
        comps.add(this.exceptionResponseField);
        this.getEditableTables().stream().forEach(t -> {
            // Column 2 is the Tagname column, the only column the table model marks editable.
            comps.addAll(((ExtendedTable) t).getColumnOperands(2));
        });
        return comps;
    }

    /**
     * Runs once from the constructor with null and then on every selector change. Its work splits
     * into no-drive handling and full drive handling. With a drive, it stores the drive type,
     * reloads every table, updates the tabs and their enablement, and on the first pass or on a
     * real PLC drive node it checks for a type change and picks the tab.
     */
    private void onDriveSelected(Object val) {
        boolean noDrive = false;
        AdcInst_GSR gsrInst = (AdcInst_GSR)this.instruction;
        int prevDriveType = 0;
        int newDriveType = 0;
        int drive = 0;
        // A null value falls back to 0 in PLC mode or "" in UDI mode, so the runtime type of
        // actualVal always picks the PLC or the UDI branch.
        Object actualVal = (val == null) ? (this.isUdi ? "" : Integer.valueOf(0)) : val;

        if (actualVal instanceof Integer) {
            // Reads the selector's current item instead of val, and unboxes it as an Integer. The
            // item must be an Integer here, or the cast throws.
            int selectedDriveNode = (int)this.driveNodeSelector.getSelectedItem();

            // Node 0 is the placeholder the constructor adds when the PLC has no edrive nodes.
            if (selectedDriveNode == 0) {
                noDrive = true;
            } else {
                selectedDriveNode = (Integer)this.driveNodeSelector.getSelectedItem();
                AdcPlc plc = DeviceRegistry.getCurrentPlc();
                // The drive type and the part number shown in the label both come from the PLC's
                // registered edrive for that node.
                newDriveType = plc.getEdrive(selectedDriveNode).getDriveType();
                this.driveTypeNameLabel.setText(plc.getEdrive(selectedDriveNode).getDriveTypePN());
                // At this point actualVal was already defaulted above and is never null, so drive
                // always takes the value passed in (0 for the constructor's call).
                drive = (actualVal != null) ? (int)actualVal : (int)this.driveNodeSelector.getOldValue();
            }
        } else {
            String deviceName = (String)this.driveNodeSelector.getSelectedItem();

            // A drive is assumed when the selected name is non-empty or the selector holds any
            // items. Only an empty, itemless selector counts as no drive.
            if ((deviceName != null && !deviceName.isEmpty()) || this.driveNodeSelector.getItemCount() != 0) {
                String subName = "<unknown>";
                String selected = (String)this.driveNodeSelector.getSelectedItem();
                // Looks up the UDI device whose name matches the selection. When none matches, the
                // label shows "<unknown>" and the new drive type stays 0.
                GSDrive gsd = this.getUdiDefinition().getGSDriveDevices().stream().filter(d -> d.getName().equals(selected)).findFirst().orElse(null);

                // try to find the subtype for this device
                if (gsd != null) {
                    // The device's subtype code is mapped to a UDI subtype, whose id in turn gives
                    // the GS drive type used for the tabs.
                    UDIDeviceInstruction.UDIDeviceSubTypes st = UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(gsd.getSubType());
                    subName = st.toString();
                    int typeIdx = UDIDeviceInstruction.UDIDeviceSubTypes.GetGSDriveType(st.getId());
                    newDriveType = typeIdx;
                }

                this.driveTypeNameLabel.setText(subName);
            } else {
                noDrive = true;
            }
        }

        // With no drive, the selector is disabled and the name label hidden. Enablement still runs
        // with the instruction's stored type, so a type of 0 disables every tab.
        if (noDrive) {
            this.driveTypeLabel.setText("No Drive Configured");
            this.driveNodeSelector.setEnabled(false);
            this.driveTypeNameLabel.setVisible(false);
            updateTabEnablement(gsrInst);
        } else {
            this.driveTypeLabel.setVisible(true);
            this.driveTypeNameLabel.setVisible(true);
            this.driveNodeSelector.setEnabled(true);

            // The new type is stored before the enablement update below, so updateTabEnablement
            // reads this value.
            gsrInst.setDriveType(newDriveType);

            // Every table is reloaded from the instruction's matching table, even ones not shown
            // for this drive type.
            this.motorTable.setNewValue(gsrInst.getMotorTable());
            this.rampTable.setNewValue(gsrInst.getRampsTable());
            this.vHzTable.setNewValue(gsrInst.getVoltHzTable());
            this.digitalTable.setNewValue(gsrInst.getDigitalTable());
            this.analogTable.setNewValue(gsrInst.getAnalogTable());
            this.presetsTable.setNewValue(gsrInst.getPresetsTable());
            this.protectionTable.setNewValue(gsrInst.getProtectionTable());
            this.pidTable.setNewValue(gsrInst.getPidTable());
            this.displayTable.setNewValue(gsrInst.getDisplayTable());
            this.commTable.setNewValue(gsrInst.getCommTable());
            this.encoderTable.setNewValue(gsrInst.getEncoderTable());
            this.statusTable.setNewValue(gsrInst.getStatusTable());
            this.pumpTable.setNewValue(gsrInst.getPumpTable());
            this.faultTable.setNewValue(gsrInst.getFaultTable());
            this.driveTable.setNewValue(gsrInst.getDriveTable());
            this.basicTable.setNewValue(gsrInst.getBasicTable());
            this.multiTable.setNewValue(gsrInst.getMultiTable());
            this.specialTable.setNewValue(gsrInst.getSpecialTable());
            this.speedTable.setNewValue(gsrInst.getSpeedTable());
            this.advancedTable.setNewValue(gsrInst.getAdvancedTable());
            this.tensionTable.setNewValue(gsrInst.getTensionTable());
            this.userDefinedTable.setNewValue(gsrInst.getUserDefinedTable());
            this.protection2Table.setNewValue(gsrInst.getProtection2Table());

            // Fetches the PLC edrive for the chosen node. In UDI mode drive stays 0, so node 0 is
            // looked up.
            AdcGsDriveModule newlySelectedDrive = DeviceRegistry.getCurrentPlc().getEdrive(drive);

            // Tabs are rebuilt before enablement, because updateTabEnablement walks whatever tabs
            // updateTabs left in the pane.
            updateTabs(newDriveType, newlySelectedDrive);
            this.updateTabEnablement(gsrInst);

            // After the first load, this step only runs when a non-zero node with a registered
            // drive was chosen. On the first load it always runs once and then clears firstLoad.
            if ((drive != 0 && newlySelectedDrive != null) || this.firstLoad) {
                if (!this.firstLoad) {
                    // Skipped on the first load, so prevDriveType stays 0 there and
                    // computeTabSelection returns [0, 0], leaving the selection unchanged.
                    prevDriveType = newlySelectedDrive.getDriveType();

                    if (prevDriveType != newDriveType) {
                        String msg = "A GS drive of a different type has been selected.\nParameters in the instruction may need to be re-configured.";

                        // The dialog is queued with invokeLater, so it appears after the current
                        // selection event has finished.
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, msg, "Warning", JOptionPane.WARNING_MESSAGE));
                    }

                    // The instruction's drive type is set again, this time to the selected
                    // module's registered type.
                    gsrInst.setDriveType(prevDriveType);
                }

                // The move uses the tab index selected before this change, mapped through the old
                // and new drive types.
                List res = computeTabSelection(prevDriveType, newDriveType, this.tabbedPane.getSelectedIndex());

                // The tab only moves when the first list entry is 1. For example, a result of [1,
                // 11] selects tab 11, while [0, 0] leaves the selection alone.
                if ((int)res.get(0) != 0) {
                    this.tabbedPane.setSelectedIndex((int)res.get(1));
                }

                this.firstLoad = false;
            }
        }
    }

    /**
     * Gives every current tab fresh cell editors and column widths, then enables the tab only if
     * the instruction's tab options allow it for the current drive type. Each tab component must
     * be a JScrollPane whose view is an ExtendedTable, or the casts below throw.
     */
    private void updateTabEnablement(AdcInst_GSR g) {
        // Drive types start at 1, so type 3 reads element 2 of each tab's option array. Type 0
        // gives -1, which disables every tab.
        int idx = g.getDriveType() - 1; // index of the drive type

        // loop through all the tabs and their columns to update enablement
        // of all the tabs for this drive
        for (int tab = 0; tab < this.tabbedPane.getTabCount(); ++tab) {
            // One ValueTextField instance is shared by columns 0 and 1, and column 2 gets a new
            // TagNamePicker limited to integer output tags.
            ValueTextField textField = new ValueTextField();
            EditorField[] cellEditors = new EditorField[] { textField, textField, new TagNamePicker(this.tagDictionary, new DataTypeMap(DataType.INTEGER_OUT, false, false)) };
            // Walks the current tab positions, so the same table can get different options when it
            // sits at a different index in another drive type's layout.
            JScrollPane scroller = (JScrollPane)this.tabbedPane.getComponentAt(tab);
            ExtendedTable table = (ExtendedTable)scroller.getViewport().getView();
            table.setCellValues(cellEditors);
            sizeColumns(table);
            // The options are looked up by tab position, and the array must have an entry for idx
            // whenever idx is 0 or more.
            boolean[] gsTabOpts = g.getGsTabOptions(tab);
            this.tabbedPane.setEnabledAt(tab, idx >= 0 ? gsTabOpts[idx] : false);
        }
    }

    /**
     * Spreads the table's total preferred width over three columns in a 1:4:4 ratio. Integer
     * division comes before the multiply, so three 75-pixel columns (total 225) become 25, 100 and
     * 100, and a total of 100 becomes 11, 44 and 44. Any table with at least one column must
     * have three, since columns 0 to 2 are set directly.
     */
    private void sizeColumns(ExtendedTable table) {
        int columnCombinedWidth = 0;
        TableColumnModel cm = table.getColumnModel();
        // Takes a snapshot of the column model's enumeration as a list so the widths can be
        // summed.
        ArrayList<TableColumn> cols = Collections.list(cm.getColumns());

        // A table with no columns is left as it is, including its selection mode.
        if (cols.size() > 0) {
            for (TableColumn c : cols) {
                columnCombinedWidth += c.getPreferredWidth();
            }

            cm.getColumn(0).setPreferredWidth(columnCombinedWidth / 9 * 1);
            cm.getColumn(1).setPreferredWidth(columnCombinedWidth / 9 * 4);
            cm.getColumn(2).setPreferredWidth(columnCombinedWidth / 9 * 4);

            // Only one row can be selected at a time in each parameter table.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * The editor has no TCP port field, so the inherited checks get null.
     */
    @Override
    protected Integer getTcpPortValue() {
        return null;
    }

    /**
     * The editor has no slave node field, so this is always null.
     */
    @Override
    protected Integer getSlaveNodeValue() {
        return null;
    }

    /**
     * The poll rate comes from the Poll Every field, unboxed from its value as an Integer.
     */
    @Override
    protected Integer getPollRateValue() {
        return (Integer)this.pollEveryField.getValue();
    }

    /**
     * The poll offset comes from the Poll Offset field, with the same Integer cast.
     */
    @Override
    protected Integer getPollOffsetValue() {
        return (Integer)this.pollOffsetField.getValue();
    }

    /**
     * The editor has no skip-buffer field, so this is always null.
     */
    @Override
    protected Integer getSkipBufferPercentValue() {
        return null;
    }

    /**
     * Most tables use the parameter-number header. Only the status table asks for the address
     * header.
     */
    private DefaultTableModel createDefaultTableModel() {
        return createTableModel(false);
    }

    /**
     * Builds an empty three-column model. The first header is "Addr. #" when requested and "Param.
     * #" otherwise, followed by Item and Tagname.
     */
    private DefaultTableModel createTableModel(boolean hasAddressColumn) {
        return new DefaultTableModel(new Object[][] {}, new String[] { hasAddressColumn ? "Addr. #" : "Param. #", "Item", "Tagname" }) {

            // Columns 0 and 1 report String and column 2 reports Object, so the tag cell can hold
            // a non-string operand.
            Class<?>[] columnClasses = new Class<?>[] { String.class, String.class, Object.class };
            // Only the Tagname column can be edited. Parameter and item cells are display-only.
            boolean[] editableColumns = new boolean[] { false, false, true };

            @Override
            public Class<?> getColumnClass(int column) {
                return columnClasses[column];
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return editableColumns[column];
            }
        };
    }

    /**
     * Lays out the content pane on a grid: the structure selector on row 0; the drive label,
     * selector, type label and type name on row 1; the status-tag panel at column 4 spanning rows
     * 1 and 2; the auto-read panel on row 2; the tab pane on row 3; and the comment footer on row
     * 4.
     */
    private void initComponents() {

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The structure selector comes from the base class and spans all five columns, aligned
        // right.
        getContentPane().add(super.createStructureSelector(), new java.awt.GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 15, 0), 0, 0));

        // The caption reads "GS Drive Node" in PLC mode and "GS Drive Name" in UDI mode, matching
        // the selector's contents.
        getContentPane().add(!this.isUdi ? new javax.swing.JLabel("GS Drive Node") : new javax.swing.JLabel("GS Drive Name"), new java.awt.GridBagConstraints(0, 1,
                1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        driveNodeSelector = new ValueComboBox();
        getContentPane().add(driveNodeSelector, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        driveTypeLabel = new javax.swing.JLabel("GS Drive Type:");
        getContentPane().add(driveTypeLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        driveTypeNameLabel = new javax.swing.JLabel("MMMMMMMM");
        getContentPane().add(driveTypeNameLabel, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Holds the six status tag pickers with their labels, each label right-aligned in column 0
        // and each picker in column 1.
        javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.GridBagLayout());

        p.add(new javax.swing.JLabel("In Progress"), new java.awt.GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5),
                0,
                0));

        inProgressField = new TagNamePicker();
        p.add(inProgressField, new java.awt.GridBagConstraints(
                1,
                0,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0),
                0,
                0));

        p.add(new javax.swing.JLabel("Complete"), new java.awt.GridBagConstraints(
                0,
                1,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5),
                0,
                0));

        completeField = new TagNamePicker();
        p.add(completeField, new java.awt.GridBagConstraints(
                1,
                1,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0),
                0,
                0));

        p.add(new javax.swing.JLabel("Success"), new java.awt.GridBagConstraints(
                0,
                2,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5),
                0,
                0));

        successField = new TagNamePicker();
        p.add(successField, new java.awt.GridBagConstraints(
                1,
                2,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0),
                0,
                0));

        p.add(new javax.swing.JLabel("Error"), new java.awt.GridBagConstraints(
                0,
                3,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5),
                0,
                0));

        errorField = new TagNamePicker();
        p.add(errorField, new java.awt.GridBagConstraints(
                1,
                3,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0),
                0,
                0));

        p.add(new javax.swing.JLabel("Timeout"), new java.awt.GridBagConstraints(
                0,
                4,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5),
                0,
                0));

        timeoutField = new TagNamePicker();
        p.add(timeoutField, new java.awt.GridBagConstraints(
                1,
                4,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0),
                0,
                0));

        // The HTML label splits the caption over two right-aligned lines.
        p.add(new javax.swing.JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>"), new java.awt.GridBagConstraints(
                0,
                5,
                1,
                1,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.BOTH,
                new java.awt.Insets(0, 0, 0, 5),
                0,
                0));

        exceptionResponseField = new TagNamePicker();
        p.add(exceptionResponseField, new java.awt.GridBagConstraints(
                1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // The status panel spans rows 1 and 2 in the last column, beside the drive row and the
        // auto-read panel.
        getContentPane().add(p, new java.awt.GridBagConstraints(
                4,
                1,
                1,
                2,
                0.0,
                0.0,
                java.awt.GridBagConstraints.EAST,
                java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0),
                0,
                0));

        // The titled border wraps an inner 10-pixel empty border, and the preferred size fixes the
        // pane at 580 by 270.
        tabbedPane = new javax.swing.JTabbedPane();
        tabbedPane.setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.TitledBorder(UIManager.getBorder("TitledBorder.border"), "Manual Read",
                javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP,
                null, null), new javax.swing.border.EmptyBorder(10, 10, 10, 10)));
        tabbedPane.setPreferredSize(new java.awt.Dimension(580, 270));
        tabbedPane.setName("gsr"); // NOI18N

        // Every table gets a name, a three-column model and its own scroll pane, and is added as a
        // tab. This first tab set holds every table, and updateTabs replaces it when a drive is
        // selected.
        motorTable = new ExtendedTable();
        motorTable.setName("motor"); // NOI18N
        motorTable.setModel(createDefaultTableModel());

        motorScroll = new javax.swing.JScrollPane(motorTable);

        tabbedPane.addTab("Motor", motorScroll);

        rampTable = new ExtendedTable();
        rampTable.setName("ramp"); // NOI18N
        rampTable.setModel(createDefaultTableModel());

        rampScroll = new javax.swing.JScrollPane(rampTable);

        tabbedPane.addTab("Ramp", rampScroll);

        vHzTable = new ExtendedTable();
        vHzTable.setName("vhz"); // NOI18N
        vHzTable.setModel(createDefaultTableModel());

        vHzScroll = new javax.swing.JScrollPane(vHzTable);

        tabbedPane.addTab("V-Hz", vHzScroll);

        digitalTable = new ExtendedTable();
        digitalTable.setName("digital"); // NOI18N
        digitalTable.setModel(createDefaultTableModel());

        digitalScroll = new javax.swing.JScrollPane(digitalTable);

        tabbedPane.addTab("Digital", digitalScroll);

        analogTable = new ExtendedTable();
        analogTable.setName("analog"); // NOI18N
        analogTable.setModel(createDefaultTableModel());

        analogScroll = new javax.swing.JScrollPane(analogTable);

        tabbedPane.addTab("Analog", analogScroll);

        presetsTable = new ExtendedTable();
        presetsTable.setName("presets"); // NOI18N
        presetsTable.setModel(createDefaultTableModel());

        presetsScroll = new javax.swing.JScrollPane(presetsTable);

        tabbedPane.addTab("Presets", presetsScroll);

        protectionTable = new ExtendedTable();
        protectionTable.setName("protection"); // NOI18N
        protectionTable.setModel(createDefaultTableModel());

        protectionScroll = new javax.swing.JScrollPane(protectionTable);

        tabbedPane.addTab("Protection", protectionScroll);

        pidTable = new ExtendedTable();
        pidTable.setName("pid"); // NOI18N
        pidTable.setModel(createDefaultTableModel());

        pidScroll = new javax.swing.JScrollPane(pidTable);

        tabbedPane.addTab("PID", pidScroll);

        displayTable = new ExtendedTable();
        displayTable.setName("display"); // NOI18N
        displayTable.setModel(createDefaultTableModel());

        displayScroll = new javax.swing.JScrollPane(displayTable);

        tabbedPane.addTab("Display", displayScroll);

        commTable = new ExtendedTable();
        commTable.setName("comm_system"); // NOI18N
        commTable.setModel(createDefaultTableModel());

        commSystemScroll = new javax.swing.JScrollPane(commTable);

        tabbedPane.addTab("Comm/System", commSystemScroll);

        encoderTable = new ExtendedTable();
        encoderTable.setName("encoder"); // NOI18N
        encoderTable.setModel(createDefaultTableModel());

        encoderScroll = new javax.swing.JScrollPane(encoderTable);

        tabbedPane.addTab("Encoder", encoderScroll);

        // The status table is the only one built with the "Addr. #" header.
        statusTable = new ExtendedTable();
        statusTable.setName("status_motor"); // NOI18N
        statusTable.setModel(createTableModel(true));

        statusMonitorScroll = new javax.swing.JScrollPane(statusTable);

        tabbedPane.addTab("Status Monitor", statusMonitorScroll);

        pumpTable = new ExtendedTable();
        pumpTable.setName("pump"); // NOI18N
        pumpTable.setModel(createDefaultTableModel());

        pumpScroll = new javax.swing.JScrollPane(pumpTable);

        tabbedPane.addTab("Pump", pumpScroll);

        faultTable = new ExtendedTable();
        faultTable.setName("fault"); // NOI18N
        faultTable.setModel(createDefaultTableModel());

        faultScroll = new javax.swing.JScrollPane(faultTable);

        tabbedPane.addTab("Fault", faultScroll);

        driveTable = new ExtendedTable();
        driveTable.setName("drive"); // NOI18N
        driveTable.setModel(createDefaultTableModel());

        driveScroll = new javax.swing.JScrollPane(driveTable);

        tabbedPane.addTab("Drive", driveScroll);

        basicTable = new ExtendedTable();
        basicTable.setName("basic"); // NOI18N
        basicTable.setModel(createDefaultTableModel());

        basicScroll = new javax.swing.JScrollPane(basicTable);

        tabbedPane.addTab("Basic", basicScroll);

        multiTable = new ExtendedTable();
        multiTable.setName("multi"); // NOI18N
        multiTable.setModel(createDefaultTableModel());

        multiScroll = new javax.swing.JScrollPane(multiTable);

        tabbedPane.addTab("Multi", multiScroll);

        specialTable = new ExtendedTable();
        specialTable.setName("special"); // NOI18N
        specialTable.setModel(createDefaultTableModel());

        specialScroll = new javax.swing.JScrollPane(specialTable);

        tabbedPane.addTab("Special", specialScroll);

        speedTable = new ExtendedTable();
        speedTable.setName("speed"); // NOI18N
        speedTable.setModel(createDefaultTableModel());

        speedScroll = new javax.swing.JScrollPane(speedTable);

        tabbedPane.addTab("Speed", speedScroll);

        advancedTable = new ExtendedTable();
        advancedTable.setName("advanced"); // NOI18N
        advancedTable.setModel(createDefaultTableModel());

        advancedScroll = new javax.swing.JScrollPane(advancedTable);

        tabbedPane.addTab("Advanced", advancedScroll);

        tensionTable = new ExtendedTable();
        tensionTable.setName("tension"); // NOI18N
        tensionTable.setModel(createDefaultTableModel());

        tensionScroll = new javax.swing.JScrollPane(tensionTable);

        tabbedPane.addTab("Tension", tensionScroll);

        userDefinedTable = new ExtendedTable();
        userDefinedTable.setName("userdefined"); // NOI18N
        userDefinedTable.setModel(createDefaultTableModel());

        userDefinedScroll = new javax.swing.JScrollPane(userDefinedTable);

        tabbedPane.addTab("User Defined", userDefinedScroll);

        protection2Table = new ExtendedTable();
        protection2Table.setName("protection2"); // NOI18N
        protection2Table.setModel(createDefaultTableModel());

        protection2Scroll = new javax.swing.JScrollPane(protection2Table);

        tabbedPane.addTab("Protection2", protection2Scroll);
        tabbedPane.getAccessibleContext().setAccessibleName("");

        // Groups the poll timing fields and the Actual Frequency picker under an "Auto Read"
        // titled border.
        javax.swing.JPanel autoReadPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
        autoReadPanel.setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.TitledBorder
                (UIManager.getBorder("TitledBorder.border"), "Auto Read", javax.swing.border.TitledBorder.LEADING,
                        javax.swing.border.TitledBorder.TOP, null, null), new javax.swing.border.EmptyBorder(5, 5, 5, 5)));
        autoReadPanel.setToolTipText("Auto Read");
        autoReadPanel.setName("");

        autoReadPanel.add(new javax.swing.JLabel("Poll Every"), new java.awt.GridBagConstraints(0, 0,
                1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 10, 5), 0, 0));

        // The poll fields span columns 1 to 3, and a "msec" unit label follows each one in column
        // 4.
        pollEveryField = new NumberField();
        autoReadPanel.add(pollEveryField, new java.awt.GridBagConstraints(1, 0,
                3, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 10, 5), 0, 0));

        // Only this unit label has a horizontal weight, so it takes up the panel's extra width.
        autoReadPanel.add(new javax.swing.JLabel("msec"), new java.awt.GridBagConstraints(4, 0,
                1, 1, 1.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 10, 5), 0, 0));

        autoReadPanel.add(new javax.swing.JLabel("Poll Offset"), new java.awt.GridBagConstraints(0, 1,
                1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 10, 5), 0, 0));

        pollOffsetField = new NumberField();
        autoReadPanel.add(pollOffsetField, new java.awt.GridBagConstraints(1, 1,
                3, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 10, 5), 0, 0));

        autoReadPanel.add(new javax.swing.JLabel("msec"), new java.awt.GridBagConstraints(4, 1,
                1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 10, 5), 0, 0));

        autoReadPanel.add(new javax.swing.JLabel("Actual Frequency"), new java.awt.GridBagConstraints(0, 2,
                2, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The frequency picker starts one column later than the poll fields because its label
        // spans two columns.
        actualFreqField = new TagNamePicker();
        autoReadPanel.add(actualFreqField, new java.awt.GridBagConstraints(2, 2,
                3, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0), 0, 0));

        getContentPane().add(autoReadPanel, new java.awt.GridBagConstraints(0, 2,
                4, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The glue row with vertical weight 1.0 keeps the panel's rows packed at the top.
        autoReadPanel.add(javax.swing.Box.createVerticalGlue(), new java.awt.GridBagConstraints(0, 3,
                5, 1, 0.0, 1.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // The tab pane spans all five columns under the drive and auto-read rows.
        getContentPane().add(tabbedPane, new java.awt.GridBagConstraints(0, 3,
                5, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 5, 0), 0, 0));

        // The footer stretches across all five columns and sits 10 pixels below the tabs.
        footerPanel = new CommentPanel();
        getContentPane().add(footerPanel, new java.awt.GridBagConstraints(0, 4,
                5, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
                new java.awt.Insets(10, 0, 0, 0), 0, 0));
    }
}
