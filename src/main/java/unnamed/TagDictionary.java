/*
 * The tag dictionary of a project (or of a task, a library or an exported tag file) with its UDS
 * definitions. Besides name lookup it finds tags by system id and I/O address, keeps the running
 * state of retentive memory use, and re-keys tags whose names or locations change. A dictionary
 * built for a project mirrors the project's tag list: adding or removing a tag here adds or removes
 * it there too, and new, changed and deleted tags go through TagDatabase so that each step can be
 * undone.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.comm.data.CommConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TagDictionary extends BaseTagDictionary
{
    /**
     * The project whose tag list this dictionary mirrors, or null for a detached dictionary.
     */
    private AdcProject project;
    private UDSDefinitions udsDefinitions;
    /**
     * Lookup cache from system id to tag; an entry is trusted only while the tag still has that id.
     */
    private transient Map<String, AdcAbstractTag> sysIdIndex;
    /**
     * Set whenever a retentive tag is added, removed or resized; resetRetentiveStatus reads and
     * clears it.
     */
    private boolean retentiveChanged;

    /**
     * A dictionary that holds its own UDS definitions from the start.
     */
    public TagDictionary(boolean globalScope)
    {
        this(globalScope, true);
    }

    /**
     * The second flag tells whether the dictionary holds its own UDS definitions from the start.
     */
    public TagDictionary(boolean globalScope, boolean ownDefinitions)
    {
        super(globalScope);
        if (ownDefinitions)
        {
            udsDefinitions = new UDSDefinitions();
        }
    }

    public TagDictionary(AdcProject project)
    {
        super(true);
        this.project = project;
        udsDefinitions = new UDSDefinitions();
        if (project != null)
        {
            project.getTags().forEach(this::putTag);
        }
    }

    @Override
    public AdcProject getProject()
    {
        return project;
    }

    /**
     * A dictionary without definitions of its own (a task's) uses the project's.
     */
    public UDSDefinitions getUDSDefinitions()
    {
        return udsDefinitions != null ? udsDefinitions : UDSDefinitions.getInstance();
    }

    public void setUDSDefinitions(UDSDefinitions definitions)
    {
        udsDefinitions = definitions;
    }

    /**
     * Stores a tag without touching the project's tag list.
     */
    private void putTag(AdcAbstractTag tag)
    {
        super.addTag(tag);
        sysIdIndex = null;
        retentiveChanged |= tag.isRetentiveMode();
    }

    /**
     * Replaces the contents with the given tags; a project's tag list is left as it is.
     */
    public void loadFrom(Collection<? extends AdcAbstractTag> tags)
    {
        clear();
        if (tags != null)
        {
            tags.forEach(this::putTag);
        }
    }

    /**
     * Replaces the contents with the tags and UDS definitions of another dictionary.
     */
    public void loadFrom(TagDictionary other)
    {
        loadFrom(other == null ? null : other.values());
        if (other != null && other.getUDSDefinitions() != null)
        {
            udsDefinitions = other.getUDSDefinitions();
        }
    }

    /**
     * Rebuilds the name index from the project's tag list, after names changed behind its back.
     */
    public void rebuild(Collection<? extends AdcAbstractTag> tags)
    {
        loadFrom(tags);
    }

    @Override
    public void clear()
    {
        super.clear();
        sysIdIndex = null;
    }

    public AdcTagList getTagList()
    {
        return new AdcTagList(values());
    }

    @Override
    public AdcAbstractTag addTag(AdcAbstractTag tag)
    {
        return addTagWithIndex(tag, null);
    }

    public AdcAbstractTag addTag(AdcAbstractTag tag, Integer index)
    {
        return addTagWithIndex(tag, index);
    }

    /**
     * Adds a tag, and for a project dictionary inserts it into the project's tag list at the index
     * (null appends) and gives it to the project's operands that still hold a deleted tag of its name.
     */
    public AdcAbstractTag addTagWithIndex(AdcAbstractTag tag, Integer index)
    {
        AdcAbstractTag old = get(tag.getTagName());
        putTag(tag);
        if (project != null && tag instanceof AdcTag)
        {
            project.addTag((AdcTag) tag, index);
            // operands that still hold a deleted tag of this name, array indices among them, take the
            // added one, each a use of it
            project.getTasks().forEach(task -> task.getTagHosts().stream().flatMap(inst -> inst.getDataOperands().stream())
                    .filter(op -> op != null).flatMap(op -> op.getMembers(AdcTag.class).stream())
                    .filter(op -> op != null && op.getTag() != null && !project.getTags().contains(op.getTag()) && getTag(op.getTag().getTagName()) == tag)
                    .forEach(op -> { op.setData(tag); tag.incRefCount(); }));
        }
        return old;
    }

    @Override
    public boolean removeTag(AdcAbstractTag tag)
    {
        boolean removed = super.removeTag(tag);
        if (removed)
        {
            sysIdIndex = null;
            retentiveChanged |= tag.isRetentiveMode();
        }
        if (project != null && tag instanceof AdcTag)
        {
            removed |= project.removeTag((AdcTag) tag);
        }
        return removed;
    }

    /**
     * Removes each of the given tags.
     */
    public void removeTags(Collection<? extends AdcAbstractTag> tags)
    {
        tags.forEach(this::removeTag);
    }

    /**
     * Adds each of the given tags.
     */
    public void addTags(Collection<? extends AdcAbstractTag> tags)
    {
        tags.forEach(this::addTag);
    }

    /**
     * Finds a tag by name, or else by system id.
     */
    public AdcTag findTag(String name)
    {
        AdcAbstractTag tag = getTag(name);
        return tag instanceof AdcTag ? (AdcTag) tag : getTagBySysId(name);
    }

    public AdcTag getTagBySysId(String sysId)
    {
        if (sysId == null)
        {
            return null;
        }
        AdcAbstractTag tag = sysIdIndex == null ? null : sysIdIndex.get(sysId);
        if (tag == null || !sysId.equals(tag.getSystemId()))
        {
            sysIdIndex = new HashMap<>();
            values().stream().filter(t -> t.getSystemId() != null).forEach(t -> sysIdIndex.putIfAbsent(t.getSystemId(), t));
            tag = sysIdIndex.get(sysId);
        }
        return tag instanceof AdcTag ? (AdcTag) tag : null;
    }

    /**
     * Finds the tag placed at an I/O address; case is ignored.
     */
    public AdcTag getTagByIoAddress(String ioAddress)
    {
        if (ioAddress == null || ioAddress.isEmpty())
        {
            return null;
        }
        return values().stream().filter(t -> t instanceof AdcTag).map(t -> (AdcTag) t)
                .filter(t -> ioAddress.equalsIgnoreCase(t.getIOAddress())).findFirst().orElse(null);
    }

    /**
     * The tags of one data type and system data type, in system id order; the enumeration of
     * tag names (next tag of the same kind) walks them.
     */
    public List<AdcTag> getRetentiveTags(int dataType, int systemDataType)
    {
        return values().stream().filter(t -> t instanceof AdcTag).map(t -> (AdcTag) t)
                .filter(t -> t.getDataType() == dataType && t.getSystemDataType() == systemDataType)
                .sorted(Comparator.comparing(AdcTag::getTagSystemId, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
    }

    /**
     * The bytes of retentive memory that the retentive root tags take.
     */
    public int getSizeOfRetentiveTags()
    {
        return values().stream().filter(t -> t.isRetentiveMode() && !Boolean.TRUE.equals(t.isStructureElement()))
                .mapToInt(t -> t.getDataSize()).sum();
    }

    /**
     * Notes a change to a tag property that can alter retentive memory use: the retentive mode,
     * the array size or the string length of a retentive tag.
     */
    public void updateRetentiveSize(AdcTag tag, String propertyName, Object oldValue, Object newValue)
    {
        if ("retentivemode".equals(propertyName) || tag.isRetentiveMode())
        {
            retentiveChanged = true;
        }
    }

    /**
     * True when retentive memory use may have changed since the last call; clears the state.
     */
    public boolean resetRetentiveStatus()
    {
        boolean changed = retentiveChanged;
        retentiveChanged = false;
        return changed;
    }

    /**
     * Re-keys tags that were renamed or moved: each tag leaves the entry of its old name and is
     * stored under its current one, and TagDatabase listeners hear of the change at its index.
     */
    public void updateTagIdentities(List<AdcTag> tags, List<String> oldTagNames, List<String> oldSysNames,
            List<String> newSysNames, List<Integer> tagIndex)
    {
        for (int i = 0; i < tags.size(); i++)
        {
            AdcTag tag = tags.get(i);
            String oldName = i < oldTagNames.size() ? oldTagNames.get(i) : null;
            if (oldName != null && get(oldName) == tag)
            {
                remove(oldName);
            }
            put(tag.getTagName(), tag);
            TagDatabase.getInstance().notifyChanged(new EditEvent(this, tag, tagIndex != null && i < tagIndex.size() ? tagIndex.get(i) : null));
        }
        sysIdIndex = null;
    }

    /**
     * Moves a module's I/O tags to a new location: system id and I/O address follow the location,
     * tags still named after their system id take the new one, and the module's I/O points are
     * re-pointed.
     */
    public void placeModuleTagList(AdcModule module, List<AdcTag> tags, CommConnection location)
    {
        List<String> oldNames = new ArrayList<>();
        List<String> oldSysIds = new ArrayList<>();
        List<String> newSysIds = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        for (AdcTag tag : tags)
        {
            String oldName = tag.getTagName();
            String oldSysId = tag.getSystemId();
            AdcTagSystemId id = tag.getTagSystemId();
            id.setId(id.getPrefix(), location.getGroup(), location.getBase(), location.getSlot(), id.getChannel());
            String newSysId = id.getSysId();
            IOAddress address = tag.getIOAddressObj();
            tag.basicSetIOAddress(address != null && address.isValid() ? address.derive(location).getIOAddressString() : newSysId);
            if (oldName.equals(oldSysId))
            {
                tag.basicSetTagName(newSysId);
            }
            for (AdcIoComponent component : module.getIoComponents())
            {
                if (oldSysId != null && oldSysId.equals(component.getRefName()))
                {
                    component.setRefName(newSysId);
                }
            }
            oldNames.add(oldName);
            oldSysIds.add(oldSysId);
            newSysIds.add(newSysId);
            indexes.add(project == null ? null : project.findTagIndex(tag));
        }
        updateTagIdentities(tags, oldNames, oldSysIds, newSysIds, indexes);
    }

    @Override
    public void resetOptions()
    {
        if (project != null)
        {
            AdcTag.resetRetentiveStatus();
        }
    }

    @Override
    public boolean verifyOptions()
    {
        return project == null || AdcTag.verifyRetentiveSize();
    }

    /**
     * For a project, commits the gathered tags through TagDatabase, so the addition can be undone;
     * a structure brings its element tags along.
     */
    @Override
    public void addNewTags(List<AdcAbstractTag> newTags, List<AdcAbstractTag> tagList)
    {
        if (project == null || newTags != null)
        {
            super.addNewTags(newTags, tagList);
            return;
        }
        if (tagList != null)
        {
            new ArrayList<>(tagList).stream().filter(t -> t instanceof AdcTag && !containsKey(t.getTagName()))
                    .forEach(t -> TagDatabase.getInstance().addTag((AdcTag) t));
        }
    }

    @Override
    public void deleteTags(List<AdcAbstractTag> targetTags)
    {
        if (project == null)
        {
            super.deleteTags(targetTags);
            return;
        }
        targetTags.stream().filter(t -> t instanceof AdcTag).forEach(t -> TagDatabase.getInstance().removeTag((AdcTag) t));
    }

    @Override
    public void updateTags(List<AdcAbstractTag> targetTags, Function<AdcAbstractTag, Object> propertyGetter,
            BiConsumer<AdcAbstractTag, Object> propertySetter, List<? extends Object> newValues)
    {
        if (project == null)
        {
            super.updateTags(targetTags, propertyGetter, propertySetter, newValues);
            return;
        }
        TagDatabase.getInstance().applyToTags(targetTags.stream().map(t -> (AdcTag) t).collect(Collectors.toList()),
                propertySetter, newValues);
    }

    /**
     * For a project, checks the tags against the free data memory through TagDatabase.
     */
    @Override
    public boolean verifyDatabaseSize(int dataType, int members, int strLength, Integer available, Integer addedSize)
    {
        return project == null || TagDatabase.getInstance().checkTagSpace(dataType, members, strLength, null, available, addedSize);
    }

    @Override
    public TagDictionary clone()
    {
        TagDictionary copy = (TagDictionary) super.clone();
        copy.sysIdIndex = null;
        return copy;
    }
}
