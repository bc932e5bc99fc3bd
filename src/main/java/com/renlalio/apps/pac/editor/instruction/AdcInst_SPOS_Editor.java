/*
 * Builds the dialog that edits an SPOS instruction on a high-speed channel. The user picks a
 * channel by name, and the dialog resolves that name to a module, or in UDI mode to a UDI HS
 * device. It then shows the module name, channel number and unit text read-only, and binds four
 * tag operands plus a backlash-direction choice. The constructor lays out the widgets, fills the
 * channel list, hands each instruction key and its widget to refreshValues, then derives the
 * channel info. A new channel choice runs updateDeviceFields, which resolves the device and then
 * calls updateChannelInfo, and verify checks the position operand only for rollover or rotary
 * channels.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModule_P3_HSO;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.p2.AdcModule_P2_HSO;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import unnamed.FirmwareFeatures;
import unnamed.IoPointHelper;
import unnamed.TagItem;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.CommentPanel;
import unnamed.NumberField;
import unnamed.ValueTextField;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

/**
 * Reads and assigns inherited state from SelectableInstruction: isUdi, module, peripheral,
 * udiDefinition and tagDictionary.
 */
public class AdcInst_SPOS_Editor extends SelectableInstruction {

    /**
     * Order matters here. initComponents must run first because every widget field is created
     * there and is null until then. updateChannelInfo runs again after refreshValues because
     * refreshValues receives channelNbrField, which updateChannelInfo parses.
     */
    public AdcInst_SPOS_Editor(GridProvider grid, AdcInstruction inst) {
        super(grid, inst);
        AdcInst_SPOS spos = (AdcInst_SPOS)inst;
        initComponents();
        commentPanel.attachTo(this);
        // Each picker is limited to tags of one data type: the position is a numeric input, the
        // status a numeric output, and the two flags boolean outputs.
        positionOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        positionOperand.setName("Set Position");
        positionOperand.setComment("Position");
        statusOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
        statusOperand.setName("Move Status");
        statusOperand.setComment("Status");
        inProgressOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        inProgressOperand.setName("In Progress");
        inProgressOperand.setComment("InProgress");
        completeOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        completeOperand.setName("Complete");
        completeOperand.setComment("Complete");
        List<String> labels = new ArrayList<>();
        // In UDI mode the choices are the UDI HS channels, otherwise the names from the project
        // context. An empty list gets one placeholder entry, so the box always has a label for
        // updateDeviceFields to look up.
        if (isUdi) {
            labels.addAll(getUdiDefinition().getAllHSChannels());
            if (labels.isEmpty()) {
                labels.add("No UDI HS Devices Found");
            }
        } else {
            labels.addAll(ProjectContext.getAfContext().getNameList());
            if (labels.isEmpty()) {
                labels.add("No HS Channels Configured");
            }
         }
        // Labels double as values, so the value stored for the channel name is the visible label
        // itself.
        channelNameBox.setLabelsAsValues(labels);
        updateDeviceFields();
        // Registered only after the first updateDeviceFields call above, which therefore resolves
        // the initial device directly.
        channelNameBox.addActionListener(channelListener);
        // backlash direction values: negative, positive, no change
        initBacklashBox.setLabelsAndValues(Arrays.asList("Negative", "Positive", "No Change"),
                                           Arrays.asList(0, 1, 2));

        // The key list and the widget list are matched by position, so both must keep the same
        // order. The module and channel name keys switch to their Udi variants in UDI mode.
        refreshValues(Arrays.asList("ChannelNbr", !isUdi ? "ModuleName" : "UdiModuleName", !isUdi ? "ChannelName" : "UdiChannelName", "Comment", "Position", "MoveStatus", "InitBacklashDir", "InProgressBit", "CompleteBit"),
                      Arrays.asList(channelNbrField, moduleNameField, channelNameBox, commentPanel, positionOperand, statusOperand, initBacklashBox, inProgressOperand, completeOperand));
        // Rerun after refreshValues, because that call may change the channel number that
        // updateChannelInfo parses.
        updateChannelInfo();
        pack();
    }

    /**
     * Lists every tag picker of the dialog, whereas getAllBindables below returns only the
     * position picker.
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        return Arrays.asList(positionOperand, statusOperand, inProgressOperand, completeOperand);
    }

    /**
     * Only the position operand is returned; the status and flag pickers appear only in
     * getTagComponents.
     */
    @Override
    protected Collection<TagItem> getAllBindables() {
        return Arrays.asList(positionOperand);
    }

    /**
     * Greys out or restores the backlash label and its combo box together, so the two never
     * disagree.
     */
    private void setBacklashEnabled(boolean enabled) {
        backlashLabel.setEnabled(enabled);
        initBacklashBox.setEnabled(enabled);
    }

    /**
     * Parses channelNbrField with Integer.valueOf, so the field must hold an integer string or a
     * NumberFormatException escapes. The entry at index 2 of the getUnitLabels result becomes the
     * info text, so that vector must hold at least three entries.
     */
    private void updateChannelInfo() {
        int channel = Integer.valueOf(channelNbrField.getText());
        // In UDI mode the unit labels come from the resolved peripheral, otherwise from the
        // module.
        Vector<String> unitInfo = getUnitLabels(!isUdi ? module : peripheral, channel);
        channelInfoLabel.setText(unitInfo.get(2));
        // Backlash applies only to P3 or P2 HSO modules, or to AMC modules when the AMC_WAVE3
        // feature is on. A null module fails every instanceof test, so with no module the backlash
        // controls are disabled.
        setBacklashEnabled(module instanceof AdcModule_P3_HSO || module instanceof AdcModule_P2_HSO ||
        		(FirmwareFeatures.Feature.AMC_WAVE3.isEnabled() && module instanceof AdcAmcModule));
    }

