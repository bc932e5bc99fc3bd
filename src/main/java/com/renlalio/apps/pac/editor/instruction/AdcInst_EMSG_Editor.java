/*
 * Edits one explicit-message instruction in a Swing dialog. The user picks a device, a connection
 * and a service, enters service, class, instance and attribute IDs as constants or tags, binds
 * status output tags, and sets up a T->O input array and an O->T output array. The constructor
 * builds the widgets, binds them to the instruction's properties through refreshValues, and then
 * wires listeners. Choosing a device refills the connection list, choosing a connection enables or
 * disables the status outputs, and choosing a service either fixes the IDs and one data direction
 * or unlocks everything for Generic. Focus and action events keep the hex captions and byte-size
 * labels current, and the byte counts they compute are cached for verify to check against a size
 * limit that depends on the connection.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.Peripheral;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.ComboEditorWrapper;
import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagUtil;
import unnamed.EditorField;
import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.NumberField;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

/**
 * Every widget is created in initComponents before any other setup, because each later step in the
 * constructor uses them without null checks. The component fields at the end of the class are
 * assigned nowhere else in this class.
 */
public class AdcInst_EMSG_Editor extends InstructionEditor {
	private boolean savedInputEnabled = false;
	private boolean savedOutputEnabled = false;
	/**
	 * Set once in the constructor from the service loaded with the instruction.
	 * updateServiceSelection reads it to decide whether the loaded Enable Input/Output values are
	 * kept or cleared when Generic is applied.
	 */
	private boolean isGenericService = false;
	private boolean hasSavedEnables = false;

	/**
	 * Byte counts last computed by updateArraySizeLabels (elements times bytes per element) for
	 * each direction. verify passes them to verifyArrayField without recomputing them, so they are
	 * only as current as the last label refresh.
	 */
	private int inputDataBytes = 0;
	private int outputDataBytes = 0;

