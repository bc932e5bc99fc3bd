/*
 * Builds a Swing editor window for an AdcInst_FCO instruction, where the user picks an AMC module
 * or UDI AMC device, a master axis and a tool axis, and how tracking starts and stops. The
 * constructor lays out the widgets, limits each TagNamePicker to tags of one data type, fills the
 * module, axis, edge and direction choices, and registers every field against a named instruction
 * property. Choosing a module runs loadAxisChoices, which looks up either module (non-UDI) or
 * peripheral (UDI), rebuilds both axis lists and refreshes the unit labels. Choosing an axis
 * reruns updateDeviceFields instead. The radio groups decide which start and stop controls are
 * enabled and which tags count as bindable, and verify() checks the axis pair, the master's mode
 * and the input choices before it accepts the instruction.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.udi.AMCAxis;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

/**
 * Every widget is a private field created in initComponents. tagDictionary, isUdi, module,
 * peripheral, udiDefinition and the register, populate and unit helpers called below are inherited
 * from SelectableInstruction.
 */
public class AdcInst_FCO_Editor extends SelectableInstruction {

    /**
     * Typed view of the constructor's instruction. This initializer runs after the super
     * constructor returns, and the constructor then assigns the cast, which throws
     * ClassCastException for any other instruction type.
     */
    AdcInst_FCO fcoInstruction = null;