    /**
     * Runs the inherited update first, then resolves the selected label. Outside UDI mode it goes
     * through IoPointHelper.findNamedModule into module, and in UDI mode through udiDefinition
     * into peripheral. It ends with updateChannelInfo, so the info text and backlash state follow
     * the new device.
     */
    @Override
    protected void updateDeviceFields() {
        super.updateDeviceFields();
        String ioName = channelNameBox.getSelectedLabel();
        if (!isUdi) {
            module = (AdcModule) IoPointHelper.findNamedModule(ioName);
        } else {
            peripheral = udiDefinition.getHsDevice(ioName);
        }
        updateChannelInfo();
    }

    /**
     * Returns true unless the selected channel is rollover or rotary. In that case the position
     * operand, cast to AdcDataOperand, is checked by checkConstantNonNegativeWith, and that result
     * decides.
     */
    @Override
    protected boolean verify() {
        boolean useRollover = true;
        String ioName = channelNameBox.getSelectedLabel();
        if (IoPointHelper.isRolloverOrRotary(ioName)) {
            useRollover = checkConstantNonNegativeWith((AdcDataOperand) positionOperand.getValue(), positionOperand.getLabel(), true);
        }
        return useRollover;
    }

    /**
     * These three overrides tell the inherited code which widgets hold the device choice, the
     * channel number and the module name.
     */
    @Override
    protected Component getDeviceComponent() {
        return channelNameBox;
    }

    @Override
    protected Component getChannelComponent() {
        return channelNbrField;
    }

    @Override
    protected Component getNameComponent() {
        return moduleNameField;
    }

    /**
     * Reacts only to events from a ValueComboBox named cbChannelName, the name given in
     * initComponents, so renaming that box silences this listener. pack follows because the new
     * channel's info text can change the dialog's width.
     */
    ActionListener channelListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((e.getSource() instanceof ValueComboBox) && "cbChannelName".equals(((ValueComboBox) e.getSource()).getName())) {
                updateDeviceFields();
                pack();
            }
        }
    };

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Six-column grid, row by row: 0 structure selector, 1 channel name and In Progress, 2
        // module name, channel number and Complete, 3 status, 4 position with the channel info
        // text, 5 backlash, 6 comment panel across all columns.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createStructureSelector(), new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        JLabel channelName = new JLabel("Channel Name:");
        // With the AMC feature on, both channel captions mention axes. channelLabel is chosen here
        // and placed later in row 2.
        if (FirmwareFeatures.Feature.AMC.isEnabled()) {
            channelLabel = new JLabel("Axis/Channel:");
            channelName.setText("Axis/Channel Name:");
        } else {
        	channelLabel = new JLabel("Channel:");
        }
        getContentPane().add(channelName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        channelNameBox = new ValueComboBox();
        // channelListener matches on this name, so the two must stay in step.
        channelNameBox.setName("cbChannelName");
        getContentPane().add(channelNameBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JLabel progressLabel = new JLabel("In Progress");
        getContentPane().add(progressLabel, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        inProgressOperand = new TagNamePicker();
        getContentPane().add(inProgressOperand, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        JLabel moduleNameLabel = new JLabel("Module Name:");
        getContentPane().add(moduleNameLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(16);
        // Module name and channel number cannot be typed into; they only display what the dialog
        // fills in.
        moduleNameField.setEditable(false);
        getContentPane().add(moduleNameField, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        getContentPane().add(channelLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        channelNbrField = new NumberField();
        channelNbrField.setColumns(4);
        channelNbrField.setEditable(false);
        channelNbrField.setFocusable(false);
        getContentPane().add(channelNbrField, new GridBagConstraints(3, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JLabel completeLabel = new JLabel("Complete");
        getContentPane().add(completeLabel, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        completeOperand = new TagNamePicker();
        getContentPane().add(completeOperand, new GridBagConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        JLabel statusLabel = new JLabel("Instruction Status");
        // The only nonzero weightx in the grid, so extra width goes to column 4. The 20-pixel left
        // inset keeps the right-hand group apart from the left.
        getContentPane().add(statusLabel, new GridBagConstraints(4, 3, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        statusOperand = new TagNamePicker();
        getContentPane().add(statusOperand, new GridBagConstraints(5, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        JLabel positionLabel = new JLabel("Set Position To");
        getContentPane().add(positionLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        positionOperand = new TagNamePicker();
        getContentPane().add(positionOperand, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        channelInfoLabel = new JLabel();
        getContentPane().add(channelInfoLabel, new GridBagConstraints(2, 4, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // HTML label, so the caption breaks over two right-aligned lines.
        backlashLabel = new JLabel("<html><p align=\"right\">Init Backlash<br>Direction");
        getContentPane().add(backlashLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        initBacklashBox = new ValueComboBox();
        initBacklashBox.setName("cbInitBacklashDir");
        getContentPane().add(initBacklashBox, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        commentPanel = new CommentPanel();
        // Spans all six columns and stretches horizontally, with a 10-pixel gap above.
        getContentPane().add(commentPanel, new GridBagConstraints(0, 6, 6, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }// </editor-fold>


    /**
     * All widget fields are assigned in initComponents and stay null before it runs.
     */
    private ValueComboBox channelNameBox;
    private ValueComboBox initBacklashBox;
    private CommentPanel commentPanel;
    private TagNamePicker completeOperand;
    private TagNamePicker inProgressOperand;
    private JLabel backlashLabel;
    private TagNamePicker statusOperand;
    private TagNamePicker positionOperand;
    private NumberField channelNbrField;
    private JLabel channelInfoLabel;
    private JLabel channelLabel;
    private ValueTextField moduleNameField;
}