	public AdcInst_EMSG_Editor(GridProvider provider, AdcInstruction instruction) {
		super(provider, instruction);

		initComponents();

		headerPanel.setEditor(this);

		// setup fields
		// ==============================
		DataTypeMap dataTypeMapArray = new DataTypeMap(DataType.NUMBER_1D);
		// Both data array pickers share one map of one-dimensional number types with constants
		// disallowed.
		dataTypeMapArray.setConstAllowed(false);
		inputDataArrayField.setDictionary(tagDictionary, dataTypeMapArray);
		inputDataArrayField.setName("Input Data Array");
		outputDataArrayField.setDictionary(tagDictionary, dataTypeMapArray);
		outputDataArrayField.setName("Output Data Array");

		//
		DataTypeMap dataTypeMapArray_Int = new DataTypeMap(DataType.INTEGER_1D);
		dataTypeMapArray_Int.setConstAllowed(false);

		// remove data type 175 from the DataTypes
		// to configure extendedStatusField
		List<Integer> dataTypes = new ArrayList<Integer>();
		// The INTEGER_1D type list is copied into a new ArrayList, so the removal below changes
		// only this copy and not the list DataType returns.
		dataTypes.addAll(DataType.INTEGER_1D.getDataTypes());
		// A separate index tracks the position, and only the first entry equal to 175 is removed.
		// The break right after the removal ends the for-each loop before its iterator advances
		// again, which would otherwise throw ConcurrentModificationException. If 175 is absent,
		// the list is left unchanged.
		int index = 0;
		for (Integer dataType : dataTypes) {
			if (dataType.intValue() == 175) {
				dataTypes.remove(index);
				break;
			}
			index++;
		}

		// The extended status picker gets this trimmed list, refuses the default entry and uses
		// type 35 as its default type.
		DataTypeMap dataTypeMapInteger_OnlyDefined = new DataTypeMap(dataTypes);
		dataTypeMapInteger_OnlyDefined.setDefaultAllowed(false);
		dataTypeMapInteger_OnlyDefined.setDefaultType(35);
		extendedStatusField.setDictionary(tagDictionary, dataTypeMapInteger_OnlyDefined);
		extendedStatusField.setName("Extended Status");

		DataTypeMap dataTypeMapBoolOutputs = new DataTypeMap(DataType.BOOLEAN_OUT);

		// Turn the BOOLEAN edit field OFF for the status outputs.
		dataTypeMapBoolOutputs.setBooleanPresent(false);

		// The five boolean status pickers share one map with the boolean edit field turned off.
		// Each picker gets a display name and a short comment text such as InProgress.
		inProgressField.setDictionary(tagDictionary, dataTypeMapBoolOutputs);
		inProgressField.setName("In Progress");
		inProgressField.setComment("InProgress");
		completeField.setDictionary(tagDictionary, dataTypeMapBoolOutputs);
		completeField.setName("Complete");
		completeField.setComment("Complete");
		successField.setDictionary(tagDictionary, dataTypeMapBoolOutputs);
		successField.setName("Success");
		successField.setComment("Success");
		errorField.setDictionary(tagDictionary, dataTypeMapBoolOutputs);
		errorField.setName("Error");
		errorField.setComment("Error");
		timeoutField.setDictionary(tagDictionary, dataTypeMapBoolOutputs);
		timeoutField.setName("Timeout");
		timeoutField.setComment("Timeout");

		// The exception response and status description pickers share one string-output map.
		DataTypeMap dtmExceptionResponse = new DataTypeMap(DataType.STRING_OUT);
		exceptionResponseField.setDictionary(tagDictionary, dtmExceptionResponse);
		exceptionResponseField.setName("Exception Response String");
		exceptionResponseField.setComment("ExcResponse");
		
		statusDescField.setDictionary(tagDictionary, dtmExceptionResponse);
		statusDescField.setName("Status Description");
		statusDescField.setComment("StatusDesc");

		generalStatusField.setDictionary(tagDictionary, new DataTypeMap(DataType.INTEGER_OUT));
		generalStatusField.setName("General Status");
		generalStatusField.setComment("GenStatus");

		// Attribute Enable gets its own boolean-output map, without the setBooleanPresent(false)
		// call applied to the status outputs above.
		DataTypeMap dataTypeBoolOutputsEnable = new DataTypeMap(DataType.BOOLEAN_OUT);
		attributeEnableField.setDictionary(tagDictionary, dataTypeBoolOutputsEnable);
		attributeEnableField.setName("Attribute Enable");

		// setup input fields
		// ==============================
		DataTypeMap dataTypeIntegerIn = new DataTypeMap(DataType.INTEGER_IN);
		// One integer-input map serves the four ID pickers and both element-count pickers.
		// getConstantValue later tells a constant entry from a tag in each of them.
		serviceIdField.setDictionary(tagDictionary, dataTypeIntegerIn);
		serviceIdField.setName("Service Id");

		classIdField.setDictionary(tagDictionary, dataTypeIntegerIn);
		classIdField.setName("Class Id");

		instanceIdField.setDictionary(tagDictionary, dataTypeIntegerIn);
		instanceIdField.setName("Instance Id");

		attributeIdField.setDictionary(tagDictionary, dataTypeIntegerIn);
		attributeIdField.setName("Attribute Id");

		inputElementsField.setDictionary(tagDictionary, dataTypeIntegerIn);
		inputElementsField.setName("TO Elements");

		outputElementsField.setDictionary(tagDictionary, dataTypeIntegerIn);
		outputElementsField.setName("OT Elements");

		// setup device combo box
		// ========================
		List<String> list = new ArrayList<String>();
		// isUdi and getUdiDefinition are inherited. In UDI mode the device list is the names of
		// the definition's EtherNet/IP devices; otherwise it is the project's configured device
		// names. An empty result gets one placeholder label, so the combo always has an entry to
		// pass to updateConnectionChoices.
		if (isUdi) {
			list.addAll(getUdiDefinition().getEtherNetIPDevices().stream().map(o -> o.getName()).collect(Collectors.toList()));
			if (list.isEmpty()) {
				list.add("No UDI E/IP Devices Found");
			}
		} else {
			list = ProjectContext.getEipDeviceNames();
			if (list.isEmpty()) {
				list.add("No E/IP Devices Configured");
			}
		}
		deviceCombo.setLabelsAsValues(list);
		// This listener is registered before refreshValues, so loading the saved device name can
		// already run updateConnectionChoices. Every later device change rebuilds the connection
		// list.
		deviceCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String deviceName = ((ValueComboBox) e.getSource()).getSelectedLabel();
				updateConnectionChoices(deviceName);
			}
		});

		// setup service combo box
		// ========================
		list = Arrays.asList("Assy:Get Single Attribute",
                         	"Assy:Set Single Attribute",
                             "Generic");
		// These three labels are the exact strings compared in serviceTypeCode,
		// updateServiceSelection, updateAttributeControls, getMaxMessageSize and verifyIdField.
		// Renaming one here means changing every one of those comparisons.
		serviceCombo.setLabelsAsValues(list);

		// setup bindings
		list = Arrays.asList("Comment", "ServiceId", "ClassId", "InstanceId", "AttributeId", "InputElements",
				"DeviceName", "ConnectionName", "ServiceName", "InputDataArray", "TimeoutBit", "BusyBit",
				"CompleteBit", "SuccessBit", "ErrorBit", "ErrorString", "OutputDataArray", "OutputElements",
				"GeneralStatus", "ExtendedStatus", "StatusDescription",
                "InputEnable", "OutputEnable", "UseAttributeId",
				"ServiceIdTag", "ClassIdTag", "InstanceIdTag", "AttributeIdTag","EMSGFormatVersion","UseAttrEnableTag","AttributeEnableTag",
				"NumTOElems", "NumOTElems");
		// Binds instruction property names to editor widgets. The two lists are written in
		// matching positions, 33 entries each: for example BusyBit sits opposite inProgressField,
		// EMSGFormatVersion opposite messageSizeNumeric and NumTOElems opposite
		// inputElementsField. Each ID appears twice, as a NumberField under a name like ServiceId
		// and as a TagNamePicker under ServiceIdTag. Any edit should keep both lists in the same
		// order.
		refreshValues(list, Arrays.asList(new EditorField[] { headerPanel, serviceIdNumeric, classIdNumeric, instanceIdNumeric,
                                             attributeIdNumeric, inputElementsNumeric, deviceCombo, connectionCombo,
                                             serviceCombo, inputDataArrayField, timeoutField, inProgressField,
                                             completeField, successField, errorField, exceptionResponseField,
                                             outputDataArrayField, outputElementsNumeric, generalStatusField, extendedStatusField,
                                             statusDescField, enableInputCheck, enableOutputCheck,
												useAttributeIdCheck, serviceIdField, classIdField, instanceIdField,
												attributeIdField, messageSizeNumeric, useAttributeEnableCheck, attributeEnableField,inputElementsField,outputElementsField }));
		// This runs before pack(), while the window is not yet displayable.
		// updateConnectionChoices therefore takes its else branch and restores the connection name
		// stored in the instruction instead of choosing a default.
		updateConnectionChoices((String) deviceCombo.getSelectedItem());


		// The service, array and checkbox listeners are attached only after refreshValues has
		// loaded the saved values, so no event raised by that load can reach them. In particular,
		// onServiceChanged, which overwrites the ID constants, does not run during loading.
		serviceCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				onServiceChanged();
			}
		});

		// Choosing a different array tag recomputes that direction's datatype label, size label
		// and cached byte count.
		inputDataArrayField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshInputArray();
			}
		});

		outputDataArrayField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshOutputArray();
			}
		});

		// A user toggle passes forceValue false, so the checkbox itself is left alone while the
		// other components of its panel follow it.
		enableInputCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				setInputPanelEnabled(enableInputCheck.isSelected(), false);
			}
		});

        enableOutputCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setOutputPanelEnabled(enableOutputCheck.isSelected(), false);
            }
        });

		// Both checkboxes pass the Use Attribute ID state; updateAttributeControls reads the Use
		// Attribute Enable checkbox itself.
		useAttributeIdCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateAttributeControls(useAttributeIdCheck.isSelected());
			}
		});

		useAttributeEnableCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateAttributeControls(useAttributeIdCheck.isSelected());
			}
		});

		AdcSwingUtil.syncForegroundWithEnabled(exceptionResponseLabel);

		// control status bindable based on connection type
		// ================================================
		connectionCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any connection change re-evaluates the status pickers, which stay enabled only
				// for the unconnected message.
				updateStatusFieldsEnabled();
			}
		});

		// Setup the data so it is appropriate for the device, connection and
		// service combinations chosen.
		// ==================================================================
		if (serviceCombo.getSelectedLabel().equals("Generic")) {
			isGenericService = true;
		} else {
			isGenericService = false;
		}
		// The order matters. initNumericLimits sets bounds and attaches the focus listener.
		// refreshArrays fills the size labels from the loaded tags. updateAttributeControls
		// applies the loaded Use Attribute ID state. updateServiceSelection runs last, so a
		// non-Generic service can override the IDs, enables and tabs set by the earlier steps.
		initNumericLimits();
		refreshArrays();
		updateAttributeControls(useAttributeIdCheck.isSelected());
		updateServiceSelection(false);

		// pack it
		// ==============================
		pack();
	}

	/**
	 * Bounds the Service ID numeric field to 0..255 and the Class, Instance and Attribute ID
	 * fields to 0..65535. It then sets all four to 0; because it runs after refreshValues,
	 * whatever the binding loaded into these NumberFields is replaced, while the TagNamePicker
	 * fields keep their values.
	 */
	private void initNumericLimits() {
		Integer minVal = Integer.valueOf(0);
		serviceIdNumeric.setMin(minVal);
		classIdNumeric.setMin(minVal);
		instanceIdNumeric.setMin(minVal);
		attributeIdNumeric.setMin(minVal);

		Integer maxVal1 = Integer.valueOf(255);
		serviceIdNumeric.setMax(maxVal1);

		Integer maxVal2 = Integer.valueOf(65535);
		classIdNumeric.setMax(maxVal2);
		instanceIdNumeric.setMax(maxVal2);
		attributeIdNumeric.setMax(maxVal2);

		serviceIdNumeric.setNewValue(0);
		classIdNumeric.setNewValue(0);
		instanceIdNumeric.setNewValue(0);
		attributeIdNumeric.setNewValue(0);

		// Listener used to refresh the hex values for the
		// service/class/inst/attr when you tab away from the field.
		serviceIdField.addFocusListener(focusListener);
		classIdField.addFocusListener(focusListener);
		instanceIdField.addFocusListener(focusListener);
		attributeIdField.addFocusListener(focusListener);

		inputDataArrayField.addFocusListener(focusListener);
		outputDataArrayField.addFocusListener(focusListener);

		inputElementsField.addFocusListener(focusListener);
		outputElementsField.addFocusListener(focusListener);
	}



    /**
     * The Attribute ID numeric field, picker and hex caption follow useAttributeId. Use Attribute
     * Enable is clickable only when useAttributeId is on and the service is Generic.
     * attributeEnableField follows only the checkbox's selection, so a ticked but disabled
     * checkbox still leaves its picker enabled until the fixed-service branch clears both.
     */
    private void updateAttributeControls(boolean useAttributeId) {

		// Block out or allow the ATTR ID tag/hex/value fields.
		attributeIdNumeric.setEnabled(useAttributeId);
		attributeIdField.setEnabled(useAttributeId);
		attributeIdHexField.setEnabled(useAttributeId);

		// Use attributeId Enable section.
		boolean useAttrEnable = useAttributeId && serviceCombo.getSelectedLabel().equals("Generic");
		useAttributeEnableCheck.setEnabled(useAttrEnable);
		attributeEnableField.setEnabled(useAttributeEnableCheck.isSelected());
	}

	/**
	 * map the service combo label to the matching service code
	 * @return the service code, or -1 for any other service
	 */
	private int serviceTypeCode(String serviceCombo_item) {
		// For example, 'Assy:Set Single Attribute' gives 16 and 'Generic' gives -1.
		// updateServiceSelection calls this only for non-Generic labels.
		int serviceTypeInt = -1;

		if (serviceCombo_item.equals("Assy:Get Single Attribute")) {
			serviceTypeInt = 14;
		}
		else if (serviceCombo_item.equals("Assy:Set Single Attribute")) {
			serviceTypeInt = 16;
		}

		return serviceTypeInt;
	}

	/**
	 * Applies enabled to each direct child of the panel; deeper descendants are not visited.
	 * JCheckBox children, and the panel itself, change only when forceValue is true; with
	 * forceValue false, only the non-checkbox children follow. A null panel is a no-op.
	 */
	private void setPanelEnabled(JPanel panel, boolean enabled, boolean forceValue, int panelType) {
		JPanel panelCast = panel;

		if (panelCast != null) {
			// Turn each of the items inside the panel on or off depend on
			// the logic passed in.
			for (Component comp : panelCast.getComponents()) {
				if (comp instanceof JCheckBox) {
					// it is a JCheckBox we want to adjust then
					if (forceValue) {
						comp.setEnabled(enabled);
					}
				} else {
					comp.setEnabled(enabled);
				}
			}

			if (forceValue) {
				// we have now set all components inside to the desired state
				// so turn the whole parent panel to the enabled flag's state as
				// well.
				panelCast.setEnabled(enabled);
			}
		}
	}

	/**
	 * inputPanel is the T->O page of the tabbed pane and outputPanel the O->T page.
	 */
	private void setInputPanelEnabled(boolean enabled, boolean forceValue) {
		setPanelEnabled(inputPanel, enabled, forceValue, 0);
	}

	private void setOutputPanelEnabled(boolean enabled, boolean forceValue) {
		setPanelEnabled(outputPanel, enabled, forceValue, 1);
	}

	/**
	 * Status pickers are enabled only when the unconnected message is selected and the inherited
	 * structureSelector reports no structure in use; their labels follow the connection alone.
	 * extendedStatusField ignores the structure flag, and errorField and exceptionResponseField
	 * are never changed here. A null selection leaves everything as it was.
	 */
	private void updateStatusFieldsEnabled() {
		String connectionName = connectionCombo.getSelectedLabel();

		// make sure combo box item has been chosen
		if (connectionName != null) {
			boolean unconnectedActive = connectionName.equals(AdcInst_EMSG.UNCONNECTED_CONNECTION);

			inProgressField.setEnabled(unconnectedActive && !structureSelector.isUsingStructure());
			inProgressLabel.setEnabled(unconnectedActive);
			completeField.setEnabled(unconnectedActive && !structureSelector.isUsingStructure());
			completeLabel.setEnabled(unconnectedActive);
			successField.setEnabled(unconnectedActive && !structureSelector.isUsingStructure());
			successLabel.setEnabled(unconnectedActive);
			timeoutField.setEnabled(unconnectedActive && !structureSelector.isUsingStructure());
			timeoutLabel.setEnabled(unconnectedActive);

			generalStatusField.setEnabled(unconnectedActive && !structureSelector.isUsingStructure());
			generalStatusLabel.setEnabled(unconnectedActive);
			statusDescField.setEnabled(unconnectedActive && !structureSelector.isUsingStructure());
			statusDescLabel.setEnabled(unconnectedActive);
			extendedStatusLabel.setEnabled(unconnectedActive);
			extendedStatusField.setEnabled(unconnectedActive);
		}
	}

	/**
	 * The enabled argument is ignored and the state is recomputed from the connection combo.
	 * Whatever value is passed, a connected message keeps the status pickers disabled.
	 */
	@Override
	public void setEnabledState(boolean enabled) {
		// this is controlled by the ConnectionName combo box
		updateStatusFieldsEnabled();
	}

	/**
	 * Runs from the service combo listener, which is attached only after loading, so only user
	 * service changes reach it.
	 */
	private void onServiceChanged() {
		updateServiceSelection(true);
	}

	/**
	 * Works in three phases. For non-Generic labels it writes fixed constants into the Service,
	 * Class and Attribute ID pickers. It then refreshes the hex captions. Finally it either
	 * unlocks every control (Generic) or locks the enable boxes, tabs and ID pickers to the one
	 * data direction the service uses.
	 */
	private void updateServiceSelection(boolean clearValues) {
		// serviceType is 1 for Get, 2 for Set and 3 otherwise. Only the value 2 is used below, to
		// choose the service ID.
		int serviceType = 0;
		String comboText = serviceCombo.getSelectedLabel();

		if (comboText.equals("Assy:Get Single Attribute")) {
			serviceType = 1;
		} else if (comboText.equals("Assy:Set Single Attribute")) {
			serviceType = 2;
		} else {
			serviceType = 3;
		}

		// GENERIC service tweaking done here
		// ========================================
		boolean listenerState = comboText.equals("Generic");

		int serviceId = 0;

		// not generic then fix up the service, class etc values while disabling
		// those fields from editing.
		if (!listenerState) {

			// Set writes service 0x10 (16) and Get writes 0xE (14), the same codes serviceTypeCode
			// returns. Both write class 0x4 and attribute 0x3. Because updateValue replaces the
			// picker content, any tag or constant the user had in these three fields is lost.
			if (serviceType == 2) {
				serviceId = 0x10;
			} else {
				serviceId = 0xE;
			}

			// The user has changed the action service so blow away the old
			// constant it is just confusing otherwise.
			serviceIdField.updateValue(new AdcDataOperand(serviceId));

			// Set the ClassId
			classIdField.updateValue(new AdcDataOperand(0x4));

			// Set the AttributeId
			attributeIdField.updateValue(new AdcDataOperand(0x3));
		}

		// update hex panels for the IDs
		refreshHexLabels();

		// GENERIC service tweaking done here
		// ========================================
		if (listenerState) {
			// This is generic so turn it all on...
			useAttributeIdCheck.setEnabled(true);
			// Forcing both panels on first re-enables every JCheckBox child and the panels
			// themselves, which the fixed-service branch switched off. The unforced calls further
			// down then grey out the other children of any direction whose box is unticked.
			setInputPanelEnabled(true, true);
			setOutputPanelEnabled(true, true);

			// if we have already saved the enables from a prior service, then
			// apply them
			if (hasSavedEnables) {
				enableInputCheck.updateValue(savedInputEnabled);
				enableOutputCheck.updateValue(savedOutputEnabled);
			} else {
				// if we are in 'generic' and this is the instruction when it first
				// opened, then apply the defaults
				if (isGenericService) {
					// this is the original instruction open when it is Generic, so leave the
					// settings alone
					enableInputCheck.updateValue(enableInputCheck.isSelected());
					enableOutputCheck.updateValue(enableOutputCheck.isSelected());
				} else {
					// clear out the checkboxes
					enableInputCheck.updateValue(false);
					enableOutputCheck.updateValue(false);
				}
			}

			// The fixed services disable these pickers and labels, so Generic turns them back on.
			// instanceIdField is never disabled anywhere in this class, so it needs no call.
			serviceIdField.setEnabled(true);
			classIdField.setEnabled(true);
			attributeIdField.setEnabled(true);
			classIdLabel.setEnabled(true);
			serviceIdLabel.setEnabled(true);

			// read the last state of the enableInput and enableOutput checkboxes
			setInputPanelEnabled(enableInputCheck.isSelected(), false);
			setOutputPanelEnabled(enableOutputCheck.isSelected(), false);

			// Turn on or off the attribute ID fields depending on the
			// useAttributeId flag.
			updateAttributeControls(useAttributeIdCheck.isSelected());
			// Tab indexes follow the order initComponents adds the panels: 0 is input and 1 is
			// output.
			tabbedPane.setEnabledAt(0, true);
			tabbedPane.setEnabledAt(1, true);
		} else {
			int serviceTypeInt = serviceTypeCode(comboText);

			// Leaving Generic: remember the user's enables so they return with Generic.
			if (clearValues && enableInputCheck.isEnabled()) {
				savedInputEnabled = enableInputCheck.isSelected();
				savedOutputEnabled = enableOutputCheck.isSelected();
				hasSavedEnables = true;
			}

			// The Input and Output data array panels are fixed by the service
			// type; the one that does not apply to that service is disabled.
			// Rd [Assy:Get Single Attribute] uses the InputPanel and 'Enable
			// Input' (enableInput) controls
			// Wr [Assy:Set Single Attribute] uses the OutputPanel and 'Enable
			// Output' (enableOutput) controls

			// Rd [Assy:Get Single Attribute]
			// =============================================
			if (serviceTypeInt == 14) {
				setInputPanelEnabled(true, true);
				setOutputPanelEnabled(false, true);

				// Init to be the enabled one
				enableInputCheck.updateValue(true);
				enableInputCheck.setEnabled(false);

				enableOutputCheck.updateValue(false);
				enableOutputCheck.setEnabled(false);

				tabbedPane.setEnabledAt(0, true);
				// The live tab is selected before the other one is disabled, so the pane never
				// rests on a disabled tab. The Set branch below uses the same order.
				tabbedPane.setSelectedIndex(0);

				// Turn off the output datarray panel so you cannot click on it.
				tabbedPane.setEnabledAt(1, false);
			}

			// Wr [Assy:Set Single Attribute]
			// =============================================
			else if (serviceTypeInt == 16) {
				setInputPanelEnabled(false, true);
				setOutputPanelEnabled(true, true);

				enableInputCheck.updateValue(false);
				enableInputCheck.setEnabled(false);

                enableOutputCheck.updateValue(true);
                enableOutputCheck.setEnabled(false);

				tabbedPane.setEnabledAt(1, true);
				// Mirror of the Get branch: output is selected first, then the input tab is
				// disabled.
				tabbedPane.setSelectedIndex(1);

				// Turn off the input datarray panel so you cannot click on it.
				tabbedPane.setEnabledAt(0, false);
			}

			// Assy:Get/Set Single Attribute use Attribute Id tag
			useAttributeIdCheck.updateValue(true);

			// Can't be changed for the Assy:Get/Set Single Attribute messages
			// only the Generic services can do this.
			useAttributeIdCheck.setEnabled(false);

			// Can't be changed for the Assy:Get/Set Single Attribute services
			useAttributeEnableCheck.updateValue(false);
			useAttributeEnableCheck.setEnabled(false);

			// Disable the input fields since its Assy:Get/Set Single Attribute
			// only
			// and the service,class,attr are fixed constants.
			serviceIdField.setEnabled(false);
			classIdField.setEnabled(false);
			attributeIdField.setEnabled(false);
			// attributeEnableField is locked to match the cleared Use Attribute Enable box, since
			// updateAttributeControls would otherwise follow only the checkbox selection.
			attributeEnableField.setEnabled(false);

			// ServiceId/ClassId label disabled as well.
			serviceIdLabel.setEnabled(false);
			classIdLabel.setEnabled(false);
		}

		// Status pickers sit in statusPanel, outside the input and output panels, so the panel
		// calls above never touch them; this call reapplies the connection rules to them.
		updateStatusFieldsEnabled();
	}

	/**
	 * Runs the InstructionVerifier over this one picker and refreshes that direction's labels only
	 * when verifySortedTags succeeds, so an invalid tag leaves the previous datatype and size text
	 * in place. The picker's label text selects which element-count picker supplies the count; any
	 * other label does nothing. A null picker is a no-op.
	 */
	private void refreshDataArray(TagNamePicker tagfield) {
		TagNamePicker myesField;
		myesField = tagfield;

		// Get the Field type so the right data array elemens field is updated.
		if ((myesField != null)) {
			// Go off and verify the Array data to see if the tag was changed.
			TagItem[] myList = new TagItem[] { myesField };
			InstructionVerifier verify = new InstructionVerifier(this, Arrays.asList(myList), null);

			if ((verify != null) && verify.verifySortedTags()) {
				// Update the elemement size and data type value in the disabled
				// labels.
				String labelName = myesField.getLabel();

				if (labelName.equals("Input Data Array")) {
					Integer dataElements = getConstantValue(inputElementsField);
					updateArraySizeLabels(myesField, dataElements);
				} else if (labelName.equals("Output Data Array")) {
					Integer dataElements = getConstantValue(outputElementsField);
					updateArraySizeLabels(myesField, dataElements);
				} 
			}
		}
	}

	/*
	 * The logic here is when this code is called to check the verify then go
	 * ahead and get the correct data array and elements values and load them
	 * into the right labels.
	 */
	FocusListener focusListener = new FocusListener() {
		@Override
		public void focusLost(FocusEvent focusEvent) {
			boolean isJComboBox = false;
			TagNamePicker selectedDataArrayField = null;

			// Temporary focus loss, such as the window being deactivated, is ignored. So is focus
			// moving to a JButton, so clicking a button does not trigger a refresh first.
			if (!focusEvent.isTemporary() && !(focusEvent.getOppositeComponent() instanceof JButton)) {
				Component comp = focusEvent.getComponent();
				// The component losing focus is the editor inside a combo. Its ComboEditorWrapper
				// parent is compared with each array picker's getTextField() to find which array
				// was edited. Either element-count picker refreshes its direction's labels, any
				// other combo-based picker only refreshes the hex captions, and a component without
				// that wrapper refreshes both arrays' labels.
				isJComboBox = (comp.getParent() instanceof ComboEditorWrapper);

				if (isJComboBox) {
					ComboEditorWrapper cboField = (ComboEditorWrapper) comp.getParent();

					if (cboField.equals(inputDataArrayField.getTextField())) {
						selectedDataArrayField = inputDataArrayField;
						refreshDataArray(selectedDataArrayField);
					} else if (cboField.equals(outputDataArrayField.getTextField())) {
						selectedDataArrayField =  outputDataArrayField;
						refreshDataArray(selectedDataArrayField);
					} else if (cboField.equals(inputElementsField.getTextField())) {
						refreshInputArray();
					} else if (cboField.equals(outputElementsField.getTextField())) {
						refreshOutputArray();
					} else {
						refreshHexLabels();
					}
				} else {
					refreshArrays();
				}
			}
		}

		@Override
		public void focusGained(FocusEvent e) {
		}
	};

	/**
	 * Word tags count 2 bytes per element, byte types 1 and everything else 4. The word test comes
	 * first, so a tag passing both tests counts as 2. For example, 20 elements of a byte type make
	 * 20 bytes.
	 */
	private int getElementBytes(AdcAbstractTag tagObj) {
		int bytesPerElement = 4;

		if (TagUtil.isWordTag(tagObj)) {
			bytesPerElement = 2;
		} else if (TagUtil.isByteType(tagObj.getDataType())) {
			bytesPerElement = 1;
		}

		return bytesPerElement;
	}

	/*
	 * Utility function to refresh each input array sizes and NumInElements
	 * labels.
	 */
	private void refreshInputArray() {
		// When the element count is a tag, getConstantValue returns null here, and
		// updateArraySizeLabels falls back to the array tag's own first dimension.
		Integer dataElements = getConstantValue(inputElementsField);
		updateArraySizeLabels(inputDataArrayField, dataElements);
	}

	/*
	 * Utility function to refresh each output array sizes and NumOutElements
	 * labels.
	 */
	private void refreshOutputArray() {
		Integer dataElements = getConstantValue(outputElementsField);
		updateArraySizeLabels(outputDataArrayField, dataElements);
	}

	/*
	 * Utility function to refresh each array sizes and data elements labels.
	 */
	private void refreshArrays() {
		// Called during construction and whenever focus leaves a component without a
		// ComboEditorWrapper parent.
		refreshInputArray();
		refreshOutputArray();
	}

	/*
	 * This is either called when the data array selected in the drop down
	 * changes or when the number elements tag/ constant is changed. It computes
	 * the number of bytes based on the bytes per element and number of elements
	 * in the array. It then updates the correct labels to reflect this value.
	 */
	private void updateArraySizeLabels(TagNamePicker myesField, Integer dataElements) {

		// Examples: a word array with the constant count 10 shows '20' and caches 20. A 4-byte
		// type with the count given as a tag and dims[0] of 50 shows 'Up to 200'. With no array
		// tag, the labels read '-----' and '0' and the cached count becomes 0. Which labels and
		// cached field are written depends only on the picker's label; a null picker writes
		// nothing.
		String size = "";
		String typeLabel = "-----";
		int byteSize = 0;
		AdcDataOperand myOperand = null;

		myOperand = (AdcDataOperand) ((myesField != null) ? myesField.getValue() : null);

		// We need to know if which datarray changed then set the label to
		// match
		// either the input one or output one.
		String labelName = ((myesField != null) ? myesField.getLabel() : "");

		// Do we have a valid tag defined for this datarray parm?
		if (myOperand != null) {
			// Yes it is so find how many BYTES each data element is. 4 =
			// default
			// 2 = word tag type
			// 1 = byte tag type
			AdcAbstractTag tagObj = myOperand.getData();
			typeLabel = TagUtil.getLocalizedDataType(tagObj.getDataType());

			int mulValue = getElementBytes(tagObj);

			// Do we know the exact number of elements
			if (dataElements == null) {
				// Only dims[0] counts, and a tag with no dimensions counts as one element. For
				// example, a 4-byte scalar shows 'Up to 4'.
				int[] dims = tagObj.getDimensions();
				int numElements = ((dims != null) && (dims.length > 0)) ? dims[0] : 1;
				byteSize = mulValue * numElements;
				// just say we are guessing by using the Up to X bytes
				// label:)
				size = "Up to ";
			} else {
				// Yes since numElements was defined so use it.
				byteSize = mulValue * dataElements;
			}
		}

		// Update the correct input or output label based on the calculated
		// byteSize, type.
		if (labelName.equals("Input Data Array")) {
			// Put the number of data array bytes into the label that shows
			// these properties for the Input Data Array field.
			inputDataBytes = byteSize;
			inputDatatypeLabel.setText(typeLabel);
			inputSizeLabel.setText(size + byteSize);
		} else if (labelName.equals("Output Data Array")) {
			// Put the number of data array bytes into the label that shows
			// these properties for the Output Data Array field.
			outputDataBytes = byteSize;
			outputDatatypeLabel.setText(typeLabel);
			outputSizeLabel.setText(size + byteSize);
		} 
	}

	// put the hex format of the value into this y format, where y is hex value
	// ( 0xy )
	private String formatHex(Object value) {
		// Examples: 255 becomes '( 0xFF )' and 4 becomes '( 0x4 )', with no zero padding; null
		// gives a single space. The (int) cast unboxes, so value must be an Integer. A negative
		// value prints as eight hex digits, for example -1 as FFFFFFFF.
		String label = " ";
		if (value != null) {
			String id = Integer.toHexString((int) value).toUpperCase();
			label = "( 0x" + id + " )";
		}
		return label;
	}

	/* Returns the constant value of the field, or null if it holds no constant */
	private Integer getConstantValue(TagNamePicker myField) {
		// Only an operand whose data type is 9 counts, and its getConstantData is returned. A tag,
		// an empty picker and a null picker all return null, which every caller treats as 'not a
		// constant'.
		Integer constantValue = null;

		if (myField != null) {
			AdcDataOperand myOperand = (AdcDataOperand) myField.getValue();
			if (myOperand != null) {
				if (myOperand.getDataType() == AdcDataOperand.CONSTANT_DATA) {
					constantValue = myOperand.getConstantData();
				}
			}
		}

		return constantValue;
	}

	/**
	 * Each ID caption is blanked first and refilled only when its picker holds a constant, so
	 * switching a field to a tag clears the old hex text. For example, a class ID constant of 4
	 * shows '( 0x4 )'. The instance caption is computed the same way but set in a single step, and
	 * its visibility is never changed here.
	 */
	private void refreshHexLabels() {
		Integer constantValue = null;
		String label = "";

		serviceIdHexField.setText(label);
		constantValue = getConstantValue(serviceIdField);
		if (constantValue != null) {
			serviceIdHexField.setVisible(true);
			label = formatHex(constantValue);
			serviceIdHexField.setText(label);
		}

		label = "";
		classIdHexField.setText(label);
		constantValue = getConstantValue(classIdField);
		if (constantValue != null) {
			classIdHexField.setVisible(true);
			label = formatHex(constantValue);
			classIdHexField.setText(label);
		}

		label = "";
		attributeIdHexField.setText(label);
		constantValue = getConstantValue(attributeIdField);
		if (constantValue != null) {
			attributeIdHexField.setVisible(true);
			label = formatHex(constantValue);
			attributeIdHexField.setText(label);
		}

		label = "";
		constantValue = getConstantValue(instanceIdField);
		if (constantValue != null) {
			label = formatHex(constantValue);
		}
		instanceIdHexField.setText(label);
	}

	/**
	 * Outside UDI mode the choices are the unconnected message followed by the explicit message
	 * names ProjectContext holds for the device. In UDI mode they are the fixed unconnected and
	 * connected entries. Stream.toList returns an unmodifiable list.
	 */
	private void updateConnectionChoices(String deviceName) {

		List<String> list = isUdi //
				? Arrays.asList(AdcInst_EMSG.UNCONNECTED_CONNECTION, AdcInst_EMSG.CONNECTED_CONNECTION) //
				: Stream.of(Arrays.asList(AdcInst_EMSG.UNCONNECTED_CONNECTION), ProjectContext.getExplicitMessageNames(deviceName)) //
						.flatMap(x -> x.stream()).toList();
		// update the connections combo
		connectionCombo.setLabelsAsValues(list);

		// lookup the peripheral in UDI if needed
		Peripheral peripheral = isUdi ? getUdiDefinition().getPeripheral(deviceName) : null;
		// A non-UDI editor never looks up a peripheral, so its connection combo always stays
		// editable. In UDI mode, finding a peripheral locks the combo.
		boolean manualConnectionSelect = (peripheral == null);

		// Before the window is displayable (during construction), the saved connection name is
		// restored; afterwards a device change resets the choice to a default.
		// !manualConnectionSelect is tested before peripheral.getSubTypeEnum(), so a missing
		// peripheral never reaches that call and defaults to the unconnected message.
		if (isDisplayable()) {
			// select a default value to use in the combo box. Only a UDI
			// EIP connection peripheral defaults to a connected message,
			// everything else defaults to an unconnected one.
			String defaultValue = !isUdi //
					? AdcInst_EMSG.UNCONNECTED_CONNECTION //
					: !manualConnectionSelect //
							&& peripheral.getSubTypeEnum() == UDIDeviceInstruction.UDIDeviceSubTypes.EIP_CONN //
									? AdcInst_EMSG.CONNECTED_CONNECTION //
									: AdcInst_EMSG.UNCONNECTED_CONNECTION;
			connectionCombo.updateValue(defaultValue);
		} else {
			connectionCombo.setNewValue(((AdcInst_EMSG) instruction).getConnectionName());
		}

		// If we have a peripheral in UDI then the connection combo becomes
		// READ-ONLY. But if a peripheral was not found, then we must allow
		// manual selection.
		connectionCombo.setEnabled(manualConnectionSelect);
	}

	/**
	 * Empties the array picker of each direction whose enable box is unticked. Both getTagComponents
	 * and getAllBindables call this, so asking either one for its list also changes the editor's
	 * content.
	 */
	private void clearDisabledArrays() {
		if (!enableInputCheck.isSelected()) {
			inputDataArrayField.updateValue(null);
		}
		if (!enableOutputCheck.isSelected()) {
			outputDataArrayField.updateValue(null);
		}
	}

	@Override
	public Collection<TagItem> getTagComponents() {
		// Status, ID and element-count pickers are always listed, even when disabled. An array
		// picker is listed only when its direction is enabled. A new list is built on every call.
		ArrayList<TagItem> list = new ArrayList<TagItem>();
		clearDisabledArrays();
		list.add(inProgressField);
		list.add(completeField);
		list.add(successField);
		list.add(timeoutField);
		list.add(errorField);
		list.add(exceptionResponseField);
		list.add(generalStatusField);
		list.add(extendedStatusField);
		list.add(statusDescField);
		list.add(attributeEnableField);
		list.add(serviceIdField);
		list.add(classIdField);
		list.add(instanceIdField);
		list.add(attributeIdField);
		list.add(inputElementsField);
		list.add(outputElementsField);
		if (enableInputCheck.isSelected()) {
			list.add(inputDataArrayField);
		}
		if (enableOutputCheck.isSelected()) {
			list.add(outputDataArrayField);
		}

		return list; // return the list of verified objects.
	}

	@Override
	protected Collection<TagItem> getAllBindables() {
		// Reports only the enabled array pickers; unlike getTagComponents, no status or ID picker is
		// included.
		ArrayList<TagItem> list = new ArrayList<TagItem>();
		clearDisabledArrays();
		if (enableInputCheck.isSelected()) {
			list.add(inputDataArrayField);
		}
		if (enableOutputCheck.isSelected()) {
			list.add(outputDataArrayField);
		}
		return list;
	}

	/**
	 * @return  the max message size possible based on the connection and service type selected.
	 */
	private int getMaxMessageSize() {
		// Unconnected messages allow 500 bytes for every service. Connected ones allow 480, less 4
		// when routing is enabled, so a routed connected message allows 476. The routing flag is
		// read only when the DeviceRegistry device of the selected name is an AdcEthernetIPClient
		// holding a message named exactly like the connection label; any other case keeps 480.
		int maxLimit = 500;
		String selectedService = serviceCombo.getSelectedLabel();
		String selectedConnection = connectionCombo.getSelectedLabel();


		if (selectedConnection.equals(AdcInst_EMSG.UNCONNECTED_CONNECTION)) {
			// MSG being used is an unconnected message so the limit is different
			// than the connected one.
			if (selectedService.equals("Assy:Set Single Attribute")) {
				maxLimit = 500;
			} else if (selectedService.equals("Assy:Get Single Attribute") ) {
				maxLimit = 500;
			} else {
				//generic:
				maxLimit = 500;
			}


		} else {
			// MSG being used is a connected message so the limit is different
			// than the unconnected one, and routing reduces it further.
			boolean isRoutingInConfig = false;

			AdcEthernetIPDevice myDevice = DeviceRegistry.getInstance().getEIPDevice(deviceCombo.getSelectedLabel());
			if ((myDevice != null) && (myDevice instanceof AdcEthernetIPClient)) {
				AdcEthernetIPClient mySpecificEthernetIPDevice = (AdcEthernetIPClient) myDevice;
				ArrayList<AdcEthernetIPMessage> myMessageList = mySpecificEthernetIPDevice.getMessages();

				// find the selected connection's message to read its routing flag
				if ((myMessageList != null) && !myMessageList.isEmpty()) {
					for (AdcEthernetIPMessage tmpMessageObj : myMessageList) {
						if (tmpMessageObj.getName().equals(selectedConnection)) {
							// we have a match so stop and store the value
							isRoutingInConfig = tmpMessageObj.getRoutingEnable();
							break;
						}
					}
				}
			}

			if (selectedService.equals("Assy:Set Single Attribute")) {
				maxLimit = 480;
			} else if (selectedService.equals("Assy:Get Single Attribute")) {
				maxLimit = 480;
			} else {
				//generic:
				maxLimit = 480;
			}

			if (isRoutingInConfig) {
				maxLimit -= 4;
			}
		}

		return maxLimit;
	}

	/**
	 * fieldName both selects the upper bound and appears in the message: 255 for Service ID, 65535
	 * for Class and Attribute ID, and for any other name (Instance ID) only non-negativity is
	 * checked. For example, a Service ID constant of 300 fails with 'The value entered (300) for
	 * Service ID is greater than the MAX of 255.' A null picker returns false without a dialog.
	 */
	private boolean verifyIdField(String fieldName, TagNamePicker tagOrNumber ) {
		boolean validData = false;
		int maxValue = Integer.MAX_VALUE;
		String message = "";

		/* setup the maximum based on what field they are setting. */
		if (fieldName.equals("Service ID")) {
			maxValue = 255;
		} else if (fieldName.equals("Class ID") ){
			maxValue = 65535;
		}else if (fieldName.equals("Attribute ID") ){
			maxValue = 65535;
		}

		Integer constantValue;
		if (tagOrNumber != null){
			constantValue = getConstantValue(tagOrNumber);

			if (constantValue != null) {
				int intValue = constantValue.intValue();
				if ((intValue >= 0) && (intValue <= maxValue)){
					validData = true;
				}else {
					if ((intValue < 0)) {
						message = "The value entered (" + intValue + ") for " + fieldName + " is less than the MIN of 0.";
					}else {
						message = "The value entered (" + intValue + ") for " + fieldName + " is greater than the MAX of "
							+ maxValue + ".";
					}
				}
			} else {
				// not a constant, so a tag must be filled in unless the
				// value is fixed by the service.
				int myOperand = ((AdcDataOperand) tagOrNumber.getValue()) != null ? 1 : 0;
				
				// Is it a non-generic selection?
				if (!serviceCombo.getSelectedLabel().equals("Generic")){
					// For Get and Set these three IDs pass even when empty, because
					// updateServiceSelection writes constants into them. Instance ID, and every ID
					// under Generic, must hold a tag, or it fails with '<name> requires a constant
					// or tag.'
					if (fieldName.equals("Service ID") || fieldName.equals("Class ID") || fieldName.equals("Attribute ID")){
						// fixed by the service
						validData=true;
					}else if (myOperand!=0) {
						// i have a tag filled in
						validData=true;
					}else {
						// i have no tag filled in
						
						message = fieldName + " requires a constant or tag.";
					}
				}else {
					// the generic option is selected
					
					if (myOperand!=0) {
						// i have a tag filled in
						validData = true;
					}else {
						// I have no tag filled in here
						message = fieldName + " requires a constant or tag.";
					}
				}
			}
		}
		
		// At most one modal error dialog is shown per call, parented to this editor. An empty
		// message means the value passed or the picker was null.
		if (!message.isEmpty()) {
			JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
		}

		return validData;
	}

	private boolean verifyArrayField(String dataArrayLabel, AdcDataOperand tagPick, //
			int myDataElementBytes, TagNamePicker myNumericField) {

		// Checks run in this order: the element-count picker is not empty; an array tag is chosen
		// and isArrayTag holds; and, when the count is a constant, it is at least 1 and the cached
		// byte count fits getMaxMessageSize. Each failure shows one error dialog and returns
		// false. A count given as a tag skips the size checks and passes.
		boolean validArrayField = false;
		String errorStr;

		// Do we have a number of elements set?
		if (myNumericField.getValue() != null) {
			if (tagPick != null) {
				AdcAbstractTag tagObj = tagPick.getTag();

				// does it have an array tag in it?
				if ((tagObj instanceof AdcAbstractTag) && tagObj.isArrayTag()) {
					int[] dims = tagObj.getDimensions();
					// Yes, so see if the total array elements is to small or
					// not.
					int tagSize = dims[0];

					Integer fieldConstantValue = getConstantValue(myNumericField);
					if (fieldConstantValue != null) {
						int numFieldElements = fieldConstantValue.intValue();

						if (numFieldElements > 0) {
							// myDataElementBytes is the cached inputDataBytes or outputDataBytes
							// and is not recomputed here. For example, a word array with a count
							// of 300 cached 600 bytes, which exceeds 500 for an unconnected
							// message and fails. A count of 200 gives 400 and passes.
							int maxByteSizeLimit = getMaxMessageSize();

							// process the OK tagged array or give them the
							// failure feedback message.
							if (myDataElementBytes <= maxByteSizeLimit){
								// They have a tagSize to hold all the data in
								// their data Array?
								if (numFieldElements > tagSize) {
									// A count larger than dims[0] only warns, and the field still
									// counts as valid. For example, a count of 20 against a
									// 10-element tag warns that at least 20 elements are needed,
									// then passes.
									errorStr = "The " + dataArrayLabel + " Data Array tag size needs to be increased to at least " + numFieldElements + " elements hold all the data.";
									JOptionPane.showMessageDialog(this, errorStr, "Warning", JOptionPane.WARNING_MESSAGE);
								}
								validArrayField = true;
							}else {
								errorStr = "The number of " + dataArrayLabel.toLowerCase() + " data bytes, "
										+ myDataElementBytes + ", exceeds the maximum allowed number of "
										+ maxByteSizeLimit + ".";
								JOptionPane.showMessageDialog(this, errorStr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						} else {
							// nothing to do, no data array elements defined
							errorStr = "Their MUST be at least 1 " + dataArrayLabel + " element defined.";
							JOptionPane.showMessageDialog(this, errorStr, "Error", JOptionPane.ERROR_MESSAGE);
						}
					} else {
						// A tag was used for the number of elements,
						// so allow it nothing more to check :)
						validArrayField = true;
					}
				} else {
					errorStr = "The " + dataArrayLabel + " Data Array is not a valid array tag.";
					JOptionPane.showMessageDialog(this, errorStr, "Error", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				errorStr = "The " + dataArrayLabel + " Data Array tag must be defined.";
				JOptionPane.showMessageDialog(this, errorStr, "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			errorStr = "Number Elements must not be empty.";
			JOptionPane.showMessageDialog(this, errorStr, "Error", JOptionPane.ERROR_MESSAGE);
		}

		return validArrayField;
	}

	@Override
	protected boolean verify() {
		// The checks are chained with &&, so the first failure skips the rest and at most one
		// error dialog appears. Attribute ID is checked only with Use Attribute ID ticked, and
		// each data direction only when its enable box is ticked. The byte counts passed in are
		// the ones cached by the last updateArraySizeLabels call.
		boolean success;

		// Verify first the required service/class/inst values
		success = verifyIdField("Service ID", serviceIdField);
		success = success && verifyIdField("Class ID", classIdField);
		success = success && verifyIdField("Instance ID", instanceIdField);
		if (useAttributeIdCheck.isSelected()){
			success = success && verifyIdField("Attribute ID", attributeIdField);
		}

		// Now check the number of elements and data size is good for either
		// input or output.
		if (enableInputCheck.isSelected()){
			success = success && verifyArrayField("Input", (AdcDataOperand) inputDataArrayField.getValue(), //
				inputDataBytes, inputElementsField);
		}
		if (enableOutputCheck.isSelected()){
			success = success && verifyArrayField("Output", (AdcDataOperand) outputDataArrayField.getValue(), //
					outputDataBytes, outputElementsField);
		}

		return success;
	}



	//--------------------------HEX--------------------------------------------
	DocumentListener documentListener = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent event) {
			refreshHexLabels();
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			refreshHexLabels();
		}

		@Override
		public void changedUpdate(DocumentEvent event) {
			refreshHexLabels();
		}
	};

	/**
	 * Read-only, borderless fields that show the hex captions beside the ID pickers; the column
	 * count only sets their preferred width.
	 */
	private JTextField createHexField(int cols){
		JTextField hexField = new JTextField();
	    hexField.setEditable(false);
	    hexField.setBorder(null);
	    hexField.setColumns(cols);
	    return hexField;
	}

	/**
	 * Lays out a GridBag grid. The inherited structure selector is in row 0; device, connection
	 * and service are in rows 1-3; the ID panel takes rows 4-7 of columns 0-1; Use Attribute
	 * Enable is in row 8; the status panel fills column 2 across rows 1-9; the data tabs start at
	 * row 10; and the comment panel is in row 13.
	 */
	private void initComponents() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		// messageSizeNumeric and every *Numeric field are created but never added to a container.
		// They serve only the property binding in the constructor and, for the ID fields, the
		// bounds in initNumericLimits.
		messageSizeNumeric = new NumberField();
		
        //======== structureSelector ========
        
        contentPane.add(createStructureSelector(), new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 15, 5), 0, 0));

		//---- deviceLabel ----
		JLabel deviceLabel = new JLabel("Device Name");
		deviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPane.add(deviceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- deviceCombo ----
		deviceCombo = new ValueComboBox();
		deviceCombo.setName("cbDeviceName");
		contentPane.add(deviceCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- connectionLabel ----
		JLabel connectionLabel = new JLabel("Connection");
		connectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPane.add(connectionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- connectionCombo ----
		connectionCombo = new ValueComboBox();
		connectionCombo.setName("cbConnectionName");
		contentPane.add(connectionCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- serviceLabel ----
		JLabel serviceLabel = new JLabel("Service");
		serviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPane.add(serviceLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- serviceCombo ----

		serviceCombo = new ValueComboBox();
		serviceCombo.setName("cbServiceName");
		contentPane.add(serviceCombo, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//======== statusPanel ========
		JPanel statusPanel = new JPanel(new GridBagLayout());

		//---- inProgressLabel ----
		inProgressLabel = new JLabel("In Progress");
		statusPanel.add(inProgressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- inProgressField ----
		inProgressField = new TagNamePicker();
		statusPanel.add(inProgressField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- completeLabel ----
		completeLabel = new JLabel("Complete");
		statusPanel.add(completeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- completeField ----
		completeField = new TagNamePicker();
		statusPanel.add(completeField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- successLabel ----
		successLabel = new JLabel("Success");
		statusPanel.add(successLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- successField ----
		successField = new TagNamePicker();
		statusPanel.add(successField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- errorLabel ----
		errorLabel = new JLabel("Error");
		statusPanel.add(errorLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- errorField ----
		errorField = new TagNamePicker();
		statusPanel.add(errorField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- timeoutLabel ----
		timeoutLabel = new JLabel("Timeout");
		statusPanel.add(timeoutLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- timeoutField ----
		timeoutField = new TagNamePicker();
		statusPanel.add(timeoutField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- exceptionResponseLabel ----
		exceptionResponseLabel = new JLabel(//
				"<html><p align=\"right\">Exception<br>Response String");
		exceptionResponseLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		// Only this label has a horizontal weight and fill, so the status panel's spare width goes
		// to it and its right-aligned two-line HTML text stays against the pickers.
		statusPanel.add(exceptionResponseLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- exceptionResponseField ----
		exceptionResponseField = new TagNamePicker();
		statusPanel.add(exceptionResponseField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== unconnectedPanel ========

		{
			// The General Status, Extended Status and Status Description pickers sit in this
			// titled sub-panel. updateStatusFieldsEnabled switches them one by one and never
			// changes the panel itself.
			unconnectedPanel = new JPanel(new GridBagLayout());
			unconnectedPanel.setBorder(new CompoundBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					"Unconnected MSG Only", TitledBorder.LEADING, TitledBorder.TOP,
					null, null),
					new EmptyBorder(0, 0, 0, 0)));

			//---- generalStatusLabel ----
			generalStatusLabel = new JLabel("General Status");
			unconnectedPanel.add(generalStatusLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- generalStatusField ----
			generalStatusField = new TagNamePicker();
			unconnectedPanel.add(generalStatusField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

			//---- extendedStatusLabel ----
			extendedStatusLabel = new JLabel("Extended Status");
			unconnectedPanel.add(extendedStatusLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- extendedStatusField ----
			extendedStatusField = new TagNamePicker();
			unconnectedPanel.add(extendedStatusField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

			//---- statusDescLabel ----
			statusDescLabel = new JLabel("Status Description");
			unconnectedPanel.add(statusDescLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- statusDescField ----
			statusDescField = new TagNamePicker();
			unconnectedPanel.add(statusDescField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		}
		statusPanel.add(unconnectedPanel, new GridBagConstraints(0, 6, 2, 3, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(5, 0, 0, 0), 0, 0));

		contentPane.add(statusPanel, new GridBagConstraints(2, 1, 1, 9, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 10, 0), 0, 0));

		//======== idPanel ========

		JPanel idPanel = new JPanel(new GridBagLayout());

		// cnt numbers the ID rows: service 0, class 1, attribute 2 and instance 3. The attribute
		// row advances cnt through the cnt++ inside its hex field's constraints.
		int cnt = 0;
		//---- serviceIdLabel ----
		serviceIdLabel = new JLabel("Service ID");
		serviceIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idPanel.add(serviceIdLabel, new GridBagConstraints(0, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(5, 0, 5, 5), 0, 0));

		//---- serviceNumber ----
		serviceIdNumeric = new NumberField();
		serviceIdField = new TagNamePicker();
		idPanel.add(serviceIdField, new GridBagConstraints(1, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(5, 0, 5, 0), 0, 0));

		//---- serviceIdHexField ----
		int cols = 12;
		serviceIdHexField = createHexField(cols);
		idPanel.add(serviceIdHexField, new GridBagConstraints(2, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(5, 10, 5, 0), 0, 0));
		cnt++;


		//---- classIdLabel ----
		classIdLabel = new JLabel("Class ID");
		classIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idPanel.add(classIdLabel, new GridBagConstraints(0, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- classId ----
		classIdNumeric = new NumberField();
		classIdField = new TagNamePicker();
		idPanel.add(classIdField, new GridBagConstraints(1, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- classIdHexField ----
		cols = 12;
		classIdHexField = createHexField(cols);

		idPanel.add(classIdHexField, new GridBagConstraints(2, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 10, 5, 0), 0, 0));
		cnt++;

		//---- useAttributeIdCheck ----
		useAttributeIdCheck = new CheckBoxEditor("Use Attribute ID");
		useAttributeIdCheck.setHorizontalAlignment(SwingConstants.RIGHT);
		useAttributeIdCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
		idPanel.add(useAttributeIdCheck, new GridBagConstraints(0, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- attributeIDNumber ----
		attributeIdNumeric = new NumberField(true, null, null);
		attributeIdField = new TagNamePicker();
		idPanel.add(attributeIdField, new GridBagConstraints(1, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- attributeIdHexField ----
		cols = 12;
		attributeIdHexField = createHexField(cols);
		idPanel.add(attributeIdHexField, new GridBagConstraints(2, cnt++, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 10, 5, 0), 0, 0));


		//---- instanceIdLabel ----
		JLabel instanceIdLabel = new JLabel("Instance ID");
		instanceIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idPanel.add(instanceIdLabel, new GridBagConstraints(0, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- instanceID ----
		instanceIdNumeric = new NumberField();
		instanceIdField = new TagNamePicker();
		idPanel.add(instanceIdField, new GridBagConstraints(1, cnt, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 0, 5, 0), 0, 0));

		//---- instanceIdHexField ----
		cols = 12;
		instanceIdHexField = createHexField(cols);
		idPanel.add(instanceIdHexField, new GridBagConstraints(2, cnt++, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(3, 10, 5, 0), 0, 0));



		contentPane.add(idPanel, new GridBagConstraints(0, 4, 2, 4, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 5), 0, 0));




		//---- useAttributeEnableCheck ----
		JPanel useAttributeEnablePanel = new JPanel(new FlowLayout(
			FlowLayout.LEFT, 5, 2));
		useAttributeEnableCheck = new CheckBoxEditor("Use Attribute Enable");
		useAttributeEnablePanel.add(useAttributeEnableCheck);

		attributeEnableField = new TagNamePicker();
		useAttributeEnablePanel.add(attributeEnableField);
		contentPane.add(useAttributeEnablePanel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));




		//======== tabbedPane ========
		{
			// The negative top inset of -20 lets the tabbed pane overlap the space above its row
			// 10.
			tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
			contentPane.add(tabbedPane, new GridBagConstraints(0, 10, 4, 3, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(-20, 0, 5, 5), 0, 0));

			//======== inputPanel ========
			{
				inputPanel = new JPanel(new GridBagLayout());
				inputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

				//---- enableInputCheck ----
				enableInputCheck = new CheckBoxEditor("Enable Input");
				inputPanel.add(enableInputCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- datatypeLabel ----
				JLabel datatypeLabel = new JLabel("Datatype:");
				datatypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				inputPanel.add(datatypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- inputDatatypeLabel ----
				inputDatatypeLabel = new JLabel("<T>");
				inputDatatypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
				inputDatatypeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
				inputPanel.add(inputDatatypeLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- datatypeArrayLabel ----
				JLabel datatypeArrayLabel = new JLabel("Data Array");
				datatypeArrayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				inputPanel.add(datatypeArrayLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- inputDataArrayField ----
				inputDataArrayField = new TagNamePicker();
				// This empty name is replaced by 'Input Data Array' in the constructor after
				// initComponents returns; refreshDataArray and updateArraySizeLabels compare
				// against that label text.
				inputDataArrayField.setName("");
				inputPanel.add(inputDataArrayField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- messageSizeLabel ----
				JLabel messageSizeHeader = new JLabel("Message Size (bytes):");
				messageSizeHeader.setHorizontalAlignment(SwingConstants.RIGHT);
				inputPanel.add(messageSizeHeader, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- inputSizeLabel ----
				inputSizeLabel = new JLabel("<S>");
				inputSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
				inputSizeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
				inputPanel.add(inputSizeLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- inputElementsLabel ----
				JLabel inputElementsLabel = new JLabel("Number Elements");
				inputElementsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				inputPanel.add(inputElementsLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- inputElementsNumeric ----
				inputElementsNumeric = new NumberField();
				inputElementsField = new TagNamePicker();
				inputPanel.add(inputElementsField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				// compute a custom glue to take the space
	            inputPanel.add(Box.createGlue(), new GridBagConstraints
	                (0, 5, 5, 1, 1.0, 1.0,
		            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		            new Insets(0, 0, 5, 5), 0, 0));
			}
			// Input is added at index 0 and output at index 1. The setEnabledAt and
			// setSelectedIndex calls in updateServiceSelection depend on this order.
			tabbedPane.add(inputPanel, 0);
			tabbedPane.setTitleAt(0, "T->O (INPUT)");

			//======== outputPanel ========
			{
				outputPanel = new JPanel(new GridBagLayout());
				outputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

				//---- enableOutputCheck ----
				enableOutputCheck = new CheckBoxEditor("Enable Output");
				outputPanel.add(enableOutputCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- datatypeLabel2 ----
				JLabel datatypeLabel2 = new JLabel("Datatype:");
				datatypeLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
				outputPanel.add(datatypeLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- outputDatatypeLabel ----
				outputDatatypeLabel = new JLabel("<T>");
				outputDatatypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
				outputDatatypeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
				outputPanel.add(outputDatatypeLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- datatypeArrayLabel2 ----
				JLabel datatypeArrayLabel2 = new JLabel("Data Array");
				datatypeArrayLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
				outputPanel.add(datatypeArrayLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- outputDataArrayField ----
				outputDataArrayField = new TagNamePicker();
				outputDataArrayField.setName("");
				outputPanel.add(outputDataArrayField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- messageSizeLabel2 ----
				JLabel messageSizeHeader2 = new JLabel("Message Size (bytes):");
				messageSizeHeader2.setHorizontalAlignment(SwingConstants.RIGHT);
				outputPanel.add(messageSizeHeader2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- outputSizeLabel ----
				outputSizeLabel = new JLabel("<S>");
				outputSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
				outputSizeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
				outputPanel.add(outputSizeLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- outputElementsLabel ----
				JLabel outputElementsLabel = new JLabel("Number Elements");
				outputElementsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				outputPanel.add(outputElementsLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- outputElementsNumeric ----
				outputElementsNumeric = new NumberField();
				outputElementsField = new TagNamePicker();
				outputPanel.add(outputElementsField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				// compute a custom glue to take the space
	            outputPanel.add(Box.createGlue(), new GridBagConstraints
	                (0, 5, 5, 1, 1.0, 1.0,
		            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		            new Insets(0, 0, 5, 5), 0, 0));
			}
			tabbedPane.add(outputPanel, 1);
			tabbedPane.setTitleAt(1, "O->T (OUTPUT)");
		}

		//---- headerPanel ----
		headerPanel = new CommentPanel();
		contentPane.add(headerPanel, new GridBagConstraints(0, 13, 3, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));
	}

	private CommentPanel headerPanel;
	private ValueComboBox deviceCombo;
	private ValueComboBox connectionCombo;
	private ValueComboBox serviceCombo;

	private CheckBoxEditor useAttributeIdCheck;
	private CheckBoxEditor enableInputCheck;
	private CheckBoxEditor enableOutputCheck;
	private JLabel inProgressLabel;
	private TagNamePicker inProgressField;
	private TagNamePicker completeField;
	private TagNamePicker successField;
	private TagNamePicker timeoutField;
	private TagNamePicker errorField;
	private TagNamePicker exceptionResponseField;
	private TagNamePicker statusDescField;

	private JLabel completeLabel;
	private JLabel serviceIdLabel;
	private JLabel classIdLabel;
	/**
	 * These NumberFields appear in the refreshValues binding list, but only their TagNamePicker
	 * counterparts are shown on screen.
	 */
	private NumberField serviceIdNumeric;
	private  NumberField classIdNumeric;
	private  NumberField instanceIdNumeric;
	private  NumberField attributeIdNumeric;
	private  NumberField inputElementsNumeric;
	private  NumberField outputElementsNumeric;

	private NumberField messageSizeNumeric;

	private TagNamePicker inputDataArrayField;
	private TagNamePicker outputDataArrayField;

	private JLabel successLabel;
	private JLabel timeoutLabel;

	private JLabel errorLabel;
	private JLabel exceptionResponseLabel;
	private JLabel inputDatatypeLabel;
	private JLabel outputDatatypeLabel;
	private JLabel inputSizeLabel;
	private JLabel outputSizeLabel;
	private JPanel inputPanel;
	private JPanel outputPanel;
	private JLabel generalStatusLabel;
	private JLabel extendedStatusLabel;
	private JLabel statusDescLabel;
	private TagNamePicker generalStatusField;
	private TagNamePicker extendedStatusField;
	private JTextField instanceIdHexField;
	private JTextField attributeIdHexField;
	private JTextField classIdHexField;
	private JTextField serviceIdHexField;
	private JTabbedPane tabbedPane;
	private JPanel unconnectedPanel;
	private TagNamePicker serviceIdField;
	private TagNamePicker classIdField;
	private TagNamePicker instanceIdField;
	private TagNamePicker attributeIdField;
	private TagNamePicker inputElementsField;
	private TagNamePicker outputElementsField;

	private CheckBoxEditor useAttributeEnableCheck;
	private TagNamePicker attributeEnableField;
}
