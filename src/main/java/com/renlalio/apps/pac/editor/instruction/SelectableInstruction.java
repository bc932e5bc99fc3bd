/*
 * Supports instruction dialogs that pick a device, an I/O point or a sign option from combo boxes.
 * A device choice fills the name and channel text fields. Unit labels for a channel come either
 * from a module's named-channel dictionary or from a peripheral's channel list, as chosen by
 * isPeripheralBased. The sign-option methods rebuild the labels and values of a combo, usually the
 * one stored by setValueComponent, and the usesTargetSign hook decides which entries appear. Input
 * and output lists come from IoPointHelper or, in UDI mode, from the inherited hsDeviceContext,
 * each led by a placeholder value 0 that the check methods treat as nothing selected.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsItemKey;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.udi.HsChannel;
import com.renlalio.common.model.udi.HsPeripheral;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import unnamed.IoPointHelper;
import unnamed.Resources;
import unnamed.ValueComboBox;

/**
 * Common support for instruction dialogs that work with devices, units,
 * sign options and I/O points.
 */
@SuppressWarnings("serial")
public abstract class SelectableInstruction extends InstructionEditor {
	
	// unit label indices
	protected final int optionIndex0 = 0;  // zero
	/**
	 * getUnitLabels fills only positions 0 to 7. Its vector has ten slots, so positions 8 and 9
	 * stay null.
	 */
	protected final int optionIndex1 = 1;  // one
	protected final int optionIndex2 = 2;  // two
	protected final int optionIndex3 = 3;  // three
	protected final int optionIndex4 = 4;  // four
	protected final int optionIndex5 = 5;  // five
	protected final int optionIndex6 = 6;  
	protected final int optionIndex7 = 7;
	protected final int optionIndex8 = 8;
	protected final int optionIndex9 = 9;
	protected final int optionIndex10 = 10;
	
	/**
	 * getUnitLabels always puts this text at index 5, whether or not units were found.
	 */
	private final String tagNotConfiguredText = "<Tag Not Configured>";
	/**
	 * Replaces every unit label except index 5 when the position or time unit is empty.
	 */
	private final String unitsNotConfiguredText = "<Units Not Configured>";
	
	/**
	 * Combo box that tracks whether its value differs from a stored original value.
	 */
	public static class TrackedValueComponent extends ValueComboBox {
		
		private Object originalValue = null;
		
		/**
		 * Starts as a fresh Object, which equals no combo value, so isValueChanged reports true
		 * until setOriginalValue or captureOriginalValue runs.
		 */
		public TrackedValueComponent() {
			originalValue = new Object();
		}
		
		/**
		 * @return indicate whether the value is changed
		 */
		@Override
		public boolean isValueChanged() {
			// The comparison uses equals on the stored original, so a value that is equal but not
			// the same object counts as unchanged.
			return !originalValue.equals(getValue());
		}
		
		/**
		 * @param obj the value to be set as the original
		 */
		public void setOriginalValue(Object obj) {
			this.originalValue = obj;
		}
		
		/**
		 * Set the original field value to the current field value.
		 */
		public void captureOriginalValue() {
			// Call this after loading a value into the combo, so that later edits are measured
			// from that value.
			setOriginalValue(getValue());
		}
	}
		
	// drop-down list values and entries for instructions associated with this
	protected final String[] actionNames = {"Turn On", "Turn Off", "Pulse On", "Pulse Off"};
	/**
	 * Matches actionNames by position: Turn On is 0, Turn Off 1, Pulse On 2 and Pulse Off 3.
	 */
	protected final Integer[] actionCodes = {0, 1, 2, 3};
	
	// drop list values and entries for instructions associated with this
	protected final String risingEdgeText = "Rising Edge";
	protected final String fallingEdgeText = "Falling Edge";
	/**
	 * Parallel to edgeCodes; risingEdgeIndex and fallingEdgeIndex give positions in both arrays.
	 */
	protected final String edgeNames[] = {risingEdgeText, fallingEdgeText};
	protected final int risingEdgeIndex = 0;
	protected final int fallingEdgeIndex = 1;
	protected final Integer edgeCodes[] = {0, 1};
	/**
	 * The edge codes under the name some subclasses use.
	 */
	protected final Integer edgeValues[] = edgeCodes;

		
	/**
	 * Sets the component used by the sign option methods.
	 *
	 * @param valueComponent the component that describes and holds the value
	 */
	protected void setValueComponent(TrackedValueComponent valueComponent) {
		this.valueComponent = valueComponent;
	}
	/**
	 * Read by refreshSignOptions, setSignOptionsFlags and setOptionsEnabled, which pass it on as
	 * it is, so it must be set before they run.
	 */
	private TrackedValueComponent valueComponent;
	
