/*
 * The Ethernet ports of a module: one port editor each, in tabs when there are several, each
 * port editor linked to the one before it. It passes binding names, checks and changes through to
 * the port editors and keeps their routing settings in step when one of them changes. Below the
 * ports, the web server settings take the ports' web server and mobile check boxes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.BorderLayout;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

import unnamed.CheckBoxEditor;
import unnamed.SearchableDictionary;

public class EthernetPortsPanel extends ConfigPanel {

	private final List<EthernetPortPanel> portPanels = new ArrayList<>();
	private final TagEditorPanel tagPanel;
	private final WebServerPanel webServerPanel;

	/**
	 * @param tagPanel the module's status tag panel, redrawn when routing changes; may be null
	 */
	public EthernetPortsPanel(AdcExternalCommModule module, AdcEthernetPort[] ports,
			ModuleConfigDialog.ModuleDialogListener context, TagEditorPanel tagPanel) {
		this.tagPanel = tagPanel;
		setLayout(new BorderLayout());
		EthernetPortPanel previous = null;
		Map<AdcEthernetPort, List<CheckBoxEditor>> webOptions = new LinkedHashMap<>();
		for (int i = 0; i < ports.length; i++) {
			String name = ports[i].getName() != null && !ports[i].getName().isEmpty() ? ports[i].getName()
					: "Ethernet Port " + (i + 1);
			EthernetPortPanel panel = new EthernetPortPanel(name, module, ports[i], previous, context, null);
			portPanels.add(panel);
			webOptions.put(ports[i], panel.getWebAndMobileOptions());
			previous = panel;
		}
		if (portPanels.size() == 1) {
			add(portPanels.get(0), BorderLayout.CENTER);
		} else {
			JTabbedPane tabs = new JTabbedPane();
			portPanels.forEach(p -> tabs.addTab(p.getName(), p));
			add(tabs, BorderLayout.CENTER);
		}
		webServerPanel = new WebServerPanel(webOptions);
		add(webServerPanel, BorderLayout.SOUTH);
	}

	/** The tab title for the ports. */
	public String getTitle() {
		return portPanels.size() == 1 ? "Ethernet Port" : "Ethernet Ports";
	}

	@Override
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
		return mergeBindings(portPanels.toArray(new ConfigPanel[0]));
	}

	@Override
	public boolean supportsModule(AdcModule module) {
		return portPanels.stream().allMatch(p -> p.supportsModule(module)) && webServerPanel.supportsModule(module);
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit context, HashMap<Object, HashMap<String, Object>> changes) {
		for (EthernetPortPanel panel : portPanels) {
			panel.applySettings(context, changes);
		}
		webServerPanel.applySettings(context, changes);
	}

	/** Lays the port editors out again after a port's routing settings changed. */
	void refreshRouting(boolean ipv6) {
		for (EthernetPortPanel panel : portPanels) {
			panel.revalidate();
			panel.repaint();
		}
	}

	/** A port's mode changed: both address families are refreshed, and the status tags. */
	void onRoutingChanged() {
		refreshRouting(false);
		refreshRouting(true);
		if (tagPanel != null) {
			tagPanel.repaint();
		}
	}
}
