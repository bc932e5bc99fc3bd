/*
 * Edits a PX coupler module: its group number, a stop-when-offline flag, scan-based and time-based
 * update rates and offsets, and three status tags. The constructor builds every widget first and
 * then loads each one from the module. After that it hides the scan-based controls, the time radio
 * button and the checkbox, so only the time rate, time offset, group number and tags remain
 * visible. Choosing a group updates the module icon straight away through the dialog listener.
 * applySettings records only the values that have changed, as property-name/value pairs keyed by
 * the model object they apply to. It verifies the tag pickers before the tag edits are recorded.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.CheckBoxEditor;
import unnamed.NumberField;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

/**
 * The CouplerModulePanel allows configuration of PX coupler modules.
 *
 */
public class CouplerModulePanel extends ConfigPanel {

    // config data
    private PxSystem pxSystem;
    /**
     * The module under edit, cast from the AdcModule passed in; most entries in instanceEdits are
     * keyed by this object.
     */
    private PxCouplerModule couplerModule;

    // ui fields
    private JLabel descriptionLabel;
    private ValueComboBox groupNumberField;
    private CheckBoxEditor stopIfInactiveBox;
    private JRadioButton scanRadio;
    private JRadioButton timeRadio;
    /**
     * Maps scanRadio to option 0 and timeRadio to option 1; updateEnabledStates relies on that
     * numbering.
     */
    private ValueButtonGroup scanOptionSelector = new ValueButtonGroup();
    private NumberField scanRateField;
    private NumberField timeRateField;
    private NumberField scanOffsetField;
    private NumberField timeOffsetField;
    private JLabel scanRateLabel;
    private JLabel timeRateLabel;
    private JLabel scanOffsetLabel;
    private JLabel timeOffsetLabel;
    private JLabel scanSuffixLabel;
    private JLabel timeSuffixLabel;
    private TagNamePicker moduleReadyField;
    private TagNamePicker errorStatusField;
    private TagNamePicker errorStringField;

