/*
 * Builds and runs the Swing dialog that edits a GOTO motion instruction. The dialog covers the
 * channel or axis, four modes, the initial direction, two switch inputs with their edge choices,
 * the speeds and rates, an optional set-position value and the status tags. The constructor lays
 * out the controls in initComponents, ties the tag pickers to the tag dictionary, binds each
 * control to a named instruction property and then attaches one shared ActionListener. A channel
 * change refreshes the module or peripheral, the unit labels and the switch lists; a mode or
 * direction change rebuilds the switch lists and then recomputes which controls are enabled. The
 * fields module, peripheral, choiceNames, choiceValues and choicesLoaded are state shared by these
 * steps, and verify checks the edited values before they are accepted.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.udi.AMCDevice;
import com.renlalio.common.model.udi.HSIModule;
import com.renlalio.common.model.udi.HSOModule;
import com.renlalio.common.model.udi.HsPeripheral;

import java.awt.Component;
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
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.FirmwareFeatures;
import unnamed.IoPointHelper;
import unnamed.NumberField;
import unnamed.Resources;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Instruction editor for GOTO.
 */
@SuppressWarnings("serial")
public class AdcInst_GOTO_Editor extends SelectableInstruction {

    /**
     * Typed view of the instruction passed to the constructor; the cast there requires callers to
     * pass an AdcInst_GOTO.
     */
    private AdcInst_GOTO gotoInstruction;
    /**
     * Parallel lists of switch input labels and codes: choiceNames at index i labels choiceValues
     * at index i. Both are rebuilt by loadChoices only while choicesLoaded is false.
     */
    private List<String> choiceNames = null;
    private ArrayList<Integer> choiceValues = null;
    /**
     * Cache flag for loadChoices. updateDeviceFields clears it whenever the selected module or
     * peripheral changes, so the next reload rebuilds the lists for the new device.
     */
    private boolean choicesLoaded = false;
    /**
     * Fallback switch lists, used when no module or peripheral is found and by resetComboModels.
     * The label at each index matches the value at the same index, so label "3" pairs with value 3
     * and "None" with 0.
     */
    static final String[] defaultChoiceNames = {"None", "1", "2", "3", "4", "5", "6"};
    static final Integer[] defaultChoiceValues = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Order matters here. The controls must exist before the pickers are configured. The switch
     * lists are loaded before binding so that the bound switch values have matching items.
     * Listeners are attached only after binding and the initial state updates.
     */
    public AdcInst_GOTO_Editor(GridProvider g, AdcInstruction instruction) {
        super(g, instruction);
        this.gotoInstruction = (AdcInst_GOTO) instruction;
        initComponents();

        // The footer comment panel gets a back reference to this editor; it is also bound to the
        // "Comment" property below.
        this.footerPanel.setEditor(this);

        // Each tag picker is limited to one data type. Speeds, rates and position accept NUMBER_IN
        // tags, move status takes a NUMBER_OUT tag, and the in-progress and complete flags take
        // BOOLEAN_OUT tags.
        this.firstSpeedField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.firstSpeedField.setName("First Speed");
        this.firstSpeedField.setComment("Speed1");
        this.secondSpeedField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.secondSpeedField.setName("Second Speed");
        this.secondSpeedField.setComment("Speed2");
        this.accelRateField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.accelRateField.setName("Accel Rate");
        this.accelRateField.setComment("Accel");
        this.decelRateField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.decelRateField.setName("Decel Rate");
        this.decelRateField.setComment("Decel");
        this.setPositionField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        this.setPositionField.setName("Set Position To");
        this.setPositionField.setComment("Position");
        this.moveStatusField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
        this.moveStatusField.setName("Move Status");
        this.moveStatusField.setComment("Status");
        this.inProgressField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        this.inProgressField.setName("In Progress");
        this.inProgressField.setComment("InProgress");
        this.completeField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        this.completeField.setName("Complete");
        this.completeField.setComment("Complete");

        // set up value/button mapping
        modeGroup.setItems(
                Arrays.asList(new JRadioButton[]{mode1Button, mode2Button, mode3Button, mode4Button}),
                Arrays.asList(new Integer[]{0, 1, 2, 3}));

        // Radio buttons map to stored integers by position in the two lists. The mode buttons
        // above store 0 to 3, so getMode returns 0 for Mode 1 and 3 for Mode 4. Direction stores 0
        // for positive and 1 for negative. Both edge groups store 1 for falling and 0 for rising,
        // which is the reverse of their list order.
        directionGroup.setItems(Arrays.asList(new JRadioButton[]{positiveButton, negativeButton}), 
                Arrays.asList(new Integer[]{0, 1}));

        edge1Group.setItems(Arrays.asList(new JRadioButton[]{edge1FallingButton, edge1RisingButton}), 
                Arrays.asList(new Integer[] {1, 0}));

        edge2Group.setItems(Arrays.asList(new JRadioButton[]{edge2FallingButton, edge2RisingButton}), 
                Arrays.asList(new Integer[] {1, 0}));

        // The saved mode and channel are read so the switch lists can be built before the controls
        // are bound. A missing channel name becomes an empty string because a null channel would
        // make reloadSwitchOptions read the not-yet-filled channel box instead.
        int mode = gotoInstruction.getModeType();
        String ch = gotoInstruction.getChannelName();

        // keepOld true makes reloadSwitchOptions reselect the switch inputs saved in the
        // instruction rather than the placeholder items set up in initComponents.
        reloadSwitchOptions(mode, ch != null ? ch : "", true);
        
        List<String> items = new ArrayList<>();
        // In UDI mode the channel list comes from the UDI definition. Otherwise it comes from the
        // project context: HSO channels when the AMC firmware feature is off, output axes when it
        // is on. An empty result is replaced by one explanatory entry so the box always has
        // something to show.
        if (isUdi) {
            items.addAll(getUdiDefinition().getAllHSOutputAxisNames());
            if (items.isEmpty()) {
                items.add("No UDI HS Output Devices Found");
            }
        } else {
            items.addAll(!FirmwareFeatures.Feature.AMC.isEnabled() ? ProjectContext.getAfContext().getAllHSOChannelNames() : ProjectContext.getAfContext().getAllHSOutputAxisNames());
            if (items.isEmpty()) {
                items.add(!FirmwareFeatures.Feature.AMC.isEnabled() ? "No HSO Channels Configured" : "No Axes or Output Channels Defined");
            }
        }
        this.channelNameBox.setLabelsAsValues(items);
        AdcSwingUtil.syncForegroundWithEnabled(this.secondSpeedValueLabel);
        AdcSwingUtil.syncForegroundWithEnabled(this.decelValueLabel);
        
        // Property names pair with editor fields by position, so both lists must keep the same
        // length and order; inserting a name without its field shifts every later binding. In UDI
        // mode the module and channel names bind to the Udi-prefixed properties instead.
        bindFields(
                Arrays.asList(new String[]{
                    "ChannelNbr",
                    !isUdi ? "ModuleName" : "UdiModuleName",
                    !isUdi ? "ChannelName" : "UdiChannelName",
                    "Comment",
                    "Switch1Input",
                    "Switch2Input",
                    "AccelRate",
                    "DecelRate",
                    "MoveStatus",
                    "FirstHomeSpeed",
                    "ReturnHomeSpeed",
                    "SetPositionTo",
                    "InProgressBit",
                    "CompleteBit",
                    "SetToPosOpt",
                    "ModeType",
                    "InitialDirection",
                    "Edge1Trans",
                    "Edge2Trans",
                }),
                Arrays.asList(new EditorField[]{
                    channelNumberField,
                    moduleNameField,
                    channelNameBox,
                    footerPanel,
                    switch1Box,
                    switch2Box,
                    accelRateField,
                    decelRateField,
                    moveStatusField,
                    firstSpeedField,
                    secondSpeedField,
                    setPositionField,
                    inProgressField,
                    completeField,
                    setPositionCheck,
                    modeGroup,
                    directionGroup,
                    edge1Group,
                    edge2Group
                }));

        // The listener is attached only after binding, so events raised while values are bound
        // never reach actionListener. Both direction buttons are included because the AMC switch
        // lists depend on the selected direction.
        channelNameBox.addActionListener(actionListener);
        setPositionCheck.addActionListener(actionListener);
        mode1Button.addActionListener(actionListener);
        mode2Button.addActionListener(actionListener);
        mode3Button.addActionListener(actionListener);
        mode4Button.addActionListener(actionListener);
        positiveButton.addActionListener(actionListener);
        negativeButton.addActionListener(actionListener);
        // Initial sync. First the module or peripheral for the bound channel is resolved and the
        // unit labels filled. Then the set-position picker's enablement is set from the bound
        // check box.
        updateDeviceFields();
        updateSetPositionState();
        
        // Every listener on the check box is fired with a synthetic event, including
        // actionListener and any added elsewhere, so each sees the bound checked state once at
        // startup.
        for (ActionListener a : setPositionCheck.getActionListeners()) {
            a.actionPerformed(new ActionEvent(setPositionCheck, ActionEvent.ACTION_PERFORMED, null) {});
        }
        // Enablement here uses the mode saved in the instruction, read before binding, rather than
        // reading it back through getMode.
        updateFieldEnablement(mode);

        // The switch boxes get the listener last, after their initial values and enablement are in
        // place, so the setup above cannot trigger enablement passes from them.
        switch1Box.addActionListener(actionListener);
        switch2Box.addActionListener(actionListener);
        pack();
    }

