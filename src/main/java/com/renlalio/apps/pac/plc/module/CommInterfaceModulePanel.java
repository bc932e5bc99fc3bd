/*
 * The settings of a communication interface module: its serial ports (and Ethernet ports, when it
 * has them) in tabs, and the module's status tags.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import unnamed.EditorField;
import unnamed.SearchableDictionary;

public class CommInterfaceModulePanel extends ConfigPanel {

	private final TagEditorPanel tagPanel;
	private SerialPortPanel serialPanel;
	private EthernetPortsPanel ethernetPanel;

	public CommInterfaceModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener,
			boolean editable) {
		setLayout(new BorderLayout(5, 5));
		add(new JLabel(module.getDescription()), BorderLayout.NORTH);
		JTabbedPane tabs = new JTabbedPane();
		AdcExternalCommModule comm = (AdcExternalCommModule) module;
		tagPanel = new TagEditorPanel(module, listener, editable);
		if (comm.getSerialPorts() != null && comm.getSerialPorts().length > 0) {
			serialPanel = new SerialPortPanel(comm.getSerialPorts(), listener);
			tabs.addTab("Serial Ports", serialPanel);
		}
		if (comm.getEthernetPorts() != null && comm.getEthernetPorts().length > 0) {
			ethernetPanel = new EthernetPortsPanel(comm, comm.getEthernetPorts(), listener, tagPanel);
			tabs.addTab(ethernetPanel.getTitle(), ethernetPanel);
		}
		if (tagPanel.isVisible()) {
			tabs.addTab("Status Tags", tagPanel);
		}
		tabs.addChangeListener(listener);
		add(tabs, BorderLayout.CENTER);
	}

	@Override
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
		return mergeBindings(serialPanel, ethernetPanel);
	}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		return new ArrayList<>(tagPanel.getTagEntries());
	}

	@Override
	public void onActivate() {
		if (serialPanel != null) {
			serialPanel.onActivate();
		}
		tagPanel.onActivate();
	}

	@Override
	public boolean supportsModule(AdcModule module) {
		return ethernetPanel == null || ethernetPanel.supportsModule(module);
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext,
			HashMap<Object, HashMap<String, Object>> moduleSettings) {
		if (serialPanel != null) {
			serialPanel.applySettings(changeContext, moduleSettings);
		}
		if (ethernetPanel != null) {
			ethernetPanel.applySettings(changeContext, moduleSettings);
		}
		tagPanel.applySettings(changeContext, moduleSettings);
	}
}