	protected AdcModule module = null;
	protected HsPeripheral peripheral = null;

	/**
	 * Units and channels come from the UDI's peripheral inside a UDI definition, otherwise from
	 * the configured module.
	 */
	protected boolean isPeripheralBased() {
		return isUdi;
	}
	

	public SelectableInstruction(GridProvider gridProvider, AdcInstruction editor) {
		super(gridProvider, editor);
		init(editor);
	}
	
	private void init(AdcInstruction editor) {
	}
	
	
	/**
	 * @return the component that describes and holds the device value
	 */
	protected abstract Component getDeviceComponent();
	
	/**
	 * @return the component that contains the device name
	 */
	protected abstract Component getNameComponent();

	/**
	 * @return the component that contains the device channel
	 */
	protected abstract Component getChannelComponent();
	
	
	/**
	 * Set the name and channel fields of the instruction dialog according to
	 * the device selected.
	 */
	protected void updateDeviceFields() {
		
		// The device combo's label, not its value, keys every lookup. Any other component type, or
		// an empty label, leaves both fields untouched.
		Component deviceComp = getDeviceComponent();
		String deviceOption = deviceComp != null && deviceComp instanceof ValueComboBox ?
				((ValueComboBox)deviceComp).getSelectedLabel() : "";
		if (deviceOption.length() > 0) {
			
			// update the name field
			String name = "";
			// isUdi and hsDeviceContext are not declared here, so they are inherited. The non-UDI
			// path resolves the name through getAhContext(); the UDI path reads it from the device
			// and gives an empty name when no device matches.
			if (!isUdi) {
				name = ProjectContext.getAhContext().resolveDeviceName(deviceOption);
			} else {
				name = hsDeviceContext.getHsDevice(deviceOption) != null ? hsDeviceContext.getHsDevice(deviceOption).getName() : "";
			}	
			Component nameComp = getNameComponent();
			// Only a JTextField is written; null or any other component is skipped.
			if (nameComp != null && nameComp instanceof JTextField)	// update the name field
					((JTextField)nameComp).setText(name);
			
			// update the channel field
			int channel = 0;
			// The channel follows the same split. An unknown UDI device yields 0, which is written
			// as "0".
			if (!isUdi) {
				channel = ProjectContext.getAfContext().getChannelId(deviceOption);
			} else {
				channel = hsDeviceContext.getHsDevice(deviceOption) != null ? hsDeviceContext.getHsChannelId(deviceOption) : 0;
			}
			Component chanComp = getChannelComponent();
			if (chanComp != null && chanComp instanceof JTextField)	// update the channel field
					((JTextField)chanComp).setText(Integer.toString(channel));
		}
	}
	
	
	//
	// unit labels processing
	