    /**
     * Looks the channel up through IoPointHelper, or in UDI mode through the UDI configuration's
     * high-speed device lookup. With showMsg true an unknown channel shows the warning dialog and
     * the method returns true. With showMsg false nothing is shown and an unknown channel returns
     * false.
     */
    protected boolean checkChannelName(String channel, boolean showMsg) {
        boolean rc = true;
        boolean bogusChannel = false;
        
        if (!isUdi) {
            if (!IoPointHelper.hasChannel(channel)) {
                bogusChannel = true;
            }
        } else {
            if (udiConfiguration.getHsDevice(channel) == null) {
                bogusChannel = true;
            }
        }

        if (bogusChannel) {
            if (showMsg) {
                Dialogs.showWarningIn(this,
                        "<html>The channelname selected is not a configured channel."
                        + "<br><br>Add at least one HSO module to the configuration.</html>",
                        "Channel Not Configured");
            } else {
                rc = false;
            }
        }

        return rc;
    }

    /**
     * Returns only the tag pickers whose values are needed for the current setup, and an empty
     * list when the channel is not recognised. First speed and accel always apply. Second speed
     * and decel depend on what the instruction model reports for the current mode. The position
     * picker is included only while its check box is ticked. For example, with mode value 1, if
     * isSecondSpeedRequired(1) is false the second speed picker is left out.
     */
    @Override
    protected Collection<TagItem> getAllBindables() {
        Collection<TagItem> set = new java.util.ArrayList<>();

        if (checkChannelName(channelNameBox.getSelectedLabel(), false)) {
            set.add(firstSpeedField); // speed1 not optional
            set.add(accelRateField); // accel not optional
            int mode = getMode();

            if (gotoInstruction.isSecondSpeedRequired(mode)) {
                set.add(secondSpeedField);
            }

            if (gotoInstruction.isDecelRequired(mode)) {
                set.add(decelRateField);
            }

            if (setPositionCheck.isSelected()) {
                set.add(setPositionField);
            }
        }
        
        return set;
    }

