/*
 * The settings of an analog input module: one row per channel with its tag and, when the module
 * has selectable ranges, the range of the channel; the module's status tags and its hot-swap
 * option.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcCommonAiModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import unnamed.EditorField;
import unnamed.ExtendedTable;

public class AnalogInputModulePanel extends ModuleTagTable {

	private static final String RANGE = "Range";

	private final AdcModule module;
	private final ExtendedTable pointTable = new ExtendedTable();
	private final TagEditorPanel tagPanel;
	private final HotSwapOptionPanel hotSwapPanel;
	private final boolean hasRanges;

	public AnalogInputModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener,
			boolean editable) {
		super(editable);
		this.module = module;
		tagPanel = new TagEditorPanel(module, listener, editable);
		hotSwapPanel = new HotSwapOptionPanel(module);
		setLayout(new GridBagLayout());
		int row = 0;
		add(new JLabel(module.getDescription()), constraints(row++, 0));
		add(hotSwapPanel, constraints(row++, 0));
		pointTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"Point", "User Tagname"}));
		add(new JScrollPane(pointTable), constraints(row++, 0.6));
		add(tagPanel, constraints(row, 0.4));
		addTableFromModule(pointTable);
		AdcCommonAiModule ai = module instanceof AdcCommonAiModule ? (AdcCommonAiModule) module : null;
		hasRanges = ai != null && ai.getInputRanges() != null && ai.getInputRangeLabels() != null;
		if (hasRanges) {
			addByteColumn(pointTable, RANGE, ai.getInputRanges(), ai.getInputRangeLabels(), ai.getInputRangeValues());
		}
		addDefaultTagsColumns();
		commitTables();
	}

	/** A hook for modules with further columns. */
	protected void addDefaultTagsColumns() {
	}

	private static GridBagConstraints constraints(int row, double weighty) {
		return new GridBagConstraints(0, row, 1, 1, 1.0, weighty, GridBagConstraints.NORTHWEST,
				weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
	}

	@Override
	protected AdcIoModule getModule() {
		return (AdcIoModule) module;
	}

	@Override
	public void onActivate() {
		if (pointTable.isEditing()) {
			pointTable.getCellEditor().stopCellEditing();
		}
		tagPanel.onActivate();
	}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> entries = new ArrayList<>();
		collectTagValues(entries);
		entries.addAll(tagPanel.getTagEntries());
		return entries;
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext,
			HashMap<Object, HashMap<String, Object>> moduleSettings) {
		hotSwapPanel.applySettings(changeContext, moduleSettings);
		if (hasRanges) {
			putIfNotNull(moduleSettings, module, "InputRanges", getBytesByName(pointTable, RANGE));
		}
		writeTo(changeContext);
		tagPanel.applySettings(changeContext, moduleSettings);
	}

	@Override
	protected void addDefaultTags() {
		super.addDefaultTags();
		tagPanel.addDefaultTags();
	}

	@Override
	protected void removeDefaultTags() {
		super.removeDefaultTags();
		tagPanel.removeDefaultTags();
	}
}