	/**
	 * Find the position and time units of the peripheral channel with the
	 * given display id.
	 * 
	 * @param peripheral - target peripheral
	 * @param value - channel display id
	 * @return - the position and time units, empty when not found
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private String[] getPeripheralUnits(HsPeripheral peripheral, int value) {
		
		// Unmatched display ids return two empty strings, which getUnitLabels treats as units not
		// configured.
		String[] units = {"", ""};
		
		// The channel list is cast unchecked to HsChannel, and the first channel whose display id
		// equals value wins.
		for (HsChannel channel : (List<HsChannel>) (List) peripheral.getChannels()) {
			if (channel.getDisplayId().intValue() == value) {
				units[0] = channel.getPositionUnits();
				units[1] = channel.getTimeUnits();
				break;
			}
		}
	
		return units;
	}

	
	private HsNamedChannelDictionaryIfc findNamedChannel(AdcModule module, int value) {
		
		HsNamedChannelDictionaryIfc channel = null;
		
		// Only modules implementing HsNamedModuleDictionaryIfc are searched. The display number
		// becomes a channel name, that name is looked up through getAfContext(), and the result is
		// cast to HsItemKey, whose item is the channel. Any other module, or a missing key, gives
		// null.
		if (module instanceof HsNamedModuleDictionaryIfc) {
			HsItemKey key = (HsItemKey) ProjectContext.getAfContext().get(
					((HsNamedModuleDictionaryIfc) module).getChannelNameFromDisplayNumber(value));
			if (key != null) {
				channel = key.getItem();
			}
		}
		
		return channel;
	}
	
	
	private String[] getModuleUnits(AdcModule module, int value) {
		
		String[] units = {"", ""};

		// A null module, or no matching channel, leaves both units empty.
		if (module != null) {
			HsNamedChannelDictionaryIfc channel = findNamedChannel(module, value);
			if (channel != null) {
				units[0] = channel.getPosUnitName();
				units[1] = channel.getTimeUnitName();
			}
		}
		
		return units;
	}

	
	/**
	 * 
	 * @param target the peripheral or module being referenced
	 * @param value - the current channel value
	 * @return a vector of labels with formatted units
	 */
	protected Vector<String> getUnitLabels(Object target, int value) {
		
		boolean dataError = true;
		// Ten slots, all null at first. Only 0 to 7 are written below, so callers must not rely on
		// 8 or 9.
		Vector<String> unitLabels = new Vector<>(Arrays.asList(new String[10]));

		String[] units = null;
		if (target != null) {
			// target is cast without a check, so it must be an AdcModule when isPeripheralBased is
			// false and an HsPeripheral when it is true.
			units = !isPeripheralBased() ? getModuleUnits((AdcModule)target, value) : 
				getPeripheralUnits((HsPeripheral)target, value);
		} else {
			units = new String[] {"", ""};
		}
		// Both units must be non-empty. Example: units mm and s give (mm) at 0 to 2, (mm/s) at 3,
		// (mm/s) with superscript 2 at 4, with superscript 3 at 6, and (s) at 7. Index 5 gets the
		// tag text either way.
		if (!units[0].isEmpty() && !units[1].isEmpty()) {
			String distanceUnits = "(" + units[0] + ")";
			unitLabels.set(optionIndex0, distanceUnits);
			unitLabels.set(optionIndex1, distanceUnits);
			unitLabels.set(optionIndex2, distanceUnits);
			unitLabels.set(optionIndex3, "(" + units[0] + "/" + units[1] + ")");
			unitLabels.set(optionIndex4, "<html>(" + units[0] + "/" + units[1] + "<sup>2</sup>)</html/>");
			unitLabels.set(optionIndex6, "<html>(" + units[0] + "/" + units[1] + "<sup>3</sup>)</html/>");
			unitLabels.set(optionIndex7, "(" + units[1] + ")");
			unitLabels.set(optionIndex5, tagNotConfiguredText);
			dataError = false;
		}
		// Reached when either unit is empty, which includes a null target.
		if (dataError) {
			unitLabels.set(optionIndex0, unitsNotConfiguredText);
			unitLabels.set(optionIndex1, unitsNotConfiguredText);
			unitLabels.set(optionIndex2, unitsNotConfiguredText);
			unitLabels.set(optionIndex3, unitsNotConfiguredText);
			unitLabels.set(optionIndex4, unitsNotConfiguredText);
			unitLabels.set(optionIndex5, tagNotConfiguredText);
			unitLabels.set(optionIndex6, unitsNotConfiguredText);
			unitLabels.set(optionIndex7, unitsNotConfiguredText);
		}

		return unitLabels;
	}
	