    /**
     * Unlike getAllBindables, this returns all eight tag pickers in a fixed order, whatever the
     * mode, channel or check box state.
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        java.util.ArrayList<TagItem> items = new ArrayList<>();

        items.add(firstSpeedField);
        items.add(secondSpeedField);
        items.add(moveStatusField);
        items.add(accelRateField);
        items.add(decelRateField);
        items.add(setPositionField);
        items.add(completeField);
        items.add(inProgressField);

        return items;
    }

    /**
     * The checks run in sequence. Because the && chain skips every later operand check once rc is
     * false, a failed channel check stops the speed and rate checks. The channel check passes
     * showMsg true, so an unknown channel shows its warning here.
     */
    @Override
    protected boolean verify() {
        boolean rc = true;

        rc = checkChannelName(channelNameBox.getSelectedLabel(), true);

        rc = rc && checkConstantNonNegative((AdcDataOperand) firstSpeedField.getValue(), firstSpeedField.getLabel());

        rc = rc && checkConstantNonNegative((AdcDataOperand) secondSpeedField.getValue(), secondSpeedField.getLabel());

        rc = rc && checkConstantNonNegative((AdcDataOperand) accelRateField.getValue(), accelRateField.getLabel());

        rc = rc && checkConstantNonNegative((AdcDataOperand) decelRateField.getValue(), decelRateField.getLabel());

        // The set-position operand is checked only when the check box is on and IoPointHelper
        // reports the selected channel as rollover or rotary, using checkConstantNonNegativeWith
        // with its extra flag set to true; otherwise any value passes this step.
        if (rc && setPositionCheck.isSelected()) {
            if (IoPointHelper.isRolloverOrRotary(channelNameBox.getSelectedLabel())) {
                rc = checkConstantNonNegativeWith((AdcDataOperand) setPositionField.getValue(), setPositionField.getLabel(), true);
            }
        }

        // The AMC rules run even when an earlier check already failed, so a second dialog can
        // follow the first. Each failing rule forces rc to false.
        if (module instanceof AdcAmcModule) {

            // GP IN 6 and Encoder Index cannot be used together on an AMC
            if (getMode() == AdcInst_GOTO.MODE_FIND_AND_RETURN) {
                // The switch values are compared as raw codes. In mode value 0 the pair 2 and 3 is
                // rejected in either order, for example switch 1 = 3 with switch 2 = 2.
                Integer switch1 = (Integer)switch1Box.getValue();
                Integer switch2 = (Integer)switch2Box.getValue();

                if (((switch1 == 2) && (switch2 == 3)) || ((switch1 == 3) && (switch2 == 2))) {
                    Dialogs.showErrorIn(this, "Input GPIN 6 and Encoder Index cannot be used together.",
                                    Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));

                    rc = false;
                }
            }
            else if (getMode() == AdcInst_GOTO.MODE_MOVE_AND_HALT) {
                // In mode value 1 (Mode 2, move and halt), switch 1 must not be 0, the code that
                // stands for None in the default and HS lists.
                if ((Integer)switch1Box.getValue() == 0) {
                    Dialogs.showErrorIn(this, 
                            Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_INPUT_NOT_SELECTED"),
                            Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));

                    rc = false;
                }
            }
        }

        return rc;
    }

    /**
     * This override and the next two give the base editor the controls for the device, the channel
     * number and the module name.
     */
    @Override
    protected Component getDeviceComponent() {
        return this.channelNameBox;
    }

    @Override
    protected Component getChannelComponent() {
        return this.channelNumberField;
    }

    @Override
    protected Component getNameComponent() {
        return this.moduleNameField;
    }

    /**
     * Runs the base update, then resolves the selected channel label to a module (non-UDI) or a
     * high-speed peripheral (UDI). A change of device clears choicesLoaded to invalidate the
     * cached switch lists; reselecting the same device keeps them. The unit labels are refreshed
     * on every call.
     */
    @Override
    protected void updateDeviceFields() {
        super.updateDeviceFields();
        
        String channelName = channelNameBox.getSelectedLabel();

        AdcModule tempModule = null;
        HsPeripheral tempPeripheral = null;

        if (!isUdi) {
            tempModule = (AdcModule) IoPointHelper.findNamedModule(channelName);
            if (module != tempModule) {
                module = tempModule;
                choicesLoaded = false;
            }

        } else {
            tempPeripheral = udiConfiguration.getHsDevice(channelName);
            if (peripheral != tempPeripheral) {
                peripheral = tempPeripheral;
                choicesLoaded = false;
            }
        }

        updateValueLabels();
    }

    /**
     * The picker is editable only while the check box is ticked and the operand field is not using
     * a structure. Its unit label follows the check box alone.
     */
    private void updateSetPositionState() {
        boolean isSelected = setPositionCheck.isSelected();
        setPositionField.setEnabled(isSelected && !getOperandField().isUsingStructure());
        setPositionValueLabel.setEnabled(isSelected);
    }

    /**
     * Enables the speed, decel, switch and edge controls used by the given mode.
     *
     * @param mode 
     */
    private void updateFieldEnablement(int mode) {
        // Defaults: second speed, decel and edge 1 on; switch 2 and edge 2 off. Each mode branch
        // below changes only what differs from these.
        boolean speed2Enabled = true;
        boolean decelEnabled = true;
        boolean edge1Enable = true;
        boolean switch2Enable = false;
        boolean edge2Enable = false;

        // The module is looked up from the selected label on every call rather than taken from the
        // module field, so the result follows the combo box even before updateDeviceFields has
        // run.
        HsNamedModuleDictionaryIfc namedModule = IoPointHelper.findNamedModule(channelNameBox.getSelectedLabel());
        boolean isAMC = namedModule instanceof AdcAmcModule;

        // Mode value 0 (Mode 1, two switches) uses switch 2. Its edge choice is offered only when
        // that input is not a limit input, checked through AMC_INFO for AMC modules and
        // IoPointHelper otherwise.
        if (mode == AdcInst_GOTO.MODE_FIND_AND_RETURN) {
            switch2Enable = true;

            if (isAMC) {
                edge2Enable = !AdcAmcModule.AMC_INFO.IsInputALimit((Integer)switch2Box.getValue());
            }
            else {
                edge2Enable = !IoPointHelper.usesAsLimitInput((AdcHsModule) namedModule, switch2Box.getValue());
            }
        } else if (mode == AdcInst_GOTO.MODE_MOVE_AND_HALT) {
            Integer input = (Integer)switch1Box.getValue();
            speed2Enabled = false;
            decelEnabled = false;
            if (isAMC) {
                edge1Enable = input != null && input != 0
                        ? !AdcAmcModule.AMC_INFO.IsInputALimit(input) 
                        : false;
            }
            else {
                edge1Enable = !IoPointHelper.usesAsLimitInput((AdcHsModule) namedModule, switch1Box.getValue());
            }
        } else if (mode == AdcInst_GOTO.MODE_FIND_INDEX) {
            speed2Enabled = false;
        } else if (mode == AdcInst_GOTO.MODE_RETURN_AND_HALT) {
            if (isAMC) {
                edge2Enable = !AdcAmcModule.AMC_INFO.IsInputALimit((Integer)switch1Box.getValue());
            }
            else {
                edge2Enable = !IoPointHelper.usesAsLimitInput((AdcHsModule) namedModule, switch1Box.getValue());
            }
        }
        
        // The pickers also stay disabled while a structure is in use, whereas their labels follow
        // the mode alone.
        secondSpeedField.setEnabled(speed2Enabled 
                && !isStructureInUse());
        secondSpeedLabel.setEnabled(speed2Enabled);
        secondSpeedValueLabel.setEnabled(speed2Enabled);

        decelRateField.setEnabled(decelEnabled 
                && !isStructureInUse());
        decelLabel.setEnabled(decelEnabled);
        decelValueLabel.setEnabled(decelEnabled);

        // Both each panel and its inner controls are toggled, since disabling a JPanel does not
        // disable its children in Swing.
        switch2Panel.setEnabled(switch2Enable);
        switch2Box.setEnabled(switch2Enable);
        edge2Panel.setEnabled(edge2Enable);
        edge2FallingButton.setEnabled(edge2Enable);
        edge2RisingButton.setEnabled(edge2Enable);
        edge1Panel.setEnabled(edge1Enable); 
        edge1FallingButton.setEnabled(edge1Enable);
        edge1RisingButton.setEnabled(edge1Enable);
    }

    /**
     * Recomputes enablement from the current mode and the set-position check box state.
     */
    @Override
    public void setEnabledState(boolean enable) {
        updateFieldEnablement(getMode());
        updateSetPositionState();
    }

    /**
     * Parses the channel number field as an integer, so it must hold digits, and asks
     * getUnitLabels for the module or the peripheral, whichever is active. Index 2 labels
     * position, index 3 both speeds and index 4 both rates, so the returned vector needs at least
     * five entries.
     */
    private void updateValueLabels() {
        int ch = Integer.valueOf(channelNumberField.getText());
        Vector<String> values = getUnitLabels((!isUdi ? module : peripheral), ch);

        setPositionValueLabel.setText(values.get(2));
        firstSpeedValueLabel.setText(values.get(3));
        secondSpeedValueLabel.setText(values.get(3));
        accelValueLabel.setText(values.get(4));
        decelValueLabel.setText(values.get(4));
    }

    /**
     * Retrieve a list of input Point describing tables for the device 
     * and channel specified.
     * @param channelName 
     */
    private void loadChoices(String channelName) {
        // Picks the name the lookups need. An HS module gives its own module name, an AMC module
        // or AMCDevice gives the passed channel name, and an HSO or HSI peripheral gives its name.
        // Anything else gives an empty string.
        String deviceOrChannelName;
        
        if (!isUdi) {
            deviceOrChannelName = module != null && module instanceof AdcHsModule
                    ? ((HsNamedModuleDictionaryIfc)module).getModuleName()
                    : module != null && module instanceof AdcAmcModule
                    ? channelName
                    : "";
        } else {
            deviceOrChannelName = peripheral != null && (peripheral instanceof HSOModule || peripheral instanceof HSIModule)
                    ? peripheral.getName()
                    : peripheral != null && peripheral instanceof AMCDevice
                    ? channelName
                    : "";
        }
        
        // With a device present, the lists are rebuilt only while choicesLoaded is false. Without
        // one, the defaults are installed once and kept until a device change clears the flag.
        if ((!isUdi && module != null) || (isUdi && peripheral != null)) {
            if (!choicesLoaded) {
                // retrieve table        
                if (!isUdi) {
                    if (module instanceof AdcHsModule) {
                        // For an HS module the descriptions and GP input codes come from
                        // IoPointHelper. Both lists get a leading None entry with value 0, so
                        // index 0 always means no switch.
                        choiceNames = IoPointHelper.getInputPointDescriptions(deviceOrChannelName);
                        choiceNames.add(0, "None");
                        choiceValues = IoPointHelper.getGpInputPoints(deviceOrChannelName);
                        choiceValues.add(0, 0);
                    } else if (module instanceof AdcAmcModule) {
                        // For an AMC module, new lists are filled from the capture input map in
                        // its key iteration order, keeping names and values aligned.
                        choiceNames = new ArrayList<>();
                        choiceValues = new ArrayList<>();
                        Map<Integer,String> map = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(true);
                        for (Integer i : map.keySet()) {
                            choiceValues.add(i);
                            choiceNames.add(map.get(i));
                        }
                    }
                } else {
                    // In UDI mode, entries from the configuration's available GP inputs map are
                    // appended to the lists already held.
                    Map<Integer,String> map = udiConfiguration.getAvailableGPInputs(deviceOrChannelName, false);
                    for (Integer i : map.keySet()) {
                        choiceValues.add(i);
                        choiceNames.add(map.get(i));
                    }
                }
                choicesLoaded = true;
            }
        } else if (!choicesLoaded) {
            // the defaults are loaded only once
            choiceNames = new ArrayList<>();
            // The values are copied into ArrayLists because Arrays.asList views have a fixed size.
            choiceNames.addAll(Arrays.asList(defaultChoiceNames));

            choiceValues = new ArrayList<>();
            choiceValues.addAll(Arrays.asList(defaultChoiceValues));

            choicesLoaded = true;
        }
    }

    /**
     * Convert a list of values to a list of string labels.
     *
     * @param values
     * @return
     */
    private ArrayList<String> toChoiceLabels(ArrayList<Integer> values) {
        // Keeps only values present in choiceValues and looks each label up in choiceNames using
        // the value itself as the index. This relies on each code matching its list position, as
        // in the defaults, where value 3 sits at index 3 with label "3". A null input yields an
        // empty list.
        ArrayList<String> labels = new ArrayList<>();
        if (values != null) {
            for (Integer i : values) {
                if (choiceValues.contains(i)) {
                    labels.add(choiceNames.get(i));
                }
            }
        }
        return labels;
    }

    /**
     * Fallback after any exception in reloadSwitchOptions: both switch boxes return to the None
     * plus 1 to 6 lists.
     */
    private void resetComboModels() {
        switch1Box.setLabelsAndValues(Arrays.asList(defaultChoiceNames), 
                Arrays.asList(defaultChoiceValues));
        switch2Box.setLabelsAndValues(Arrays.asList(defaultChoiceNames), 
                Arrays.asList(defaultChoiceValues));
    }

    /**
     * Any exception while reading or unboxing the mode group's value yields 0, which is Mode 1.
     */
    private int getMode() {
        int modeIdx = 0;
        try {
            modeIdx = (int)modeGroup.getValue();
        } catch (Exception e) {
        }
        return modeIdx;
    }

    private void refreshSwitchChoices() {
        refreshSwitchChoicesForMode(getMode());
    }

    /**
     * Reloads the switch choices for the given mode.
     *
     * @param mode
     */
    private void refreshSwitchChoicesForMode(int mode) {
        // A null channel makes reloadSwitchOptions read the channel from the combo box and
        // reselect the previous labels where they still exist.
        reloadSwitchOptions(mode, null, false);
    }

    /**
     * Rebuilds both switch lists for the given mode. The current labels are captured first so they
     * can be reselected once the models are replaced.
     */
    private void reloadSwitchOptions(int mode, String channelName, boolean keepOld) {
        String origSwitch1Label = switch1Box.getSelectedLabel();
        String origSwitch2Label = switch2Box.getSelectedLabel();
        String finalSwitch1 = "";
        boolean afterRefresh = false;
        String deviceOrChannelName;
        // A non-null channelName comes only from the constructor. It seeds module if that is still
        // unset and sets afterRefresh, so the restore step runs only because keepOld is also true
        // on that call.
        if (channelName != null) {
            deviceOrChannelName = channelName;
            if (module == null) {
                module = (AdcModule) IoPointHelper.findNamedModule(channelName);
            }
            afterRefresh = true;
        } else {
            deviceOrChannelName = channelNameBox.getSelectedLabel();
        }

        // ensures choices are loaded
        loadChoices(deviceOrChannelName);
        ArrayList<Integer> values = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        String finalSwitch2 = "";

        // retrieve table
        if (module != null) {
            if (module instanceof AdcHsModule) {
                // For an HS module, the module name saved in the instruction selects its input
                // point list; with no saved name, the cached choiceValues are used. Labels are
                // then derived through toChoiceLabels.
                String moduleName = gotoInstruction.getModuleName();
                values = moduleName.isEmpty()
                        ? choiceValues
                        : IoPointHelper.getInputPointList(moduleName);
                labels = this.toChoiceLabels(values);
            } else if (module instanceof AdcAmcModule) {
                // For an AMC module the capture map depends on mode and direction. Only mode value
                // 1 is edge-triggered, and only then is the direction index passed; otherwise, or
                // with no direction selected, 2 is passed. Example: mode 1 with Negative selected
                // calls with true, true, 1.
                boolean edgeTriggered = mode == AdcInst_GOTO.MODE_MOVE_AND_HALT;

                Integer directionIdx = (Integer)directionGroup.getValue();

                Map<Integer, String> map = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(edgeTriggered, true, 
                        edgeTriggered ? (directionIdx != null ? directionIdx : 2) : 2);
                
                for (Integer i : map.keySet()) {
                    values.add(i);
                    labels.add(map.get(i));
                }
            }
        }

        try {
            // initialize switch1
            if (mode == AdcInst_GOTO.MODE_FIND_AND_RETURN || mode == AdcInst_GOTO.MODE_FIND_INDEX || mode == AdcInst_GOTO.MODE_RETURN_AND_HALT) {
                // Modes 0, 2 and 3 offer switch 1 only the free input points on an HS module, or a
                // shallow copy of the full list otherwise, and preselect value 0. The clones keep
                // switch 1's lists apart from the ones reused for switch 2.
                ArrayList<Integer> usableValues = module != null && module instanceof AdcHsModule
                        ? IoPointHelper.getFreeInputPoints(deviceOrChannelName)
                        : (ArrayList<Integer>) values.clone();
                ArrayList<String> usableLabels = module != null && module instanceof AdcHsModule
                        ? this.toChoiceLabels(usableValues)
                        : (ArrayList<String>) labels.clone();
                switch1Box.setLabelsAndValuesSelecting(usableLabels, usableValues, Integer.valueOf(0));
            } else if (mode == AdcInst_GOTO.MODE_MOVE_AND_HALT) {
                // Mode value 1 offers the full list and tries to keep the box's previous value.
                switch1Box.setLabelsAndValuesSelecting(labels, values, (Integer) switch1Box.getOldValue());
            }

            // setup switch 2
            if ((module != null && module instanceof AdcAmcModule) || (peripheral != null && peripheral instanceof AMCDevice)) {
                // AMC devices get a separate switch 2 list built for the current direction, which
                // defaults to 2 when none is selected; in UDI mode the peripheral's available GP
                // inputs are used instead. Other devices keep the lists built above for switch 2.
                labels.clear();
                values.clear();

                Integer directionIdx = (Integer)directionGroup.getValue();
                int direction = directionIdx != null ? directionIdx : 2;

                Map<Integer, String> map;
                if (!isUdi) {
                    map = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(true, true, direction);
                } else {
                    map = udiConfiguration.getAvailableGPInputs(peripheral.getName(), true);
                }
                for (Integer i : map.keySet()) {
                    values.add(i);
                    labels.add(map.get(i));
                }
            }

            // all cases use the same data
            switch2Box.setLabelsAndValues(labels, values);

            // restore switches
            if (keepOld) {
                // With keepOld, the labels to restore come from the inputs saved in the
                // instruction instead of the boxes' earlier selections.
                origSwitch1Label = switch1Box.getLabel(gotoInstruction.getSwitch1Input());
                origSwitch2Label = switch2Box.getLabel(gotoInstruction.getSwitch2Input());
            }
            // Restoring runs on ordinary refreshes and on the constructor call. An unmatched
            // switch 1 falls back to value 0 and switch 2 to value 1. Example: if the saved switch
            // 2 label is missing from the new list, the box is updated to value 1 and that value's
            // label is selected.
            if (!afterRefresh || keepOld) {
                if (switch1Box.containsLabel(origSwitch1Label)) {
                    switch1Box.selectItem(origSwitch1Label);
                } else {
                    Integer switch1Input = 0;
                    switch1Box.updateValue(switch1Input);
                    switch1Box.selectItem(switch1Box.getLabel(switch1Input));
                }

                if (switch2Box.containsLabel(origSwitch2Label)) {
                    switch2Box.selectItem(origSwitch2Label);
                } else {
                    Integer switch2Input = 1;
                    switch2Box.updateValue(switch2Input);
                    switch2Box.selectItem(switch2Box.getLabel(switch2Input));
                }
            }
        } catch (Exception e) {
            // Any exception while rebuilding leaves both boxes with the default lists rather than
            // a partly built model.
            this.resetComboModels();
        }
    }

    /**
     * Shared by the channel box, the switch boxes, the set-position check box and the mode and
     * direction buttons; it dispatches on the type of the event source.
     */
    ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof ValueComboBox) {
                // The channel box is recognised by the name set in initComponents, so renaming it
                // there would stop device refreshes. Device fields are updated before the switch
                // choices so that loadChoices sees the new module and the cleared cache.
                if ("cbChannelName".equals(((ValueComboBox) e.getSource()).getName())) {
                    updateDeviceFields();
                    refreshSwitchChoices();
                } else {
                    // Any other combo box is a switch box, and a new switch value can change which
                    // edge groups are allowed.
                    updateFieldEnablement(getMode());
                }
            } else if (e.getSource() instanceof CheckBoxEditor) {
                updateSetPositionState();
            } else if (e.getSource() instanceof JRadioButton) {
                // The switch lists are rebuilt before enablement because updateFieldEnablement
                // reads the switch values.
                refreshSwitchChoices();
                updateFieldEnablement(getMode());
            }
        }
    };

    /**
     * Controls created by initComponents; all of them are null until it runs, which is why the
     * constructor calls it before touching any of them.
     */
    private TagNamePicker accelRateField;
    private ValueComboBox channelNameBox;
    private ValueComboBox switch1Box;
    private ValueComboBox switch2Box;
    private CommentPanel footerPanel;
    private TagNamePicker completeField;
    private TagNamePicker decelRateField;
    private JLabel decelLabel;
    private ValueButtonGroup edge1Group;
    private ValueButtonGroup edge2Group;
    private TagNamePicker firstSpeedField;
    private TagNamePicker inProgressField;
    private ValueButtonGroup directionGroup;
    private JPanel channelPanel;
    private JRadioButton mode1Button;
    private JRadioButton mode2Button;
    private JRadioButton mode3Button;
    private JRadioButton mode4Button;
    private ValueButtonGroup modeGroup;
    private TagNamePicker moveStatusField;
    private JPanel edge1Panel;
    private JPanel edge2Panel;
    private JPanel switch2Panel;
    private JRadioButton edge1FallingButton;
    private JRadioButton edge1RisingButton;
    private JRadioButton edge2FallingButton;
    private JRadioButton edge2RisingButton;
    private JRadioButton negativeButton;
    private JRadioButton positiveButton;
    private TagNamePicker secondSpeedField;
    private JLabel secondSpeedLabel;
    private TagNamePicker setPositionField;
    private CheckBoxEditor setPositionCheck;
    private JLabel setPositionValueLabel;
    private JLabel accelValueLabel;
    private NumberField channelNumberField;
    private JLabel decelValueLabel;
    private JLabel firstSpeedValueLabel;
    private ValueTextField moduleNameField;
    private JLabel secondSpeedValueLabel;

    /**
     * Lays out the content pane in a GridBagLayout. From top to bottom: the selector panel, the
     * channel panel, the mode panel with the direction, switch and edge panels beside it, the
     * speed panel and the footer.
     */
    private void initComponents() {

        // The groups must exist before the buttons are added to them below and before the
        // constructor maps their values.
        modeGroup = new ValueButtonGroup();
        directionGroup = new ValueButtonGroup();
        edge1Group = new ValueButtonGroup();
        edge2Group = new ValueButtonGroup();

        GridBagConstraints gridBagConstraints;

        this.getContentPane().setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 15, 5);
        this.getContentPane().add(this.createSelectorPanel(), gridBagConstraints);

        channelPanel = new JPanel(new java.awt.GridBagLayout());

        // channel name stuff
        JLabel comp = new JLabel("Channel Name:");
        // With the AMC feature on, the labels mention axes as well as channels.
        if (FirmwareFeatures.Feature.AMC.isEnabled()) {
            comp.setText("Axis/Channel Name:");
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(comp, gridBagConstraints);

        channelNameBox = new ValueComboBox();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(channelNameBox, gridBagConstraints);
        // actionListener checks for this name to recognise channel changes.
        channelNameBox.setName("cbChannelName");

        comp = new JLabel("In Progress");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(comp, gridBagConstraints);

        inProgressField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        channelPanel.add(inProgressField, gridBagConstraints);

        comp = new JLabel("Module Name:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(comp, gridBagConstraints);

        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(16);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(moduleNameField, gridBagConstraints);
        // The module name and channel number are display-only; they are filled through their
        // bindings and the channel number feeds updateValueLabels.
        moduleNameField.setEditable(false);
        moduleNameField.setFocusable(false);

        // channel stuff
        comp = new JLabel("Channel:");
        if (FirmwareFeatures.Feature.AMC.isEnabled()) {
            comp.setText("Axis/Channel:");
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 5, 5);
        channelPanel.add(comp, gridBagConstraints);

        channelNumberField = new NumberField();
        channelNumberField.setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(channelNumberField, gridBagConstraints);
        channelNumberField.setEditable(false);
        channelNumberField.setFocusable(false);

        comp = new JLabel("Complete");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        channelPanel.add(comp, gridBagConstraints);

        completeField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        channelPanel.add(completeField, gridBagConstraints);

        comp = new JLabel("Move Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        channelPanel.add(comp, gridBagConstraints);

        moveStatusField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        channelPanel.add(moveStatusField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(channelPanel, gridBagConstraints);

        // One column with 10-pixel gaps. Buttons are added to the group and the panel in mode
        // order, which matches the stored values 0 to 3.
        JPanel modePanel = new JPanel(new java.awt.GridLayout(0, 1, 0, 10));
        modePanel.setBorder(new javax.swing.border.CompoundBorder(
                new javax.swing.border.TitledBorder(
                        javax.swing.UIManager.getBorder("TitledBorder.border"), "Mode Selection",
                        javax.swing.border.TitledBorder.LEADING,
                        javax.swing.border.TitledBorder.TOP),
                new javax.swing.border.EmptyBorder(5, 5, 5, 5)));

        mode1Button = new JRadioButton("Mode 1 - Move to Switch 1 then to Switch 2");
        mode1Button.setBorder(null);
        mode1Button.setMargin(new Insets(0, 0, 0, 0));
        modeGroup.add(mode1Button);
        modePanel.add(mode1Button);

        mode2Button = new JRadioButton("Mode 2 - Move to Switch 1 and Halt");
        mode2Button.setBorder(null);
        mode2Button.setMargin(new Insets(0, 0, 0, 0));
        modeGroup.add(mode2Button);
        modePanel.add(mode2Button);

        mode3Button = new JRadioButton("Mode 3 - Move to Switch 1 and Decel");
        mode3Button.setBorder(null);
        mode3Button.setMargin(new Insets(0, 0, 0, 0));
        modeGroup.add(mode3Button);
        modePanel.add(mode3Button);

        mode4Button = new JRadioButton("Mode 4 - Move to Switch 1 and Return");
        mode4Button.setBorder(null);
        mode4Button.setMargin(new Insets(0, 0, 0, 0));
        modeGroup.add(mode4Button);
        modePanel.add(mode4Button);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(modePanel, gridBagConstraints);

        // Direction
        JPanel direction = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 5));
        positiveButton = new JRadioButton("Positive");
        positiveButton.setMargin(new Insets(0, 0, 0, 0));
        negativeButton = new JRadioButton("Negative");
        negativeButton.setMargin(new Insets(0, 0, 0, 0));
        direction.setBorder(BorderFactory.createTitledBorder("Initial Travel Direction"));
        directionGroup.add(positiveButton);
        directionGroup.add(negativeButton);
        direction.add(positiveButton);
        direction.add(negativeButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(direction, gridBagConstraints);

        JPanel switch1Panel = new JPanel(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 2));
        switch1Box = new ValueComboBox();
        // The prototype value fixes the combo width whatever the item text. The four placeholder
        // items are replaced by reloadSwitchOptions during construction.
        switch1Box.setPrototypeDisplayValue("MMMMMMMMMM");
        switch1Panel.setBorder(BorderFactory.createTitledBorder("Switch 1 Definition"));
        switch1Box.setModel(new DefaultComboBoxModel(new Object[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // The names cbSwitch1 and cbSwitch2 differ from cbChannelName, so actionListener treats
        // these boxes as switch boxes.
        switch1Box.setName("cbSwitch1");
        switch1Panel.add(switch1Box);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(switch1Panel, gridBagConstraints);

        edge1Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
        edge1FallingButton = new JRadioButton("Falling Edge");
        edge1FallingButton.setMargin(new Insets(0, 0, 0, 0));
        edge1RisingButton = new JRadioButton("Rising Edge");
        edge1RisingButton.setMargin(new Insets(0, 0, 0, 0));
        edge1Panel.setBorder(BorderFactory.createTitledBorder("Edge 1 Transition"));
        edge1Group.add(edge1FallingButton);
        edge1Group.add(edge1RisingButton);
        // Rising is shown first on screen, though the constructor's value mapping lists falling
        // first.
        edge1Panel.add(edge1RisingButton);
        edge1Panel.add(edge1FallingButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(edge1Panel, gridBagConstraints);

        switch2Panel = new JPanel(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 2));
        switch2Box = new ValueComboBox();
        switch2Box.setPrototypeDisplayValue("MMMMMMMMMM");
        switch2Panel.setBorder(BorderFactory.createTitledBorder("Switch 2 Definition"));
        switch2Box.setModel(new DefaultComboBoxModel(new Object[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        switch2Box.setName("cbSwitch2");
        switch2Panel.add(switch2Box);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(switch2Panel, gridBagConstraints);

        edge2Panel = new JPanel(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 2));
        edge2FallingButton = new JRadioButton("Falling Edge");
        edge2FallingButton.setMargin(new Insets(0, 0, 0, 0));
        edge2RisingButton = new JRadioButton("Rising Edge");
        edge2RisingButton.setMargin(new Insets(0, 0, 0, 0));
        edge2Panel.setBorder(BorderFactory.createTitledBorder("Edge 2 Transition"));
        edge2Group.add(edge2FallingButton);
        edge2Group.add(edge2RisingButton);
        edge2Panel.add(edge2RisingButton);
        edge2Panel.add(edge2FallingButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(edge2Panel, gridBagConstraints);

        // Speeds!
        JPanel confSpeeds = new JPanel(new GridBagLayout());

        comp = new JLabel("First Speed");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(comp, gridBagConstraints);
        comp.setRequestFocusEnabled(false);

        firstSpeedField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(firstSpeedField, gridBagConstraints);

        secondSpeedLabel = new JLabel("Second Speed");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(secondSpeedLabel, gridBagConstraints);

        secondSpeedField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(secondSpeedField, gridBagConstraints);

        secondSpeedValueLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        confSpeeds.add(secondSpeedValueLabel, gridBagConstraints);

        comp = new JLabel("Accel Rate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(comp, gridBagConstraints);

        accelRateField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(accelRateField, gridBagConstraints);

        accelValueLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        confSpeeds.add(accelValueLabel, gridBagConstraints);

        decelLabel = new JLabel("Decel Rate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(decelLabel, gridBagConstraints);

        decelRateField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        confSpeeds.add(decelRateField, gridBagConstraints);

        firstSpeedValueLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        confSpeeds.add(firstSpeedValueLabel, gridBagConstraints);

        decelValueLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        confSpeeds.add(decelValueLabel, gridBagConstraints);

        // Ticking this box makes actionListener call updateSetPositionState, and getAllBindables
        // and verify include the position value only while it is ticked.
        setPositionCheck = new CheckBoxEditor("Set Position To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        confSpeeds.add(setPositionCheck, gridBagConstraints);
        setPositionCheck.setBorder(null);

        setPositionField = new TagNamePicker();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        confSpeeds.add(setPositionField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.getContentPane().add(confSpeeds, gridBagConstraints);

        // The position unit label is added after confSpeeds is placed; it sits in column 2 of row
        // 4, beside the position picker.
        setPositionValueLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        confSpeeds.add(setPositionValueLabel, gridBagConstraints);

        // Footer comment panel, bound to the "Comment" property by the constructor.
        footerPanel = new CommentPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 5);
        this.getContentPane().add(footerPanel, gridBagConstraints);

    }
}
