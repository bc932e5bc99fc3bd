/*
 * Keeps the tag list of the current project together with a TagDictionary index for name, system
 * id and I/O address lookups. Most code reaches it through the lazily created shared instance.
 * That instance listens for project state events so that it clears itself when a project closes
 * and reloads when one opens. Add and remove go through TagAddEdit and TagDeleteEdit inside
 * UndoManager groups, recursing into structure elements so that a structure and its members undo
 * as one step. Change notices go out as property changes on "tags" and as calls on registered
 * ProjectEventListeners, and the latter can be muted with setNotifyEnabled.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.undoedits.TagAddEdit;
import com.renlalio.apps.pac.undoedits.TagDeleteEdit;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.BaseItem;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Lockable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.event.EventListenerList;

public class TagDatabase extends BaseItem implements Destructible, ViewListener, Copyable, Lockable
{
	/**
	 * Lookup index used by the findTag methods; it is null after clearTags or when no project is
	 * loaded, so those lookups need a loaded project.
	 */
	TagDictionary tagIndex = null;
	Vector<AdcTag> tags = new Vector<AdcTag>();
	protected EventListenerList listenerList = new EventListenerList();
	private LockState editLock = new LockState();
	/**
	 * Mutes only the ProjectEventListener callbacks; property change events on "tags" are always
	 * fired.
	 */
	private boolean notifyEnabled = true;

	/**
	 * Synchronized so concurrent first calls build only one instance, from whatever project
	 * ProjectContext holds at that moment.
	 */
	public synchronized static TagDatabase getInstance()
	{
		if (instance == null)
			instance = new TagDatabase(ProjectContext.getProject());
		return instance;

	}

	/**
	 * Undoable creation of an I/O placeholder tag that goes into the project's tag dictionary
	 * rather than this object's index.
	 */
	public class AddTagEdit extends ProjectUndoEdit
	{

		AdcTagSystemId systemId;
		String ioAddress = null;
		Integer tagNumber = null;
		String comment;
		AdcTag createdTag;

		public AddTagEdit(AdcTagSystemId systemId, Integer tagNumber, String ioAddress, String comment)
		{
			this.systemId = systemId;
			this.tagNumber = tagNumber;
			this.ioAddress = ioAddress;
			this.comment = comment;
		}

		@Override
		public void redo()
		{
			super.redo();

			// The tag is built only on the first redo, so later redo calls re-add the same
			// instance that undo removed.
			if (createdTag == null)
				createdTag = createTag(systemId, tagNumber, ioAddress, comment);

			// createTag can return null, and in that case redo and undo both leave the dictionary
			// untouched.
			if (createdTag != null)
				ProjectContext.tagDictionary().addTag(createdTag);
			
		}

		@Override
		public void undo()
		{
			super.undo();
			
			if (createdTag != null)
				ProjectContext.tagDictionary().removeTag(createdTag);
		}

	}
	
	private static TagDatabase instance = null;

	public TagDatabase()
	{

	}

	/**
	 * Loads the tags and the project's index, subscribes to project open and close events, and
	 * then sorts the loaded vector by display name.
	 */
	public TagDatabase(AdcProject project)
	{
		loadProject(project);
		ViewEventBus.register(ProjectStateEvent.class, this);
		Collections.sort(tags, new TagDisplayNameComparator());
	}

	/**
	 * Builds its own index from the given vector and does not register for project events, so it
	 * never reloads or clears on its own.
	 */
	public TagDatabase(Vector<AdcTag> tags)
	{
		setTags(tags);
		tagIndex = new TagDictionary(true);
		tagIndex.loadFrom(tags);
	}

	@Override
	public LockState lock(boolean writeLock)
	{
		return editLock.lock(writeLock);
	}

	public void fireTagsChanged()
	{
		// Closes the edit lock before the property change is fired.
		editLock.close();
		this.firePropertyChange("tags", null, this.tags);
	}

	public void setNotifyEnabled(boolean enabled)
	{
		this.notifyEnabled = enabled;
	}

	public int getTagCount()
	{
		return this.tags.size();
	}

	public int getUserDataSize()
	{
		// Adds up the data size of user tags only; system tags and structure elements are left out
		// of the sum.
		return tags.stream().filter(t -> !t.isSysTag() && !t.isStructureElement()).mapToInt(t -> t.getDataSize()).sum();
	}

	public boolean checkTagSpace(int dataType, int members, int index, String tagName, Integer freeSpace, Integer existingSpace)
	{
		// When the caller gives no free space, it is worked out as the system's available data
		// memory minus the current user data size.
		if (freeSpace == null)
			freeSpace = PlcProgramCompiler.getAvailableDataMemory(AdcSystem.getCurrent()) - getUserDataSize();
		// Example: freeSpace 1000 and existingSpace 200 leave 800; a data size of 100 with 10
		// members needs 1000, so the warning is shown and false returned.
		int remainingSpace = freeSpace - (existingSpace == null ? 0 : existingSpace);
		long size = TagUtil.createNamedDataType(dataType, null, index, tagName).dataSize();
		// A negative data size, or a product above Integer.MAX_VALUE, becomes -1 and is always
		// rejected; the multiplication runs only when the size is not negative.
		size = size < 0 || ((size *= members) > Integer.MAX_VALUE) ? -1 : size;
		if (size < 0 || size > remainingSpace)
		{
			// The total is shown only when nothing is being replaced and the size is known.
			String total = existingSpace == null && size >= 0 ? String.format(" of %,d bytes", size) : "";
			Dialogs.showWarningMessage(AdcSwingUtil.activeWindow(), String.format("The added size%s exceeds the remaining tag space of %,d bytes.\nPlease reduce the tag size or remove unused tags first.", total, freeSpace),
					Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
			return false;
		}
		return true;
	}

	public int indexOfTag(AdcTag tag)
	{
		return tags.indexOf(tag);
	}

	public boolean isTagNameAvailable(String tagName)
	{
		// Linear scan that ignores case, unlike findTagByName, which goes through the index.
		for (AdcTag tag : tags)
		{
			if (tag.getTagName().equalsIgnoreCase(tagName))
				return false;
		}
		return true;
	}

	public Vector<AdcAbstractTag> getUsedTags()
	{
		Vector<AdcAbstractTag> usedTags = new Vector<AdcAbstractTag>();
		for (AdcTag tag : tags)
		{
			// Boolean.TRUE.equals counts a null flag as false; the count and list methods below
			// use the same pattern.
			if (Boolean.TRUE.equals(tag.isUsed()))
			{
				usedTags.add(tag);
			}
		}
		return usedTags;
	}

	public Vector<AdcAbstractTag> getForceableTags()
	{
		Vector<AdcAbstractTag> forceableTags = new Vector<AdcAbstractTag>();
		for (AdcTag tag : tags)
		{
			if (Boolean.TRUE.equals(tag.isForceable()))
			{
				forceableTags.add(tag);
			}
		}
		return forceableTags;
	}

	public int countForceableTags()
	{
		int count = 0;
		for (AdcTag tag : tags)
		{
			if (Boolean.TRUE.equals(tag.isForceable()))
			{
				count++;
			}
		}
		return count;
	}

	public int countStructureTags()
	{
		int count = 0;
		for (AdcTag tag : tags)
		{
			if (Boolean.TRUE.equals(tag.isStructure()))
			{
				count++;
			}
		}
		return count;
	}

	public int countRemoteAccessTags()
	{
		int count = 0;
		for (AdcTag tag : tags)
		{
			if (Boolean.TRUE.equals(tag.isRemoteAccess()))
			{
				count++;
			}
		}
		return count;
	}

	public Vector<String> getIOAddresses(int dataType)
	{
		Vector<String> ioAddresses = new Vector<String>();
		for (AdcTag tag : tags)
		{
			if (tag.isIOPlaceholder() && (tag.getDataType() == dataType))
				ioAddresses.add(tag.getIOAddress());
		}
		Collections.sort(ioAddresses);
		return ioAddresses;
	}

	public AdcTag findTagByName(String tagName)
	{
		return (AdcTag) tagIndex.getTag(tagName);
	}

	public AdcTag findTagBySystemId(AdcTagSystemId systemId)
	{
		return tagIndex.getTagBySysId(systemId.getSysId());
	}

	public AdcTag findTagByIOAddress(String ioAddress)
	{
		return tagIndex.getTagByIoAddress(ioAddress);
	}

	public void addTag(AdcTag tag)
	{
		// Forceable tags
		Boolean isForceable = tag.getForceable();
		// Both limits count the tags already stored, so the new tag is checked before it is added.
		if ((isForceable != null) && isForceable == true)
		{
			if (countForceableTags() >= 64)
			{
				throw new IllegalArgumentException("There cannot be more than 64 forceable tags");
			}
		}
		// Remote access tags
		Boolean isRemoteAccess = tag.isRemoteAccess();
		if ((isRemoteAccess != null) && isRemoteAccess == true)
		{
			if (countRemoteAccessTags() >= 10000)
			{
				throw new IllegalArgumentException("There cannot be more than 10000 remotely accessible tags");
			}
		}

		// The group is closed with endGroup or cancelGroup on every path that does not throw.
		UndoManager.beginGroup();
		boolean dirty = false;
		// The flag becomes true if the tag, or any of its structure elements, is not the highest
		// number of its data type; the loop stops at the first such element.
		dirty |= !isHighestNumber(tag.getTagSystemId());
		for (Object e : tag.getStructureElements())
		{
			if (dirty |= !isHighestNumber(((AdcTag) e).getTagSystemId()))
			{
				break;
			}
		}
		TagAddEdit edit = new TagAddEdit(tag, null, dirty);
		boolean ok = false;
		// The edit is registered with the undo manager only if it succeeded.
		if (ok = edit.performEdit())
			UndoManager.addEdit(edit);
		if (ok && (tag.isStructure()))
		{
			// Each element is added through this same method, so each one passes the limit checks
			// and opens its own nested group.
			tag.getStructureElements().stream().forEach(e -> addTag(e));
		}
		if (ok)
			UndoManager.endGroup();
		else
			UndoManager.cancelGroup();
	}

	public boolean removeTag(AdcTag tag)
	{
		// A null tag counts as removed; a tag that canRemoveTag rejects returns false without
		// opening a group.
		boolean ok = tag == null;
		if (!ok && canRemoveTag(tag))
		{
			UndoManager.beginGroup();
			ok = UndoManager.addEdit(new TagDeleteEdit(tag, null));
			if (ok && tag.isStructure())
			{
				for (AdcAbstractTag e : tag.getStructElementTags())
				{
					// The right-hand call always runs, so every element is tried even after one
					// fails; any failure makes the whole group cancel.
					ok &= removeTag((AdcTag) e);
				}
			}
			if (ok)
				UndoManager.endGroup();
			else
				UndoManager.cancelGroup();
		}
		return ok;
	}

	/**
	 * Skips canRemoveTag, ignores the edit's result and always ends the group.
	 */
	public void removeTagUnchecked(AdcTag tag)
	{
		UndoManager.beginGroup();
		UndoManager.addEdit(new TagDeleteEdit(tag, null, false));
		for (AdcAbstractTag e : tag.getStructElementTags())
			removeTagUnchecked((AdcTag) e);
		UndoManager.endGroup();
	}

	public void removeTagAt(int index)
	{
		removeTag(tags.get(index));
	}

	public boolean canRemoveTag(AdcTag tag)
	{
		TagDatabaseChecker checker = new TagDatabaseChecker();
		boolean containsTag = checker.hasDuplicateSystemId(tag);

		boolean IOExists = tag.isIoTag() && containsTag;
		boolean MSTExists = tag.isMstTag() && containsTag;
		boolean isIOPlaceholder = tag.isIOPlaceholder();
		IOAddress ioAddress = tag.getIOAddressObj();

		// Refuses a placeholder whose address has an admin module in the PLC config, and refuses a
		// system tag unless it is an I/O or MST tag whose system id is duplicated.
		return !(isIOPlaceholder
				&& tagIndex.getProject().getPlcConfig().getAdminModule(ioAddress.getGroup(), ioAddress.getBase(), ioAddress.getSlot()) != null
				|| tag.isSysTag() && !IOExists && !MSTExists);
	}

	public <T> void applyToTags(List<AdcTag> tags, BiConsumer<AdcAbstractTag, Object> consumer, List<? extends Object> changes)
	{
		// Indexes are taken before any change, so notices report each tag's position from before
		// the edits.
		List<Integer> indexes = tags.stream().map(t -> indexOfTag(t)).toList();
		Runnable fireCallback = () -> IntStream.range(0, tags.size()).forEach(i -> notifyChanged(new EditEvent(this, tags.get(i), i < indexes.size() ? indexes.get(i) : null)));
		// The same notice callback is registered on both sides of the changes, in opposite
		// argument positions.
		UndoManager.addStep(null, () -> fireCallback.run());
		// Changes are matched to tags by position; a missing list or a shorter list gives null for
		// the remaining tags.
		IntStream.range(0, tags.size()).boxed().forEach(i -> consumer.accept(tags.get(i), changes != null && i < changes.size() ? changes.get(i) : null));
		UndoManager.addStep(() -> fireCallback.run(), null);
	}

	public TagDatabase.AddTagEdit createAddTagEdit(AdcTagSystemId systemId, int tagNumber, String ioAddress, String comment)
	{
		return new AddTagEdit(systemId, tagNumber, ioAddress, comment);
	}
	
	private AdcTag createTag(AdcTagSystemId systemId, Integer tagNumber, String ioAddress, String comment)
	{
		AdcTag tag = TagUtil.createIoTag(systemId, ioAddress, tagNumber);
		if (tag != null)
		{
			// The address and comment are set through the basic setters, and the tag is then
			// marked as an I/O placeholder.
			tag.basicSetIOAddress(ioAddress);
			if (comment != null)
				tag.basicSetComment(comment);
			tag.setIOPlaceholder(true);
		}
		return tag;
	}

	/**
	 * <ul>
	 * <li> <b>Case 1:</b> tag is a concrete tag (no address) --> rename
	 * <li> <b>Case 2:</b> tag is a concrete tag Z (no address) &&
	 * <ul>
	 * <li> tagDB has tag X(with address) && type Y, or
	 * <li> tagDB has tag Y (no address): rename
	 * </ul>
	 * <li> <b>Case 3:</b> tag is a placeholder && tagDB has tag Z: keep tagDB
	 * <li> <b>Case 4:</b> tag is a placeholder && tagDB does not has tag Z:
	 * rename
	 * <li> <b>Case 5:</b> tag X with address && tagDB has tag Y(with address) ?
	 * swap the address : exception
	 * </ul>
	 */
	public AdcTag assignTag(AdcTag tag, String newItemName)
	{
		// Requires a tag that already has an I/O address; an empty name after trimming means the
		// address is to be unassigned.
		assert (tag.hasIOAddress());
		newItemName = newItemName.trim();
		AdcTag foundTag = findTagByName(newItemName);
		AdcTag result = tag;
		boolean tagExists = foundTag != null;
		boolean foundIsSameType = (tagExists) ? foundTag.getDataType() == tag.getDataType() : false;
		// True only when the found tag has the same type and an empty address.
		boolean foundIsConcrete = foundIsSameType ? foundTag.getIOAddress().length() == 0 : false;
		boolean tagIsConcrete = newItemName.length() == 0;
		boolean tagIsPlaceholder = tag.isIOPlaceholder();
		boolean foundIsPlaceholder = (tagExists) ? foundTag.isIOPlaceholder() : false;
		boolean hasSameName = tag.getTagName().equals(newItemName);
		// Nothing changes for a placeholder given an empty name, or for a non-placeholder that
		// already has this name.
		if (tagIsPlaceholder && tagIsConcrete || !tagIsPlaceholder && hasSameName)
		{
			result = tag; // keep the existing tag, no modification nesscesary
		}
		else
		{
			// Both checks run before any change, so a rejected name leaves both tags as they were.
			if (tagExists && !foundIsSameType)
				throw new IllegalArgumentException("\n\nTag " + newItemName + " exists, but is the wrong type ");
			if (tagExists && foundIsSameType && !foundIsPlaceholder && !foundIsConcrete)
				throw new IllegalArgumentException("\n\nTag " + newItemName + " exists, but it already has an I/O address ");
			if (tagIsPlaceholder && !tagExists)
			{
				// A free name renames the placeholder in place.
				tag.setTagName(newItemName);
				result = tag;
			}
			else if (tagIsPlaceholder && foundIsSameType)
			{
				foundTag.setIOAddress(tag.getIOAddress());
				result = foundTag;
			}
			else if (!tagIsPlaceholder && tagIsConcrete)
			{
				tag.setIOAddress("");
				result = tag;
			}
			else if (!tagIsPlaceholder && !tagExists)
			{
				tag.setTagName(newItemName);
				result = tag;
			}
			else if (!tagIsPlaceholder && foundIsSameType)
			{
				// Example: non-placeholder A at address X and found tag B of the same type: A's
				// address is cleared, B gets X, and B is returned.
				String address = tag.getIOAddress();
				tag.setIOAddress("");
				foundTag.setIOAddress(address);
				result = foundTag;
			}
		}
		return result;
	}

	public void addListener(ProjectEventListener listener)
	{
		listenerList.add(ProjectEventListener.class, listener);
	}

	public void removeListener(ProjectEventListener listener)
	{
		listenerList.remove(ProjectEventListener.class, listener);
	}

	public ProjectEventListener[] getListeners()
	{
		return listenerList.getListeners(ProjectEventListener.class);
	}

	public void notifyRemoved(EditEvent event)
	{
		notifyListeners(ProjectEventListener::onProjectLoaded, event);
	}

	public void notifyAdded(EditEvent event)
	{
		notifyListeners(ProjectEventListener::onProjectClosed, event);
	}

	public void notifyChanged(EditEvent event)
	{
		notifyListeners(ProjectEventListener::onProjectSaved, event);
	}

	private void notifyListeners(BiConsumer<ProjectEventListener, EditEvent> callback, EditEvent event)
	{
		if (notifyEnabled)
		{
			// getListeners returns an array snapshot, so a listener that adds or removes listeners
			// during dispatch does not disturb this loop.
			Stream.of(getListeners()).forEach(l -> callback.accept(l, event));
		}
	}

	public void fireListenersUpdate()
	{
		if (notifyEnabled)
		{
			Stream.of(getListeners()).forEach(l -> l.onProjectChanged());
		}
	}

	public AdcTag getTagOrNull(int row)
	{
		try
		{
			// Any failure, including an index out of range, yields null rather than an exception.
			return tags.get(row);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public void viewChanged(ViewEvent<?> event)
	{
		Enum<?> state = event.getCurrent();
		// Other project states are ignored.
		if (state == ProjectState.CLOSED)
			clearTags();
		else if (state == ProjectState.OPENED)
			reloadTags();
	}

	private synchronized void clearTags()
	{
		// Replaces the vector instead of clearing it, so holders of the old vector keep their
		// contents and the event carries both vectors.
		tagIndex = null;
		Vector<AdcTag> oldValue = tags;
		tags = new Vector<AdcTag>();
		firePropertyChange("tags", oldValue, tags);
	}

	private synchronized void reloadTags()
	{
		loadProject(ProjectContext.getProject());
	}

	private synchronized void loadProject(AdcProject project)
	{
		// A null project leaves an empty list and a null index, so lookups must not be called
		// until a project is loaded.
		setTags(project == null ? new Vector<AdcTag>() : project.getTags());
		tagIndex = project == null ? null : project.getTagnameDictionary();
	}

	private synchronized void setTags(Vector<AdcTag> tags)
	{
		Vector<AdcTag> oldValue = this.tags;
		this.tags = tags;
		firePropertyChange("tags", oldValue, this.tags);
	}

	public boolean isHighestNumber(AdcTagSystemId tagId)
	{
		int dataType = tagId.getDataType();
		int number = tagId.getNumber();
		// Example: with tags of type 3 numbered 1 and 5, number 5 gives true and number 4 gives
		// false; an equal number, including the tag itself, never counts as higher.
		boolean highest = true;
		for (AdcTag tag : tags)
		{
			AdcTagSystemId otherId = tag.getTagSystemId();
			if (otherId == null) // skip tags without a system id
				continue;
			int type = otherId.getDataType();
			int n = otherId.getNumber();
			if (type == dataType && n > number)
			{
				highest = false;
				break;
			}
		}
		return highest;
	}

	@Override
	public void destruct()
	{
		// Drops the data and stops listening for project events, so a later open no longer reloads
		// this object.
		clearTags();
		ViewEventBus.unregisterFor(ProjectStateEvent.class, this);
	}
}
