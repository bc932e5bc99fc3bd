/*
 * Keeps structure definitions and the tags that are instances of them consistent, with every
 * change recorded as undoable steps through UndoManager. Implementers supply the structure list, a
 * change notifier, the tag dictionaries to search and a qualifier for instance tags. The default
 * methods find instance tags by structure type name, change the definition, and change the
 * matching tags in batches grouped by dictionary. Each public edit brackets its steps in a group
 * that runs the notifier once per undo or redo. updateStructMembers records member property edits,
 * removals, restorations and reorders, then changes each instance's element tags to match.
 */
package com.renlalio.common.model.structures;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.structures.Structure.StructureMember;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.KeyTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.TagDatabase;
import unnamed.BaseTagDictionary;

public interface StructureStore
{
	public Structure getStructure(String name);
	public default StructElementDef getDefinition(String structName){return getStructure(structName).getDefinition();}

	public List<Structure> getStructures();
	public void addStructureAt(Structure struct, int idx);
	public void removeStructure(Structure struct);
	public void updateStructureName(Structure struct, String name);
	public Runnable getNotifier();
	public Stream<BaseTagDictionary> getStructInstanceDictionaries();
	public Predicate<AdcAbstractTag> getStructInstanceQualifier();

	private List<AdcAbstractTag> getStructInstances(String structName)
	{
		Predicate<AdcAbstractTag> qualifier = getStructInstanceQualifier();
		// Skips null dictionaries, keeps only tags accepted by the qualifier, then matches the
		// type name exactly, including case.
		return getStructInstanceDictionaries().filter(dict -> dict != null)
			.flatMap(dict -> dict.values().stream())
			.filter(qualifier)
			.filter(t -> structName.equals(t.getStructureTypeName()))
			.toList();
	}
	/**
	 * True when any structure, including the one named, has a member that refers to a structure
	 * with this name, compared ignoring case; members with no structure are skipped.
	 */
	public default boolean isNested(String structName)
	{
		for(Structure s: getStructures())
		{
			if(s.getChildren().stream()
				.filter(m -> m.getStructure() != null)
				.anyMatch(m -> m.getStructName().equalsIgnoreCase(structName)))
			{
				return true;
			}
		}

		return false;
	}
	public default void updateStructComment(String structName, String comment)
	{
		Structure s = getStructure(structName);
		if(s != null)
		{
			String oldComment = s.getComment();
			// Nothing is recorded when the comment is unchanged, so no empty undo group is
			// created.
			if(!oldComment.equals(comment))
			{
				Runnable notifier = getNotifier();
				// The GROUP_START step's undo action runs the notifier, and the closing GROUP_END
				// step's redo action runs it, so listeners hear one notification after the whole
				// group is applied either way.
				UndoManager.addStep(UndoAction.GROUP_START, () -> notifier.run());
				UndoManager.addStep(() -> s.setComment(comment), () -> s.setComment(oldComment));
				updateTags(structName, t -> t.getComment(), (t, o) -> t.setComment((String)o), comment);
				UndoManager.addStep(() -> notifier.run(), UndoAction.GROUP_END);
			}
		}
	}
	public default void updateStructName(String oldName, String newName, boolean updatePinDef)
	{
		Structure s = getStructure(oldName);
		Runnable notifier = getNotifier();
		UndoManager.addStep(UndoAction.GROUP_START, () -> notifier.run());
		UndoManager.addStep(() -> updateStructureName(s, newName), () -> updateStructureName(s, oldName));
		// The instances are looked up under oldName, and their type name is changed to newName in
		// the same group as the definition rename.
		updateTags(oldName, t -> t.getStructureTypeName(), (t, o) -> t.setStructureTypeName((String)o), newName);
		UndoManager.addStep(() -> notifier.run(), UndoAction.GROUP_END);
	}
	/**
	 * Groups the instances by dictionary so that each dictionary gets one updateTags call, with a
	 * list of the same value repeated for each of its tags.
	 */
	private void updateTags(String structName, Function<AdcAbstractTag, Object> getter, 
		BiConsumer<AdcAbstractTag, Object> setter, Object value)
	{
		Map<BaseTagDictionary, List<AdcAbstractTag>> groups = new HashMap<>();
		for(AdcAbstractTag t: getStructInstances(structName))
		{
			BaseTagDictionary dict = t.getDictionary();
			List<AdcAbstractTag> group = groups.get(dict);
			if(group == null)
			{
				groups.put(dict, group = new ArrayList<>());
			}
			group.add(t);
		}

		for(BaseTagDictionary dict: groups.keySet())
		{
			List<AdcAbstractTag> tags = groups.get(dict);
			dict.updateTags(tags, getter, setter, Collections.nCopies(tags.size(), value));
		}
	}
	/**
	 * newMembers and pairs are walked by position; each pair holds the other member and the index
	 * it should take, and newDims is passed on to the element comment lookups.
	 */
	public default void updateStructMembers(Structure struct, List<StructureMember> newMembers, 
		List<Map.Entry<StructureMember, Integer>> pairs, int... newDims)
	{
		List<AdcAbstractTag> structTags = getStructInstances(struct.getName());
		// Key tags are collected from all instances once, so each member can later pick its own by
		// name suffix.
		List<AdcAbstractTag> keyTags = structTags.stream()
			.flatMap(t -> t.getMemberTags(KeyTag.class).stream().map(kt -> (AdcAbstractTag)kt))
			.toList();

		Runnable notifier = getNotifier();
		UndoManager.addStep(UndoAction.GROUP_START, () -> notifier.run());
		// UndoSyncEdit here and RedoSyncEdit at the end bracket every step recorded by this
		// method.
		UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());

