/*
 * The status tags of a module: one row per status bit the module reports (module failed, not
 * ready, channel faults and so on) with the tag bound to it, which the user may rename. The panel
 * hides itself for modules without status bits.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import unnamed.ExtendedTable;

public class TagEditorPanel extends ModuleTagTable {

	private final AdcModule module;
	private final ExtendedTable statusTable = new ExtendedTable();

	public TagEditorPanel(AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean editable) {
		super(editable);
		this.module = module;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("Module Status Tags"));
		statusTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"Status", "User Tagname"}));
		add(new JScrollPane(statusTable), BorderLayout.CENTER);
		List<AdcIoStatusItem> items = module.getStatusItems();
		setVisible(items != null && !items.isEmpty());
		addTable(statusTable, "Status Bit");
		addStatusItems(statusTable, items, "User Tagname");
		commitTables();
		if (listener != null) {
			statusTable.getModel().addTableModelListener(listener);
		}
	}

	@Override
	protected AdcIoModule getModule() {
		return module instanceof AdcIoModule ? (AdcIoModule) module : null;
	}

	@Override
	public void onActivate() {
		if (statusTable.isEditing()) {
			statusTable.getCellEditor().stopCellEditing();
		}
	}

	@Override
	public List<java.util.AbstractMap.SimpleEntry<com.renlalio.common.model.tag.AdcAbstractTag, unnamed.EditorField>> getTagEntries() {
		List<java.util.AbstractMap.SimpleEntry<com.renlalio.common.model.tag.AdcAbstractTag, unnamed.EditorField>> entries = new java.util.ArrayList<>();
		collectTagValues(entries);
		return entries;
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext,
			java.util.HashMap<Object, java.util.HashMap<String, Object>> moduleSettings) {
		writeTo(changeContext);
	}
}
