/*
 * Edits the Brick CPU module's name, its motion-ready output tag, its interrupt (ISR) assignments
 * and two high-speed input channels, placing the last two in tabs. The constructor stores the
 * module, PLC and tag dictionary before buildUi, because the ISR and channel panels are built from
 * them; loadValues then fills the two top fields. Both channel tabs start disabled until
 * setHsChannelEnabled turns them on. saveChanges gathers the edits from the fields and every
 * sub-panel into one shared change map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.p1.BrickInterruptAssignment;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagDictionary;
import unnamed.SearchableDictionary;
import unnamed.Resources;
import unnamed.TagFieldBase;
import unnamed.TagNamePicker;
import unnamed.ValueTextField;

@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class HsInterruptPanel extends ConfigPanel {

	private BrickCpuModule cpuModule;
	private ValueTextField moduleNameField;
	private JTabbedPane tabbedPane;
	private HighSpeedInputChannelPanel[] hsInputPanels;
	private BrickInterruptPanel isrPanel;
	private TagNamePicker motionReadyField;
	private AdcPlc plc;
	// The project tag dictionary, used by the motion-ready picker and by both channel panels.
	private TagDictionary context;

	public HsInterruptPanel() {
		this.buildUi();
	}

	public HsInterruptPanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean enabled) {
		super(enabled);
		this.cpuModule = (BrickCpuModule)module;
		this.plc = plc;
		this.context = ProjectContext.tagDictionary();
		buildUi();
		loadValues();
	}

	@Override
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
		// Only the high-speed channel panels contribute bindings; the motion-ready field and ISR
		// panel add none here.
		return mergeBindings(hsInputPanels);
	}

	private void loadValues() {
		this.moduleNameField.setNewValue(cpuModule.getModuleName());
		this.motionReadyField.setNewValue(cpuModule.getMotionReady());
	}

	/**
	 * Method to construct and lay out the dialog UI
	 * components
	 */
	private void buildUi() {
		// Layout rows: 0 module name, 1 motion-ready picker, 2 the tabbed pane, which spans three
		// columns and takes all leftover space.
		setBorder(new LineBorder(Color.WHITE));
		setLayout(new GridBagLayout());
		this.tabbedPane = new JTabbedPane();
		this.tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel modulePanel = new JPanel();
		modulePanel.setBorder(new LineBorder(Color.WHITE));
		modulePanel.setLayout(new GridBagLayout());

		int panelRow = 0;
		// Without a module (no-argument constructor) the three tabs are added empty.
		this.isrPanel = cpuModule != null ? new BrickInterruptPanel(plc, cpuModule) : null;
		this.tabbedPane.addTab("ISR Assignments", isrPanel);

		this.hsInputPanels = new HighSpeedInputChannelPanel[2];
		// Channel settings are requested with 1-based numbers 1 and 2 but stored at array indexes
		// 0 and 1.
		this.hsInputPanels[0] = cpuModule != null ? new HighSpeedInputChannelPanel(cpuModule.getHSInputSettings(1),context) : null;
		this.tabbedPane.addTab("HS Input Channel 1", this.hsInputPanels[0]);
		setHsChannelEnabled(1, false);
		this.hsInputPanels[1] = cpuModule != null ? new HighSpeedInputChannelPanel(cpuModule.getHSInputSettings(2),context) : null;
		this.tabbedPane.addTab("HS Input Channel 2", this.hsInputPanels[1]);
		setHsChannelEnabled(2, false);

		add(new JLabel("Module Name"), new GridBagConstraints(0, panelRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));
		this.moduleNameField = new ValueTextField(16);
		this.moduleNameField.setColumns2(16);
		add(moduleNameField, new GridBagConstraints(1, panelRow++, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 5, 10), 0, 0));
		add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "P1BRICK_MOTION_READY")), new GridBagConstraints(0, panelRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));
		// The filter limits the picker to boolean output tags.
		this.motionReadyField = new TagNamePicker(context, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
		this.motionReadyField.setName(Resources.getText("apps/uilabels/AdcModuleView", "P1BRICK_MOTION_READY"));
		add(motionReadyField, new GridBagConstraints(1, panelRow++, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 5, 10), 0, 0));

		add(tabbedPane, new GridBagConstraints(0, panelRow++, 3, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));
	}

	@Override
	public void onActivate() {}

	/**
	 * Method to add an interrupt to the ISR assignments panel
	 *
	 * @param hi The introduced {@code BrickInterruptAssignment}
	 *
	 * @return the result reported by the ISR assignments panel
	 */
	public boolean addAssignment(BrickInterruptAssignment hi) {
		return this.isrPanel.addAssignment(hi);
	}

	public void selectIsrChannel(int index) {this.isrPanel.removeAssignment(index);}

	/**
	 * save any config changes for this panel.
	 */
	public void saveChanges(HashMap<Object, HashMap<String, Object>> changes) {
		// onActivate is empty in this class, so this call has no effect here.
		this.onActivate();
		if(moduleNameField.isValueChanged()) {
			putNested(changes, cpuModule, "ModuleName", (String)moduleNameField.getValue());
		}
		if(this.motionReadyField.isValueChanged()) {
			putNested(changes, cpuModule, "MotionReady", (AdcDataOperand)this.motionReadyField.getValue());
		}
		this.isrPanel.collectChanges(changes);
		Arrays.stream(hsInputPanels).forEach(hsip -> {
			if(hsip.validateInput()) hsip.collectChanges(changes);
		});
	}
	// Only the motion-ready picker is returned; the name field is plain text, not a tag operand.
	public List<TagFieldBase> getFields() {
		List<TagFieldBase> fields = new ArrayList<>();
		fields.add(motionReadyField);
		return fields;
	}

	public void setHsChannelEnabled(int chNo, boolean enabled) {
		// chNo 1 selects channel 1 and any other number selects channel 2. The tab is found by its
		// title, so these strings must match the ones passed to addTab in buildUi.
		String name = chNo == 1 ? "HS Input Channel 1" : "HS Input Channel 2";
		this.tabbedPane.setEnabledAt(this.tabbedPane.indexOfTab(name), enabled);
	}

}
