/*
 * Undoable placement of a module into a chassis slot. The constructor computes the {group, base,
 * slot} placement and creates the module's tags once. For an expansion carrier it collects custom
 * channel names, and for a CPU it clamps the project watchdog into the CPU's range. redo inserts
 * the module, applies channels, optionally packs the tags of later slots, adds the tags and raises
 * use counts; undo reverses these steps and restores the original watchdog. View events and the
 * superclass step run only when notifyViews is set, except CPU_ADDED.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.tag.AdcTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Resources;
import unnamed.TagDictionary;

@SuppressWarnings("serial")
public class AddModuleEdit extends AbstractPlcUndoEdit {

	private AdcBaseGroup group;
	private AdcBaseChassis chassis;
	private AdcModule module;
	private int slot;
	private int[] placement;
	private List<AdcTag> tags;
	private boolean packTags;
	/**
	 * Taken from the project when the edit is built; this same dictionary gains and loses the
	 * module's tags across redo and undo.
	 */
	private TagDictionary tagDictionary = project.getTagnameDictionary();
	/**
	 * When false, undo and redo skip the module view events and the superclass call.
	 */
	private boolean notifyViews = true;
	/**
	 * Passed to updateCustomNames, and filled only when the carrier and the added module are both
	 * ChannelDictionary instances.
	 */
	private Map<Identifiable, List<CustomNameInstruction>> customNames = new HashMap<>();
	/**
	 * Set only for CPU modules: undo restores originalWatchdog and redo applies newWatchdog.
	 */
	private int originalWatchdog;
	private int newWatchdog;

	public AddModuleEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module, boolean notifyViews) {
		this(plc, group, chassis, slot, module);
		this.notifyViews = notifyViews;
	}

	public AddModuleEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module) {
		// No carrier and no name map; the delegating constructor sets packTags to true.
		this(plc, group, chassis, slot, module, null, null);
	}

	public AddModuleEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module, AdcModule carrier, Map<Identifiable, List<CustomNameInstruction>> namesMap) {
		this(plc, group, chassis, slot, module, carrier, true, namesMap);
	}

	public AddModuleEdit(AdcPlc plc, AdcBaseGroup baseGroup, AdcBaseChassis baseChassis, int s, AdcModule moduleAdded, AdcModule expansionModule, boolean doPackTags, Map<Identifiable, List<CustomNameInstruction>> namesMap) {
		group = baseGroup;
		chassis = baseChassis;
		slot = s;
		module = moduleAdded;
		int groupNum = group.getGroupNumber();
		int baseNum = chassis.getBaseNumber();
		placement = new int[] {groupNum, baseNum, s};
		// Tags are created once here rather than on each redo, so undo and redo remove and add the
		// same tag objects.
		tags = chassis.createTags(groupNum, s, moduleAdded, !AppSettings.isDefaultTagnames(), tagDictionary);
		packTags = doPackTags;
		if (expansionModule == null) {
			// With no carrier, moduleCountSetter is applied with TRUE at construction time rather
			// than in redo.
			moduleCountSetter(module, group).accept(Boolean.TRUE);
		} else if (expansionModule instanceof ChannelDictionary && moduleAdded instanceof ChannelDictionary) {
			ChannelDictionary carrierPlugs = (ChannelDictionary)moduleAdded;
			ChannelDictionary channels = (ChannelDictionary)expansionModule;
			customNames.putAll(collectCustomNames(namesMap, channels, carrierPlugs));
		}
		if (moduleAdded instanceof AdcCpuModule) {
			originalWatchdog = project.getWatchdogTimer();
			// E.g. with range {10, 500}, a watchdog of 5 becomes 10, 800 becomes 500, and 200 is
			// kept.
			int[] range = ((AdcCpuModule)moduleAdded).getScanWatchdogRange();
			// clamp the current watchdog into the CPU's allowed range
			newWatchdog = (originalWatchdog < range[0]) ? range[0]
					: ((originalWatchdog > range[1]) ? range[1] : originalWatchdog);
		}
	}

	@Override
	public void undo() {
		// Undo passes placement as the first placement argument and null as the second, while redo
		// passes them the other way round.
		if (module instanceof ChannelDictionary) {
			((ChannelDictionary)module).updateCustomNames(project, true, placement, null, customNames);
			plc.decModuleCount(module, group);
		}
		chassis.deleteModule(slot);
		for (AdcTag tag : tags) {
			tagDictionary.removeTag(tag);
		}
		int groupNum = group.getGroupNumber();
		if (packTags) {
			// Math.max keeps end at or past slot; e.g. slot 7 in a chassis with 4 slots gives end
			// 7.
			int end = Math.max(slot, chassis.getNumSlots() - 1);
			chassis.moveTagsIfPackingNeeded(groupNum, slot, end, tagDictionary);
		}
		// Use counts are lowered only after the tags have left the dictionary and packing has run.
		if (module instanceof UserDataProvider) {
			((UserDataProvider)module).decTagUseCounts();
		}
		if (module instanceof AdcCpuModule) {
			project.setWatchdogTimer(originalWatchdog);
		}
		if (notifyViews) {
			CommConnection conn = new CommConnection(groupNum, chassis.getBaseNumber(), slot);
			ViewEventBus.post(new ViewEvents.ModuleEvent(group, conn, module, ViewEvents.ModuleEvent.ModuleChange.DELETED));
			super.undo();
		}
	}

	@Override
	public void redo() {
		chassis.addModule(slot, module);
		if (module instanceof ChannelDictionary) {
			((ChannelDictionary)module).updateCustomNames(project, true, null, placement, customNames);
			plc.incModuleCount(module, group);
		}
		int groupNum = group.getGroupNumber();
		if (packTags) {
			// Redo passes end before start, unlike undo; e.g. slot 2 of 8 slots gives start 3 and
			// end max(7, 3) = 7, so the call is moveTagsIfPackingNeeded(group, 7, 3).
			int start = slot + 1;
			int end = Math.max(chassis.getNumSlots() - 1, start);
			chassis.moveTagsIfPackingNeeded(groupNum, end, start, tagDictionary);
		}
		// Tags are added only after the later slots' tags have been moved.
		for (AdcTag tag : tags) {
			tagDictionary.addTag(tag);
		}
		if (module instanceof UserDataProvider) {
			((UserDataProvider)module).incTagUseCounts();
		}
		CommConnection conn = new CommConnection(groupNum, chassis.getBaseNumber(), slot);
		// CPU_ADDED is posted for a CPU even when notifyViews is false.
		if (module instanceof AdcCpuModule) {
			project.setWatchdogTimer(newWatchdog);
			ViewEventBus.post(new ViewEvents.ModuleEvent(group, conn, module, ViewEvents.ModuleEvent.ModuleChange.CPU_ADDED));
		}
		if (notifyViews) {
			ViewEventBus.post(new ViewEvents.ModuleEvent(group, conn, module, ViewEvents.ModuleEvent.ModuleChange.ADDED));
			super.redo();
		}
	}

	@Override
	public String getPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_MODULE");
	}

	@Override
	public String getUndoPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
	}

	@Override
	public String getRedoPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_MODULE");
	}
}
