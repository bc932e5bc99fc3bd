/*
 * Contract for a view of one PLC base group: it gives access to the controller system, PLC, group
 * and per-slot ModuleView, and covers slot placement checks, layout rebuild and refresh, and
 * tracking of open properties dialogs. It also carries shared highlight and border colours and a
 * static validator for module counts.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

interface PlcGroupView {

	static final Color highlightColor = new Color(250, 235, 170);
	static final Color borderColor = new Color(150, 150, 150);
	static final Color HEADER_COLOR = new Color(210, 220, 240);
	static final Color OUTLINE_COLOR = new Color(120, 120, 120);

	void init();

	void destroy();

	ControllerSystem getControllerSystem();

	AdcPlc getPlc();

	AdcBaseGroup getBaseGroup();

	ModuleView getModuleView(int slot);

	void clearSelection();

	void setBaseGroup(AdcBaseGroup baseGroup);

	boolean isPlaceable(int newSlot, int oldSlot);

	void rebuildLayout();

	void refreshView();

	int getSlotCount();

	void addPropertiesDialog(ModulePropertiesDialog dialog);

	void removePropertiesDialog(ModulePropertiesDialog dialog);

	boolean isEditable();

	/** Makes the view the group panel's selection. */
	void select();

	void deselect();

	/** Whether a point in the group panel's coordinates lies on the view. */
	boolean isHit(int x, int y);

	default AdcBaseGroup getGroup() {
		return getBaseGroup();
	}

	static class GroupValidator {

		/**
		 * Checks only groups whose admin module at (1, 0) is a hub; groups without a hub always
		 * pass. For each class in AdminSlotModule.moduleClasses, paired by index with its name in
		 * moduleNames, the group's count must not exceed the hub's limit. The first excess shows
		 * an error naming the group, and the check stops there.
		 */
		static boolean validate(Component parent, AdcBaseGroup group) {
			boolean isValid = true;
			Object module = group.getAdminModule(1, 0);
			if (module instanceof AdcHubModule) {
				AdcHubModule hub = (AdcHubModule) module;
				for (int index = 0; index < AdminSlotModule.moduleClasses.length; ++index) {
					Class moduleClass = AdminSlotModule.moduleClasses[index];
					String moduleName = AdminSlotModule.moduleNames[index];
					int maxNum = hub.getMaxNumGroupModules(moduleClass);
					if (group.getModuleCount(moduleClass) > maxNum) {
						JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), "The number of " + moduleName
								+ " modules in base group " + group.getGroupNumber() + "\ncannot exceed the maximum"
						                                                              + " of " + maxNum, "Error",
								JOptionPane.ERROR_MESSAGE);
						isValid = false;
						break;
					}
				}
			}
			return isValid;
		}
	}
}
