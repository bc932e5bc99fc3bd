/*
 * Builds the editing dialog for an instruction that drives the outputs of one motion axis. The
 * user picks an axis, chooses up to three boolean tag or constant sources, and sees the three
 * outputs those sources feed. The inherited isUdi flag decides whether axis names, output names
 * and axis settings come from the UDI definition's AMC devices or from the project's axis context,
 * and every later lookup follows the same branch. Changing the axis through channelListener
 * refreshes the module and channel read-outs, the output labels and which sources may be edited.
 * verify() rejects the dialog unless at least one source is filled.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.udi.AMCAxis;
import com.renlalio.common.model.udi.AMCDevice;

import java.awt.Color;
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
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.CommentPanel;
import unnamed.IoPointHelper;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Editor class for the WAMO instruction (AMC axis outputs). 
 */
@SuppressWarnings({
    "deprecation","unchecked"
})
public class AdcInst_WAMO_Editor extends SelectableInstruction {

    /** {@code AdcInst_WAMO_Editor} constructor */
    public AdcInst_WAMO_Editor(GridProvider grid, AdcInstruction inst) {
        // The superclass call runs first so inherited state such as tagDictionary, isUdi and the
        // edited instruction exists before any field is set up.
        super(grid, inst);

        // initComponents creates every field that the following lines dereference, so it must run
        // before them.
        initComponents();
        commentPanel.setEditor(this);

        // One shared type map lets all three sources accept either boolean input tags or
        // constants.
        DataTypeMap dtMap = new DataTypeMap(DataType.BOOLEAN_IN);
        dtMap.setConstAllowed(true);
        
        stateField1.setDictionary(tagDictionary, dtMap);
        stateField1.setName("Source 1");
        stateField1.setComment("Source1");
        
        stateField2.setDictionary(tagDictionary, dtMap);
        stateField2.setName("Source 2");
        stateField2.setComment("Source2");
        
        stateField3.setDictionary(tagDictionary, dtMap);
        stateField3.setName("Source 3");
        stateField3.setComment("Source3");
       

        // Populate the drop down list
        List<String> choiceList = new ArrayList<String>();
        
        if (isUdi) {
            // In UDI mode the axis names of every channel of every AMC device are flattened into
            // one list; the cast assumes each channel is an AMCAxis.
            for (AMCDevice amc : getUdiDefinition().getAMCDevices()) {
                choiceList.addAll(amc.getChannels().stream()
                                    .map(x -> ((AMCAxis)x).getName()).collect(Collectors.toList()));
            }
            
            // An empty result is replaced by one message entry, so the drop-down explains why
            // nothing can be chosen; the later lookups then receive that text as the axis name.
            if (choiceList.isEmpty())
                choiceList.add("No UDI AMC Devices Found");
        }
        else {
            choiceList.addAll(ProjectContext.getAxisContext().getAxisNames());
            
            if (choiceList.isEmpty())
                choiceList.add("No AMC Axes Configured");
        }
        
        // Labels double as values, so the stored selection is the axis name itself.
        channelNameBox.setLabelsAsValues(choiceList);
        // Output labels are filled once from the initial selection here, because the listener that
        // normally does this is not attached yet.
        updateDeviceFields();   // initialize device fields
        // The listener is attached only after the list is filled, so populating the box never runs
        // the update chain.
        channelNameBox.addActionListener(channelListener);

        // Initialize the Dialog's fields
        refreshValues(Arrays.asList("ChannelNbr", !isUdi ? "ModuleName" : "UdiModuleName", !isUdi ? "ChannelName" : "UdiChannelName",
                                     "Comment", "OutputState1", "OutputState2", "OutputState3"), 
                       Arrays.asList(channelField, moduleField, channelNameBox,
                                     commentPanel, stateField1, stateField2, stateField3));

        // The output fields are display-only; they are locked after the stored values have been
        // loaded.
        disableOutputEditing();
        
        // This runs after refreshValues, so enablement reflects whichever axis is selected once
        // the stored values are in place.
        updateAxisState();
        pack();
    }