	/**
	 * Indicate whether the target sign is used in an appropriate unit drop-down
	 * list.  The base class treats this simply as a placeholder
	 * 
	 * @return - true when the sign is used by the descendent
	 */
	protected boolean usesTargetSign() { 
		// A subclass that returns true relabels value 2 as Use Target Sign. In setSignOptionsSafe
		// it also makes the target and Shortest entries depend on their flags.
		return false;
	}
	
	
	protected boolean supportsShortest() { 
		return false;
	}
	
	
	protected void refreshSignOptions() {
		// Always non-MDI, so Negative and Positive are included.
		setSignOptions(valueComponent, false);
	}
	
	
	/**
	 *  set the sign option labels accordingly	
	 */
	protected void setSignOptions(ValueComboBox valueComponent, boolean isMDI) {
		
		// Values and labels are built as parallel lists and must stay in step. Example: not MDI
		// with usesTargetSign false gives -1 N/A, 0 Negative, 1 Positive, 2 Use Velocity Sign, 3
		// Shortest, while MDI leaves out 0 and 1. Value 2 is present either way; only its label
		// depends on usesTargetSign.
		ArrayList<Integer> selectionValues = new ArrayList<>();
		selectionValues.add(-1);
		if (!isMDI) {
			selectionValues.add(0);
			selectionValues.add(1);
		}
		if (usesTargetSign()) {
			selectionValues.add(2);
		} else {
			selectionValues.add(2);
		}
		selectionValues.add(3);
		
		ArrayList<String> selectionLabels = new ArrayList<>();
		selectionLabels.add("N/A");
		if (!isMDI) {
			selectionLabels.add("Negative");
			selectionLabels.add("Positive");
		}
		if (usesTargetSign()) {
			selectionLabels.add("Use Target Sign");
		} else {
			selectionLabels.add("Use Velocity Sign");
		}
		selectionLabels.add("Shortest");
		
		valueComponent.setLabelsAndValues(selectionLabels, selectionValues);
	}
	
	
	/**
	 * @param enableN_A - enable the shortest option
	 */
	protected void setSignOptionsDefault(boolean enableN_A) {
		// The target entry is always requested here; enableN_A controls only Shortest.
		setSignOptionsFlags(enableN_A, true);
	}
	
	
	/**
	 * @param enableN_A - enable the shortest option
	 * @param enableTarget - enable the target option
	 */
	protected void setSignOptionsFlags(boolean enableN_A, boolean enableTarget) {
		
		setSignOptionsSafe(valueComponent, enableN_A, enableTarget, false);
		
	}
	
	
	/**
	 * limit the choices supported by the sign options
	 * 
	 * @param valueComponent - the target component
	 * @param enableN_A - enable the shortest option
	 * @param enableTarget - enable the target option
	 * @param isMDI - leave out the negative and positive options
	 */
	protected void setSignOptionsSafe(ValueComboBox valueComponent, boolean enableN_A, boolean enableTarget, boolean isMDI) {
		
		// Unlike setSignOptions, there is no N/A entry. When usesTargetSign is false, both flags
		// are ignored and only Use Velocity Sign follows the signs. Example: usesTargetSign true,
		// enableTarget true, enableN_A false, not MDI gives 0 Negative, 1 Positive, 2 Use Target
		// Sign.
		try {
			ArrayList<Integer> selectionValues = new ArrayList<>();
			if (!isMDI) {
				selectionValues.add(0);
				selectionValues.add(1);
			}
			if (usesTargetSign()) {
				if (enableTarget) {
					selectionValues.add(2);
				}
				if (enableN_A) {
					selectionValues.add(3);
				}
			} else {
				selectionValues.add(2);
			}
			
			ArrayList<String> selectionLabels = new ArrayList<>();
			if (!isMDI) {
				selectionLabels.add("Negative");
				selectionLabels.add("Positive");
			}
			if (usesTargetSign()) {
				if (enableTarget) {
					selectionLabels.add("Use Target Sign");
				}
				if (enableN_A) {
					selectionLabels.add("Shortest");
				}
			} else {
				selectionLabels.add("Use Velocity Sign");
			}
			
			// Exceptions from here or earlier, including a null component, are caught below and
			// ignored, and the method returns normally.
			valueComponent.setLabelsAndValues(selectionLabels, selectionValues);
		} catch(Exception e) {
			
		}
	}
	

	protected void resetSignOptions() {
		// Takes the disabled, non-N/A path of setOptionsForComponent: the partial list with the
		// target entry, the old label reselected, and the combo left enabled.
		setOptionsEnabled(false, false);
	}
	

	protected void setOptionsEnabled(boolean isSettingNa, boolean isEnabled) {
		
		setOptionsEnabledFor(valueComponent, isSettingNa, isEnabled);
	}
	
