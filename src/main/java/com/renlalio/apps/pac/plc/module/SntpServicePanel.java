/*
 * Presents and edits the settings of a network time service. The controls are an enable box, a
 * choice between IP addresses and a server-name tag, an Apply DST tag, and a time zone offset
 * taken either from a tag or from a constant zone with optional custom hours and minutes. The
 * constructor builds the controls, binds the radio groups to integer values and fills the combo
 * boxes; refresh then loads the service's stored values and derives the enable states. Each edit
 * ends in updateApplyButton, which combines hasChanges with the device mode and project security.
 * collectChanges turns the differences into a property map keyed by the service, and a newly
 * chosen offset tag also gets an initial value.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.ActionRegistry;
import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.Destructible;
import unnamed.IpAddressField;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

/**
 * SNTP Service settings panel
 */
public class SntpServicePanel extends JPanel implements Destructible, InternetServiceConfigView, ViewListener, PropertyChangeListener {
	
	// Current service
	private InternetServiceSNTP service;
	
	/**
	 * Constructor
	 * 
	 * @param service
	 *            InternetService object
	 */
	public SntpServicePanel(InternetServiceSNTP service) {
		
		// Set the configured service
		this.service = service;
		
		// Create all UI components
		initComponents();
		
		// Add the radio button groups to the address selection controls
		JRadioButton[] buttons = { useIpRadio, useServerNameRadio };
		// Button order sets the stored values: IP address is 0 and server name is 1.
		// updateAddressState enables the IP fields by comparing the group value with 0.
		Integer[] values = { Integer.valueOf(0), Integer.valueOf(1) };
		// The group must be bound before refresh calls setNewValue on it, which is why this
		// happens in the constructor.
		addressTypeGroup.setItems(Arrays.asList(buttons), Arrays.asList(values));
		
		// Add the offset button group(tag/constant)
		JRadioButton[] offsets = { useTagRadio, useConstantRadio };
		// Use Tag maps to 0 and Use Constant to 1, matching the values that
		// service.getOffsetSelection supplies in refresh.
		offsetGroup.setItems(Arrays.asList(offsets),
		        Arrays.asList(Integer.valueOf(0), Integer.valueOf(1)));
		
		// Load the combo boxes
		Vector zoneValues = InternetServiceSNTP.TimeZone.GetTimeZoneLists();
		// Element 1 of the vector supplies the labels and element 0 the values, in the same
		// label-then-values argument order as the minutes combo below.
		standardOffsetCombo.setItems((List) zoneValues.get(1), (List) zoneValues.get(0));
		// The minutes combo is filled from fixed arrays on the service class, independent of the
		// selected zone.
		otherMinutesCombo.setItems(InternetServiceSNTP.MINUTE_OFFSET_LABELS, InternetServiceSNTP.MINUTE_OFFSET_VALUES);
		
		// Auto set the minimum size
		setMinimumSize(getPreferredSize());
		
		// Register for state change callbacks
		DeviceRegistry.addListener(this);
		
		// Register for project change events
		ViewEventBus.register(ProjectScopeEvent.class, this);
	}
	
	
	/**
	 * Added to the component hierarchy
	 */
	@Override
	public void addNotify() {
		// The superclass call comes first so the panel is part of a displayable hierarchy before
		// its root pane is looked up.
		super.addNotify();
		
		// Help is bound here rather than in the constructor because getRootPane walks up the
		// parent chain, which is only in place once the panel has been added.
		ActionRegistry.registerHelp(getRootPane(), helpButton, "NTS");
	}
	
	
	/**
	 * Resources no longer needed
	 */
	@Override
	public void destruct() {
		
		// Unregister from state change callbacks
		DeviceRegistry.removeListener(this);
	}
	
	
	/**
	 * Get the service for this panel
	 *
	 * @return InternetService object
	 */
	@Override
	public InternetService getService() {
		// Returns the same service object that collectChanges uses as its map key.
		return service;
	}
	
	
	/**
	 * Update the field values and enables
	 */
	@Override
	public void refresh() {
		
		// Set the dictionary and allowed data type of the time offset tag
		DataTypeMap fieldType = new DataTypeMap(DataType.FLOAT_OUT);
		// Dictionaries are rebound on every refresh, so the pickers follow the currently open
		// project. The offset tag accepts only float output tags.
		timeOffsetTagField.setDictionary(ProjectContext.tagDictionary(), fieldType);
		timeOffsetTagField.setName("Time Zone Offset Tag");
		
		// Set the dictionary and allowed data type of the URL tag
		fieldType = new DataTypeMap(DataType.STRING_IN);
		// The URL picker accepts only string input tags, as the SMTP server name picker does.
		urlTagField.setDictionary(ProjectContext.tagDictionary(), fieldType);
		urlTagField.setName("URL");
		
		// Set the dictionary and allowed data type of the Apply DST tag
		fieldType = new DataTypeMap(DataType.BOOLEAN_OUT);
		// The Apply DST picker accepts only boolean output tags.
		applyDstTagField.setDictionary(ProjectContext.tagDictionary(), fieldType);
		applyDstTagField.setName("Apply DST");
		
		// Load the configured IP addresses
		ipAddressField.setNewValue(service.getIpAddress());
		// The alternate address is loaded whatever addressing mode is stored, so switching modes
		// in the panel keeps the loaded text.
		altIpAddressField.setNewValue(service.getAltIpAddress());
		
		// Load the configured field values
		urlTagField.setNewValue(service.getURLTag());
		applyDstTagField.setNewValue(service.getApplyDSTTag());
		
		// Load the address type selection
		addressTypeGroup.setNewValue(service.getAddressType());
		
		// Load the offset selection(tag/constant)
		offsetGroup.setNewValue(service.getOffsetSelection());
		
		// Load the standard time zone value and other offsets
		standardOffsetCombo.setNewValue(service.getStandardTimeZoneOffset());
		// The custom minutes and hours are loaded even when the zone is not Other;
		// setOtherOffsetEnabled only greys them out.
		otherMinutesCombo.setNewValue(service.getOtherTzMinOffset());
		otherHoursField.setNewValue(service.getOtherTzHourOffset());
		timeOffsetTagField.setNewValue(service.getTimeOffsetTag());
		
		// Load the enable flag
		boolean enabled = service.getEnabled();
		// The flag is loaded last so that the enable logic below reads the address type, offset
		// selection and zone values that were just loaded.
		enableCheck.setNewValue(enabled);
		
		// Initialize the enable state of the main group
		if (enableCheck.isSelected() == enabled) {
			
			// With the service enabled, only the detailed enables are recomputed. Otherwise the
			// whole address panel and everything inside it is disabled.
			if (enabled) {
				
				// Update the field enables
				updateTimeZoneState();
				updateAddressState();
			}
			else {
				// Disable all controls
				setEnabledRecursive(addressPanel, true, false);
			}
		}
		
		// Disable the apply button for now
		applyButton.setEnabled(false);
	}
	
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		
		// The panel uses a BorderLayout: enable box to the north, address panel in the centre,
		// buttons to the south, with 5-pixel gaps.
		setLayout(new BorderLayout(5, 5));
		
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// Create the enable check box
		enableCheck = new CheckBoxEditor("Enable Network Time Service");
		