    // Do some checking to see if the Axis is invalid for enable/at-rest output solving
    private void updateAxisState() { 
        // All availability decisions hang on the currently selected axis name.
        String axisName = channelNameBox.getSelectedLabel();
        
        Object axis;
        
        // In UDI mode the device is found by axis name and its channels are searched for the axis
        // with that same name; if none matches, axis stays null.
        if (isUdi) {
            AMCDevice device = (AMCDevice)udiDefinition.getHsDevice(axisName);
            axis = device == null ? null : device.getChannels()
                            .stream().filter(x -> ((AMCAxis)x).getName().equals(axisName)).findFirst().orElse(null);
        }
        else 
            axis = ProjectContext.getAxisContext().getAxisSetup(axisName);
        

        // With no axis found, the availability of outputs 2 and 3 is left as it was.
        if (axis != null) {
            boolean enableEnable = false;
            boolean atRestEnable = false;
            
            if (isUdi) {
                // Output 2 is usable only when the axis does not use servo enable, and output 3
                // only when it does not use axis-at-rest.
                enableEnable = !((AMCAxis)axis).usesServoEnable();
                atRestEnable = !((AMCAxis)axis).usesAxisAtRest();
            }
            else {
                // In project mode a setting of exactly 1 marks the feature as used; any other
                // value, for example 0, leaves the output free.
                enableEnable = ((AdcAmcAxisSetup)axis).getAxisEnableRequired() != 1;
                atRestEnable = ((AdcAmcAxisSetup)axis).getAxisUsesAtRest() != 1;
            }

            // Enable Selected - Disable/Grey out fields that are not available
            if (!enableEnable)
                outputField2.setText("Not Available");
            
            outputField2.setEnabled(enableEnable);
            // A source stays editable only when its output is available and isUsingStructure() is
            // false; an available output with structure 2 in use is still greyed out.
            stateField2.setEnabled(!isUsingStructure() && enableEnable);
            
            if (!atRestEnable) 
                outputField3.setText("Not Available");
            
            outputField3.setEnabled(atRestEnable);
            stateField3.setEnabled(!isUsingStructure() && atRestEnable);
        }

    }


    /**
     * Provides the editable on-screen components that are bound to dictionary tags.
     *  
     * @return Collection of all components to be edited on the dialog
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        // Order matches OutputState1 to OutputState3 and outputs 1 to 3.
        return Arrays.asList(stateField1, stateField2, stateField3);
    }


    /**
     * Provides the on-screen components that are bindable as inputs to the
     * instruction. This editor has none.
     * 
     * @return empty collection
     */
    @Override
    protected Collection<TagItem> getAllBindables() {
        return Arrays.asList();
    }


    // A source counts as set only when it is an AdcDataOperand wrapping a tag whose constant text
    // (for constants) or tag name (for other tags) is non-empty; null values, other object types
    // and operands without a tag all count as unset.
    private boolean hasOutputValue(Object value) {
        boolean has = false;

        if (value != null && value instanceof AdcDataOperand) {
            AdcAbstractTag tag = ((AdcDataOperand) value).getData();

            if (tag != null) {
                if (tag instanceof AdcConstTag)
                    has = !((AdcConstTag)tag).getConstText().isEmpty();
                else
                    has = !tag.getTagName().isEmpty();
            }
        }

        return has;
    }

   
    @Override
    protected boolean verify() {
        // One filled source is enough; only when all three are unset does the error dialog appear
        // and false come back.
        boolean verified = true;

        if (!hasOutputValue(stateField1.getValue()) && !hasOutputValue(stateField2.getValue())
                && !hasOutputValue(stateField3.getValue())) {
            JOptionPane.showMessageDialog(this, "At least one output state needs to be defined.", "Error",
                                                JOptionPane.ERROR_MESSAGE);
            verified = false;
        }

        return verified;
    }