    /**
     * The order of steps matters. initComponents must run before any widget is touched because it
     * creates them all, and the combo-box listeners are attached only after the boxes are filled,
     * so the initial fill never reaches actionListener.
     */
    public AdcInst_FCO_Editor(GridProvider gridProvider, AdcInstruction instruction) {

        super(gridProvider, instruction);

        fcoInstruction = (AdcInst_FCO)instruction;

        initComponents();

        // Links the comment panel, which is registered below under "Comment", back to this editor.
        commonPanel.setEditor(this);

        //-------------------------------------------------------------------
        //  Bits
        //-------------------------------------------------------------------
        inProgressField.setDictionary(tagDictionary,
            new DataTypeMap(DataType.BOOLEAN_OUT));
        // Both status bits accept only BOOLEAN_OUT tags. The picker for each bit gets its own
        // DataTypeMap instance.
        inProgressField.setName("In Progress");
        inProgressField.setComment("InProgress");

        completeField.setDictionary(tagDictionary,
            new DataTypeMap(DataType.BOOLEAN_OUT));
        completeField.setName("Complete");
        completeField.setComment("Complete");

        //-------------------------------------------------------------------
        // Integers
        //-------------------------------------------------------------------
        DataTypeMap intOutMask = new DataTypeMap(DataType.NUMBER_OUT);

        // One NUMBER_OUT mask is shared by the status and cycle-count pickers, and one NUMBER_IN
        // mask (below) by the seven input integer pickers. Output-number tags and input-number
        // tags are therefore offered to different pickers.
        instructionStatusField.setDictionary(tagDictionary, intOutMask);
        instructionStatusField.setName("Instruction Status");
        instructionStatusField.setComment("Status");

        cycleCountField.setDictionary(tagDictionary, intOutMask);
        cycleCountField.setName("Cycle Count");
        cycleCountField.setComment("CycleCount");

        DataTypeMap intInMask = new DataTypeMap(DataType.NUMBER_IN);

        startPosField.setDictionary(tagDictionary, intInMask);
        startPosField.setName("Start Tracking Position ");
        startPosField.setComment("StartPos");

        stopPosField.setDictionary(tagDictionary, intInMask);
        stopPosField.setName("Stop Tracking Position ");
        stopPosField.setComment("StopPos");

        trackingTimeField.setDictionary(tagDictionary, intInMask);
        trackingTimeField.setName("Tracking Time");
        trackingTimeField.setComment("TrackTime");

        toolStartPosField.setDictionary(tagDictionary, intInMask);
        toolStartPosField.setName("Tool Start Position");
        toolStartPosField.setComment("ToolStartPos");

        returnVelField.setDictionary(tagDictionary, intInMask);
        returnVelField.setName("Return Velocity");
        returnVelField.setComment("ReturnVel");

        returnRampsField.setDictionary(tagDictionary, intInMask);
        returnRampsField.setName("Return Ramps");
        returnRampsField.setComment("ReturnRamps");

        slewRateField.setDictionary(tagDictionary, intInMask);
        slewRateField.setName("Slew Rate");
        slewRateField.setComment("SlewRate");

        //-------------------------------------------------------------------
        // REALs
        //-------------------------------------------------------------------
        DataTypeMap realMask = new DataTypeMap(DataType.FLOAT_IN);
        // The tool ratio is the only picker limited to FLOAT_IN tags.
        ratioField.setDictionary(tagDictionary, realMask);
        ratioField.setName("Tool Ratio");
        ratioField.setComment("Ratio");

        //-------------------------------------------------------------------
        List<String> moduleNames = new ArrayList<String>();
        // UDI instructions list the AMC module names of the UDI definition, and all others list
        // those known to DeviceRegistry. An empty list gets one placeholder entry, so the box is
        // never empty, and loadAxisChoices then looks up that entry like any other name.
        if (isUdi) {
            moduleNames.addAll(getUdiDefinition().getAmcModuleNames());
            if (moduleNames.isEmpty()) {
                moduleNames.add("No UDI AMC Devices Found");
            }
        } else {
            moduleNames.addAll(DeviceRegistry.getInstance().getAmcModuleNames());
            if (moduleNames.isEmpty()) {
                moduleNames.add("No AMC Modules Configured");
            }
        }
        // Labels double as values, so the value stored for the module is the displayed name
        // itself.
        moduleNameBox.setLabelsAsValues(moduleNames);

        // loadAxisChoices must run before updateAxisSelection because it sets module or peripheral
        // and fills masterAxisBox, and the selection lookup reads both.
        loadAxisChoices(true);
        updateAxisSelection();

        // Both edge boxes share the edgeNames and edgeValues arrays, which are paired by index.
        startEdgeBox.setLabelsAndValues(
            Arrays.asList(edgeNames),
            Arrays.asList(edgeValues));
        stopEdgeBox.setLabelsAndValues(
            Arrays.asList(edgeNames),
            Arrays.asList(edgeValues));

        // Start group values are 0 for start by input and 1 for start at master position.
        // updateStartEnabled, verify and getAllBindables read the radio buttons directly rather
        // than this value.
        JRadioButton[] startButtons = { startInputRadio, startMasterRadio};
        Integer[] startValues = {0, 1};
        trackingStartGroup.setItems(Arrays.asList(startButtons),
            Arrays.asList(startValues));

        // Stop group values are 0 for stop by input, 1 for stop at master position and 2 for stop
        // after tracking time.
        JRadioButton[] stopButtons = { stopInputRadio, stopMasterRadio, stopTimeRadio};
        Integer[] stopValues = {0, 1, 2};
        trackingStopGroup.setItems(Arrays.asList(stopButtons),
            Arrays.asList(stopValues));

        // Direction labels and values come from the instruction class's polarityNames and
        // polarityValues, paired by index.
        directionBox.setLabelsAndValues(
            Arrays.asList(AdcInst_FCO.polarityNames),
            Arrays.asList(AdcInst_FCO.polarityValues));

        // Runs the axis load a second time, now that every other choice is set up. When a module
        // or device was found, this again sets both axis boxes to the value 0 entry.
        loadAxisChoices(true);

        // One shared listener serves all three boxes and tells them apart by event source.
        // Attaching it here keeps the earlier fills and resets from triggering it.
        moduleNameBox.addActionListener(this.actionListener);
        masterAxisBox.addActionListener(this.actionListener);
        toolAxisBox.addActionListener(this.actionListener);

        // UDI instructions keep the module under UdiModuleName and others under ModuleName, and
        // moduleNameBox is registered under whichever key applies.
        String moduleName = (isUdi ? "UdiModuleName" : "ModuleName");

        // The name list and the field list are matched by position and must both keep 25 entries.
        // For example, HomePosition pairs with toolStartPosField, SlaveRatio with ratioField and
        // SlaveSlewRate with slewRateField. Adding a name without its field at the same index
        // shifts every later pairing.
        registerFields(
            Arrays.asList(new String[] {
            moduleName, "Comment",
            "EncoderAsPrimaryMasterOpt",
            "MasterAxisId", "SlaveAxisId",
            "StartTriggerSelect",
            "StopTriggerSelect",
            "SyncOutputId",
            "StartInputId","StartInputEdge",
            "StopInputId","StopInputEdge",
            "MasterDirection",
            "InProgressBit", "CompleteBit",
            "InstructionStatus", "CycleCount",
            "TrackingTime", "StartPosition",
            "StopPosition", "SlaveRatio",
            "HomePosition", "ReturnVelocity",
            "ReturnRamps", "SlaveSlewRate",
            }),
            Arrays.asList(new EditorField[] {
            moduleNameBox, commonPanel,
            encoderAsPrimaryMasterChkbx,
            masterAxisBox, toolAxisBox,
            trackingStartGroup, trackingStopGroup,
            syncOutputBox,
            startInputBox, startEdgeBox,
            stopInputBox, stopEdgeBox,
            directionBox,
            inProgressField, completeField,
            instructionStatusField, cycleCountField,
            trackingTimeField, startPosField,
            stopPosField, ratioField,
            toolStartPosField, returnVelField,
            returnRampsField, slewRateField,
            }));

        // These run after registration, so unit text and enabled states match the selections at
        // that point. After this, the enabled states change only through the radio listeners.
        refreshUnitLabels();
        updateStartEnabled();
        updateStopEnabled();
        // Passes the labels of the ratio, start and stop positions, tracking time, tool start
        // position, return velocity and return ramps to applyIcons.
        applyIcons(Arrays.asList(new JComponent[]{
            synchronizeRatioLabel,
            startMasterPositionLabel,
            stopMasterPositionLabel,
            trackingTimeLabel,
            toolStartPosLabel,
            returnVelLabel,
            returnRampsLabel}));

        // Sizes the window once all content, lists and unit texts are in place.
        pack();
    }

    /**
     * Enables the start input box, the edge box and their labels only while the input radio is
     * selected. The master-position picker is enabled only while the master radio is selected and
     * the structure chooser is not using a structure, while its label and units label follow the
     * radio alone.
     */
    private void updateStartEnabled() {

        boolean c;

        // ------------------------------------------
        // Start tracking at Input.
        // ------------------------------------------
        c = startInputRadio.isSelected();
        startToolInputLabel.setEnabled(c);
        startInputBox.setEnabled(c);
        startInputEdgeLabel.setEnabled(c);
        startEdgeBox.setEnabled(c);

        // ------------------------------------------
        // Start tracking at Master Position
        // ------------------------------------------
        c = startMasterRadio.isSelected();
        startMasterPositionLabel.setEnabled(c);
        startPosField.setEnabled(c && !getStructureChooser().isUsingStructure());
        startUnitsLabel.setEnabled(c);
    }

