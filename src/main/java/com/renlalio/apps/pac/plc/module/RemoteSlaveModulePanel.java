/*
 * Builds the configuration tab for one remote slave module. The constructor creates the subpanels
 * (hot-swap option, LCD settings, scan group table and, when the module has serial ports, a serial
 * port panel) before buildUi places them on an Options tab and an optional Serial Ports tab.
 * initIoUpdate then either fills the I/O update rate controls or hides them when the CPU allows no
 * non-standard remote scan groups. Validation and saving first delegate to the subpanels and then
 * handle the I/O rate settings, and the panel's visibility decides whether those settings are
 * written. Binding, tag and activation calls are forwarded to the subpanels.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.SearchableDictionary;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;

public class RemoteSlaveModulePanel extends ConfigPanel
{
	// members
	private AdcPlc plc; // the PLC containing this module
	private AdcRemoteSlaveModule remoteSlaveModule;
	
	private HotSwapOptionPanel baseGroupOption;
	private SerialPortPanel serialPortsPanel;
	private JTabbedPane tabbedPane;
	private LcdSettingsPanel slaveModuleOptions;
	private TagEditorPanel scanGroupTable;
	private JRadioButton remoteIoRadio;
	private JRadioButton localIoRadio;
	private JRadioButton customRadio;
	private JRadioButton scanUpdateRadio;
	private NumberField scanBaseIONumberField;
	private JLabel scansLabel;
	private JLabel offsetLabel;
	private NumberField scanBaseIOOffsetField;
	private JLabel scansUnitLabel;
	private JRadioButton timeUpdateRadio;
	private NumberField timeBaseIONumberField;
	private JLabel msecRangeLabel;
	private JLabel timeOffsetLabel;
	private NumberField timeBaseIOOffsetField;
	private JLabel msecUnitLabel;
	/**
	 * Holds the I/O update mode: 0 remote, 1 local, 2 custom. Values exist only once initIoUpdate
	 * has assigned the radios.
	 */
	private ValueButtonGroup ioUpdateOption = new ValueButtonGroup();
	/**
	 * 0 selects the scan-based custom rate and 1 the time-based rate.
	 */
	private ValueButtonGroup scanBaseOption = new ValueButtonGroup();
	/**
	 * Hidden when the CPU allows no custom-rate remote groups. saveIoSettings treats its
	 * visibility as the sign that the rate settings apply.
	 */
	private JPanel ioRatePanel;
	/**
	 * Created with header text that the full constructor replaces with the module's description.
	 */
	private JLabel descriptionLabel;

	// methods
	public RemoteSlaveModulePanel() {
		buildUi();
	}

	/**
	 * Remote slave module tab builder
	 * @param plc contains the module; used to get the CPU module and the remote base groups
	 * @param module the module in this tab
	 * @param configContext the dialog's configuration context
	 * @param displayOnly indicates view only, no real-time editing allowed
	 */
	public RemoteSlaveModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener configContext, boolean displayOnly) {
		super(displayOnly);
		this.plc = plc;
		// The module must be an AdcRemoteSlaveModule; any other AdcModule throws
		// ClassCastException here.
		remoteSlaveModule = (AdcRemoteSlaveModule) module;
		// init the scan group table
		scanGroupTable = new TagEditorPanel(module, configContext, displayOnly);
		// init the base group option
		baseGroupOption = new HotSwapOptionPanel(module,
				"Stop program when this base group is disconnected",
				"Allow program to run with this base group disconnected (hot swap)");
		// init the remote slave settings
		slaveModuleOptions = new LcdSettingsPanel(remoteSlaveModule);
		// The serial port panel exists only when the module reports serial ports. Every later use
		// checks it for null, and buildUi adds the Serial Ports tab only in that case.
		if (remoteSlaveModule.getSerialPorts() != null)
			serialPortsPanel = new SerialPortPanel(remoteSlaveModule.getSerialPorts(), configContext);
		// UI
		buildUi();
		// init remote slave module description
		descriptionLabel.setText(remoteSlaveModule.getDescription());
		// enablers
		tabbedPane.addChangeListener(configContext);
		// Runs after buildUi because it configures the radios, fields and ioRatePanel created
		// there.
		initIoUpdate(configContext);
	}

	/**
	 * Merges the binding maps of the LCD settings and serial port subpanels. The serial panel is
	 * passed even when it is null.
	 */
	@Override
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
		//noinspection unchecked
		return mergeBindings(slaveModuleOptions, serialPortsPanel);
	}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		// Only the scan group table contributes tag entries.
		return scanGroupTable.getTagEntries();
	}

	@Override
	public void onActivate() {
		// Activation goes to the scan group table and, when present, to the serial port panel.
		scanGroupTable.onActivate();
		if (serialPortsPanel != null) {
			serialPortsPanel.onActivate();
		}
	}

	/**
	 * Checks LCD settings first, then the CPU limit on local or custom-rate modules, then the
	 * custom rate against its offset. Each failure shows an error dialog and returns false.
	 */
	@Override
	public boolean supportsModule(AdcModule module) {
		// remote slave settings are valid
		if (!slaveModuleOptions.supportsModule(module))
			return false;
		// validate the number of local or custom-rate remote groups cannot exceed limit
		Object ioUpdateValue = ioUpdateOption.getValue();
		// A null value or 0 (remote I/O) needs no further check; only local and custom choices
		// count against the CPU's limit.
		if (ioUpdateValue != null && !ioUpdateValue.equals(0)) {
			// Starts at 1 to count this module with its edited choice, while the other modules are
			// counted by their stored option. Example: max 2 and two other modules set to local
			// gives 3 groups, which is more than 2, so validation fails.
			int groups = 1;
			for (AdcBaseGroup baseGroup : plc.getRemoteBaseGroups()) {
				// for all remote slave modules except this one
				AdcRemoteSlaveModule rsModule = ((AdcRemoteBaseGroup) baseGroup).getRsModule(); 
				// Groups without a slave module, and this module's own stored value, are skipped;
				// each remote base group is cast to AdcRemoteBaseGroup.
				if (rsModule != null && rsModule != remoteSlaveModule) {
					// count remote slave modules with local or custom rate
					int iou = rsModule.getIOUpdateOption();
					if (iou != 0) // 0 = remote
						groups++;
				}
			}
			AdcCpuModule cpu = plc.getCpuModule();
			// A CPU without remote support gives a maximum of 0, so any local or custom choice
			// fails.
			int max = cpu.supportsRemote() ? ((AdcCpuModule.RemoteInterface) cpu).getMaxNumNonStdRemoteScanGroups() : 0;
			if (groups > max) {
				JOptionPane.showMessageDialog(this, "The number of remote slave modules with local or custom\n"
						+ "I/O update rate cannot exceed the maximum of " + max + ".", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// verify custom rate
			if (ioUpdateValue.equals(2)) {
				Object baseValue = scanBaseOption.getValue();
				// A base value of 0 picks the scan fields; anything else picks the time fields.
				// Example: rate 4 with offset 4 fails, while rate 10 with offset 3 passes.
				int rate = ((Number) (baseValue.equals(0) ? scanBaseIONumberField : timeBaseIONumberField).getValue()).intValue();
				int offset = ((Number) (baseValue.equals(0) ? scanBaseIOOffsetField : timeBaseIOOffsetField).getValue()).intValue();
				if (rate <= offset) {
					JOptionPane.showMessageDialog(this, "Custom I/O update rate must be greater than the offset.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Options tab settings are saved before the serial port settings.
	 */
	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext, HashMap<Object, HashMap<String, Object>> changesMap) {
		// save Options tab settings
		saveIoSettings(changeContext, changesMap);
		// save serial port settings
		if (serialPortsPanel != null) {
			serialPortsPanel.applySettings(changeContext, changesMap);
		}
	}

	@Override
	protected void addDefaultTags() {
		// Default tag handling belongs to the scan group table, both when adding and when
		// removing.
		scanGroupTable.addDefaultTags();
	}

	@Override
	protected void removeDefaultTags() {
		scanGroupTable.removeDefaultTags();
	}

	/**
	 * Initializes I/O update settings for the module.
	 * @param configContext the context containing the dialog's configuration and resources
	 */
	private void initIoUpdate(ModuleConfigDialog.ModuleDialogListener configContext) {
		// Populates the rate controls only when the CPU supports remote groups with a non-standard
		// scan limit above zero; otherwise it hides the whole rate panel.
		AdcCpuModule cpu = plc.getCpuModule();
		// I/O update rate applicable only for CPUs with at least one custom rate remote group
		if (cpu.supportsRemote() && ((AdcCpuModule.RemoteInterface) cpu).getMaxNumNonStdRemoteScanGroups() > 0) {
			// value change listener to update enabledness of all I/O update rate panel controls
			ValueChangeListener iouListener = new ValueChangeListener() {
				@Override
				public void valueChanged(EditorField changed, Object newValue) {
					// Either group's change re-evaluates which custom-rate controls are enabled.
					updateIoRateEnabled();
				}
			};
			// the I/O update option group
			ioUpdateOption.setItems(
					Arrays.asList(remoteIoRadio, localIoRadio, customRadio),
					Arrays.asList(0, 1, 2));
			// The initial value is set only after the radios are mapped to 0, 1 and 2. The
			// listener is attached afterwards, and the end of this branch calls
			// updateIoRateEnabled explicitly so the starting state never depends on a listener
			// firing.
			ioUpdateOption.setNewValue(remoteSlaveModule.getIOUpdateOption());
			ioUpdateOption.setValueChangeListener(iouListener);
			// the scan base I/O option group
			scanBaseOption.setItems(
					Arrays.asList(scanUpdateRadio, timeUpdateRadio),
					Arrays.asList(0, 1));
			scanBaseOption.setNewValue(remoteSlaveModule.getScanBaseOption());
			scanBaseOption.setValueChangeListener(iouListener);
			// init scan-base field values and bounds
			scanBaseIONumberField.setRange(1, 1000);
			scanBaseIONumberField.setNewValue(remoteSlaveModule.getScanBaseIONumber());
			// Offsets range 0-999 while rates range 1-1000, so a rate above any offset is always
			// available; supportsModule still requires rate > offset.
			scanBaseIOOffsetField.setRange(0, 999);
			scanBaseIOOffsetField.setNewValue(remoteSlaveModule.getScanBaseIOOffset());
			// init time-base field values and bounds
			timeBaseIONumberField.setRange(1, 1000);
			timeBaseIONumberField.setNewValue(remoteSlaveModule.getTimeBaseIONumber());
			timeBaseIOOffsetField.setRange(0, 999);
			timeBaseIOOffsetField.setNewValue(remoteSlaveModule.getTimeBaseIOOffset());
			// initial updates of conditional-enabledness of fields
			updateIoRateEnabled();
		}
		else {
			// A hidden panel makes saveIoSettings skip every rate field and reset a non-remote
			// stored option to 0.
			ioRatePanel.setVisible(false);
		}
	}

	/**
	 * Saves subpanel settings that are on the Options tab.
	 */
	private void saveIoSettings(ModuleConfigDialog.TagRenameEdit changeContext, HashMap<Object, HashMap<String, Object>> map) {
		//* hot swap & I/O update rates
		baseGroupOption.applySettings(changeContext, map);
		// Hot-swap and LCD settings are written first, whether or not the rate panel is shown.
		slaveModuleOptions.applySettings(changeContext, map);
		// When visible, only the controls that report a change are written, each under the
		// module's key.
		if (ioRatePanel.isVisible()) {
			if (ioUpdateOption.isValueChanged()) {
				putNested(map, remoteSlaveModule, "IOUpdateOption", ioUpdateOption.getValue());
			}
			if (scanBaseOption.isValueChanged()) {
				putNested(map, remoteSlaveModule, "ScanBaseOption", scanBaseOption.getValue());
			}
			if (scanBaseIONumberField.isValueChanged()) {
				putNested(map, remoteSlaveModule, "ScanBaseIONumber", scanBaseIONumberField.getValue());
			}
			if (scanBaseIOOffsetField.isValueChanged()) {
				putNested(map, remoteSlaveModule, "ScanBaseIOOffset", scanBaseIOOffsetField.getValue());
			}
			if (timeBaseIONumberField.isValueChanged()) {
				putNested(map, remoteSlaveModule, "TimeBaseIONumber", timeBaseIONumberField.getValue());
			}
			if (timeBaseIOOffsetField.isValueChanged()) {
				putNested(map, remoteSlaveModule, "TimeBaseIOOffset", timeBaseIOOffsetField.getValue());
			}
		} else if (remoteSlaveModule.getIOUpdateOption() != 0)
			// reset to remote I/O when the CPU does not support other I/O update rates
			putNested(map, remoteSlaveModule, "IOUpdateOption", 0);
		// Scan group settings are written last, after the I/O update choices.
		scanGroupTable.applySettings(changeContext, map);
	}

	/**
	 * Updates conditional enablement of the custom I/O rate controls: the scan and time update rate
	 * radio buttons and their fields and labels.
	 */
	private void updateIoRateEnabled() {
		// custom scan or ms rate radio button group enablement depends on Custom radio button selection
		boolean customSelected = customRadio.isSelected();
		// scan controls enabled only when custom selected and scan update rate selected
		boolean scanCustomEnabled = customSelected && scanUpdateRadio.isSelected();
		// ms controls enabled only when custom selected and ms update rate selected
		boolean timeCustomEnabled = customSelected && timeUpdateRadio.isSelected();
		// custom rate radio buttons
		scanUpdateRadio.setEnabled(customSelected);
		// Example: with Custom and the time radio selected, the time controls are enabled and the
		// scan controls disabled. With Remote or Local selected, both base radios and all their
		// controls are disabled, but their selections are kept.
		timeUpdateRadio.setEnabled(customSelected);
		// scan rate controls
		scanBaseIONumberField.setEnabled(scanCustomEnabled);
		scansLabel.setEnabled(scanCustomEnabled);
		offsetLabel.setEnabled(scanCustomEnabled);
		scanBaseIOOffsetField.setEnabled(scanCustomEnabled);
		scansUnitLabel.setEnabled(scanCustomEnabled);
		// ms rate controls
		timeBaseIONumberField.setEnabled(timeCustomEnabled);
		msecRangeLabel.setEnabled(timeCustomEnabled);
		timeOffsetLabel.setEnabled(timeCustomEnabled);
		timeBaseIOOffsetField.setEnabled(timeCustomEnabled);
		msecUnitLabel.setEnabled(timeCustomEnabled);
	}

	/**
	 * Builds the UI of the panel. Subpanels that have not been created are left out.
	 */
	private void buildUi() {
		// The description header sits NORTH and the tabbed pane fills the centre.
		setLayout(new BorderLayout());
		setBorder(new LineBorder(Color.white));
		//* tabbed pane
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(tabbedPane);
		//** Options
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		tabbedPane.addTab("Options", null, optionsPanel, null);
		// Options grid rows: 0 hot swap, 1 LCD settings, 2 I/O rate, 3 separator, 4 default tags,
		// 5 scan group table.
		if (baseGroupOption != null)
		optionsPanel.add(baseGroupOption, new GridBagConstraints(0,0,1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0,0));
		if (slaveModuleOptions != null)
		optionsPanel.add(slaveModuleOptions, new GridBagConstraints(0,1,1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0,0));
		// I/O update rates
		ioRatePanel = new JPanel(new GridBagLayout());
		optionsPanel.add(ioRatePanel, new GridBagConstraints(0,2,1,1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 5, 5, 5), 0,0));
		// I/O update rate group label and separator
		ioRatePanel.add(new JSeparator(), new GridBagConstraints(0,0,6,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0,0));
		// The rate panel has six columns. The separator, heading and three mode radios span all of
		// them.
		ioRatePanel.add(new JLabel("I/O Update Rate"), new GridBagConstraints(0,1,6,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0,0));
		// remote I/O update mode
		remoteIoRadio = new JRadioButton("Remote I/O (CPU updates one of remote groups per scan)");
		remoteIoRadio.setMargin(new Insets(0, 0, 0, 0));
		ioRatePanel.add(remoteIoRadio, new GridBagConstraints(0,2,6,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 10, 5, 0), 0,0));
		// local I/O update mode
		localIoRadio = new JRadioButton("Local I/O (CPU updates this remote group every scan)");
		localIoRadio.setMargin(new Insets(0, 0, 0, 0));
		ioRatePanel.add(localIoRadio, new GridBagConstraints(0,3,6,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 10, 5, 0), 0,0));
		// custom I/O update mode
		customRadio = new JRadioButton("Custom");
		customRadio.setMargin(new Insets(0, 0, 0, 0));
		ioRatePanel.add(customRadio, new GridBagConstraints(0,4,6,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 10, 5, 0), 0,0));
		// custom scan base group radio base button
		scanUpdateRadio = new JRadioButton("Update Every");
		// Custom rows 5 (scans) and 6 (msec) each hold a base radio, the rate field, a range
		// label, an offset label, the offset field and a unit label, indented 30 pixels under
		// Custom.
		ioRatePanel.add(scanUpdateRadio, new GridBagConstraints(0,5,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 30, 5, 5), 0,0));
		scanUpdateRadio.setMargin(new Insets(0, 0, 0, 0));
		// scan base group = update every
		scanBaseIONumberField = new NumberField();
		ioRatePanel.add(scanBaseIONumberField, new GridBagConstraints(1,5,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0,0));
		scansLabel = new JLabel("scans (1-1000)");
		ioRatePanel.add(scansLabel, new GridBagConstraints(2,5,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0,0));
		// = offset
		offsetLabel = new JLabel("offset");
		ioRatePanel.add(offsetLabel, new GridBagConstraints(3,5,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0,0));
		scanBaseIOOffsetField = new NumberField();
		ioRatePanel.add(scanBaseIOOffsetField, new GridBagConstraints(4,5,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0,0));
		scansUnitLabel = new JLabel("scans");
		ioRatePanel.add(scansUnitLabel, new GridBagConstraints(5,5,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0,0));
		// custom time base group radio base button
		timeUpdateRadio = new JRadioButton("Update Every");
		ioRatePanel.add(timeUpdateRadio, new GridBagConstraints(0,6,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 30, 0, 5), 0,0));
		timeUpdateRadio.setMargin(new Insets(0, 0, 0, 0));
		// time base group = update every
		timeBaseIONumberField = new NumberField();
		ioRatePanel.add(timeBaseIONumberField, new GridBagConstraints(1,6,1,1,0,0, GridBagConstraints.CENTER,GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0,0));
		msecRangeLabel = new JLabel("msec (1-1000)");
		ioRatePanel.add(msecRangeLabel, new GridBagConstraints(2,6,1,1,0,0, GridBagConstraints.CENTER,GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0,0));
		timeOffsetLabel = new JLabel("offset");
		ioRatePanel.add(timeOffsetLabel, new GridBagConstraints(3,6,1,1,0,0, GridBagConstraints.CENTER,GridBagConstraints.NONE,
				new Insets(0, 10, 0, 5), 0,0));
		timeBaseIOOffsetField = new NumberField();
		ioRatePanel.add(timeBaseIOOffsetField, new GridBagConstraints(4,6,1,1,0,0, GridBagConstraints.CENTER,GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0,0));
		msecUnitLabel = new JLabel("msec");
		ioRatePanel.add(msecUnitLabel, new GridBagConstraints(5,6,1,1,0,0, GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0,0));
		// separator
		optionsPanel.add(new JSeparator(), new GridBagConstraints(0,3,1,1, 1,1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0,0));
		//* default tags
		optionsPanel.add(new DefaultTagsPanel(), new GridBagConstraints(0,4,1,1, 1,1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0,0));
		//* scan groups table
		if (scanGroupTable != null) {
		scanGroupTable.setPreferredSize(new Dimension(490, 120));
		// The separator, default tags and scan table rows share spare vertical space through
		// weighty 1. scanGroupTable, baseGroupOption and slaveModuleOptions are placed only when
		// they already exist.
		optionsPanel.add(scanGroupTable, new GridBagConstraints(0,5,1,1, 1,1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0,0));
		}
		//* serial ports
		if (serialPortsPanel != null)
			tabbedPane.addTab("Serial Ports", null, serialPortsPanel, null);
		//* description header
		descriptionLabel = new JLabel("Module Description");
		// Placeholder text that the full constructor replaces with the module's description.
		descriptionLabel.setBorder(new EmptyBorder(6,6,0,6));
		add(descriptionLabel, BorderLayout.NORTH);
	}
}