    /*
     * Sets the output names based on the wired outputs ...
     */
    private void setOutputLabels(List<String> outputNames) {
        // The supplied names are used only when there are at least three; a list of two names gets
        // the fixed defaults for all three fields.
        boolean hasLabels = !outputNames.isEmpty() && outputNames.size() >= 3;
        
        outputField1.setText(hasLabels ? outputNames.get(0) : "OUT 1 - GP");
        outputField2.setText(hasLabels ? outputNames.get(1) : "OUT 2 - EN");
        outputField3.setText(hasLabels ? outputNames.get(2) : "OUT 3 - ATR");
    }

    private void disableOutputEditing() {
        outputField1.setEditable(false);
        outputField2.setEditable(false);
        outputField3.setEditable(false);

        // Matching the dialog background makes the read-only fields look like labels rather than
        // inputs.
        Color bg = getBackground();

        outputField1.setBackground(bg);
        outputField2.setBackground(bg);
        outputField3.setBackground(bg);
    }


    protected void updateModuleFields() {
        String axisName = channelNameBox.getSelectedLabel();
        // In UDI mode the module is the UDI definition's AMC device that holds the axis; otherwise
        // it is looked up in the project module context.
        String moduleName = !isUdi ? ProjectContext.getModuleContext().getModuleNameForAxis(axisName)
                                   : getUdiDefinition().getAMCModuleFromAxis(axisName);

        // An empty module name clears both read-outs; otherwise the name is shown. In UDI mode the
        // channel is the axis's id within its AMC device; otherwise the channel field is blank when
        // DeviceRegistry has no such module.
        if (!moduleName.isEmpty()) {
            moduleField.setText(moduleName);

            AdcAmcModule module = DeviceRegistry.getInstance().getAmcModule(moduleName);
            // Appending an empty string turns the number into text for the field.
            channelField.setText(isUdi ? getUdiDefinition().getHsChannelId(axisName) + ""
                                 : module != null ? module.getChannelDisplayNumber(axisName) + "" : "");
        } 
        else {
            moduleField.setText("");
            channelField.setText("");
        }
    }


    @Override
    protected void updateDeviceFields() {
        String axisName = channelNameBox.getSelectedLabel();
        List<String> names;

        // Project mode builds descriptions from the IO point helper; UDI mode asks the definition
        // for the axis's output names, and both lists feed setOutputLabels, which needs three
        // entries.
        if (!isUdi)
            names = IoPointHelper.buildOutputPointDescriptions(axisName, false, true);
        else 
            names = getUdiDefinition().getAMCOutputNames(axisName);

        setOutputLabels(names);
    }


    @Override
    protected Component getDeviceComponent() {
        // The axis drop-down is returned as the device component.
        return channelNameBox;
    }


    @Override
    protected Component getChannelComponent() {
        // The read-only channel number field is returned as the channel component.
        return channelField;
    }


    @Override
    protected Component getNameComponent() {
        // The read-only module field is returned as the name component.
        return moduleField;
    }


    // channelListener acts only on events from the combo box named cbChannelName. updateAxisState
    // runs last so its "Not Available" text overwrites the label updateDeviceFields has just
    // written.
    ActionListener channelListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() instanceof ValueComboBox) {
                if ("cbChannelName".equals(((ValueComboBox) evt.getSource()).getName())) {
                    updateModuleFields();
                    updateDeviceFields();
                    updateAxisState();
                }
            }
        }
    };


    @Override
    public void setEnabledState(boolean enabledState) {
        // The argument is not consulted; field enablement is recomputed from the selected axis.
        updateAxisState();
    }


