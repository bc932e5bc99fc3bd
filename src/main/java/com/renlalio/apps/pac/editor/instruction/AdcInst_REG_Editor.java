/*
 * Builds and runs the Swing dialog that edits a registration instruction: one high-speed input
 * channel with two trigger groups, each able to set a tag, delay its action, capture a position,
 * and drive an output. The constructor builds the widgets, binds each tag picker to the tag
 * dictionary with a data-type filter, fills the channel list from the UDI definition or the
 * project's HSI channels, maps instruction property names to fields, and then runs the update
 * methods once so visibility and enablement match the loaded values. After that, every check box
 * and the action and channel combos report to controlListener, which reruns only the update method
 * for the group or device that changed. verify, getAllBindables and getTagComponents are the hooks
 * the editor base class calls to validate, bind and list the tag fields.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.IoPointHelper;
import unnamed.NumberField;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class AdcInst_REG_Editor extends SelectableInstruction
{
	/**
	 * Field setup depends on order: initComponents creates every widget, so nothing that touches a
	 * field may run before it.
	 */
	public AdcInst_REG_Editor(GridProvider provider, AdcInstruction instruction)
	{
		super(provider, instruction);

		initComponents();

		// commentPanel is only created inside initComponents, so it can be linked to this editor
		// only after that call.
		commentPanel.setEditor(this);

		// The data type passed to each DataTypeMap sets which tags the picker accepts. The two
		// status pickers take NUMBER_OUT and BOOLEAN_OUT tags, and their setComment strings carry
		// short tag hints.
		commandStatus.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
		commandStatus.setName("Command Status");
		commandStatus.setComment("Status");
		
		inProgress.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
		inProgress.setName("In Progress");
		inProgress.setComment("InProgress");

		// The channel combo is filled with UDI HS input device names when isUdi is set, and
		// otherwise with the project's configured HSI channel names.
		List<String> names = new ArrayList<String>();
		if (isUdi)
		{
			names.addAll(getUdiDefinition().getHSIChannelNames());
			// If the list is empty, one placeholder label is added so the combo still has an item
			// to select. updateDeviceFields then looks up that label like any other name.
			if (names.isEmpty())
				names.add("No UDI HS Input Devices Found");
		}
		else
		{
			names.addAll(com.renlalio.apps.pac.util.ProjectContext.getAfContext().getHsiChannelNames());
			if (names.isEmpty())
				names.add("No HSI Channels Configured");
		}
		// setLabelsAsValues makes each label its own value, so the name shown is also what
		// updateDeviceFields reads back through getSelectedLabel.
		channelNameCombo.setLabelsAsValues(names);
		// This resolves the selected name to a module or peripheral before the input and output
		// selectors are filled. It is called here, before the listener is attached at 87, so it
		// does not fire once through the listener.
		updateDeviceFields();

		// Set up action combo box
		outputSelectCombo1.setLabelsAndValues(Arrays.asList(actionNames), Arrays.asList(actionCodes));
		outputSelectCombo2.setLabelsAndValues(Arrays.asList(actionNames), Arrays.asList(actionCodes));
		// controlListener is an instance field initializer, so Java has already built it once the
		// base constructor returns. That is why it is non-null here.
		outputSelectCombo1.addActionListener(controlListener);
		outputSelectCombo2.addActionListener(controlListener);
		channelNameCombo.addActionListener(controlListener);
		
		// The edge combos take labels and codes as two parallel lists, so edgeNames and edgeCodes
		// must have matching length and order.
		edgeCombo1.setLabelsAndValues(Arrays.asList(edgeNames), Arrays.asList(edgeCodes));
		edgeCombo2.setLabelsAndValues(Arrays.asList(edgeNames), Arrays.asList(edgeCodes));
		
		// Hook up tag boxes
		DataTypeMap dtm = new DataTypeMap(DataType.BOOLEAN_OUT);
		// prompt plus the group number gives each picker a distinct name, for example "Set Tag 1"
		// and "Set Tag 2". The same map object dtm is shared by both pickers of a pair.
		String prompt = "Set Tag";
		setTag1.setDictionary(tagDictionary, dtm);
		setTag1.setName(prompt + " 1");
		setTag1.setComment("Reg1Set");
		setTag2.setDictionary(tagDictionary, dtm);
		setTag2.setName(prompt + " 2");
		setTag2.setComment("Reg2Set");
		
		// Event count and capture position are NUMBER_OUT tags that the instruction writes. Delay
		// and pulse time below are NUMBER_IN tags that it reads.
		dtm = new DataTypeMap(DataType.NUMBER_OUT);
		prompt = "Trigger Count";
		eventCount1.setDictionary(tagDictionary, dtm);
		eventCount1.setName(prompt + " 1");
		eventCount1.setComment("Reg1Count");
		eventCount2.setDictionary(tagDictionary, dtm);
		eventCount2.setName(prompt + " 2");
		eventCount2.setComment("Reg2Count");
		
		dtm = new DataTypeMap(DataType.NUMBER_IN);
		prompt = "Delay Registration Action";
		delayValue1.setDictionary(tagDictionary, dtm);
		delayValue1.setName(prompt + " 1");
		delayValue1.setComment("Reg1Delay");
		delayValue2.setDictionary(tagDictionary, dtm);
		delayValue2.setName(prompt + " 2");
		delayValue2.setComment("Reg2Delay");
		
		prompt = "Output Pulse Time";
		pulseTime1.setDictionary(tagDictionary, dtm);
		pulseTime1.setName(prompt + " 1");
		pulseTime1.setComment("Reg1PulseTime");
		pulseTime2.setDictionary(tagDictionary, dtm);
		pulseTime2.setName(prompt + " 2");
		pulseTime2.setComment("Reg2PulseTime");
		
		dtm = new DataTypeMap(DataType.NUMBER_OUT);
		prompt = "Capture Position";
		capturePosition1.setDictionary(tagDictionary, dtm);
		capturePosition1.setName(prompt + " 1");
		capturePosition1.setComment("Reg1Capture");
		capturePosition2.setDictionary(tagDictionary, dtm);
		capturePosition2.setName(prompt + " 2");
		capturePosition2.setComment("Reg2Capture");

		// Add control listeners
		triggerGroup1Enable.addActionListener(controlListener);
		triggerGroup2Enable.addActionListener(controlListener);
		outputEnable1.addActionListener(controlListener);
		outputEnable2.addActionListener(controlListener);
		delayEnable1.addActionListener(controlListener);
		delayEnable2.addActionListener(controlListener);
		captureEnable1.addActionListener(controlListener);
		captureEnable2.addActionListener(controlListener);
		setTagEnable1.addActionListener(controlListener);
		setTagEnable2.addActionListener(controlListener);

		// Map instruction property names to their editor fields
		refreshValues(Arrays.asList(new String[] {"ChannelNbr", (isUdi ? "UdiModuleName" : "ModuleName"), (isUdi ? "UdiChannelName" : "ChannelName"), "Comment", "CommandStatus",
				"EnableRegSetupOpt1", "DelayRegAction1", "RegInput1", "TurnOnOutputOpt1", "TurnOnOutput1", "OutputPulseTime1",
				"CaptureStoreCurrPosOpt1", "EventStatus1", "EnableSetTag1Opt", "EnableSetTag2Opt", "CapturePosition1",
				"OutputType1", "EventCount1", "EnableRegDelay1", "InputEdge1",
				"EnableRegSetupOpt2", "DelayRegAction2", "RegInput2", "TurnOnOutputOpt2", "TurnOnOutput2", "OutputPulseTime2",
				"CaptureStoreCurrPosOpt2", "EventStatus2", "InProgressBit", "CapturePosition2", "OutputType2", "EventCount2", "EnableRegDelay2", "InputEdge2"}),
			Arrays.asList(new EditorField[] {channelNumberField, moduleNameField, channelNameCombo, commentPanel, commandStatus,
				triggerGroup1Enable, delayValue1, regInputCombo1, outputEnable1, outputNumberCombo1, pulseTime1, captureEnable1, setTag1, setTagEnable1, setTagEnable2, 
				capturePosition1, outputSelectCombo1, eventCount1, delayEnable1, edgeCombo1,
				triggerGroup2Enable, delayValue2, regInputCombo2, outputEnable2, outputNumberCombo2, pulseTime2, captureEnable2, setTag2, inProgress,
				capturePosition2, outputSelectCombo2, eventCount2, delayEnable2, edgeCombo2}));

		// refreshValues above pairs the two lists by position only, so an insert in one list must
		// be matched in the other. As an example, the 13th name "EventStatus1" binds to setTag1,
		// the 14th "EnableSetTag1Opt" binds to setTagEnable1, and "InProgressBit" binds to
		// inProgress. The update calls that follow read the check boxes and combos, so they run
		// after the values are mapped in.
		updateTriggerGroup(1);
		updateTriggerGroup(2);
		updateChannelUnits();
		updateCaptureControls(1);
		updateCaptureControls(2);
		updateDelayControls(1);
		updateDelayControls(2);
		updateSetTagControls(1);
		updateSetTagControls(2);

		// Only the delay and pulse-time labels are passed to applyIcons.
		applyIcons(Arrays.asList(new JComponent[] { delayLabel1, pulseTimeLabel1, delayLabel2, pulseTimeLabel2 }));

		// pack runs last so the window is sized for whichever group panels updateTriggerGroup left
		// visible.
		pack();
	}

	/**
	 * These three overrides give the base class the widgets that show the device, the channel
	 * number and the module name.
	 */
	@Override
	protected Component getDeviceComponent() {return channelNameCombo;}

	@Override
	protected Component getChannelComponent() {return channelNumberField;}
	
	@Override
	protected Component getNameComponent() {return moduleNameField;}

	@Override
	protected void updateDeviceFields()
	{
		// The base update runs first. The selected label is then resolved to a module (non-UDI) or
		// a peripheral (UDI). The units and the input/output selectors are refreshed last because
		// both depend on that object.
		super.updateDeviceFields();
		
		String newName = channelNameCombo.getSelectedLabel();
		// Only one of module and peripheral is assigned here. Later code chooses between them with
		// the same isUdi test.
		if(!isUdi)
			module = (AdcModule)IoPointHelper.findNamedModule(newName);
		else
			peripheral = udiDefinition.getHsDevice(newName);
	
		updateChannelUnits();
		updateModuleNames();
	}
	
	@Override
	public Collection<TagItem> getTagComponents() 
	{
		// Returns all twelve tag pickers no matter which check boxes are ticked. getAllBindables
		// below is the filtered view.
		ArrayList<TagItem> list = new ArrayList<TagItem>();
		
		list.add(commandStatus);
		list.add(inProgress);

		list.add(delayValue1);
		list.add(pulseTime1);
		list.add(setTag1);
		list.add(eventCount1);
		list.add(capturePosition1);

		list.add(delayValue2);
		list.add(pulseTime2);
		list.add(setTag2);
		list.add(eventCount2);
		list.add(capturePosition2);
		
		return list;
	}

	@Override
	protected Collection<TagItem> getAllBindables() 
	{
		// Lists only the pickers whose feature is currently active. commandStatus, inProgress and
		// the event counts are never included here.
		ArrayList<TagItem> bindables = new ArrayList<TagItem>();

		// A disabled group adds nothing, even if its inner boxes are still ticked.
		if (triggerGroup1Enable.isSelected())
		{
			if (setTagEnable1.isSelected())
				bindables.add(setTag1);
			if (delayEnable1.isSelected())
				bindables.add(delayValue1);
			// The pulse-time picker counts only when the output box is ticked and the chosen
			// action text is one of the two pulse modes that isPulseMode accepts.
			if (outputEnable1.isSelected() && isPulseMode((String)outputSelectCombo1.getSelectedItem()))
				bindables.add(pulseTime1);
			if (captureEnable1.isSelected())
				bindables.add(capturePosition1);
		}

		if (triggerGroup2Enable.isSelected())
		{
			if (setTagEnable2.isSelected())
				bindables.add(setTag2);
			if (delayEnable2.isSelected())
				bindables.add(delayValue2);
			if (outputEnable2.isSelected() && isPulseMode((String)outputSelectCombo2.getSelectedItem()))
				bindables.add(pulseTime2);
			if (captureEnable2.isSelected())
				bindables.add(capturePosition2);
		}
		
		return bindables;
	}
	
	@Override
	protected boolean verify()
	{
		// Checks run in a fixed order, and each later check runs only while valid is still true.
		// The first failure therefore stops further checks, and group 2 is checked only if group 1
		// passed.
		boolean valid = true;
		
		// At least one trigger group is required. If neither is ticked, a localized warning is
		// shown and false is returned at once.
		if (!triggerGroup1Enable.isSelected() && !triggerGroup2Enable.isSelected())
		{
			Dialogs.showWarningMessage(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "REG_GRP_NOT_SELECTED"),
					Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			return false;
		}
		// Example: with group 1 ticked, output ticked and a pulse action chosen, the order is
		// registration input, then output number, then pulse time not negative, then delay if
		// ticked.
		if (triggerGroup1Enable.isSelected())
		{
			// This assignment replaces the initial true, so the group's result starts from whether
			// its input selection is valid.
			valid = isInputSelectedValid(regInputCombo1);
			if (valid && outputEnable1.isSelected())
			{
				valid = checkOutputSelected(outputNumberCombo1);
				if (valid && isPulseSelected(1))
					valid = checkConstantNonNegative((AdcDataOperand)pulseTime1.getValue(), pulseTime1.getLabel());
			}
			if (valid && delayEnable1.isSelected())
				valid = checkConstantNonNegative((AdcDataOperand)delayValue1.getValue(), delayValue1.getLabel());
		}
		
		// valid gates group 2, so a failure in group 1 skips every group 2 check.
		if (valid && triggerGroup2Enable.isSelected())
		{
			valid = isInputSelectedValid(regInputCombo2);
			if (valid && outputEnable2.isSelected())
			{
				valid = checkOutputSelected(outputNumberCombo2);
				if (valid && isPulseSelected(2))
					valid = checkConstantNonNegative((AdcDataOperand)pulseTime2.getValue(), pulseTime2.getLabel());
			}
			if (valid && delayEnable2.isSelected())
				valid = checkConstantNonNegative((AdcDataOperand)delayValue2.getValue(), delayValue2.getLabel());
		}
		
		return valid;
	}
	
	/**
	 * Returns false for null or empty text. Otherwise it returns true only for an exact,
	 * case-sensitive match of "Pulse On" or "Pulse Off".
	 */
	private boolean isPulseMode(String modeText)
	{
		boolean isPulse = false;
		if (modeText != null && !modeText.isEmpty())
			isPulse = (modeText.equals("Pulse On") || modeText.equals("Pulse Off"));
		
		return isPulse;
	}

	private void updateTriggerGroup(int group)
	{
		// Shows or hides a group's panel to match its check box. The output and capture rules are
		// reapplied only when the panel is shown, because hidden controls do not need them.
		int triggerEnabledCount = 0;
		boolean visible = false;
		
		if (group == 1)
		{
			visible = triggerGroup1Enable.isSelected();
			triggerGroup1Panel.setVisible(visible);
		}
		else
		{
			visible = triggerGroup2Enable.isSelected();
			triggerGroup2Panel.setVisible(visible);
		}
		
		if (visible)
		{
			updateOutputControls(group);
			updateCaptureControls(group);
		}
		
		// pack resizes the dialog whenever a panel is shown or hidden, so the window grows or
		// shrinks with the groups.
		pack();
	}
	
	/**
	 * Reads the chosen action of group 1 or group 2; any group number other than 1 is treated as
	 * group 2. It returns true only for the exact strings "Pulse On" or "Pulse Off".
	 */
	public boolean isPulseSelected(int group)
	{
		String action;
		boolean result = false;
		
		if (group == 1)
			action = (String)outputSelectCombo1.getSelectedItem();
		else
			action = (String)outputSelectCombo2.getSelectedItem();
		// equals is called on the selected item directly, so this line needs the combo to have an
		// item selected.
		result = (action.equals("Pulse On") || action.equals("Pulse Off"));
		
		return result;
	}

	/**
	 * The output box enables the action combo, the output label and the output number combo. The
	 * pulse-time label, picker and msecs label also need a pulse action selected.
	 */
	private void updateOutputControls(int group)
	{
		boolean enabled = false;
		boolean itemEnabled = false;
		
		if (group == 1)
		{
			enabled = outputEnable1.isSelected();
			
			outputSelectCombo1.setEnabled(enabled);
			outputLabel1.setEnabled(enabled);
			outputNumberCombo1.setEnabled(enabled);

			// Example: output ticked but action "Turn off" gives itemEnabled false, so the
			// pulse-time controls are greyed out while the action and number controls stay active.
			itemEnabled = enabled && isPulseSelected(group);
			pulseTimeLabel1.setEnabled(itemEnabled);
			// The picker's enabled state is left unchanged when the structure chooser reports that
			// a structure is in use. The labels are still updated.
			if (!getOperand().isUsingStructure())
				pulseTime1.setEnabled(itemEnabled);
			msecsLabel1.setEnabled(itemEnabled);
		}
		else
		{
			enabled = outputEnable2.isSelected();
			
			outputSelectCombo2.setEnabled(enabled);
			outputLabel2.setEnabled(enabled);
			outputNumberCombo2.setEnabled(enabled);

			itemEnabled = enabled && isPulseSelected(group);
			pulseTimeLabel2.setEnabled(itemEnabled);
			if (!getOperand().isUsingStructure())
				pulseTime2.setEnabled(itemEnabled);
			msecsLabel2.setEnabled(itemEnabled);
		}

	}
    
    private void updateDelayControls(int group)
    {
        boolean enable;
        // The delay box sets the enabled state of the delay picker (only when no structure is in
        // use) and of its units label.
        StructureChooserPanel panel = getOperand();
        
        if (group == 1)
        {
            enable = delayEnable1.isSelected();
            if (!panel.isUsingStructure())
                delayValue1.setEnabled(enable);
        	delayUnitsLabel1.setEnabled(enable);
        }
        else
        {
            enable = delayEnable2.isSelected();
            if (!panel.isUsingStructure())
                delayValue2.setEnabled(enable);
        	delayUnitsLabel2.setEnabled(enable);
        }
    }
	
	private void updateCaptureControls(int group)
	{
        StructureChooserPanel panel = getOperand();
        
        // When a structure is in use the capture picker is not touched at all. Otherwise it is
        // enabled exactly when its capture box is ticked.
        if (!panel.isUsingStructure())
        {
    		if (group == 1)	
    			capturePosition1.setEnabled(captureEnable1.isSelected());
    		else
    			capturePosition2.setEnabled(captureEnable2.isSelected());
        }
	}
	
	/**
	 * Same rule as updateCaptureControls, applied to the set-tag picker and its box.
	 */
	private void updateSetTagControls(int group)
	{
        if (!getOperand().isUsingStructure())
        {
    		if (group == 1)	
    			setTag1.setEnabled(setTagEnable1.isSelected());
    		else
    			setTag2.setEnabled(setTagEnable2.isSelected());
        }
	}

	@Override
	public void setEnabledState(boolean isEnabled)
	{
		super.setEnabledState(isEnabled);
		// After the base class changes the enabled state, every group's dependent rules are
		// reapplied, so each dependent field again matches its own check box.
		updateOutputControls(1);
		updateOutputControls(2);
        updateDelayControls(1);
        updateDelayControls(2);
        updateCaptureControls(1);
        updateCaptureControls(2);
        updateSetTagControls(1);
        updateSetTagControls(2);
	}

	private void updateChannelUnits()
	{
		// Integer.valueOf throws NumberFormatException unless the channel field holds an integer.
		// The field must already have a numeric value whenever this runs.
		int chan = Integer.valueOf(channelNumberField.getText());
		
		// Set the units to the value of the current module/channel
		Vector<String> units = getUnitLabels(!isUdi ? module : peripheral, chan);
		
		// Only the first unit label returned is used, and both groups' delay-units labels get it.
		// The pulse-time units stay the fixed "(msecs)" text.
		delayUnitsLabel1.setText(units.get(0));
		delayUnitsLabel2.setText(units.get(0));
	}
	
    /*
     * Get the current module name and populate the input and output selectors
     */
    private void updateModuleNames()
    {
    	// An empty name is used when no module or peripheral was resolved, for example when the
    	// placeholder channel label is selected.
    	String name = "";
    	// The module is cast to HsNamedModuleDictionaryIfc to read its name, so any resolved
    	// AdcModule here must implement that interface or a ClassCastException follows.
    	if(!isUdi)
    		name = module != null ? ((HsNamedModuleDictionaryIfc)module).getModuleName() : "";
    	else
    		name = peripheral != null ? peripheral.getName() : "";
    		
        // Both groups' input combos, and then both output combos, are refreshed together from the
        // same device name, so the two groups always offer the same choices.
        populateInputSelectors(name, new Vector<ValueComboBox>(Arrays.asList(regInputCombo1, regInputCombo2)));
        populateOutputSelectors(name, new Vector<ValueComboBox>(Arrays.asList(outputNumberCombo1, outputNumberCombo2)));
    }

	/**
	 * One shared listener serves every check box and the three action-driving combos. It finds the
	 * sender by type, then by identity, and reruns only the matching update method.
	 */
	ActionListener controlListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent ev)
		{
			Object source = ev.getSource();
			
			// The type test picks which identity checks to try. A source that matches no field is
			// ignored.
			if (source instanceof ValueComboBox)
			{
				if (source == channelNameCombo)
					updateDeviceFields();
				else if (source == outputSelectCombo1)
					updateOutputControls(1);
				else if (source == outputSelectCombo2)
					updateOutputControls(2);
			}
			else if (source instanceof CheckBoxEditor)
			{
				// Each group's boxes map to the update method for that feature and group number. A
				// trigger-group box triggers the panel-level update, which also covers the output
				// and capture rules.
				if (source == triggerGroup1Enable)
					updateTriggerGroup(1);
				else if (source == triggerGroup2Enable)
					updateTriggerGroup(2);
				else if (source == outputEnable1)
					updateOutputControls(1);
				else if (source == outputEnable2)
					updateOutputControls(2);
		        else if (source == delayEnable1)
		            updateDelayControls(1);
		        else if (source == delayEnable2)
		            updateDelayControls(2);
				else if (source == captureEnable1)
					updateCaptureControls(1);
				else if (source == captureEnable2)
					updateCaptureControls(2);
				else if (source == setTagEnable1)
					updateSetTagControls(1);
				else if (source == setTagEnable2)
					updateSetTagControls(2);
			}
		}
	};
    
    /**
     * All of these fields are assigned only in initComponents and are read by the constructor and
     * the update methods. Each pair with a 1/2 suffix belongs to trigger group 1 or 2.
     */
    private TagNamePicker capturePosition1;
    private TagNamePicker capturePosition2;
    private ValueComboBox channelNameCombo;
    private ValueComboBox edgeCombo1;
    private ValueComboBox edgeCombo2;
    private ValueComboBox outputSelectCombo1;
    private ValueComboBox outputSelectCombo2;
    private CheckBoxEditor delayEnable1;
    private CheckBoxEditor delayEnable2;
	private CheckBoxEditor captureEnable1;
	private CheckBoxEditor captureEnable2;
	private CheckBoxEditor setTagEnable2;
	private CheckBoxEditor setTagEnable1;
	private CheckBoxEditor outputEnable1;
	private CheckBoxEditor outputEnable2;
    private CheckBoxEditor triggerGroup1Enable;
    private CheckBoxEditor triggerGroup2Enable;
    private TagNamePicker commandStatus;
    private CommentPanel commentPanel;
    private TagNamePicker delayValue1;
    private TagNamePicker delayValue2;
    private JLabel delayUnitsLabel1;
    private JLabel delayUnitsLabel2;
    private JLabel delayLabel1;
    private JLabel delayLabel2;
    private TagNamePicker inProgress;
    private JLabel msecsLabel1;
    private JLabel msecsLabel2;
    private JLabel outputLabel1;
    private JLabel outputLabel2;
    private JLabel pulseTimeLabel1;
    private JLabel pulseTimeLabel2;
    private TagNamePicker pulseTime1;
    private TagNamePicker pulseTime2;
    private JPanel triggerGroup1Panel;
    private JPanel triggerGroup2Panel;
    private ValueComboBox regInputCombo1;
    private ValueComboBox regInputCombo2;
    private TagNamePicker setTag1;
    private TagNamePicker setTag2;
    private TagNamePicker eventCount1;
    private TagNamePicker eventCount2;
    private ValueComboBox outputNumberCombo1;
    private ValueComboBox outputNumberCombo2;
    /**
     * The channel number and module name fields are display-only: they are set through the
     * property mapping and never edited by the user.
     */
    private NumberField channelNumberField;
    private ValueTextField moduleNameField;
    // End of variables declaration

	private void initComponents()
	{
		// The content pane uses an eight-row GridBagLayout. The rows are the structure selector,
		// channel name with In Progress, module and channel with Instruction Status, the group 1
		// box, the group 1 panel, the group 2 box, the group 2 panel, and the comment panel.
		getContentPane().setLayout(new GridBagLayout());
		// The structure selector spans all six columns, sits right-aligned, and has 15 pixels of
		// space below it.
		getContentPane().add(createStructureSelector(), new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		
		JLabel label = new JLabel("Channel Name:");
		getContentPane().add(label, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		channelNameCombo = new ValueComboBox();
		channelNameCombo.setName("cbChannelName");
		getContentPane().add(channelNameCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		
		label = new JLabel("In Progress");
		getContentPane().add(label, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		inProgress = new TagNamePicker();
		getContentPane().add(inProgress, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        label = new JLabel("Module Name:");
		getContentPane().add(label, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // Non-editable and non-focusable, so tabbing skips it and the user cannot type a module
        // name that disagrees with the selected channel.
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(16);
        moduleNameField.setEditable(false);
        moduleNameField.setFocusable(false);
		getContentPane().add(moduleNameField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		label = new JLabel("Channel:");
		getContentPane().add(label, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		channelNumberField = new NumberField();
		channelNumberField.setColumns(4);
		channelNumberField.setEditable(false);
		channelNumberField.setFocusable(false);
		getContentPane().add(channelNumberField, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

		label = new JLabel("Instruction Status");
		// This label is the only cell with a horizontal weight of 1, so extra dialog width goes to
		// column 4, which pushes the status pickers toward the right edge.
		getContentPane().add(label, new GridBagConstraints(4, 2, 1, 1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		commandStatus = new TagNamePicker();
		getContentPane().add(commandStatus, new GridBagConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		// The trigger-group boxes sit on their own rows, outside the panels they control, so a box
		// stays visible while its panel is hidden.
		triggerGroup1Enable = new CheckBoxEditor("Use Trigger Group 1");
		triggerGroup1Enable.setBorder(null);
		triggerGroup1Enable.setMargin(new Insets(0, 0, 0, 0));
		triggerGroup1Enable.setName("chkbxEnableTriggerGrp1");
		getContentPane().add(triggerGroup1Enable, new GridBagConstraints(0, 3, 6, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		
		// Each group panel combines a titled border with a 5-pixel empty inner border. Inside, a
		// four-column grid holds one row each for input, set tag, delay, capture and output.
		triggerGroup1Panel = new JPanel(new GridBagLayout());
		triggerGroup1Panel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trigger Group 1",
				TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        getContentPane().add(triggerGroup1Panel, new GridBagConstraints(0, 4, 6, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// A left-aligned FlowLayout with no gaps keeps the input, edge and event-count widgets on
		// one line. Spacing comes only from the struts.
		JPanel innerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        label = new JLabel("Registration Input");
        innerPanel.add(label);
        innerPanel.add(Box.createHorizontalStrut(5));
		regInputCombo1 = new ValueComboBox();
		innerPanel.add(regInputCombo1);
		// Initial choices for the registration input. updateModuleNames later passes this combo to
		// populateInputSelectors.
		regInputCombo1.setModel(new javax.swing.DefaultComboBoxModel(new Object[] { "1", "2", "3", "4", "5", "6" }));
        innerPanel.add(Box.createHorizontalStrut(5));
        edgeCombo1 = new ValueComboBox();
        innerPanel.add(edgeCombo1);
        edgeCombo1.setModel(new DefaultComboBoxModel<Object>(new Object[] {"Rising Edge", "Falling Edge"}));
        innerPanel.add(Box.createHorizontalStrut(20));
        label = new JLabel("Event Count");
        innerPanel.add(label);
        innerPanel.add(Box.createHorizontalStrut(5));
        eventCount1 = new TagNamePicker();
        innerPanel.add(eventCount1);
        triggerGroup1Panel.add(innerPanel, new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		setTagEnable1 = new CheckBoxEditor("Set Tag");
		setTagEnable1.setBorder(null);
		setTagEnable1.setMargin(new Insets(0, 0, 0, 0));
		triggerGroup1Panel.add(setTagEnable1, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		setTag1 = new TagNamePicker();
		triggerGroup1Panel.add(setTag1, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        // The delay box has no text. delayLabel1 in the next column serves as its caption, which
        // is why that label is among those passed to applyIcons.
        delayEnable1 = new CheckBoxEditor();
        delayEnable1.setBorder(null);
        delayEnable1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        delayEnable1.setName("chkboxEnableDelay1");
        triggerGroup1Panel.add(delayEnable1, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
        delayLabel1 = new JLabel("Delay Registration Action by");
        delayLabel1.setFocusable(false);
        triggerGroup1Panel.add(delayLabel1, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delayValue1 = new TagNamePicker();
        triggerGroup1Panel.add(delayValue1, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    // The "User Units" text is only a starting value; updateChannelUnits overwrites it with
	    // the device's unit label.
	    delayUnitsLabel1 = new JLabel("User Units");
	    delayUnitsLabel1.setFocusable(false);
	    triggerGroup1Panel.add(delayUnitsLabel1, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	    
		captureEnable1 = new CheckBoxEditor("Capture and Store Current Position to");
		captureEnable1.setBorder(null);
		captureEnable1.setMargin(new Insets(0, 0, 0, 0));
		triggerGroup1Panel.add(captureEnable1, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		capturePosition1 = new TagNamePicker();
		triggerGroup1Panel.add(capturePosition1, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));        

	    // Output row: enable box, action combo, output number and pulse time flow left to right on
	    // one line. updateOutputControls enables or greys these as a set.
	    innerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		outputEnable1 = new CheckBoxEditor();
		innerPanel.add(outputEnable1);
		outputEnable1.setBorder(null);
		outputEnable1.setMargin(new Insets(0, 0, 0, 0));
		outputEnable1.setName("chkbxEnableOutput1");
		innerPanel.add(Box.createHorizontalStrut(5));
		outputSelectCombo1 = new ValueComboBox();
		innerPanel.add(outputSelectCombo1);
		// The constructor later calls setLabelsAndValues on this combo with actionNames and
		// actionCodes, and isPulseSelected reads the selected item as text.
		outputSelectCombo1.setModel(new DefaultComboBoxModel<Object>(new Object[] { "Turn on", "Turn off", "Pulse on", "Pulse off" }));
		outputSelectCombo1.setName("cbOutputSelect1");
		innerPanel.add(Box.createHorizontalStrut(10));
		outputLabel1 = new JLabel("output");
		innerPanel.add(outputLabel1);
        innerPanel.add(Box.createHorizontalStrut(5));
        outputNumberCombo1 = new ValueComboBox();
        innerPanel.add(outputNumberCombo1);
        // Initial output numbers. updateModuleNames later passes this combo to
        // populateOutputSelectors.
        outputNumberCombo1.setModel(new DefaultComboBoxModel<Object>(new Object[] {"1", "2", "3", "4"}));
		innerPanel.add(Box.createHorizontalStrut(10));
	    pulseTimeLabel1 = new JLabel("Output Pulse Time");
        innerPanel.add(pulseTimeLabel1);
        innerPanel.add(Box.createHorizontalStrut(5));
        pulseTime1 = new TagNamePicker();
        innerPanel.add(pulseTime1);
        innerPanel.add(Box.createHorizontalStrut(5));
        msecsLabel1 = new JLabel();
        innerPanel.add(msecsLabel1);
        msecsLabel1.setText("(msecs)");
        msecsLabel1.setFocusable(false);
        triggerGroup1Panel.add(innerPanel, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // Group 2 repeats the group 1 layout in rows 5 and 6 of the content pane, with its own
        // widgets.
        triggerGroup2Enable = new CheckBoxEditor("Use Trigger Group 2");
		triggerGroup2Enable.setBorder(null);
		triggerGroup2Enable.setMargin(new Insets(0, 0, 0, 0));
		triggerGroup2Enable.setName("chkbxEnableTriggerGrp2");
        getContentPane().add(triggerGroup2Enable, new GridBagConstraints(0, 5, 6, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		// Same border and inner grid as triggerGroup1Panel, so both groups line up when shown
		// together.
		triggerGroup2Panel = new JPanel(new GridBagLayout());
		triggerGroup2Panel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trigger Group 2",
				TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        getContentPane().add(triggerGroup2Panel, new GridBagConstraints(0, 6, 6, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// This local panel plays the same role as innerPanel in group 1 and holds the group 2
		// input, edge and event-count row.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        label = new JLabel("Registration Input");
        panel.add(label);
        panel.add(Box.createHorizontalStrut(5));
        regInputCombo2 = new ValueComboBox();
        panel.add(regInputCombo2);
        regInputCombo2.setModel(new javax.swing.DefaultComboBoxModel(new Object[] { "1", "2", "3", "4", "5", "6" }));
        panel.add(Box.createHorizontalStrut(5));
        edgeCombo2 = new ValueComboBox();
        panel.add(edgeCombo2);
        edgeCombo2.setModel(new DefaultComboBoxModel<Object>(new Object[] {"Rising Edge", "Falling Edge"}));
        panel.add(Box.createHorizontalStrut(20));
        label = new JLabel("Event Count");
        panel.add(label);
        panel.add(Box.createHorizontalStrut(5));
        eventCount2 = new TagNamePicker();
        panel.add(eventCount2);
        triggerGroup2Panel.add(panel, new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		setTagEnable2 = new CheckBoxEditor("Set Tag");
		setTagEnable2.setBorder(null);
		setTagEnable2.setMargin(new Insets(0, 0, 0, 0));
		triggerGroup2Panel.add(setTagEnable2, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		setTag2 = new TagNamePicker();
		triggerGroup2Panel.add(setTag2, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        delayEnable2 = new CheckBoxEditor();
        delayEnable2.setBorder(null);
        delayEnable2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        delayEnable2.setName("chkboxEnableDelay1");
        triggerGroup2Panel.add(delayEnable2, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
        delayLabel2 = new JLabel("Delay Registration Action by");
        delayLabel2.setFocusable(false);
        triggerGroup2Panel.add(delayLabel2, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delayValue2 = new TagNamePicker();
	    triggerGroup2Panel.add(delayValue2, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    delayUnitsLabel2 = new JLabel("User Units");
	    delayUnitsLabel2.setFocusable(false);
	    triggerGroup2Panel.add(delayUnitsLabel2, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		captureEnable2 = new CheckBoxEditor("Capture and Store Current Position to");
		captureEnable2.setBorder(null);
		captureEnable2.setMargin(new Insets(0, 0, 0, 0));
		triggerGroup2Panel.add(captureEnable2, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		capturePosition2 = new TagNamePicker();
		triggerGroup2Panel.add(capturePosition2, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));        

	    panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		outputEnable2 = new CheckBoxEditor();
		panel.add(outputEnable2);
		outputEnable2.setBorder(null);
		outputEnable2.setMargin(new Insets(0, 0, 0, 0));
		outputEnable2.setName("chkbxEnableOutput1");
		panel.add(Box.createHorizontalStrut(5));
		outputSelectCombo2 = new ValueComboBox();
		panel.add(outputSelectCombo2);
		outputSelectCombo2.setModel(new DefaultComboBoxModel<Object>(new Object[] { "Turn on", "Turn off", "Pulse on", "Pulse off" }));
		outputSelectCombo2.setName("cbOutputSelect1");
		panel.add(Box.createHorizontalStrut(10));
		outputLabel2 = new JLabel("output");
		panel.add(outputLabel2);
        outputNumberCombo2 = new ValueComboBox();
        panel.add(outputNumberCombo2);
        outputNumberCombo2.setModel(new DefaultComboBoxModel<Object>(new Object[] {"1", "2", "3", "4"}));
		panel.add(Box.createHorizontalStrut(10));
	    pulseTimeLabel2 = new JLabel("Output Pulse Time");
        panel.add(pulseTimeLabel2);
        panel.add(Box.createHorizontalStrut(5));
        pulseTime2 = new TagNamePicker();
        panel.add(pulseTime2);
        panel.add(Box.createHorizontalStrut(5));
        msecsLabel2 = new JLabel();
        panel.add(msecsLabel2);
        msecsLabel2.setText("(msecs)");
        msecsLabel2.setFocusable(false);
        triggerGroup2Panel.add(panel, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
        // The comment panel spans the full width in the last row. The constructor links it to this
        // editor with setEditor once this method returns.
        commentPanel = new CommentPanel();
        getContentPane().add(commentPanel, new GridBagConstraints(0, 7, 6, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

	}
}