		// The flow panel keeps the check box at its preferred size on the left instead of
		// stretching it across the north edge.
		JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		enablePanel.add(enableCheck);
		
		add(enablePanel, BorderLayout.NORTH);
		
		// Checking the box enables every descendant of the address panel and then recomputes the
		// detailed enables through setEnabledRecursive's first pass. Unchecking disables them all.
		enableCheck.addItemListener(event -> {
			
			// Enable all controls if requested
			setEnabledRecursive(addressPanel, true, event.getStateChange() == ItemEvent.SELECTED);
		});
		
		// Grid rows of this panel: 1 IP address, 2 alternate IP, 3 server name, 4 separator, 5
		// Apply DST, 6 offset sub-panel, 7 glue. Column 0 holds radios and labels, column 1 the
		// fields.
		addressPanel = new JPanel(new GridBagLayout());
		add(addressPanel, BorderLayout.CENTER);
		addressPanel.setBorder(BorderFactory.createEtchedBorder());
		
		// Create the IP address option
		useIpRadio = new JRadioButton("Use IP Address");
		addressPanel.add(useIpRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		// Both address radios call the same update, which reads the group value rather than the
		// radio that fired.
		useIpRadio.addActionListener(event -> {
			
			// Update the enable state of the address fields
			updateAddressState();
		});
		
		// Create a document listener for changes
		DocumentListener listener = new DocumentListener() {
			
			// Text edits in the IP, alternate IP and custom hours fields all re-evaluate the Apply
			// button through this one shared listener.
			@Override
			public void insertUpdate(DocumentEvent ev) {
				updateApplyButton();
			}
			
			
			@Override
			public void removeUpdate(DocumentEvent ev) {
				updateApplyButton();
			}
			
			
			@Override
			public void changedUpdate(DocumentEvent ev) {
				updateApplyButton();
			}
		};
		
		// Create the IP address field
		ipAddressField = new IpAddressField();
		// Sixteen columns leave room for a dotted quad, whose longest form has 15 characters.
		ipAddressField.setColumns(16);
		addressPanel.add(ipAddressField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		
		ipAddressField.getDocument().addDocumentListener(listener);
		
		// Create the alternate IP address label
		altIpLabel = new JLabel("Alt. IP Address");
		addressPanel.add(altIpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
		        GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		
		// Create the alternate IP address field
		altIpAddressField = new IpAddressField();
		altIpAddressField.setColumns(16);
		addressPanel.add(altIpAddressField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		altIpAddressField.getDocument().addDocumentListener(listener);
		
		// Get the CPU module
		AdcCpuModule mod = DeviceRegistry.getPlc().getCpuModule();
		
		// Create the server name option
		useServerNameRadio = new JRadioButton("Use Server Name");
		// The URL picker is created early, but its dictionary and data type are only set in
		// refresh.
		urlTagField = new TagNamePicker();
		addressPanel.add(useServerNameRadio, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		// The use server name option is disabled in legacy mode
		if (mod.isLegacy()) {
			// Legacy CPUs offer only IP addressing. updateAddressState repeats this disable
			// because setEnabledRecursive would otherwise turn the radio back on.
			useServerNameRadio.setEnabled(false);
		}
		
		useServerNameRadio.addActionListener(event -> {
			
			// Update the enable state of the address fields
			updateAddressState();
		});
		
		// Create the host name field
		addressPanel.add(urlTagField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		// Tag pickers report edits through their value change listener, since they are not plain
		// text fields.
		urlTagField.setValueChangeListener((field, value) -> {
			updateApplyButton();
		});
		
		addressPanel.add(new JSeparator(), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
		        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
		
		// Create the Apply DST label
		JLabel dstLabel = new JLabel("Apply DST");
		addressPanel.add(dstLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		applyDstTagField = new TagNamePicker();
		addressPanel.add(applyDstTagField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		applyDstTagField.setValueChangeListener((field, value) -> {
			updateApplyButton();
		});
		
		// Sub-panel rows: 0 is the tag radio, offset tag and minutes label; 1 is the constant
		// radio and zone combo; 2 is the custom hours and minutes; 3 is glue that stretches the
		// width.
		JPanel standardPanel = new JPanel(new GridBagLayout());
		standardPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
		        .createEtchedBorder(), "Time Zone Offset"));
		
		addressPanel.add(standardPanel, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		
		useTagRadio = new JRadioButton("Use Tag");
		standardPanel.add(useTagRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		useTagRadio.addActionListener(event -> {
			
			// Update the controls for the new selection
			updateTimeZoneState();
		});
		
		// Create the time offset tag
		timeOffsetTagField = new TagNamePicker();
		standardPanel.add(timeOffsetTagField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		timeOffsetTagField.setValueChangeListener((field, value) -> {
			updateApplyButton();
		});
		
		minutesLabel = new JLabel("(minutes)");
		standardPanel.add(minutesLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		useConstantRadio = new JRadioButton("Use Constant");
		standardPanel.add(useConstantRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		useConstantRadio.addActionListener(event -> {
			// Update the controls for the new selection
			updateTimeZoneState();
		});
		
		standardOffsetCombo = new ValueComboBox();
		standardPanel.add(standardOffsetCombo, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		// Choosing a zone enables the custom hours and minutes only when that offset maps to the
		// Other zone. The cast requires the combo's values to be Integers.
		standardOffsetCombo.addActionListener(event -> {
			Object offset = standardOffsetCombo.getValue();
			setOtherOffsetEnabled(InternetServiceSNTP.TimeZone.GetTimeZone(((Integer) offset).intValue()).isOther());
		});
		
		otherLabel = new JLabel("Other");
		standardPanel.add(otherLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		// Create the hours offset field
		otherHoursField = new NumberField(false, Integer.valueOf(-12), Integer.valueOf(12));
		standardPanel.add(otherHoursField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		otherHoursField.getDocument().addDocumentListener(listener);
		
		otherMinutesCombo = new ValueComboBox();
		standardPanel.add(otherMinutesCombo, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		otherMinutesCombo.setValueChangeListener((field, value) -> {
			updateApplyButton();
		});
		
		standardPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(0, 3, 4, 1, 1.0, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// Add the remaining glue to force controls to the top
		addressPanel.add(Box.createGlue(), new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		// Create a bottom panel to hold the buttons
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 5));
		
		// Create the apply button
		applyButton = new JButton("Apply");
		// The button disables itself only when both verify and isComplete pass. On failure it
		// stays enabled so the user can try again.
		applyButton.addActionListener(event -> {
			
			// Do validation checks
			if (verify() && isComplete()) {
				applyButton.setEnabled(false);
			}
		});
		buttonPanel.add(applyButton);
		
		// Add the help button
		helpButton = new JButton("Help");
		buttonPanel.add(helpButton);
		
		// Create a sub-panel to force buttons to the right side
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(buttonPanel);
		
		add(southPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Update the Other Hours and Minutes fields enabled state
	 * 
	 * @param enable
	 *            True to enable the fields
	 */
	private void setOtherOffsetEnabled(boolean enable) {
		
		// Enable the label, hours and minutes field
		otherLabel.setEnabled(enable);
		// The label and both custom controls are always switched together.
		otherHoursField.setEnabled(enable);
		otherMinutesCombo.setEnabled(enable);
		
		// Update the apply button state
		updateApplyButton();
	}
	
	
	/**
	 * Update the time zone fields enabled state
	 */
	private void updateTimeZoneState() {
		
		// Are we using a tag?
		boolean enable = useTagRadio.isSelected();
		
		// Enable/disable the time offset tag and minute control
		minutesLabel.setEnabled(enable);
		// The tag picker and its minutes label are enabled only in tag mode. The constant controls
		// follow from the other radio.
		timeOffsetTagField.setEnabled(enable);
		
		// Using a constant?
		enable = useConstantRadio.isSelected();
		
		// Enable/disable the standard offset control
		standardOffsetCombo.setEnabled(enable);
		
		// Is this using 'OTHER'
		setOtherOffsetEnabled(enable && InternetServiceSNTP.TimeZone
		        .GetTimeZone(((Integer) standardOffsetCombo.getValue()).intValue()).isOther());
		
		// Update the apply button state
		updateApplyButton();
		
	}
	
	
	/**
	 * Update the controls for the address type
	 */
	private void updateAddressState() {
		
		// Get the address type selection
		boolean enable = ((Integer) addressTypeGroup.getValue()).intValue() == 0;
		
		// Update the IP field and label enables
		ipAddressField.setEnabled(enable);
		// The alternate address label and field follow the same switch as the main IP field.
		altIpLabel.setEnabled(enable);
		altIpAddressField.setEnabled(enable);
		
		// This check runs on every address update, so legacy CPUs keep the server name radio
		// disabled even after a blanket enable.
		if (DeviceRegistry.getPlc().getCpuModule().isLegacy()) {
			// Disable in legacy mode
			useServerNameRadio.setEnabled(false);
		}
		
		// Set the URL enable
		urlTagField.setEnabled(!enable);
		
		// Update the apply button state
		updateApplyButton();
	}
	
	
	/**
	 * Recursively update the enable state of all fields within a container
	 * 
	 * @param parent
	 *            Container component
	 * @param firstPass
	 *            True on first invocation
	 * @param enable
	 *            State to apply to all fields.
	 */
	private void setEnabledRecursive(JComponent parent, boolean firstPass, boolean enable) {
		
		// Set the component state and children
		parent.setEnabled(enable);
		
		// Apply to all child components
		Stream.of(parent.getComponents()).filter(child -> child instanceof JComponent)
		.forEach(c -> setEnabledRecursive((JComponent) c, false, enable));
		
		// Only the outermost call, and only when enabling, recomputes the detailed enables after
		// switching every descendant on. Recursive calls pass false so this runs once, while the
		// Apply update below still runs at every level.
		if (firstPass && enable) {
			updateTimeZoneState();
			updateAddressState();
		}
		
		// Update the apply button state
		updateApplyButton();
	}
	
	
	/**
	 * Check if the field values have changed since the dialog was loaded
	 * 
	 * @return true if the values have changed
	 */
	public boolean hasChanges() {
		
		// Not in debug mode
		if (DeviceRegistry.getMode() == 2) {
			// In mode 2, which updateApplyButton labels as debug mode, nothing counts as changed,
			// so collectChanges adds no updates.
			return false;
		}
		
		// Has the enable flag changed?
		return enableCheck.isValueChanged() ||
		       // Skip the following if not enabled
		       (enableCheck.isSelected() &&
		        // Has the address type changed?
		        (addressTypeGroup.isValueChanged() ||
		         // Which mode is selected?
		         (useIpRadio.isSelected() ?
		               // Has the IP address changed?
		               ipAddressField.isValueChanged() ||
		               // Has the Alt. IP address changed?
		               altIpAddressField.isValueChanged() :
		               // Has the server name changed?
		               urlTagField.isValueChanged()) ||
		         // Has the Apply DST changed?
		         applyDstTagField.isValueChanged() ||
		         // Has the offset selection changed?
		         offsetGroup.isValueChanged() ||
		         // Which mode is selected?
		         (useTagRadio.isSelected() ?
		               // Has the offset tag changed?
		               timeOffsetTagField.isValueChanged() :
		               // Has the standard offset changed?
		               standardOffsetCombo.isValueChanged() ||
		               // Is the current selection 'OTHER'
		               (standardOffsetCombo.getValue().equals(InternetServiceSNTP.TimeZone.Other.getOffset()) &&
		                // If so, and the hours have changed?
		                (otherHoursField.isValueChanged() ||
		                 // If so, and the minutes have changed?
		                 otherMinutesCombo.isValueChanged())))));
	}
	
	
	/**
	 * Check if this configuration is valid
	 * 
	 * @return True if using an IP address and a valid address was loaded, or using a URI
	 */
	@Override
	public boolean isConfigured() {
		
		// The operand is only needed on the server-name path.
		AdcDataOperand op;
		
		// Using an IP address?
		if (useIpRadio.isSelected()) {
			
			// Are any IP fields blank or invalid?
			if (ipAddressField.getValidatedAddress(this) == null ||
			        (!altIpAddressField.getText().trim().isEmpty() && altIpAddressField.getValidatedAddress(this) == null)) {
				// Reached when the main address fails validation, or when the alternate address
				// has non-blank text that fails. A blank alternate address is allowed.
				return false;
			}
		}
		// Using specified URL
		else {
			
			// Check the URI value
			op = (AdcDataOperand) urlTagField.getValue();
			// An empty picker and an operand without a tag both count as a missing server name.
			if (op == null || op.getTag() == null) {
				showError("SERVICE_URI_REQUIRED");
				return false;
			}
		}
		
		// Only the selected addressing mode is checked; the offset and DST settings play no part
		// here.
		return true;
	}
	
	
	/**
	 * Check if the current selections are valid
	 *
	 * @return true if valid, false otherwise.
	 */
	@Override
	public boolean verify() {
		
		// Verify the complete configuration
		return !enableCheck.isSelected() || verifyWithWarnings();
	}
	
	
	/**
	 * Get all data tags used within this configuration
	 *
	 * @return List of tag items
	 */
	@Override
	public List<TagItem> getDataOperands() {
		// Returns an empty list when the service is disabled. Otherwise it lists the URL picker
		// (server-name mode only), the Apply DST picker always, and the offset tag picker (tag
		// mode only).
		List<TagItem> status = new ArrayList<TagItem>();
		
		// Skip if no active tags
		if (!enableCheck.isSelected())
			return status;
		
		// Using a server name instead of an IP address?
		if (useServerNameRadio.isSelected()) {
			status.add(urlTagField);
		}
		
		status.add(applyDstTagField);
		
		// Using a offset tag?
		if (useTagRadio.isSelected()) {
			status.add(timeOffsetTagField);
		}
		
		return status;
	}
	
	
	/**
	 * Get a list of all extra value to specific panels
	 *
	 * @return List of tag items
	 */
	@Override
	public List<TagItem> getExtraEntries() {
		// Same selection as getDataOperands, except that the Apply DST picker is never listed.
		List<TagItem> status = new ArrayList<TagItem>();
		
		// Skip if no active tags
		if (!enableCheck.isSelected())
			return status;
		
		// Using a server name instead of an IP address?
		if (useServerNameRadio.isSelected()) {
			status.add(urlTagField);
		}
		
		// Using a offset tag?
		if (useTagRadio.isSelected()) {
			status.add(timeOffsetTagField);
		}
		
		return status;
	}
	
	
	/**
	 * Check if a DNS warning needs to be shown
	 *
	 * @return true if the warning should be posted, or false otherwise
	 */
	@Override
	public boolean showDnsWarning() {
		// Tied only to server-name addressing; IP addressing never triggers the warning.
		return useServerNameRadio.isSelected();
	}
	
	
	/**
	 * Save all updated values from this panel
	 *
	 * @param values
	 *            Collection of property/value pairs
	 * @return Collection of property/value pairs
	 */
	@Override
	public HashMap<InternetService, HashMap<String, Object>> collectChanges(
	        HashMap<InternetService, HashMap<String, Object>> values) {
		// The per-service map is stored only when hasChanges is true. The caller's map is returned
		// either way, so an unchanged panel leaves it as it was.
		HashMap<String, Object> updates = new HashMap<String, Object>();
		
		// Has anything changed?
		if (hasChanges()) {
			
			// Has the enabled state changed?
			if (enableCheck.isValueChanged()) {
				// The enable flag is recorded even when the service is being switched off; the
				// later entries are guarded by the enabled flag.
				updates.put("Enabled", enableCheck.getValue());
			}
			
			// Enabled?
			boolean enabled = enableCheck.isSelected();
			
			// Has the address type changed?
			if (enabled && addressTypeGroup.isValueChanged()) {
				// With the service disabled, address and offset edits are not recorded, even if
				// they differ from the loaded values.
				updates.put("AddressType", addressTypeGroup.getValue());
			}
			
			// Is the IP address selected?
			boolean enable = useIpRadio.isSelected();
			
			// Has the IP address changed?
			if (enabled && enable && ipAddressField.isValueChanged()) {
				// The IP entries are written only in IP mode, and the URL entry only in
				// server-name mode, so the inactive mode's fields are never saved.
				updates.put("IpAddress", ipAddressField.getValue());
			}
			
			// Has the Alt IP address changed?
			if (enabled && enable && altIpAddressField.isValueChanged()) {
				updates.put("AltIpAddress", altIpAddressField.getValue());
			}
			
			// Has the URL tag changed?
			if (enabled && enable == false && urlTagField.isValueChanged()) {
				updates.put("URLTag", urlTagField.getValue());
			}
			
			// Has the Apply DST tag changed?
			if (enabled && applyDstTagField.isValueChanged()) {
				updates.put("ApplyDSTTag", applyDstTagField.getValue());
			}
			
			// Has the offset selection changed?
			if (enabled && offsetGroup.isValueChanged()) {
				updates.put("OffsetSelection", offsetGroup.getValue());
			}
			
			// Is the constant selected?
			boolean other, use = useConstantRadio.isSelected();
			// The combo value is read once for both the zone entry and the Other test. It must not
			// be null, since equals is called on it.
			Object offset = standardOffsetCombo.getValue();
			
			// Has the standard zone changed?
			if (enabled && use && standardOffsetCombo.isValueChanged()) {
				updates.put("StandardTimeZoneOffset", offset);
			}
			
			// Is the 'OTHER' selection active?
			other = offset.equals(InternetServiceSNTP.TimeZone.Other.getOffset());
			
			// Has the hours field changed?
			if (enabled && use && other && otherHoursField.isValueChanged()) {
				// The custom hours and minutes are saved only when the constant mode is active and
				// the zone is Other.
				updates.put("OtherTzHourOffset", otherHoursField.getValue());
			}
			
			// Has the minutes field changed?
			if (enabled && use && other && otherMinutesCombo.isValueChanged()) {
				updates.put("OtherTzMinOffset", otherMinutesCombo.getValue());
			}
			
			// Has the time offset tag changed?
			if (enabled && use == false && timeOffsetTagField.isValueChanged()) {
				// Tag mode is tested as the constant radio being unselected, the counterpart of
				// the use flag above.
				updates.put("TimeOffsetTag", timeOffsetTagField.getValue());
				
				// Initialize with the current value
				AdcDataOperand op = (AdcDataOperand) timeOffsetTagField.getValue();
				AdcAbstractTag tag = op != null ? op.getTag() : null;
				// Only an AdcTag receives an initial value. A cleared picker or any other tag kind
				// is left untouched.
				if (tag instanceof AdcTag) {
					// For Other, the value is the hours with the absolute minutes divided by 100
					// added away from zero, so 5 hours and 45 minutes give 5.45 and -5 hours and 45
					// minutes give -5.45. Otherwise the zone's integer offset is
					// stored as a float.
					float value = -1;
					
					// Determine the initial value
					if (standardOffsetCombo.getValue().equals(InternetServiceSNTP.TimeZone.Other.getOffset())) {
						
						// Compute the initial value for 'OTHER'
						int hours = (Integer) otherHoursField.getValue();
						value = hours + (hours < 0 ? -1 : 1) * Math.abs((Integer) otherMinutesCombo.getValue()) / 100f;
						
					}
					else {
						// Get the initial value for a standard selection
						value = (Integer) standardOffsetCombo.getValue();
					}
					
					// Set the initial value in the tag
					((AdcTag) tag).setInitValue(new AdcFloat32(value));
				}
			}
			
			// Save this set of changes
			values.put(service, updates);
		}
		
		// Returns the same map it was given, now holding this service's entries if anything
		// changed.
		return values;
	}
	
	
	/**
	 * Service state changed callback
	 *
	 * @param evt
	 *            PropertyChangeEvent object
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Is this a state transition
		if (evt.getPropertyName().equals("State")) {
			
			// Update the apply button state
			updateApplyButton();
		}
	}
	
	
	/**
	 * Project scope view change handler.
	 *
	 * @param event
	 *            ViewEvent object
	 */
	@Override
	public void viewChanged(ViewEvent<?> event) {
		
		// Is this a project event?
		if (event.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
			
			// Update the apply button state
			updateApplyButton();
		}
	}
	
	
	/**
	 * Update the state of the Apply button
	 */
	public void updateApplyButton() {
		
		// Is the CPU in debug mode?
		boolean debugMode = DeviceRegistry.getMode() == 2;
		
		// Get the security state
		boolean security = ProjectContext.allowsProjectChange();
		
		// Enable the apply button only outside debug mode with changes and security allows
		applyButton.setEnabled(!debugMode && security && hasChanges());
		
		// Set the tool tip
		applyButton.setToolTipText(debugMode ? "Disabled in debug mode" : security ? null : "Disabled due to security");
	}
	
	/**
	 * Holds 0 for IP addressing and 1 for server-name addressing once the constructor has bound
	 * its buttons.
	 */
	private ValueButtonGroup addressTypeGroup = new ValueButtonGroup();
	/**
	 * Holds 0 for a tag offset and 1 for a constant offset.
	 */
	private ValueButtonGroup offsetGroup = new ValueButtonGroup();
	private JButton applyButton;
	/**
	 * Root for setEnabledRecursive: it holds every control except the enable box and the buttons.
	 */
	private JPanel addressPanel;
	private IpAddressField altIpAddressField;
	private JLabel altIpLabel;
	private TagNamePicker applyDstTagField;
	private CheckBoxEditor enableCheck;
	private IpAddressField ipAddressField;
	private JButton helpButton;
	private JLabel minutesLabel;
	/**
	 * Custom hour offset, used only when the selected zone is Other.
	 */
	private NumberField otherHoursField;
	private JLabel otherLabel;
	private ValueComboBox otherMinutesCombo;
	/**
	 * Holds the zone offset as an Integer. The value is passed to TimeZone.GetTimeZone and
	 * compared with the Other zone's offset.
	 */
	private ValueComboBox standardOffsetCombo;
	private JRadioButton useConstantRadio;
	private JRadioButton useIpRadio;
	private JRadioButton useServerNameRadio;
	private JRadioButton useTagRadio;
	private TagNamePicker urlTagField;
	private TagNamePicker timeOffsetTagField;
	
}