		Map<StructureMember, Map<Consumer<StructureMember>, Consumer<StructureMember>>> memberPropSetters = new LinkedHashMap<>();
		Map<TagPropUpdate, List<AdcAbstractTag>> tagPropUpdates = new LinkedHashMap<>();
		List<Map.Entry<Integer, StructureMember>> removed = new ArrayList<>();
		List<Map.Entry<Integer, StructureMember>> restored = new ArrayList<>();
		List<Map.Entry<Integer, StructureMember>> reindex = new ArrayList<>();

		//Handle updating members and detect deletions/restorations
		int newMemberCount = newMembers.size();
		int oldMemberCount = pairs.size();
		// Runs to the longer list. With 3 new members and 4 pairs, i=3 only has a pair, so that
		// member is restored. With 3 new members and 2 pairs, i=2 has no pair, so that member is
		// removed.
		for(int i=0, $=Math.max(newMemberCount, oldMemberCount); i<$; i++)
		{
			StructureMember newm = (i < newMemberCount)?newMembers.get(i):null;
			Map.Entry<StructureMember, Integer> oldPair = (i < oldMemberCount)?pairs.get(i):null;
			if(i >= newMemberCount)
			{
				//Add back a member that only exists in the pair list
				restored.add(Map.entry(oldPair.getValue(), oldPair.getKey()));
			}
			else if(oldPair != null)
			{
				//Existing member was updated
				String oldName = "." + newm.getStructElementName();
				// Picks the key tags whose names end with "." plus this member's element name.
				List<AdcAbstractTag> elementKeyTags = keyTags.stream().filter(t -> t.getTagName().endsWith(oldName)).toList();

				Map<Consumer<StructureMember>, Consumer<StructureMember>> memberSetters = new LinkedHashMap<>();
				StructureMember oldm = oldPair.getKey();
				collectMemberPropUpdates(newm, oldm, newDims, elementKeyTags, memberSetters, tagPropUpdates);
				if(!memberSetters.isEmpty())
				{
					memberPropSetters.put(newm, memberSetters);
				}

				//See if member's position was updated
				int idx = oldPair.getValue();
				// A negative index means no position was given, so the member is left out of
				// reordering.
				if(idx >= 0)
				{
					reindex.add(Map.entry(idx, newm));
				}
			}
			else
			{
				//Delete an existing member
				removed.add(Map.entry(struct.indexOfChild(newm), newm));
			}
		}

		//Sort removals/additions by current index
		Comparator<Map.Entry<Integer, StructureMember>> cmp = (e1, e2) -> e1.getKey() - e2.getKey();
		removed.sort(cmp);
		restored.sort(cmp);

		//Create undo steps for member property updates
		UndoManager.addStep(
			() -> memberPropSetters.forEach((member, setters) -> setters.keySet().forEach(c -> c.accept(member))),
			() -> memberPropSetters.forEach((member, setters) -> setters.values().forEach(c -> c.accept(member)))
		);