    /**
     * Works like updateStartEnabled, but over three choices. Each of the input row, the
     * stop-position row and the tracking-time row is enabled only while its own radio is selected,
     * and each picker is also disabled while a structure is in use.
     */
    private void updateStopEnabled() {

        boolean c;

        // ------------------------------------------
        // Stop tracking at Input.
        // ------------------------------------------
        c = stopInputRadio.isSelected();
        stopToolInputLabel.setEnabled(c);
        stopInputBox.setEnabled(c);
        stopInputEdgeLabel.setEnabled(c);
        stopEdgeBox.setEnabled(c);

        // ------------------------------------------
        // Stop tracking at Master Position
        // ------------------------------------------
        c = stopMasterRadio.isSelected();
        // Fetched once because both the stop-position picker and the tracking-time picker check
        // it.
        StructureChooserPanel scp = this.getStructureChooser();
        stopMasterPositionLabel.setEnabled(c);
        stopPosField.setEnabled(c && !scp.isUsingStructure());
        stopUnitsLabel.setEnabled(c);

        // ------------------------------------------
        // Update Tracking Time.
        // ------------------------------------------
        c = stopTimeRadio.isSelected();
        trackingTimeLabel.setEnabled(c);
        trackingTimeField.setEnabled(c && !scp.isUsingStructure());
        msecLabel.setEnabled(c);
    }

    /**
     * Tool start position, return velocity and return ramps are always included. The start
     * position is added only when start at master is selected, and at most one of stop position or
     * tracking time is added, depending on the stop radio. For example, start by input with stop
     * by time returns four items: the three tool pickers plus trackingTimeField.
     */
    @Override
    protected Collection<TagItem> getAllBindables() {

        java.util.ArrayList<TagItem> tags =
            new java.util.ArrayList<TagItem>();
        tags.add(this.toolStartPosField);
        tags.add(this.returnVelField);
        tags.add(this.returnRampsField);
        if (startMasterRadio.isSelected())
            tags.add(this.startPosField);
        if (stopMasterRadio.isSelected())
            tags.add(this.stopPosField);
        else if (stopTimeRadio.isSelected())
            tags.add(this.trackingTimeField);
        return tags;
    }

    /**
     * Returns all twelve tag pickers whatever the radio state, unlike getAllBindables, which
     * depends on the radios.
     */
    @Override
    public Collection<TagItem> getTagComponents() {

        java.util.ArrayList<TagItem> all = new java.util.ArrayList<TagItem>();
        all.add(completeField);
        all.add(inProgressField);
        all.add(instructionStatusField);
        all.add(cycleCountField);
        all.add(ratioField);
        all.add(startPosField);
        all.add(stopPosField);
        all.add(trackingTimeField);
        all.add(toolStartPosField);
        all.add(returnVelField);
        all.add(returnRampsField);
        all.add(slewRateField);
        return all;
    }