	/**
	 * Set the sign option entries of the component, keeping its selected label.
	 * 
	 * @param component - the source/target component
	 * @param isSettingNa - when disabled, show only N/A
	 * @param isEnabled - whether the sign options are enabled
	 */
	protected void setOptionsEnabledFor(ValueComboBox component, boolean isSettingNa, boolean isEnabled) {

		// Always restores the prior label and uses the non-MDI list.
		setOptionsForComponent(component, isSettingNa, isEnabled, true, false);
	}
	
	
	/**
	 * Set the sign option entries of the component and enable or disable it.
	 * 
	 * @param component - the source/target component
	 * @param isSettingNa - when disabled, show only N/A
	 * @param isEnabled - whether the sign options are enabled
	 */
	protected void setOptionsForComponent(ValueComboBox component, boolean isSettingNa, boolean isEnabled, 
			boolean honorSelectedLabel, boolean isMDI) {
		
		// Read before any list is rebuilt so the same label can be reselected afterwards. This
		// call is outside the try, so the component must not be null.
		String selectedLabel = component.getSelectedLabel();
		
		try {
			if (isEnabled) {	// limit the target sign options and enable
				// isEnabled is true here, so the target flag !isSettingNa || !isEnabled reduces to
				// !isSettingNa. When usesTargetSign is true, isSettingNa true offers Shortest
				// without the target entry, and false offers the target entry without Shortest.
				setSignOptionsSafe(component, isSettingNa, !isSettingNa || !isEnabled, isMDI);
				if (honorSelectedLabel) {
					component.selectByLabel(selectedLabel);
				}
				component.setEnabled(true);
			} else {
				// N/A mode: a single entry with value -1, selected and disabled.
				if (isSettingNa) {	// show only N/A and disable
					component.removeAllItems();
					component.setLabelsAndValues(Arrays.asList("N/A"), Arrays.asList(-1));
					component.selectIndex(0);
					component.setEnabled(false);
				} else {	// restore default partial list
					// Builds the same list as setSignOptionsFlags(false, true), and the combo
					// stays enabled.
					setSignOptionsSafe(component, false, true, isMDI);
					if (honorSelectedLabel) {
						component.selectByLabel(selectedLabel);
					}
					component.setEnabled(true);
				}
			}
		} catch(Exception e) {
			// On any failure the first entry is selected and the combo is enabled, so it stays
			// usable.
			component.selectIndex(0);
			component.setEnabled(true);
		}
	}
	

	protected void populateInputSelectors(String motionRef, Vector<ValueComboBox> combos) {
		// Leaves invalid inputs out of the list.
		populateInputChoices(motionRef, combos, false);
	}
	
	/**
	 * Populate the controls with the available inputs.
	 * 
	 * @param name the name used to look up the inputs
	 * @param combos the list of controls to decorate with the inputs features
	 * @param showInvalid - indicate whether invalid entries are shown
	 */
	protected void populateInputChoices(String name, Vector<ValueComboBox> combos, boolean showInvalid) {

		if (combos != null) {
			for (ValueComboBox combo : combos) {
				// Each combo gets fresh lists that start with "Select Input" at value 0, the value
				// checkInputSelected treats as nothing chosen. The point map is fetched again for
				// every combo.
				ArrayList<String> optionLabels = new ArrayList<>();
				optionLabels.add("Select Input");
				ArrayList<Integer> optionValues = new ArrayList<>();
				optionValues.add(0);
				Map<Integer,String> descriptions = null;
				if (!isUdi) {
					descriptions = IoPointHelper.getInputPointDescriptionMap(name, showInvalid);
				} else {
					descriptions = hsDeviceContext.getAvailableGPInputs(name, showInvalid);
				}
				// Entries follow the map's key order.
				for (int id : descriptions.keySet()) {
					optionValues.add(id);
					optionLabels.add(descriptions.get(id));
				}
				try {
					// The combo's selected value is searched for among the new values and stays
					// the selection; a combo that holds no values yet (its first model is labels
					// only) gives its selected index instead. Example: value 7 with values
					// [0, 2, 7] finds position 2 and sets value 7. If it is not found, indexOf
					// gives -1, get throws, and the catch selects the first entry.
					int prior = optionValues.indexOf(combo.getValues() == null ? combo.getSelectedIndex() : combo.getValue());
					combo.setLabelsAndValues(optionLabels, optionValues);
					combo.setNewValue(optionValues.get(prior));
				} catch (Exception e) {
					combo.selectIndex(0);
				}
			}
		}
	}
	