		//Update tag properties for member property updates
		for(TagPropUpdate update: tagPropUpdates.keySet())
		{
			// Groups each update's tags by dictionary so that one batch update per dictionary sets
			// them all to the same value.
			Map<BaseTagDictionary, List<AdcAbstractTag>> tagsByDictionary = tagPropUpdates.get(update).stream()
				.collect(Collectors.groupingBy(t -> t.getDictionary()));

			tagsByDictionary.forEach((dict, tags) ->
				dict.updateTags(tags, update.getter, update.setter, Collections.nCopies(tags.size(), update.value))
			);
		}

		//Create steps for removing members marked for deletion
		UndoManager.addStep(
			() -> removed.forEach(r -> struct.removeChild(r.getValue())),
			() -> removed.forEach(r -> struct.addChildAt(r.getValue(), r.getKey()))
		);

		//Create steps for adding members back
		UndoManager.addStep(
			() -> restored.forEach(r -> struct.addChildAt(r.getValue(), r.getKey())),
			() -> restored.forEach(r -> struct.removeChild(r.getValue()))
		);
		
		//Create steps for reordering existing members
		for(Map.Entry<Integer, StructureMember> entry: reindex)
		{
			StructureMember m = entry.getValue();
			// The member's current index is read now and compared with the requested one. A step
			// is only added when the member is found and it moves.
			int old = struct.indexOfChild(m);
			int current = entry.getKey();
			if(old >= 0 && current != old)
			{
				UndoManager.addStep(
					() -> {struct.removeChild(m); struct.addChildAt(m, current);},
					() -> {struct.removeChild(m); struct.addChildAt(m, old);}
				);
			}
		}

		//Adjust tags in the structures set according to the new definition
		Map<AdcAbstractTag, Map.Entry<SortedMap<Integer, AdcAbstractTag>, 
			SortedMap<Integer, AdcAbstractTag>>> affected = new HashMap<>();
		StructElementDef def1 = struct.getDefinition();
		for(AdcAbstractTag tag: structTags)
		{
			String comment = tag.getComment();
			// The comment read before this call is written back after it, so the element
			// adjustment leaves the tag comment as it was.
			Map.Entry<List<AdcAbstractTag>, SortedMap<Integer, AdcAbstractTag>> changes = def1.adjustElementTags(tag, false);
			tag.basicSetComment(comment);

			Map.Entry<SortedMap<Integer, AdcAbstractTag>, SortedMap<Integer, AdcAbstractTag>> changeList = affected.get(tag);
			if(changeList == null)
			{
				affected.put(tag, changeList = Map.entry(new TreeMap<>(), new TreeMap<>()));
			}
			List<AdcAbstractTag> elements = tag.getStructElementTags();
			SortedMap<Integer, AdcAbstractTag> removedElements = changeList.getKey();
			// Removed element tags are keyed by their index in the tag's element list, so undo can
			// put them back in ascending position order.
			changes.getKey().forEach(t -> removedElements.put(elements.indexOf(t), t));
			changeList.getValue().putAll(changes.getValue());
		}

