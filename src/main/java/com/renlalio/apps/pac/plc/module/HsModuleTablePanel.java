/*
 * The table form of a high-speed I/O module: the module's point status tags and function names
 * in the high-speed module editor (the output form for output modules). It answers for the tag
 * fields, the validity of the input, the changed module option and the names of the inputs that
 * the output view offers as sources.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;

import unnamed.HsModulePanel;
import unnamed.HsOutputModuleAdapter;
import unnamed.TagItem;

public class HsModuleTablePanel extends JPanel {

	private final HsModulePanel modulePanel;

	public HsModuleTablePanel(AdcHsModule module) {
		super(new BorderLayout());
		modulePanel = module instanceof AdcHsOutputModule ? new HsOutputModuleAdapter(this, module, 0)
				: new HsModulePanel(this, module, 2);
		modulePanel.loadFrom(0);
		add(modulePanel, BorderLayout.CENTER);
	}

	/** The tag fields of the module. */
	public List<TagItem> getTagItems() {
		return modulePanel.getTagEditors();
	}

	/** Commits any cell being edited; a table the module lacks is null. */
	public void stopEditing() {
		for (JTable table : modulePanel.getTables()) {
			if (table != null && table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
		}
	}

	public boolean isInputValid() {
		return modulePanel.validateInput();
	}

	/** The changed module values by property name; empty when nothing changed. */
	public HashMap<String, Object> collectChanges() {
		return modulePanel.hasChanges() ? modulePanel.collectValues(new HashMap<>(), 0) : new HashMap<>();
	}

	/** The names of the module's inputs by input number. */
	public Map<Integer, String> getInputNames() {
		return modulePanel.getGsInputNames();
	}
}
