/*
 * The settings of a PS-AMC module: its name and one tab per axis with the axis editor. applySettings
 * checks every axis and records the module name and each changed axis as undoable edits of the
 * module; the panel also offers the axes' tags to the Monitor button.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.undoedits.PropertyChangeEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.AxisSetupPanel;
import unnamed.StructureChooserPanel;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.ValueTextField;

public class AmcModuleSettingsPanel extends JPanel implements MonitorSource {

	private final AdcAmcModule module;
	private final ValueTextField nameField = new ValueTextField(32);
	private final List<AxisSetupPanel> axisPanels = new ArrayList<>();

	public AmcModuleSettingsPanel(AdcAmcModule module, TagDictionary dictionary, StructureChooserPanel chooser) {
		super(new BorderLayout(5, 5));
		this.module = module;
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel("Module Name"));
		nameField.setColumns(20);
		namePanel.add(nameField);
		add(namePanel, BorderLayout.NORTH);
		JTabbedPane tabs = new JTabbedPane();
		for (int axisId = 1; axisId <= module.getNumberOfAxes(); axisId++) {
			AdcAmcAxisSetup setup = module.getAxisSetup(axisId);
			if (setup != null) {
				AxisSetupPanel axisPanel = new AxisSetupPanel(setup, dictionary, chooser);
				axisPanel.apply();
				axisPanels.add(axisPanel);
				tabs.addTab("Axis " + axisId, axisPanel);
			}
		}
		add(tabs, BorderLayout.CENTER);
		nameField.setNewValue(module.getModuleName());
	}

	/**
	 * Checks every axis, then records the changes.
	 *
	 * @return false, with the problem shown, when an axis is not valid
	 */
	public boolean applySettings() {
		for (AxisSetupPanel axisPanel : axisPanels) {
			if (!axisPanel.validateName() || !axisPanel.verify()) {
				return false;
			}
		}
		HashMap<String, Object> changes = new HashMap<>();
		if (nameField.isValueChanged()) {
			changes.put("ModuleName", ((String) nameField.getValue()).trim());
		}
		for (AxisSetupPanel axisPanel : axisPanels) {
			if (axisPanel.hasChanges() || axisPanel.hasTableChanges()) {
				axisPanel.putSetup(changes);
			}
		}
		if (!changes.isEmpty()) {
			UndoManager.addEdit(new PropertyChangeEdit(module, changes));
		}
		return true;
	}

	public void setEnabledState(boolean enabled) {
		nameField.setEnabled(enabled);
		for (AxisSetupPanel axisPanel : axisPanels) {
			setEnabledDeep(axisPanel, enabled);
		}
	}

	private static void setEnabledDeep(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) component).getComponents()) {
				setEnabledDeep(child, enabled);
			}
		}
	}

	/** The tag fields of every axis. */
	public Collection<? extends TagItem> getTagComponents() {
		List<TagItem> items = new ArrayList<>();
		axisPanels.forEach(p -> items.addAll(p.getItems()));
		return items;
	}

	@Override
	public AdcModule getModule() {
		return module;
	}

	@Override
	public String getDeviceName() {
		return module.getModuleName();
	}
}