	/**
	 * Fill the controls with the AMC capture input points.
	 * 
	 * @param combos the list of combo box controls that hold the values
	 */
	protected void populateCaptureInputs(Vector<ValueComboBox> combos) {

		// One list of capture points, with no placeholder entry, is built once and given to every
		// combo. combos is iterated without a null check, so it must not be null.
		ArrayList<String> optionLabels = new ArrayList<>();
		ArrayList<Integer> optionValues = new ArrayList<>();
		
		Map<Integer,String> descriptions = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions();
		for (int id : descriptions.keySet()) {
			optionValues.add(id);
			optionLabels.add(descriptions.get(id));
		}
		for (ValueComboBox combo : combos) {
			try {
				// The old label is captured before the list is replaced and is then reselected by
				// label; any failure selects the first entry.
				String selected = combo.getSelectedLabel();
				combo.setLabelsAndValues(optionLabels, optionValues);
				combo.selectByLabel(selected);	
			} catch (Exception e) {
				combo.selectIndex(0);
			}
		}
	}

	/**
	 * Fill the controls with the AMC output points.
	 * 
	 * @param combos - the list of controls
	 */
	protected void populateOutputPoints(Vector<ValueComboBox> combos) {
		
		ArrayList<String> optionLabels = new ArrayList<>();
		ArrayList<Integer> optionValues = new ArrayList<>();
		// Same scheme as populateCaptureInputs, using the AMC output points.
		Map<Integer,String> descriptions = AdcAmcModule.AMC_INFO.getOutputPointDescriptionsMap();
		for (int id : descriptions.keySet()) {
			optionValues.add(id);
			optionLabels.add(descriptions.get(id));
		}

		for (ValueComboBox combo : combos) {
			try {
				String selected = combo.getSelectedLabel();
				combo.setLabelsAndValues(optionLabels, optionValues);
				combo.selectByLabel(selected);
			} catch (Exception e) {
				combo.selectIndex(0);
			}
		}
	}

	protected void populateOutputSelectors(String motionRef, Vector<ValueComboBox> combos) {
		// The first entry reads "Select Output".
		populateOutputChoices(motionRef, combos, true);
	}
	
	
	protected void populateOutputChoices(String motionRef, Vector<ValueComboBox> combos, boolean isSelectable) {
		// Looks up outputs without the isAll option.
		populateOutputChoicesFor(motionRef, combos, isSelectable, false);
	}

	/**
	 * @param motionRef the name used to look up the outputs
	 * @param combos the list of controls
	 * @param isSelectable whether the first entry reads "Select Output"
	 * @param isAll passed on to the output lookup
	 */
	protected void populateOutputChoicesFor(String motionRef, Vector<ValueComboBox> combos, 
			boolean isSelectable,  boolean isAll) {
		
		if (combos != null) {
			for (ValueComboBox combo : combos) {
				ArrayList<String> optionLabels = new ArrayList<>();
				// The placeholder has value 0 either way; only its text depends on isSelectable.
				// The second argument to the output lookup is always false.
				optionLabels.add(isSelectable ? "Select Output" : " ");
				ArrayList<Integer> optionValues = new ArrayList<>();
				optionValues.add(0);
				Map<Integer,String> options = null;
				if (!isUdi) {
					options = IoPointHelper.buildOutputPointMap(motionRef, false, isAll);
				} else {
					options = hsDeviceContext.getAvailableGPOutputs(motionRef, false, isAll);
				}
				for (int id : options.keySet()) {
					optionValues.add(id);
					optionLabels.add(options.get(id));
				}
				try {
					// Restores the selected value the same way as populateInputChoices; a value
					// not found among the new values leads to the first entry.
					int prior = optionValues.indexOf(combo.getValues() == null ? combo.getSelectedIndex() : combo.getValue());
					combo.setLabelsAndValues(optionLabels, optionValues);
					combo.setNewValue(optionValues.get(prior));
				} catch (Exception e) {
					combo.selectIndex(0);
				}
			}
		}
	}
	