    /**
     * buildLayout must run first: every ui field is null until it creates it, and the rest of the
     * constructor writes to them.
     */
    public CouplerModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean editable) {
        super(editable);

        buildLayout();

        // The module must be a PxCouplerModule, otherwise the cast throws ClassCastException.
        couplerModule = (PxCouplerModule) module;
        descriptionLabel.setText(couplerModule.getDescription());

        // group number
        pxSystem = plc.getPxSystem();
        int currentGroupNum = couplerModule.getGroupNumber();
        // The current group number is passed in when the choices are fetched, and each number is
        // used as both the label and the value of a combo entry.
        groupNumberField.setLabelsAsValues(pxSystem.getAvailableGroupNumbers(currentGroupNum));
        groupNumberField.setNewValue(currentGroupNum);
        // A combo selection change fires DESELECTED for the old item and SELECTED for the new one,
        // so the icon is updated once per change. The listener is added after setNewValue, so
        // loading the starting value cannot trigger it.
        groupNumberField.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                couplerModule.updateIcon(listener.getIcon(), (Integer) e.getItem());
                listener.refreshIcon();
            }
        });

        // stop if inactive
        stopIfInactiveBox.setNewValue(couplerModule.getStopIfInactive());

        // scan options
        scanOptionSelector.setItems(
                Arrays.asList(scanRadio, timeRadio), Arrays.asList(0, 1));
        // The change listener is registered after the starting value is loaded, so
        // updateEnabledStates is called once directly to match the loaded option.
        scanOptionSelector.setNewValue(couplerModule.getScanBaseOption());
        scanOptionSelector.setValueChangeListener((group, option) -> updateEnabledStates());
        updateEnabledStates();

        // rates
        scanRateField.setRange(1, 1000);
        scanRateField.setNewValue(couplerModule.getScanBaseIoRate());
        scanOffsetField.setRange(0, 999);
        scanOffsetField.setNewValue(couplerModule.getScanBaseIoOffset());
        timeRateField.setRange(30, 900);
        timeRateField.setNewValue(couplerModule.getTimeBaseIoRate());
        timeOffsetField.setRange(0, 999);
        timeOffsetField.setNewValue(couplerModule.getTimeBaseIoOffset());
        moduleReadyField.setNewValue(couplerModule.getModuleReady());
        errorStatusField.setNewValue(couplerModule.getErrorStatus());
        errorStringField.setNewValue(couplerModule.getErrorString());
        
        // The hidden controls still hold their loaded values, and applySettings still checks each
        // of them for a change.
        stopIfInactiveBox.setVisible(false);
        scanRateField.setVisible(false);
        scanOffsetField.setVisible(false);
        scanRadio.setVisible(false);
        timeRadio.setVisible(false);
        scanRateLabel.setVisible(false);
        scanOffsetLabel.setVisible(false);
        scanSuffixLabel.setVisible(false);
    }

    /**
     * Returns a (tag, picker) pair for each of the three pickers whose value is a non-null
     * operand, in picker order. Empty pickers are skipped, so the list holds between 0 and 3
     * entries.
     */
    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
        return Stream.of(moduleReadyField, errorStatusField, errorStringField)
                .flatMap(tagPicker -> Stream.of((AdcDataOperand) tagPicker.getValue())
                        .filter(operand -> operand != null)
                        .map(operand -> new AbstractMap.SimpleEntry<>(operand.getTag(), (EditorField) tagPicker)))
                .collect(Collectors.toList());
    }

    /**
     * Option 0 enables the scan rate, scan offset and their labels and disables the time set. Any
     * other value, such as 1, does the reverse, so exactly one set is enabled.
     */
    private void updateEnabledStates() {
        boolean useScanBase = scanOptionSelector.getValue().equals(0);

        scanRateField.setEnabled(useScanBase);
        scanRateLabel.setEnabled(useScanBase);
        scanOffsetLabel.setEnabled(useScanBase);
        scanOffsetField.setEnabled(useScanBase);
        scanSuffixLabel.setEnabled(useScanBase);

        boolean useTimeBase = !useScanBase;

        timeRateField.setEnabled(useTimeBase);
        timeRateLabel.setEnabled(useTimeBase);
        timeOffsetLabel.setEnabled(useTimeBase);
        timeOffsetField.setEnabled(useTimeBase);
        timeSuffixLabel.setEnabled(useTimeBase);
    }

    /**
     * Collects the changed settings of this panel into the instance edits.
     */
    @Override
    public void applySettings(ModuleConfigDialog.TagRenameEdit editSummary, HashMap<Object, HashMap<String,Object>> instanceEdits) {
        if (groupNumberField.isValueChanged()) {
            Object newValue = groupNumberField.getValue();
            // The edit is keyed by the group object for the module's current group number, not by
            // the module, and carries the newly chosen number.
            putNested(instanceEdits, pxSystem.getGroup(couplerModule.getGroupNumber()), "GroupNumber", newValue);
        }

        if (stopIfInactiveBox.isValueChanged())
            putNested(instanceEdits, couplerModule, "StopIfInactive", stopIfInactiveBox.getValue());

        if (scanOptionSelector.isValueChanged())
            putNested(instanceEdits, couplerModule, "ScanBaseOption", scanOptionSelector.getValue());

        if (scanRateField.isValueChanged())
            putNested(instanceEdits, couplerModule, "ScanBaseIoRate", scanRateField.getValue());

        if (scanOffsetField.isValueChanged())
            putNested(instanceEdits, couplerModule, "ScanBaseIoOffset", scanOffsetField.getValue());

        if (timeRateField.isValueChanged())
            putNested(instanceEdits, couplerModule, "TimeBaseIoRate", timeRateField.getValue());

        if (timeOffsetField.isValueChanged())
            putNested(instanceEdits, couplerModule, "TimeBaseIoOffset", timeOffsetField.getValue());

        // The three tag pickers are checked together, with this panel's window as the owner of any
        // verifier UI.
        List<TagItem> markedItems = Arrays.asList(moduleReadyField,errorStatusField,errorStringField);
        InstructionVerifier verifier = new InstructionVerifier(AdcSwingUtil.windowOf(this),markedItems,null);
        // On failure an IllegalArgumentException with no message is thrown. The non-tag edits
        // above are already in instanceEdits by then, and none of the tag edits below are
        // recorded.
        if (!verifier.verify()) throw new IllegalArgumentException();

        // Tag edits are recorded only after verification has passed.
        if (moduleReadyField.isValueChanged())
            putNested(instanceEdits, couplerModule, "ModuleReady", moduleReadyField.getValue());      
        
        if (errorStatusField.isValueChanged())
            putNested(instanceEdits, couplerModule, "ErrorStatus", errorStatusField.getValue());      
        
        if (errorStringField.isValueChanged())
            putNested(instanceEdits, couplerModule, "ErrorString", errorStringField.getValue());      
    }

    //<editor-fold defaultstate="collapsed" desc="build layout">
    private void buildLayout() {
        // Main grid rows: 0 description, 1 group number, 2 checkbox, 3 rate subpanel, 4 to 6 tag
        // pickers, 7 vertical glue.
        setBorder(new LineBorder(Color.WHITE));

        setLayout(new GridBagLayout());

        descriptionLabel = new JLabel("Module Description");
        add(descriptionLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));

        // Holds the group number label and combo box in a grid of their own, spanning both main
        // columns.
        JPanel controlsPanel = new JPanel(new GridBagLayout());
        add(controlsPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        // group number
        controlsPanel.add(new JLabel("Group Number"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        groupNumberField = new ValueComboBox();
        controlsPanel.add(groupNumberField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // stop if inactive
        stopIfInactiveBox = new CheckBoxEditor("Stop Program when Offline");
        add(stopIfInactiveBox, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));

        // scan options
        JPanel rateSubpanel = new JPanel(new GridBagLayout());
        add(rateSubpanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        // Rate subpanel row 0 holds the scan-based controls: radio, rate, unit label, offset
        // label, offset field, suffix.
        scanRadio = new JRadioButton("Update Every");
        rateSubpanel.add(scanRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        scanRateField = new NumberField(5);
        rateSubpanel.add(scanRateField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        scanRateLabel = new JLabel("scans (1-10001000)");
        rateSubpanel.add(scanRateLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));

        scanOffsetLabel = new JLabel("offset");
        rateSubpanel.add(scanOffsetLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        scanOffsetField = new NumberField(5);
        rateSubpanel.add(scanOffsetField, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        scanSuffixLabel = new JLabel("scans");
        rateSubpanel.add(scanSuffixLabel, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        timeRadio = new JRadioButton("Update Every");
        // Row 1, column 0 gets a plain label with the radio's text; timeRadio itself is never
        // added to any container.
        rateSubpanel.add(new JLabel("Update Every"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        // Row 1 mirrors row 0 for the time-based rate and offset, in milliseconds.
        timeRateField = new NumberField(5);
        rateSubpanel.add(timeRateField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        timeRateLabel = new JLabel("msec (30-900)");
        rateSubpanel.add(timeRateLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));

        timeOffsetLabel = new JLabel("offset");
        rateSubpanel.add(timeOffsetLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        timeOffsetField = new NumberField(5);
        rateSubpanel.add(timeOffsetField, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        timeSuffixLabel = new JLabel("msec");
        rateSubpanel.add(timeSuffixLabel, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));


        String moduleReadyName = "Module Ready";
        add(new JLabel(moduleReadyName),new GridBagConstraints(0, 4, 1, 1, 
                0, 0, GridBagConstraints.WEST , GridBagConstraints.NONE, 
                new Insets(10,5,0,0),0,0));
        // All three pickers share the system tag dictionary. Ready and status accept BOOLEAN_OUT
        // tags, and the error string accepts STRING_OUT.
        TagDictionary configTags = AdcSystem.getTagDictionary();
        moduleReadyField = new TagNamePicker(configTags, new DataTypeMap(DataType.BOOLEAN_OUT,true,false));
        // Each picker is given the same text as its label.
        moduleReadyField.setName(moduleReadyName);
        add(moduleReadyField, new GridBagConstraints(1, 4, 1, 1, 
                1, 0, GridBagConstraints.WEST , GridBagConstraints.NONE,
                new Insets(10,5,0,0),0,0));
        
        String errorStatusName = "Error Status";
        add(new JLabel(errorStatusName),new GridBagConstraints(0, 5, 1, 1, 
                0, 0, GridBagConstraints.WEST , GridBagConstraints.NONE, 
                new Insets(5,5,0,0),0,0));
        errorStatusField = new TagNamePicker(configTags, new DataTypeMap(DataType.BOOLEAN_OUT,true,false));
        errorStatusField.setName(errorStatusName);
        add(errorStatusField, new GridBagConstraints(1, 5, 1, 1, 
                1, 0, GridBagConstraints.WEST , GridBagConstraints.NONE,
                new Insets(5,5,0,0),0,0));
        
        String errorStringName = "Error String";
        add(new JLabel(errorStringName),new GridBagConstraints(0, 6, 1, 1, 
                0, 0, GridBagConstraints.WEST , GridBagConstraints.NONE, 
                new Insets(5,5,0,0),0,0));
        errorStringField = new TagNamePicker(configTags, new DataTypeMap(DataType.STRING_OUT,false,false));
        errorStringField.setName(errorStringName);
        add(errorStringField, new GridBagConstraints(1, 6, 1, 1, 
                1, 0, GridBagConstraints.WEST , GridBagConstraints.NONE,
                new Insets(5,5,0,0),0,0));
        
        // push the contents to the north
        add(Box.createVerticalGlue(), new GridBagConstraints(0, 7, 2, 1, 0, .01, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    }
    //</editor-fold>

}