    /**
     * Looks for the master axis whose name equals the selected label of masterAxisBox, in the UDI
     * channels or in the module's axis setups. If several match, the last one wins. A match fills
     * the start and stop input boxes and the sync output box with choices for that axis name. With
     * no match, or with neither peripheral nor module, the boxes fall back to generic capture
     * inputs and output points.
     */
    private void updateAxisSelection() {

        Object master = null;
        HashMap<Integer, AdcAmcAxisSetup> axesSetup = null;
        if (isUdi) {
            if (peripheral != null) {
                @SuppressWarnings("unchecked")
                List<AMCAxis> channels = (List<AMCAxis>) (List<?>) peripheral.getChannels();
                for (AMCAxis a: channels)
                {
                    if (a.getName().equals(masterAxisBox.getSelectedLabel()))
                    {
                        master = a;
                    }
                }
            }
        }
        else if (module != null) {
            // module is cast to AdcAmcModule here, as it is wherever the non-UDI branch reads axis
            // setups.
            axesSetup = ((AdcAmcModule)module).getAxesSetup();
            for (Integer key : axesSetup.keySet())
            {
                if (axesSetup.get(key).getAxisName().equals(masterAxisBox.getSelectedLabel()))
                {
                    master = axesSetup.get(key);
                }
            }
        }

        if (master != null) {
            // master is held as Object in both branches, so isUdi decides which cast reads its
            // name back.
            String axisName = (isUdi ? ((AMCAxis)master).getName() : ((AdcAmcAxisSetup)master).getAxisName());
            populateInputSelectors(axisName,
                new Vector<ValueComboBox>(Arrays.asList(new ValueComboBox[] {
                    startInputBox,
                    stopInputBox, })));
            populateOutputSelectors(axisName,
                new Vector<ValueComboBox>(Arrays.asList(new ValueComboBox[] {
                syncOutputBox})));
        }
        else {
            populateCaptureInputs(
                new Vector<ValueComboBox>(Arrays.asList(new ValueComboBox[] {
                    startInputBox,
                    stopInputBox, })));
            populateOutputPoints(
                new Vector<ValueComboBox>(Arrays.asList(new ValueComboBox[] {
                syncOutputBox})));
        }
    }
//@formatter:off
    @Override
    protected boolean verify() {

        // Finds the ids by matching labels, then runs three checks in order, and each later check
        // is skipped once status is false: the master and tool pair, the master's mode when a
        // position trigger is chosen, and the input choices. Each failure shows an error dialog
        // and returns false. The encoder-option case only shows a warning and leaves status true.
        boolean status = true;
        // 0 means not found. Both ids stay 0 unless a selected label matches an axis name, so an
        // unmatched selection fails the pairing check with AMC_NO_MASTER_SLAVE_IDS.
        int masterId = 0;
        int slaveId = 0;
        boolean encoderOpt = false;
        Object master = null;
        HashMap<Integer, AdcAmcAxisSetup> axesSetup = null;
        if (isUdi) {
            if (peripheral != null) {
                @SuppressWarnings("unchecked")
                List<AMCAxis> channels = (List<AMCAxis>) (List<?>) peripheral.getChannels();
                for (AMCAxis a: channels)
                {
                    if (a.getName().equals(masterAxisBox.getSelectedLabel()))
                    {
                        master = a;
                        masterId = a.getId();
                        encoderOpt = a.getEncoderFeedback();
                    }
                    if (a.getName().equals(toolAxisBox.getSelectedLabel())) {
                        slaveId = a.getId();
                    }
                }
            }
        }
        else if (module != null) {
            axesSetup = ((AdcAmcModule)module).getAxesSetup();
            for (Integer key : axesSetup.keySet())
            {
                if (axesSetup.get(key).getAxisName().equals(masterAxisBox.getSelectedLabel()))
                {
                    master = axesSetup.get(key);
                    // Non-UDI ids are the keys of the axesSetup map, whereas UDI ids come from
                    // AMCAxis.getId.
                    masterId = key;
                    encoderOpt = axesSetup.get(key).getEnableEncoderOpt();
                }
                if (axesSetup.get(key).getAxisName().equals(toolAxisBox.getSelectedLabel())) {
                    slaveId = key;
                }
            }
        }

        // Example: master and tool both resolve to id 1 with the encoder box unchecked, which
        // gives AMC_SAME_MASTER_SLAVE_IDS. With the box checked, the same pair passes, and a
        // warning appears only if that master's encoder option is off.
        if ((masterId != 0) && (slaveId != 0))
        {
            if (!encoderAsPrimaryMasterChkbx.isSelected()) {
                if (masterId == slaveId) {
                    Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "AMC_SAME_MASTER_SLAVE_IDS",
                        "Slave"),
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                    status = false;
                }
            }
            else if (!encoderOpt) {
                Dialogs.showWarningIn(this,
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                    "AMC_ENCODER_OPTION_NOT_SELECTED"),
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                    "WARNING"));
            }
        }
        else {
            Dialogs.showErrorIn(this,
                Resources.getText("apps/uilabels/AdcInstructionErrors",
                "AMC_NO_MASTER_SLAVE_IDS",
                "Slave"),
                Resources.getText("apps/uilabels/AdcInstructionErrors",
                "ERROR"));
            status = false;
        }

        // Both values are read up front: the mode check compares startInput, and the input checks
        // compare both. A value of 0 is treated below as no input selected.
        int startInput = (int)startInputBox.getValue();
        int stopInput = (int)stopInputBox.getValue();

        // status can only be true here if masterId was set, and masterId is assigned only together
        // with master, so the casts below never see a null master.
        if (status &&
            (startMasterRadio.isSelected() || stopMasterRadio.isSelected()))
        {
            // If either the Start or Stop is from Master, the Master must be in a Mode that will
            // generate an Input or be otherwise okay.

            boolean useZInput = (isUdi ?
                ((AMCAxis)master).getInputReset() :
                ((AdcAmcAxisSetup)master).getUseZInputReset());
            boolean towards =  (isUdi ?
                ((AMCAxis)master).getUseRotaryMode() :
                ((AdcAmcAxisSetup)master).getRotaryMode());
            int inputInstruction =  (isUdi ?
                ((AMCAxis)master).getInputResetId() :
                ((AdcAmcAxisSetup)master).getZInputId());
            // Exactly one of the reset flag and the rotary flag must be set: neither gives
            // BAD_MODE, and both give BAD_MODE_2. Rotary alone passes with no further check. With
            // the reset flag alone, a startInput of 2 or 3 must equal the master's reset input id.
            // For example, reset id 3 with startInput 2 fails, with a message naming "IN6-GPin".
            // startInput is compared whichever start radio is selected.
            if (!useZInput && !towards)
            {
                Dialogs.showErrorIn(this,
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                    "AMC_FCO_MASTER_BAD_MODE" ),
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                status = false;
            }
            else if (useZInput)
            {
                if (towards)
                {
                    Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                            "AMC_FCO_MASTER_BAD_MODE_2" ),
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                    status = false;
                }
                else if ((inputInstruction != 2) && (startInput == 2))
                {
                    Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "AMC_FCO_MASTER_RPI_MATCH", "IN6-GPin" ),
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                    status = false;
                }
                else if ((inputInstruction != 3) && (startInput == 3))
                {
                    Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "AMC_FCO_MASTER_RPI_MATCH", "Z Index" ),
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                    status = false;
            }
        }
        }

        // Only the first branch that matches reports an error. Any input radio left with input 0
        // fails. When both start and stop use inputs, the two must differ and must not be the pair
        // 2 and 3 in either order. For example, start 3 with stop 2 gives
        // AMC_INVALID_INPUTS_SELECTED, and equal values such as 5 and 5 give
        // AMC_DUP_INPUTS_SELECTED_2.
        if (status) {
            if (startInputRadio.isSelected() && (startInput == 0))
            {
                Dialogs.showErrorIn(this,
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                    "AMC_INPUT_NOT_SELECTED_2",
                    "Start", "Tracking Start by Input" ),
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                    "ERROR"));
                status = false;
            }
            else if (stopInputRadio.isSelected() && (stopInput == 0))
            {
                Dialogs.showErrorIn(this,
                    Resources.getText("apps/uilabels/AdcInstructionErrors",
                    "AMC_INPUT_NOT_SELECTED_2",
                    "Stop", "Tracking Finish by Input"),
                    Resources.getText("apps/uilabels/AdcInstructionErrors", 
                    "ERROR"));
                status = false;
            }
            else if (
                startInputRadio.isSelected() && (startInput != 0) &&
                stopInputRadio.isSelected() && (stopInput != 0))
            {
                if (startInput == stopInput) {
                    Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "AMC_DUP_INPUTS_SELECTED_2"),
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                    status = false;
                }
                else if ((startInput == 2 && stopInput == 3) ||
                         (startInput == 3 && stopInput == 2)) {
                    Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "AMC_INVALID_INPUTS_SELECTED"),
                        Resources.getText("apps/uilabels/AdcInstructionErrors",
                        "ERROR"));
                    status = false;
                }
            }
        }

        return status;
    }