	/**
	 * Indicate whether an input is selected, showing the default error otherwise.
	 * 
	 * @param valueComponent
	 * @return true when an input is selected
	 */
	protected boolean isInputSelectedValid(ValueComboBox valueComponent) {
		// A null message selects the REG_ERR_INPUT_NOT_SELECTED text.
		return checkInputSelected(valueComponent, null);
	}
	
	
	/*
	 * Indicate whether an input is selected.
	 * 
	 * @param valueComponent - the value-holding component
	 * @param msg - the error message, or null for the default one
	 * @return TRUE when an input is selected
	 */
	protected boolean checkInputSelected(ValueComboBox valueComponent, String msg) {

		boolean isValid = false;
		
		if (valueComponent != null) {
			// Value 0 is the placeholder the populate methods put first, so it means no selection.
			// getValue must return an Integer for the cast. A null component returns false without
			// a warning.
			if (((int)valueComponent.getValue()) != 0) {
				isValid = true;
			} else {
				if (msg == null) {
					msg = Resources.getText("apps/uilabels/AdcInstructionErrors", "REG_ERR_INPUT_NOT_SELECTED");
				}
				Dialogs.showWarningMessage(this, msg,
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			}
		}
		
		return isValid;
	}

	
	/*
	 * Indicate whether an output is selected.
	 * 
	 * @param valueComponent - the value-holding component
	 * @return TRUE when an output is selected
	 */
	protected boolean checkOutputSelected(ValueComboBox valueComponent) {

		boolean isValid = false;
		
		if (valueComponent != null) {
			// Same rule as checkInputSelected, with a fixed message and no way to replace it.
			if (((int)valueComponent.getValue()) != 0) {
				isValid = true;
			} else {
				Dialogs.showWarningMessage(this, 
						Resources.getText("apps/uilabels/AdcInstructionErrors", "REG_ERR_OUTPUT_NOT_SELECTED"),
						Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			}
		}
		
		return isValid;
	}


	/*
	 *  Indicate whether a constant in the operand is not negative.  A null
	 *  operand or a non-constant operand is accepted.
	 *  
	 *  @param operand - the candidate operand
	 *  @return TRUE when the constant is not negative
	 */
	protected boolean checkConstantNonNegative(AdcDataOperand operand, String msg) {
		// Uses the non-rotary message.
		return checkConstantNonNegativeWith(operand, msg, false);
	}
	
	
	/*
	 *  Indicate whether a constant in the operand is not negative.  A null
	 *  operand or a non-constant operand is accepted.
	 *  
	 *  @param operand - the candidate operand
	 *  @param msg - the text describing the field
	 *  @Param isRotary - indicate whether the rotary error message is shown
	 *  @return TRUE when the constant is not negative
	 */
	protected boolean checkConstantNonNegativeWith(AdcDataOperand operand, String msg,
			boolean isRotary) {
		
		boolean isValid = true;
		
		// Only constant tags are checked; other tags and null operands pass. The constant text is
		// parsed to a double, so zero passes and -0.5 fails.
		if (operand != null && operand.getTag() instanceof AdcConstTag constTag) {
			if (AdcDataType.ParseNumber(constTag.getConstText()).doubleValue() < 0) {
				isValid = false;
			}
			// A null msg suppresses the warning but the result is still false; otherwise msg is
			// passed to Resources.getText along with the chosen key.
			if (!isValid && msg != null) {
				if (isRotary) {
					Dialogs.showWarningMessage(this, 
							Resources.getText("apps/uilabels/AdcInstructionErrors", "CONSTANT_VALUE_LESS_THAN_ZERO_ROTARY", msg),
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				} else {
					Dialogs.showWarningMessage(this, 
							Resources.getText("apps/uilabels/AdcInstructionErrors", "CONSTANT_VALUE_LESS_THAN_ZERO", msg),
							Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				}
			}
		}
		
		return isValid;
	}

	
	/**
	 * Set the on-the-fly icon on each label or button.
	 * 
	 * @param dockedControls  the list of components to be evaluated
	 */
	protected void applyIcons(List<JComponent> dockedControls) {
		
		// A null or empty list does nothing.
		if (dockedControls != null && !(dockedControls.isEmpty())) {
			for (JComponent entryControl : dockedControls) {
				applyIcon(entryControl);
			}
		}
	}
	
	/**
	 * Set the on-the-fly icon on a label or button.
	 * 
	 * @param dockedControl  the component to be evaluated
	 */
	protected JComponent applyIcon(JComponent dockedControl) {
		
		JComponent outputControl = dockedControl;
		
		if (outputControl != null) {
			// The icon is loaded from the class path on every call. Only JLabel and AbstractButton
			// receive it; other components are returned unchanged.
			ImageIcon icon = new ImageIcon(this.getClass().getClassLoader().getResource("apps/images/onthefly.png"));
			if (outputControl instanceof JLabel) {
				((JLabel)outputControl).setIcon(icon);
			} else if (outputControl instanceof AbstractButton) {
				((AbstractButton)outputControl).setIcon(icon);
			}
		}
		
		// Returns the same component it was given, so calls can be chained.
		return outputControl;
	}
	
}
