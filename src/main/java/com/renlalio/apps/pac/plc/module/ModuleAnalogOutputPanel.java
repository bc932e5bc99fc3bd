/*
 * Builds the configuration panel for an analog output module. The constructor creates the
 * scan-group tag panel and the hot-swap options panel, then lays out the components. It then fills
 * the point table from the module, appends a range column and the stop-mode value columns, and
 * commits the tables. applySettings writes the options first, then the range and stop-mode values
 * into packetMap under the module, then the tag renames, then the tag panel's own settings.
 * getTagEntries combines this table's tags with the tag panel's tags.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.GridBagConstraints;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;

import unnamed.EditorField;
import unnamed.ExtendedTable;

public class ModuleAnalogOutputPanel extends ModuleTagTable {
	private AdcAnalogOutputModule analogOutputModule;
	private JLabel descriptionLabel;
	private HotSwapOptionPanel infoPanel;
	private ExtendedTable pointTable;
	private TagEditorPanel tagPanel;

	/**
	 * Leaves analogOutputModule, infoPanel and tagPanel unset, so only the layout is built.
	 */
	public ModuleAnalogOutputPanel() {
		initComponents();
	}

	/**
	 * Module IO tag value panel
	 *
	 * @param selectedModule	PLC module
	 */
	public ModuleAnalogOutputPanel(
		AdcPlc plc, AdcModule selectedModule, ModuleConfigDialog.ModuleDialogListener context, boolean isModuleEdit
	) {
		super(isModuleEdit);

		// Both sub-panels must exist before initComponents runs, because it adds them to the
		// layout.
		tagPanel = new TagEditorPanel(
			selectedModule, context, isModuleEdit
		);
		infoPanel = new HotSwapOptionPanel(selectedModule);

		initComponents();

		// The module must be an AdcAnalogOutputModule, or this cast throws ClassCastException; it
		// happens after the layout is built but before any module-driven column is added.
		analogOutputModule = (AdcAnalogOutputModule)selectedModule;
		descriptionLabel.setText(selectedModule.getDescription());

		addTableFromModule(pointTable);

		// The range column is added under the module's range column name, which saveOutputSettings
		// later uses to read the same column back.
		addByteColumn(
			pointTable,
			analogOutputModule.getRangeColName(),
			analogOutputModule.getOutputRanges(),
			analogOutputModule.getOutputRangeLabels(),
			analogOutputModule.getOutputRangeValues()
		);

		// Stop-mode columns are added after the range column, so they follow it in the table.
		initStopMode(pointTable);

		// Runs only after every column has been added.
		commitTables();
	}

	@Override
	protected AdcIoModule getModule() {
		return (analogOutputModule);
	}

	/**
	 * Adds one value column per stop-value column name, seeded from the module's stop-mode values.
	 */
	protected void initStopMode(ExtendedTable table) {
		addValueColumns(
			table, analogOutputModule.getStopModeValue(),
			analogOutputModule.getStopValueColNames()
		);
	}

	@Override
	public void onActivate() {
		// An open cell edit is committed to the table model first, so a value still being typed is
		// not lost when the panel is activated.
		if (pointTable.isEditing()) {
			pointTable.getCellEditor().stopCellEditing();
		}

		tagPanel.onActivate();
	}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		// This table's entries come first, followed by the tag panel's entries.
		List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> tagEntries = new ArrayList();

		collectTagValues(tagEntries);
		tagEntries.addAll(tagPanel.getTagEntries());

		return (tagEntries);
	}

	/**
	 * Saves selected module information
	 */
	@Override
	public void applySettings(
		ModuleConfigDialog.TagRenameEdit changeEdit,
		HashMap<Object, HashMap<String, Object>> packetMap
	) {
		// The steps run in a fixed order: options, then output values, then writeTo with the
		// rename edit, then the tag panel.
		infoPanel.applySettings(changeEdit, packetMap);
		saveOutputSettings(pointTable, packetMap);
		writeTo(changeEdit);
		tagPanel.applySettings(changeEdit, packetMap);
	}

	protected void saveOutputSettings(ExtendedTable table, HashMap<Object, HashMap<String, Object>> packetMap) {
		// "PowerOption" gets the range column's values converted to bytes, and "StopModeValue"
		// gets the table's integer values; both go under this module's entry in packetMap.
		putIfNotNull(packetMap, analogOutputModule,
			"PowerOption",
			getBytesByName(table, analogOutputModule.getRangeColName())
		);

		putIfNotNull(packetMap, analogOutputModule,
			"StopModeValue", getTableInts(table)
	   );
	}

	@Override
	protected void addDefaultTags() {
		// Default tags are added both through the base class and in the tag panel, so both stay in
		// step.
		super.addDefaultTags();
		tagPanel.addDefaultTags();
	}

	@Override
	protected void removeDefaultTags() {
		// Removal mirrors addDefaultTags, covering the base class and the tag panel.
		super.removeDefaultTags();
		tagPanel.removeDefaultTags();
	}

	/**
	 * Stacks five rows in one GridBag column: the description, the options panel, the default-tags
	 * panel, the scrolling point table and the tag panel.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		this.setBorder(new javax.swing.border.LineBorder(java.awt.Color.WHITE));
		this.setLayout(new java.awt.GridBagLayout());

		descriptionLabel = new javax.swing.JLabel();
		descriptionLabel.setText("Module Description");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		this.add(descriptionLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		if (infoPanel != null) {
			this.add(infoPanel, gridBagConstraints);
		}

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		this.add(new ConfigPanel.DefaultTagsPanel(), gridBagConstraints);


		// The model starts with no rows and two columns, "Point" and "User Tagname";
		// addTableFromModule fills it later from the module.
		pointTable = new ExtendedTable();
		pointTable.setModel(new javax.swing.table.DefaultTableModel(
			new Object[][] {

			},
			new String [] {
				"Point", "User Tagname"
			}
		));
		pointTable.getColumnModel().getColumn(0).setResizable(false);
		pointTable.getColumnModel().getColumn(1).setResizable(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1.0;
		// The point table takes 0.6 of the extra vertical space and the tag panel in row 4 takes
		// 0.4.
		gridBagConstraints.weighty = 0.6;
		this.add(new javax.swing.JScrollPane(pointTable), gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		gridBagConstraints.weighty = 0.4;
		if (tagPanel != null) {
			this.add(tagPanel, gridBagConstraints);
		}
	}
}