		//Create undo/redo steps for creating/deleting struct members
		if(!affected.isEmpty())
		{
			TagDatabase db = TagDatabase.getInstance();
			UndoManager.addStep(UndoAction.GROUP_START, () -> db.fireListenersUpdate());
			// Removals are recorded before additions. Undo runs these steps in reverse, so added
			// elements are taken out before removed ones are put back at their saved indices.
			UndoManager.addStep(
				() -> affected.forEach((t, affectedElements) -> affectedElements.getKey().forEach((idx, e) -> t.removeStructElement(e))),
				() -> affected.forEach((t, affectedElements) -> affectedElements.getKey().forEach((idx, e) -> t.addStructElementAt(e, idx)))
			);
			UndoManager.addStep(
				() -> affected.forEach((t, affectedElements) -> affectedElements.getValue().forEach((idx, e) -> t.addStructElementAt(e, idx))),
				() -> affected.forEach((t, affectedElements) -> affectedElements.getValue().forEach((idx, e) -> t.removeStructElement(e)))
			);

			//Create undo/redo steps for reordering struct members
			for(AdcAbstractTag tag: affected.keySet())
			{
				for(Map.Entry<Integer, StructureMember> entry: reindex)
				{
					String name = entry.getValue().getName();
					int index = entry.getKey();
					List<AdcAbstractTag> alignedMembers = tag.getStructElementTags();
					// The element tag is matched to the reordered member by name, ignoring case.
					// Elements with no match are not moved.
					AdcAbstractTag alignedTag = alignedMembers.stream().filter(mt -> mt.getStructElementName().equalsIgnoreCase(name))
						.findFirst().orElse(null);
					int oldIndex;
					if(alignedTag != null && (oldIndex=alignedMembers.indexOf(alignedTag)) != index)
					{
						UndoManager.addStep(
							() -> {tag.removeStructElement(alignedTag); tag.addStructElementAt(alignedTag, index);},
							() -> {tag.removeStructElement(alignedTag); tag.addStructElementAt(alignedTag, oldIndex);}
						);
					}
				}
			}


			//Adjust tags in the DB according to the new definition
			affected.entrySet().stream()
				.collect(Collectors.groupingBy(mods -> mods.getKey().getDictionary(), Collectors.flatMapping(e -> e.getValue().getKey().values().stream(), Collectors.toList())))
				.entrySet().stream()
				.filter(entry -> !entry.getValue().isEmpty())
				.forEach(entry -> entry.getKey().deleteTags(entry.getValue()));

			// As in the deletion pass just before it, elements are grouped by owning dictionary,
			// and empty groups are skipped. Here the newly created element tags are added to the
			// database.
			affected.entrySet().stream()
				.collect(Collectors.groupingBy(mods -> mods.getKey().getDictionary(), Collectors.flatMapping(e -> e.getValue().getValue().values().stream(), Collectors.toList())))
				.entrySet().stream()
				.filter(entry -> !entry.getValue().isEmpty())
				.forEach(entry -> entry.getKey().addNewTags(entry.getValue(), null));

			UndoManager.addStep(() -> db.fireListenersUpdate(), UndoAction.GROUP_END);
		}

		UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
		UndoManager.addStep(() -> notifier.run(), UndoAction.GROUP_END);
	}

	public default void deleteDefinition(List<String> names)
	{
		Runnable notifier = getNotifier();
		UndoManager.beginGroup();
		// The undo action of this first step runs the notifier after all other undo actions,
		// because undo runs in reverse. The last step does the same for redo.
		UndoManager.addStep(null, () -> notifier.run());
		UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());

		List<Structure> structs = getStructures();
		// Keyed by the structure's list index, so undo re-adds structures lowest index first and
		// each goes back to its original slot.
		Map<Integer, Structure> structDeletes = new TreeMap<>(); //Structs to delete in index order
		Map<Structure, SortedMap<Integer, StructureMember>> memberDeletes = new HashMap<>(); //Struct members to delete in index order for each struct
		for(String name: names)
		{
			Structure struct = getStructure(name);
			for(Structure otherStruct: structs)
			{
				List<StructureMember> members = otherStruct.getChildren();
				for(int i=0, $=members.size(); i<$; i++)
				{
					StructureMember mem = members.get(i);
					// Matches members whose structure is the same instance as the one being
					// deleted, not just one with the same name.
					if(members.get(i).getStructure() == struct)
					{
						SortedMap<Integer, StructureMember> deletes = memberDeletes.get(otherStruct);
						if(deletes == null)
						{
							memberDeletes.put(otherStruct, deletes = new TreeMap<>());
						}
						deletes.put(i, mem);
					}
				}
			}
			structDeletes.put(structs.indexOf(struct), struct);
			// The instance tags of each deleted structure are deleted right away, grouped by their
			// dictionary.
			getStructInstances(name).stream()
				.collect(Collectors.groupingBy(tag -> tag.getDictionary()))
				.entrySet().forEach(e -> e.getKey().deleteTags(e.getValue()));
		}

		UndoManager.addStep(
			() -> structDeletes.forEach((idx, s) -> removeStructure(s)),
			() -> structDeletes.forEach((idx, oldS) -> addStructureAt(oldS, idx))
		);
		UndoManager.addStep(
			() -> memberDeletes.forEach((idx, members) -> members.forEach((mIdx, m) -> idx.removeChild(m))),
			() -> memberDeletes.forEach((idx, members) -> members.forEach((mIdx, m) -> idx.addChildAt(m, mIdx)))
		);

		UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
		UndoManager.addStep(() -> notifier.run(), null);
		UndoManager.endGroup();
	}
	
	/**
	 * Compares the two members property by property. For each difference it adds a setter pair:
	 * the first applies oldm's value and the second applies newm's. It also adds a TagPropUpdate
	 * that gives the given tags oldm's value.
	 */
	public default void collectMemberPropUpdates(StructureMember newm, StructureMember oldm, int[] newDims, 
		List<AdcAbstractTag> structTags,
		Map<Consumer<StructureMember>, Consumer<StructureMember>> memberPropSetters,
		Map<TagPropUpdate, List<AdcAbstractTag>> tagPropUpdates)
	{
		String n = newm.getStructElementName();
		String oldName = oldm.getStructElementName();
		if(!oldName.equals(n))
		{
			// Both keys are new lambda instances, so every difference adds its own entry, and the
			// order of insertion is kept by the caller's LinkedHashMap.
			memberPropSetters.put(
				m -> m.setStructElementName(oldName),
				m -> m.setStructElementName(n)
			);
			tagPropUpdates.put(
				new TagPropUpdate(t -> t.getStructElementName(), (t, o) -> t.setStructElementName((String)o), oldName),
				structTags
			);
		}

		//Determine if there are tag type updates
		int newType = newm.getDataType();
		int oldType = oldm.getDataType();
		if(oldType != newType)
		{
			memberPropSetters.put(
				m -> m.setDataType(oldType),
				m -> m.setDataType(newType)
			);
			// Each tag's target type is its current type cast against oldm's data type, so tags
			// that cast to different types get separate updates.
			Map<AdcTagDefine.TagDataType, List<AdcAbstractTag>> updatesByType = structTags.stream()
				.collect(Collectors.groupingBy(t -> t.getTagType().getCastType(AdcTagDefine.TagDataType.getEnum(oldType))));

			updatesByType.forEach((t, tags) ->
				tagPropUpdates.put(
					new TagPropUpdate(AdcAbstractTag::getTagType, (tag, o) -> tag.setTagType((AdcTagDefine.TagDataType)o), t),
					tags
				)
			);
		}

		//Determine if there are string length updates
		int newStrLen = newm.getStrLength();
		int oldStrLen = oldm.getStrLength();
		if(oldStrLen != newStrLen)
		{
			memberPropSetters.put(
				m -> m.setStrLength(oldStrLen),
				m -> m.setStrLength(newStrLen)
			);
			tagPropUpdates.put(
				new TagPropUpdate(t -> t.getStrLength(), (t, o) -> t.setStrLength((int)o), oldStrLen),
				structTags
			);
		}

		//Determine if there are element comment updates
		String newCom = newm.getElementComment(0, newDims);
		String oldCom = oldm.getElementComment(0, newDims);
		if(!oldCom.equals(newCom))
		{
			memberPropSetters.put(
				m -> m.setElementComment(oldCom, 0, newDims),
				m -> m.setElementComment(newCom, 0, newDims)
			);
			tagPropUpdates.put(
				new TagPropUpdate(t -> t.getElementComment(0, newDims), (t, o) -> t.setElementComment((String)o, 0, newDims), oldCom),
				structTags
			);
		}
		
		
		int[] newArrayDims = newm.getDimensions();
		int[] oldArrayDims = oldm.getDimensions();
		// Arrays.equals compares content, so two different arrays holding the same dimensions
		// count as unchanged.
		if(!Arrays.equals(oldArrayDims, newArrayDims))
		{
			memberPropSetters.put(
				m -> m.setDimensions(oldArrayDims),
				m -> m.setDimensions(newArrayDims)
			);
			tagPropUpdates.put(
				new TagPropUpdate(t -> t.getDimensions(), (t, o) -> t.setDimensions((int[])o), oldArrayDims),
				structTags
			);
		}
	}

	/**
	 * Bundles a tag getter, setter and target value for batch updates through a dictionary. No
	 * equals or hashCode is defined, so each instance is a distinct map key.
	 */
	public static class TagPropUpdate
	{
		private Function<AdcAbstractTag, Object> getter;
		private BiConsumer<AdcAbstractTag, Object> setter;
		private Object value;

		public TagPropUpdate(Function<AdcAbstractTag, Object> tagGetter,BiConsumer<AdcAbstractTag, Object> tagSetter, Object val)
		{
			getter = tagGetter;
			setter = tagSetter;
			value = val;
		}
	}
}