/*
 * UI Stuff
 */
    // MAIN COMPONENTS

    private ValueTextField moduleField;            // a text field

    // Read-only display of the axis's channel number within its module.
    private NumberField channelField;              // a number field
    // Its name, cbChannelName, is what channelListener matches.
    private ValueComboBox channelNameBox;        // a drop-down box of values

    private CommentPanel commentPanel;           // a text/comment area used by the instruction
    // stateField1 to stateField3 hold the sources for OutputState1 to OutputState3.
    private TagNamePicker stateField1;           // a dictionary field
    private TagNamePicker stateField2;
    private TagNamePicker stateField3;           // a dictionary field
    
    // outputField1 to outputField3 show the names of the outputs the sources feed; they are never
    // editable.
    private ValueTextField outputField1;
    private ValueTextField outputField2;
    private ValueTextField outputField3;


    // Builds the dialog's UI
    private void initComponents() {
        // Grid rows: 0 holds the structure selector across three columns, 1 the axis label and
        // drop-down, 2 the sources (columns 0–1) beside the outputs (column 2), and 3 the comment
        // panel.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createStructureSelector(), 
                new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                       new Insets(0, 0, 15, 0), 0, 0));
                                       

        JLabel cbLabel = new JLabel("Axis Name:");
        cbLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(cbLabel,
                             new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0, 0));

        channelNameBox = new ValueComboBox();
        // channelListener checks this exact name; changing it stops axis changes from updating the
        // dialog.
        channelNameBox.setName("cbChannelName");
        getContentPane().add(channelNameBox, 
                             new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,  
                                                    new Insets(0, 0, 5, 0), 0, 0));

        
        // State source fields
        JPanel stateFieldPanel = new JPanel(new GridBagLayout());
        stateField1 = new TagNamePicker();           
        stateField2 = new TagNamePicker();
        stateField3 = new TagNamePicker();

        stateFieldPanel.add(stateField1, 
                            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        stateFieldPanel.add(stateField2, 
                            new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        stateFieldPanel.add(stateField3, 
                            new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	
        getContentPane().add(stateFieldPanel, 
                             new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0, 0));

        
        JPanel outputPanel = new JPanel(new GridBagLayout());

        // moduleField and channelField are created here but placed in no panel by this method;
        // they are reached through getNameComponent and getChannelComponent.
        moduleField = new ValueTextField();
        moduleField.setColumns(12);
        moduleField.setFocusable(false);

        channelField = new NumberField();
        channelField.setColumns(12);
        channelField.setFocusable(false);

        // Each output row is an index label plus a read-only field in a left-aligned flow panel
        // with no gaps.
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel1.add(new JLabel("1:"));
        outputField1 = new ValueTextField();
        outputField1.setColumns(16);
        outputField1.setFocusable(false);
        panel1.add(outputField1);
        outputPanel.add(panel1,
                      new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                                             new Insets(0, 0, 8, 0), 0, 0));

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel2.add(new JLabel("2:"));
        outputField2 = new ValueTextField();
        outputField2.setColumns(16);
        outputField2.setFocusable(false);
        panel2.add(outputField2);
        outputPanel.add(panel2,
                      new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                                             new Insets(0, 0, 8, 0), 0, 0));

        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel3.add(new JLabel("3:"));
        outputField3 = new ValueTextField();
        outputField3.setColumns(16);
        outputField3.setFocusable(false);
        panel3.add(outputField3);
        outputPanel.add(panel3,
                      new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                                             new Insets(0, 0, 8, 0), 0, 0));


        // Outputs panel
        getContentPane().add(outputPanel, 
                new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, 
                                                                                new Insets(0, 0, 5, 0), 0, 0));
        
        // Both group panels get a titled border with 5 pixels of inner padding.
        stateFieldPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "State Source", TitledBorder.LEADING,
                                 TitledBorder.TOP, null, null),
                new EmptyBorder(5, 5, 5, 5)));
        
        outputPanel.setBorder(new CompoundBorder(
                                  new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Outputs", TitledBorder.LEADING,
                                                   TitledBorder.TOP, null, null),
                                  new EmptyBorder(5, 5, 5, 5)));


        // The comment panel spans all three columns of the bottom row and stretches horizontally.
        commentPanel = new CommentPanel();
        getContentPane().add(commentPanel, 
                 new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                               new Insets(10, 0, 0, 0), 0, 0));

        
    }

}
