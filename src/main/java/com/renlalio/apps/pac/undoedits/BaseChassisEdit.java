/*
 * Shared support for undoable base-chassis changes in a PLC configuration: moving, swapping and
 * replacing chassis within or across base groups. Each operation first changes the groups and
 * their module counts and posts a group notice. It then builds parallel lists of source and
 * destination group and base numbers. applyTagMoves walks those pairs, rewrites the system ids,
 * I/O addresses and default names of the tags used by modules now at each destination, remaps the
 * custom names of channel modules, and updates the tag dictionary in one call.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import unnamed.TagDictionary;

public abstract class BaseChassisEdit extends AbstractPlcUndoEdit {
    /**
     * The group, chassis index and chassis this edit works on; replaceChassis and
     * queueSameGroupMoves rely on g and chassisIndex.
     */
    protected AdcBaseGroup g;
    protected int chassisIndex;
    protected AdcBaseChassis c;
    /**
     * Stays null until the first applyTagMoves that meets a channel module, then is reused, so
     * later calls remap with the same instructions.
     */
    private Map<Identifiable, List<CustomNameInstruction>> customNameMap;

    protected BaseChassisEdit() {
	super();
    }

    protected BaseChassisEdit(AdcBaseGroup group, int index, AdcBaseChassis chassis) {
	super();
	this.g = group;
	this.chassisIndex = index;
	this.c = chassis;
    }

    /**
     * The step each module of a chassis that changes group takes with it, done (true) or taken
     * back (false) before the chassis moves.
     */
    protected Consumer<Boolean> moveModule(AdcModule module, AdcBaseGroup targetGroup) {
	return createDirtyListener(module, targetGroup);
    }

    /**
     * Queues count consecutive shifts within g; for example, srcBase 3, dstBase 4 and count 2 give
     * 3 to 4 and 4 to 5.
     */
    protected void queueSameGroupMoves(int srcBase, int dstBase, int count) {
	int srcGroup = g.getGroupNumber();
	List<Integer> srcGroups = new ArrayList<Integer>();
	List<Integer> srcBases = new ArrayList<Integer>();
	List<Integer> dstGroups = new ArrayList<Integer>();
	List<Integer> dstBases = new ArrayList<Integer>();
	for (int i = 0; i < count; i++) {
	    srcGroups.add(srcGroup);
	    srcBases.add(srcBase++);
	    dstGroups.add(srcGroup);
	    dstBases.add(dstBase++);
	}
	applyTagMoves(srcGroups, srcBases, dstGroups, dstBases);
    }

    protected void moveChassis(AdcBaseChassis from, AdcBaseGroup fromGroup, AdcBaseChassis to,
	    AdcBaseGroup toGroup) {
	// existing chassis
	int fromGNum = fromGroup.getGroupNumber();
	int fromBase = from.getBaseNumber();
	int toGNum = toGroup.getGroupNumber();
	int toBase = to.getBaseNumber();
	int base;
	// Across groups, every base after the moved one in each group shifts by one. Within one group,
	// moving base 2 to 5 shifts the 3 bases 3 to 5 down by one, while moving base 5 to 2 shifts 2
	// bases up by one.
	int bnumBefore = fromGNum != toGNum ? fromGroup.getChassis().lastElement().getBaseNumber() - fromBase
		: (toBase > fromBase ? toBase - fromBase : 0);
	int bnumAfter = fromGNum != toGNum ? toGroup.getChassis().lastElement().getBaseNumber() - toBase
		: (fromBase > toBase ? fromBase - toBase - 1 : 0);
	// back to main work, move chassis
	fromGroup.moveBaseChassis(from, toGroup, to); // move base chassis 'from' to the place of 'to'.
	toGroup.addModuleCounts(from);
	fromGroup.removeModuleCounts(from);
	ViewEventBus.post(new ViewEvents.GroupNotice(fromGroup));
	ViewEventBus.post(new ViewEvents.GroupNotice(toGroup));

	List<Integer> srcGroups = new ArrayList<Integer>();
	List<Integer> srcBases = new ArrayList<Integer>();
	List<Integer> dstGroups = new ArrayList<Integer>();
	List<Integer> dstBases = new ArrayList<Integer>();

	// chassis moved out, shift the bases after fromBase one down
	base = fromBase + 1;
	for (int i = 0; i < bnumBefore; i++) {
	    srcGroups.add(fromGNum);
	    srcBases.add(base);
	    dstGroups.add(fromGNum);
	    dstBases.add(base - 1);
	    base++;
	}
	// The moved chassis's own pair comes after the shifts out of fromGroup and before the shifts
	// into toGroup.
	base = from.getBaseNumber(); // move from to it's new home below
	srcGroups.add(fromGNum);
	srcBases.add(fromBase);
	dstGroups.add(toGNum);
	dstBases.add(base);
	// Bases in toGroup from the new position onward each move up by one.
	for (int i = 0; i < bnumAfter; i++) {
	    srcGroups.add(toGNum);
	    srcBases.add(base);
	    dstGroups.add(toGNum);
	    dstBases.add(base + 1);
	    base++;
	}
	applyTagMoves(srcGroups, srcBases, dstGroups, dstBases); // do all the tag work at once
    }

    /**
     * Moves a chassis to the place of the base at finalIndex (0 for base 1) of toGroup, the end
     * of the group included, and moves the tags of every base whose group or number changes.
     */
    protected void moveChassisTo(AdcBaseChassis from, AdcBaseGroup fromGroup, AdcBaseGroup toGroup, int finalIndex) {
	Map<AdcBaseChassis, int[]> before = new HashMap<AdcBaseChassis, int[]>();
	for (AdcBaseGroup group : Arrays.asList(fromGroup, toGroup)) {
	    for (AdcBaseChassis chassis : group.getChassis()) {
		before.put(chassis, new int[] { group.getGroupNumber(), chassis.getBaseNumber() });
	    }
	}
	fromGroup.removeBaseChassis(from.getBaseNumber());
	toGroup.addBaseChassis(Math.min(finalIndex, toGroup.getChassis().size()) + 1, from);
	if (fromGroup != toGroup) {
	    toGroup.addModuleCounts(from);
	    fromGroup.removeModuleCounts(from);
	}
	ViewEventBus.post(new ViewEvents.GroupNotice(fromGroup));
	ViewEventBus.post(new ViewEvents.GroupNotice(toGroup));
	List<Integer> srcGroups = new ArrayList<Integer>();
	List<Integer> srcBases = new ArrayList<Integer>();
	List<Integer> dstGroups = new ArrayList<Integer>();
	List<Integer> dstBases = new ArrayList<Integer>();
	for (AdcBaseGroup group : Arrays.asList(toGroup, fromGroup)) {
	    for (AdcBaseChassis chassis : group.getChassis()) {
		int[] old = before.get(chassis);
		if (old != null && (old[0] != group.getGroupNumber() || old[1] != chassis.getBaseNumber())) {
		    srcGroups.add(old[0]);
		    srcBases.add(old[1]);
		    dstGroups.add(group.getGroupNumber());
		    dstBases.add(chassis.getBaseNumber());
		}
	    }
	    if (fromGroup == toGroup) {
		break;
	    }
	}
	applyTagMoves(srcGroups, srcBases, dstGroups, dstBases);
    }

    protected void replaceChassis(AdcBaseChassis origChassis, AdcBaseChassis newChassis) {
	int index;
	// Only slots present in both chassis carry their modules over; replacing a 10-slot chassis
	// with an 8-slot one moves slots 0 to 7.
	int nslots = Math.min(origChassis.getNumSlots(), newChassis.getNumSlots());
	AdcModule module;
	int modId;
	for (index = 0; index < nslots; index++) {
	    module = origChassis.getAdminModule(index);
	    if (module != null) {
		modId = origChassis.getOperModuleId(index);
		origChassis.setAdminModule(index, null); // move module instance to new chassis
		origChassis.setOperModuleId(index, 0);
		newChassis.setAdminModule(index, module);
		newChassis.setOperModuleId(index, modId);
	    }
	}
	g.removeBaseChassis(this.chassisIndex);
	g.addBaseChassis(this.chassisIndex, newChassis);
	// index carries on from nslots, so only the original chassis's surplus slots are counted down;
	// with 10 and 8 slots these are slots 8 and 9.
	for (; index < origChassis.getNumSlots(); index++) {  // decrement usage counters
	    plc.decModuleCount(origChassis.getAdminModule(index), g); // for the excess slots
	}
	ViewEventBus.post(new ViewEvents.GroupNotice(g));
    }

    /**
     * gNums and bases each hold two entries, the first chassis at index 0 and the second at index
     * 1.
     */
    protected void swapChassis(int[] gNums, int[] bases) {
	AdcBaseGroup g1 = plc.getBaseGroup(gNums[0]);
	AdcBaseChassis c1 = g1.getBaseChassis(bases[0]);
	AdcBaseGroup g2 = plc.getBaseGroup(gNums[1]);
	AdcBaseChassis c2 = g2.getBaseChassis(bases[1]);
	g1.swapBaseChassis(c1, g2, c2);
	g1.removeModuleCounts(c1);
	g1.addModuleCounts(c2);
	g2.removeModuleCounts(c2);
	g2.addModuleCounts(c1);
	ViewEventBus.post(new ViewEvents.GroupNotice(g1));
	ViewEventBus.post(new ViewEvents.GroupNotice(g2));
	// After the swap, the chassis at each position came from the other one, so each destination is
	// paired with the other chassis's source.
	applyTagMoves(Arrays.asList(gNums[1], gNums[0]), Arrays.asList(bases[1], bases[0]),
		Arrays.asList(gNums[0], gNums[1]), Arrays.asList(bases[0], bases[1]));
    }

    private void applyTagMoves(List<Integer> srcGroups, List<Integer> srcBases, List<Integer> dstGroups,
	    List<Integer> dstBases) {
	List<AdcTag> tags = new ArrayList<AdcTag>();
	List<String> oldSysNames = new ArrayList<String>();
	List<String> oldTagNames = new ArrayList<String>();
	List<Integer> tagIndex = new ArrayList<Integer>();
	// Instructions are gathered only when the map was null on entry to this call.
	boolean resetCustomName = customNameMap == null;
	// The keys are two-row int arrays, which hash by identity, so every module gets its own entry
	// even at the same coordinates.
	Map nuNameMap = new HashMap(); // maps source and destination coordinates to the moved module
	TagDictionary tagDictionary = project.getTagnameDictionary();
	int nsize = srcGroups.size();
	for (int i = 0; i < nsize; i++) {
	    AdcBaseChassis c;
	    AdcIoComponent cmp;
	    AdcModule module;
	    int srcGroup = srcGroups.get(i);
	    int srcBase = srcBases.get(i);
	    int dstGroup = dstGroups.get(i);
	    int dstBase = dstBases.get(i);
	    // The chassis is looked up at the destination, so the group change must already have been
	    // applied.
	    c = this.plc.getBaseGroup(dstGroup).getBaseChassis(dstBase);
	    for (AdcSlot slot : c.getSlots()) {
		int slotnum = slot.getSlotNumber();
		module = slot.getAdminModule();
		if (module == null)
		    continue; // empty slot

		// Save information about the tags referenced by the module I/O
		for (AdcIoComponent obj : module.getIoComponents()) {
		    cmp = obj;
		    String sysName = cmp.getRefName();
		    // The component still holds the source system id, which finds the tag before it is
		    // renamed.
		    AdcTag tag = tagDictionary.getTagBySysId(sysName);
		    String tagName = tag.getTagName();
		    tags.add(tag);           // object
		    oldTagNames.add(tagName);// tagname
		    oldSysNames.add(sysName);// sysname
		    tagIndex.add(project.findTagIndex(tag)); // index
		    // change the sysName and ioAddress of the tag
		    AdcTagSystemId id = tag.getTagSystemId();
		    // Keeps the prefix and channel and replaces the group, base and slot with the
		    // destination's.
		    id.setId(id.getPrefix(), dstGroup, dstBase, slotnum, id.getChannel());
		    String newSysName = id.getSysId();
		    tag.basicSetIOAddress(newSysName);
		    cmp.setRefName(newSysName);
		    // A tag still named after its system id follows the new id; a name the user chose is
		    // kept.
		    if (tagName.equals(sysName)) { // change tag name to canonical system name if unchanged (normal).
			tag.basicSetTagName(newSysName);
		    }
		}
		if (!(module instanceof ChannelDictionary))
		    continue;
		if (resetCustomName) {
		    // collect the custom name instructions of each module
		    if (customNameMap == null)
			customNameMap = new HashMap<Identifiable, List<CustomNameInstruction>>();
		    Map<Identifiable, List<CustomNameInstruction>> map = project
			    .getCustomNameInstructions((ChannelDictionary) module);
		    customNameMap.putAll(map); // overlap is ok.
		}
		nuNameMap.put(new int[][] { { srcGroup, srcBase, slotnum }, { dstGroup, dstBase, slotnum } },
			(ChannelDictionary) module);
		((ChannelDictionary) module).updateCustomNames(this.project, true, null, null, customNameMap);
	    }
	}

	nuNameMap.forEach((i, name) -> {
	    int[] srcCoords = ((int[][]) i)[0];
	    int[] dstCoords = ((int[][]) i)[1];
	    ((ChannelDictionary) name).updateCustomNames(this.project, false, srcCoords, dstCoords, customNameMap);
	});
	// The validation event is posted only when custom name instructions were found.
	if (customNameMap != null && !customNameMap.isEmpty())
	    ViewEventBus.post(
		    new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
	// Tag identities are updated once for all moved tags, with the old names and indices gathered
	// above.
	tagDictionary.updateTagIdentities(tags, oldTagNames, oldSysNames, oldSysNames, tagIndex); // update tag locations
    }
}