//@formatter:on

    @Override
    protected boolean usesTargetSign() { return true; }

    /**
     * These three return null, so the editor supplies no separate device, channel or name
     * component of its own. The module and axes are chosen through moduleNameBox and the two axis
     * boxes.
     */
    @Override
    protected Component getDeviceComponent() { return null; }

    @Override
    protected Component getChannelComponent() { return null; }

    @Override
    protected Component getNameComponent() { return null; }

    /**
     * Finds the master and tool ids from their selected labels (UDI channel id or module map key),
     * keeping 0 when nothing matches, and stops scanning once both are found. getUnitLabels then
     * runs once per axis. Entry 2 of the master's labels goes to the start and stop positions. For
     * the tool, entry 2 goes to the tool start position, entry 3 to the return velocity, and entry
     * 4 to both the return ramps and the slew rate.
     */
    private void refreshUnitLabels() {

        int masterId = 0;
        int toolId = 0;
        // @formatter:off
        HashMap<Integer, AdcAmcAxisSetup> axesSetup = null;
        if (isUdi) {
            if (peripheral != null) {
                for (Object a: peripheral.getChannels()) {
                    if (((AMCAxis)a).getName().equals(masterAxisBox.getSelectedLabel())) { 
                        masterId = ((AMCAxis)a).getId(); 
                        // If master and tool are the same axis, this branch cannot break because
                        // toolId is still 0. The same element then also sets toolId in the next
                        // branch, and that branch breaks.
                        if (toolId != 0) break; 
                    }
                    if (((AMCAxis)a).getName().equals(toolAxisBox.getSelectedLabel())) {
                        toolId = ((AMCAxis)a).getId(); 
                        if (masterId != 0) break; 
                    }
                }
            }
        } 
        else if (module != null) {
            axesSetup = ((AdcAmcModule)module).getAxesSetup();
            for (Integer key : axesSetup.keySet()) {
                if (axesSetup.get(key).getAxisName().equals(masterAxisBox.getSelectedLabel())) {
                    masterId = key; if (toolId != 0) break; 
                }
                if (axesSetup.get(key).getAxisName().equals(toolAxisBox.getSelectedLabel())) {
                    toolId = key; if (masterId != 0) break; 
                }
            }
        }
        //@formatter:on

        Vector unitVector = getUnitLabels((isUdi ? peripheral : module), masterId);
        startUnitsLabel.setText((String) unitVector.get(2));
        // invalidate marks each label's layout as stale after its text changes, and the pack()
        // calls in the constructor and in actionListener then resize the window.
        startUnitsLabel.invalidate();
        stopUnitsLabel.setText((String) unitVector.get(2));
        stopUnitsLabel.invalidate();

        unitVector = getUnitLabels((isUdi ? peripheral : module), toolId);
        toolStartUnitsLabel.setText((String) unitVector.get(2));
        toolStartUnitsLabel.invalidate();
        returnVelUnitsLabel.setText((String) unitVector.get(3));
        returnVelUnitsLabel.invalidate();
        returnRampsUnitsLabel.setText((String) unitVector.get(4));
        returnRampsUnitsLabel.invalidate();
        slewRateUnitsLabel.setText((String) unitVector.get(4));
        slewRateUnitsLabel.invalidate();
    }

    /**
     * Unlike a module change, this keeps both axis lists and their current selections. It
     * refreshes the base device fields and the unit labels without rebuilding masterAxisBox or
     * toolAxisBox.
     */
    @Override
    protected void updateDeviceFields() { loadAxisChoices(false); }

    /**
     * super.updateDeviceFields always runs first. With resetAxes, the selected module name is
     * looked up again as module or peripheral, both axis boxes get the same parallel label and
     * value lists, and both are set to value 0. refreshUnitLabels always runs last, so the units
     * match the axes whether or not they were reset.
     */
    protected void loadAxisChoices(boolean resetAxes) {

        super.updateDeviceFields();

        if (resetAxes) {
            boolean unknownModule = false;
            String name = moduleNameBox.getSelectedLabel();
            if (!isUdi) {
                // Only one of module or peripheral is looked up, chosen by isUdi, and the other
                // keeps its previous value.
                module = DeviceRegistry.getInstance().getAmcModule(name);
            }
            else {
                peripheral =  udiDefinition.getHsDevice(name);
            }

            List<String> axisLabels = new ArrayList<String>();
            List<Integer> axisValues = new ArrayList<Integer>();

            //@formatter:off
            if (!isUdi) {
                if (module != null) {
		            // The Select axis entry with value 0 heads the list, so updateValue(0) below
		            // selects it. Each later label sits at the same index as its axis id.
		            axisLabels.add("Select axis"); axisValues.add(0);
                    for (AdcAmcAxisSetup axisSetup:
                        ((AdcAmcModule) module).getAxesSetup().values())
                    {
                        axisLabels.add(axisSetup.getAxisName());
                        axisValues.add(axisSetup.getAxisId());
                    }
                }
                else {
                    unknownModule = true;
                }
            }
            else {
                if (peripheral != null) {
                    List channels = peripheral.getChannels();
                    axisLabels.add("Select axis"); axisValues.add(0);
                    for (Object a: channels) {
                        axisLabels.add(((AMCAxis)a).getName());
                        axisValues.add(((AMCAxis)a).getId());
                    }
                }
                else {
                    unknownModule = true;
                }
            }

            // When no module or device was found, the lists hold only the default axes, with no
            // Select axis entry. The code relies on values() and keySet() of the same map
            // iterating in matching order to keep each label paired with its id.
            if (unknownModule)
            {
                Map<Integer, String> defaultAxesList =
                    AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap();
                axisLabels.addAll(defaultAxesList.values());
                axisValues.addAll(defaultAxesList.keySet());
            }

            // Both boxes get the same label and value lists, so master and tool are chosen from
            // identical options.
            masterAxisBox.setLabelsAndValues(axisLabels, axisValues);
            toolAxisBox.setLabelsAndValues(axisLabels, axisValues);
            masterAxisBox.updateValue(0);
            toolAxisBox.updateValue(0);
            //@formatter:on
        }

        refreshUnitLabels();
    }

    /**
     * Shared handler for the module and axis boxes. A module change rebuilds the axis lists
     * through loadAxisChoices(true). A master or tool change keeps the lists and reruns
     * updateDeviceFields. Both cases call pack afterwards because unit texts and list contents may
     * change width. As a field initializer, it already exists when the constructor attaches it.
     */
    ActionListener actionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (e.getSource() instanceof ValueComboBox) {
                ValueComboBox vcb = (ValueComboBox) e.getSource();
                if (vcb.equals(moduleNameBox)) {
                    loadAxisChoices(true);
                    pack();
                }
                else if (
                    vcb.equals(masterAxisBox) ||
                    vcb.equals(toolAxisBox))
                {
                    if (vcb.equals(masterAxisBox)) {
                        updateAxisSelection();
                    }
                    updateDeviceFields();
                    pack();
                }
            }
        }
    };
    /**
     * When checked, verify allows master and tool to share an id, and warns instead if the
     * master's encoder option is off.
     */
    private CheckBoxEditor encoderAsPrimaryMasterChkbx;
    private ValueComboBox moduleNameBox;
    /**
     * The selected label, not the value, is what verify, refreshUnitLabels and updateAxisSelection
     * match against axis names.
     */
    private ValueComboBox masterAxisBox;
    private ValueComboBox toolAxisBox;
    private CommentPanel commonPanel;
    private ValueComboBox directionBox;
    private TagNamePicker inProgressField;
    private TagNamePicker completeField;
    private TagNamePicker instructionStatusField;
    private TagNamePicker cycleCountField;
    private TagNamePicker trackingTimeField;
    private TagNamePicker startPosField;
    private TagNamePicker stopPosField;
    private TagNamePicker ratioField;
    private TagNamePicker toolStartPosField;
    private TagNamePicker returnVelField;
    private TagNamePicker returnRampsField;
    private TagNamePicker slewRateField;
    /**
     * Holds startInputRadio (0) and startMasterRadio (1), and is registered under
     * StartTriggerSelect.
     */
    private ValueButtonGroup trackingStartGroup;
    private JRadioButton startInputRadio;
    private JRadioButton startMasterRadio;
    /**
     * Holds stopInputRadio (0), stopMasterRadio (1) and stopTimeRadio (2), and is registered under
     * StopTriggerSelect.
     */
    private ValueButtonGroup trackingStopGroup;
    private JRadioButton stopInputRadio;
    private JRadioButton stopMasterRadio;
    private JRadioButton stopTimeRadio;
    private ValueComboBox syncOutputBox;
    /**
     * Filled by updateAxisSelection. verify treats 0 as no input and applies its special matching
     * rules to the values 2 and 3.
     */
    private ValueComboBox startInputBox;
    private ValueComboBox startEdgeBox;
    private ValueComboBox stopInputBox;
    private ValueComboBox stopEdgeBox;
    private JPanel driveTrainPanel;
    private JPanel trackingStartPanel;
    private JPanel trackingStopPanel;
    private JTabbedPane tabbedPane;
    private JLabel synchronizeRatioLabel;
    private JLabel startInputEdgeLabel;
    private JLabel stopInputEdgeLabel;
    private JLabel directionLabel;
    private JLabel startToolInputLabel;
    private JLabel stopToolInputLabel;
    private JLabel startMasterPositionLabel;
    private JLabel stopMasterPositionLabel;
    private JLabel trackingTimeLabel;
    /**
     * startUnitsLabel and stopUnitsLabel show the master axis's unit text, while the tool and
     * slew-rate unit labels below show the tool axis's. All of them start as "<units>" until
     * refreshUnitLabels runs.
     */
    private JLabel startUnitsLabel;
    private JLabel stopUnitsLabel;
    private JLabel msecLabel;
    private JLabel toolStartPosLabel;
    private JLabel returnVelLabel;
    private JLabel returnRampsLabel;
    private JLabel toolStartUnitsLabel;
    private JLabel returnVelUnitsLabel;
    private JLabel returnRampsUnitsLabel;
    private JLabel slewRateUnitsLabel;

    /**
     * Lays out a four-column GridBagLayout and advances row with row++ on the last cell of each
     * row. From top to bottom: the structure selector, rows for module, direction and sync output
     * with the status tags beside them, a full-width tab pane (DriveTrain, Tracking Start,
     * Tracking Stop), the slew rate, tool start position, return velocity and return ramps rows,
     * and the comment panel last.
     */
    private void initComponents() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        int row = 0;  // Row #0

        //---- Structure Selector ----
        contentPane.add(createStructureSelector(), new GridBagConstraints(0, row++, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        // The button groups are created before the radio buttons because each radio button is
        // added to its group as soon as it is built.
        trackingStartGroup = new ValueButtonGroup();
        trackingStopGroup = new ValueButtonGroup();

        // Row #1
        // Labels
        contentPane.add(new JLabel("Module Name:"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        moduleNameBox = new ValueComboBox();
        moduleNameBox.setName("cbModuleName");
        contentPane.add(moduleNameBox, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // The right-hand columns hold the output tag pickers, on the same rows as the module,
        // direction and sync output controls on the left.
        contentPane.add(new JLabel("In Progress"), new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        inProgressField = new TagNamePicker();
        contentPane.add(inProgressField, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        contentPane.add(new JLabel("Complete"), new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        completeField = new TagNamePicker();
        contentPane.add(completeField, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        directionLabel = new JLabel("Direction of Master");
        contentPane.add(directionLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        directionBox = new ValueComboBox();
        contentPane.add(directionBox, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- instructionStatusLabel ----
        contentPane.add(new JLabel("Instruction Status"), new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        instructionStatusField = new TagNamePicker();
        contentPane.add(instructionStatusField, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(new JLabel("Synchronized Tool Output"),
            new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        syncOutputBox = new ValueComboBox();
        contentPane.add(syncOutputBox, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- cycleCount ----
        contentPane.add(new JLabel("Cycle Count"), new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        cycleCountField = new TagNamePicker();
        contentPane.add(cycleCountField, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        //---- tabbedPane ----
        tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        // The tab pane spans all four columns and fills horizontally, and its rows inside each
        // panel are numbered separately from row.
        contentPane.add(tabbedPane, new GridBagConstraints(0, row++, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
        //======== Drive Train ========
        //@formatter:off
        // Varables
        // encoderAsPrimaryMasterChkbx, masterAxisBox, toolAxisBox, ratioField
        driveTrainPanel = new JPanel();
        // The Drive Train tab holds the encoder option, the master and tool axis boxes and the
        // ratio picker, on fixed rows 0 to 3.
        driveTrainPanel.setLayout(new GridBagLayout());
        //---- encoderAsPrimaryMasterChkbx ----
        encoderAsPrimaryMasterChkbx = new CheckBoxEditor();
        encoderAsPrimaryMasterChkbx.setText("Use Encoder as Primary Master Axis");
        encoderAsPrimaryMasterChkbx.setName("encoderAsPrimaryMasterChkbx");
        driveTrainPanel.add(encoderAsPrimaryMasterChkbx,
            new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        //---- Label ----
        driveTrainPanel.add(new JLabel("Master Axis"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        masterAxisBox = new ValueComboBox();
        driveTrainPanel.add(masterAxisBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        driveTrainPanel.add(new JLabel("Tool Axis"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        toolAxisBox = new ValueComboBox();
        driveTrainPanel.add(toolAxisBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

        synchronizeRatioLabel = new JLabel("Synchronize Ratio");
        driveTrainPanel.add(synchronizeRatioLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        ratioField = new TagNamePicker();
        driveTrainPanel.add(ratioField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        //@formatter:on
        //---- Add Drive Train to Tabbedpane ----
        tabbedPane.add("DriveTrain", driveTrainPanel);

        //======== Tracking Start ========
        //@formatter:off
        // Variables
        // trackingStartGroup, startInputRadio, startToolInputLabel, startInputBox,
        // startInputEdgeLabel, startEdgeBox, startMasterRadio, startPosField
        trackingStartPanel = new JPanel(new GridBagLayout());
        //---- startInputRadio ----
        startInputRadio = new JRadioButton("");
        // The radio buttons have no text, and the label or row beside each one describes it.
        // Clicking any start radio reruns updateStartEnabled, so only the chosen row stays
        // enabled.
        startInputRadio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateStartEnabled();
            }
        });
        trackingStartGroup.add(startInputRadio);
        trackingStartPanel.add(startInputRadio,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            
        // The tool input, its edge and their labels sit in one FlowLayout row, which spans grid
        // columns 1 to 3 beside the input radio.
        JPanel startInputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        //---- startToolInputLabel ----
        startToolInputLabel = new JLabel("Tool Input");
        startInputPanel.add(startToolInputLabel);
        startInputBox = new ValueComboBox();
        startInputPanel.add(startInputBox);

        //---- startInputEdgeLabel ----
        startInputEdgeLabel = new JLabel("Input Edge");
        startInputPanel.add(startInputEdgeLabel);
        //---- startEdgeBox ----
        startEdgeBox = new ValueComboBox();
        startInputPanel.add(startEdgeBox);
        trackingStartPanel.add(startInputPanel,
            new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        //---- startMasterRadio ----
        startMasterRadio = new JRadioButton("");
        startMasterRadio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateStartEnabled();
            }
        });
        trackingStartGroup.add(startMasterRadio);
        trackingStartPanel.add(startMasterRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        //---- startMasterPositionLabel ----
        startMasterPositionLabel = new JLabel("Start Tracking At Master Position");
        trackingStartPanel.add(startMasterPositionLabel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        startPosField = new TagNamePicker();
        trackingStartPanel.add(startPosField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        //---- startUnitsLabel ----
        startUnitsLabel = new JLabel("<units>");
        // The units label takes weight 1.0, so it absorbs any extra width in the Tracking Start
        // tab.
        trackingStartPanel.add(startUnitsLabel, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //@formatter:on
        //---- Add Tracking Start to Tabbedpane ----
        tabbedPane.add("Tracking Start", trackingStartPanel);

        //======== Tracking Stop ========
        //@formatter:off
        // Variables
        // trackingStopGroup, stopInputRadio, stopToolInputLabel, stopInputBox,
        // stopInputEdgeLabel, stopEdgeBox, stopMasterRadio, stopPosField, stopTimeRadio
        // trackingTimeField
        trackingStopPanel = new JPanel(new GridBagLayout());
        //---- stopInputRadio ----
        stopInputRadio = new JRadioButton("");
        // Each of the three stop radios reruns updateStopEnabled when clicked.
        stopInputRadio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateStopEnabled();
            }
        });
        trackingStopGroup.add(stopInputRadio);
        trackingStopPanel.add(stopInputRadio,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        // Same layout as the start input row, used for the stop input and its edge.
        JPanel stopInputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        //---- stopToolInputLabel ----
        stopToolInputLabel = new JLabel("Tool Input");
        stopInputPanel.add(stopToolInputLabel);

        stopInputBox = new ValueComboBox();
        stopInputPanel.add(stopInputBox);

        //---- stopInputEdgeLabel ----
        stopInputEdgeLabel = new JLabel("Input Edge");
        stopInputPanel.add(stopInputEdgeLabel);
        //---- stopEdgeBox ----
        stopEdgeBox = new ValueComboBox();
        stopInputPanel.add(stopEdgeBox);
        trackingStopPanel.add(stopInputPanel,
            new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            
        //---- stopMasterRadio ----
        stopMasterRadio = new JRadioButton("");
        stopMasterRadio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateStopEnabled();
            }
        });
        trackingStopGroup.add(stopMasterRadio);
        trackingStopPanel.add(stopMasterRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        //---- stopMasterPositionLabel ----
        stopMasterPositionLabel = new JLabel("Stop Tracking At Master Position");
        trackingStopPanel.add(stopMasterPositionLabel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        stopPosField = new TagNamePicker();
        trackingStopPanel.add(stopPosField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- stopUnitsLabel ----
        stopUnitsLabel = new JLabel("<units>");
        trackingStopPanel.add(stopUnitsLabel, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- stopTimeRadio ----
        stopTimeRadio = new JRadioButton("");
        // The tracking-time row is the third stop choice. Its picker takes a NUMBER_IN tag, and
        // the "(msec)" label sits beside it.
        stopTimeRadio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateStopEnabled();
            }
        });
        trackingStopGroup.add(stopTimeRadio);
        trackingStopPanel.add(stopTimeRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        //---- trackingTimeLabel ----
        trackingTimeLabel = new JLabel("Tracking Time");
        trackingStopPanel.add(trackingTimeLabel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        trackingTimeField = new TagNamePicker();
        trackingStopPanel.add(trackingTimeField, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- msecLabel ----
        msecLabel = new JLabel("(msec)");
        trackingStopPanel.add(msecLabel, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //@formatter:on
        //---- Add Tracking Stop to Tabbedpane
        tabbedPane.add("Tracking Stop", trackingStopPanel);

        // Labels
        contentPane.add(new JLabel("Slew Rate"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // The rows below the tab pane continue from row. Each unit label sits in column 2, spans
        // two columns, and gets its text from refreshUnitLabels.
        slewRateField = new TagNamePicker();
        contentPane.add(slewRateField, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- slewRateUnitsLabel ----
        slewRateUnitsLabel = new JLabel("<units>");
        contentPane.add(slewRateUnitsLabel, new GridBagConstraints(2, row++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        //---- toolStartPosLabel ----
        toolStartPosLabel = new JLabel("Tool Start Position");
        contentPane.add(toolStartPosLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        toolStartPosField = new TagNamePicker();
        contentPane.add(toolStartPosField, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- toolStartUnitsLabel ----
        toolStartUnitsLabel = new JLabel("<units>");
        contentPane.add(toolStartUnitsLabel, new GridBagConstraints(2, row++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        //---- returnVelLabel ----
        returnVelLabel = new JLabel("Tool Return Velocity");
        contentPane.add(returnVelLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        returnVelField = new TagNamePicker();
        contentPane.add(returnVelField, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        //---- returnVelUnitsLabel ----
        returnVelUnitsLabel = new JLabel("<units>");
        contentPane.add(returnVelUnitsLabel, new GridBagConstraints(2, row++, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        //---- returnRampsLabel ----
        returnRampsLabel = new JLabel("Tool Return Ramps");
        contentPane.add(returnRampsLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        returnRampsField = new TagNamePicker();
        contentPane.add(returnRampsField, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        //---- returnRampsUnitsLabel ----
        returnRampsUnitsLabel = new JLabel("<units>");
        contentPane.add(returnRampsUnitsLabel, new GridBagConstraints(2, row++, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        //---- commonPanel ----
        commonPanel = new CommentPanel();
        // The comment panel spans all four columns as the bottom row, and the constructor links it
        // to the editor with setEditor after this method returns.
        contentPane.add(commonPanel, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
}
