/*
 * Name-keyed dictionary of tags that also knows how to make, convert, add, change and delete the
 * tags it holds. This base serves task-local and detached dictionaries: tags are created as
 * AdcTags, changes apply straight to the tags and nothing reaches the project's undo history.
 * Subclasses replace the factories and the change methods, as ParamTagDictionary does for UDI
 * parameters and TagDictionary does for the project's tag database. A new tag is linked back to
 * the dictionary it is added to, so its structure elements resolve there.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.KeyTag;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.IntStream;

public class BaseTagDictionary extends SearchableDictionary<AdcAbstractTag> implements Cloneable
{
    /**
     * True for dictionaries whose tags are visible to every task, such as the project's tags.
     */
    private boolean globalScope;

    public BaseTagDictionary()
    {
        this(true);
    }

    public BaseTagDictionary(boolean globalScope)
    {
        super(true);
        this.globalScope = globalScope;
    }

    public boolean isGlobal()
    {
        return globalScope;
    }

    /**
     * The project whose settings (bit-of-word access, names) apply to the tags: the current one.
     */
    public AdcProject getProject()
    {
        return AdcSystem.getCurrentProject();
    }

    /**
     * Looks a tag up by its name; a null name or an unknown one gives null.
     */
    public AdcAbstractTag getTag(String tagName)
    {
        return tagName == null ? null : get(tagName.trim());
    }

    /**
     * Stores the tag under its name and links it to this dictionary unless it already belongs to
     * one. Returns the tag that was
     * stored under that name before, or null.
     */
    public AdcAbstractTag addTag(AdcAbstractTag tag)
    {
        if (tag.getDictionary() == null)
        {
            tag.setDictionary(this);
        }
        return put(tag.getTagName(), tag);
    }

    /**
     * Removes the tag if this dictionary holds that very tag under its name; a tag of the project
     * still bearing that name then takes the entry left free.
     */
    public boolean removeTag(AdcAbstractTag tag)
    {
        if (tag != null && get(tag.getTagName()) == tag)
        {
            remove(tag.getTagName());
            handOverName(tag.getTagName(), tag);
            return true;
        }
        return false;
    }

    /**
     * Gives a free name's entry to a tag of the project other than the one leaving it that still
     * bears that name, such as one an import named like another tag.
     */
    public void handOverName(String name, AdcAbstractTag leaving)
    {
        if (!containsKey(name) && getProject() != null)
        {
            getProject().getTags().stream().filter(t -> t != leaving && t.getDictionary() == this
                    && comparator().compare(name, t.getTagName()) == 0).findFirst().ifPresent(t -> put(name, t));
        }
    }

    /**
     * Creates a tag of the map's default type. A map naming a structure type makes a structure tag.
     */
    public AdcAbstractTag createTag(String name, DataTypeMap structureType, int elementSize, int... dimensions)
    {
        if (structureType != null && structureType.getTypeName() != null && !structureType.getTypeName().isEmpty())
        {
            return createStructureTag(name, structureType.getDefaultType(), structureType.getTypeName(), null, dimensions);
        }
        return createTag(name, structureType == null ? 43 : structureType.getDefaultType(), null, elementSize, null, dimensions);
    }

    /**
     * Creates a plain tag; option 0, when present, is the retentive flag. The tag is not added.
     */
    public AdcAbstractTag createTag(String name, int dataType, String initValue, int elementSize, List<Object> params, int... dim)
    {
        boolean retentive = params != null && !params.isEmpty() && Boolean.TRUE.equals(params.get(0));
        return new AdcTag(name, dataType, initValue, elementSize, Boolean.valueOf(retentive), 0, dim);
    }

    /**
     * Creates a structure tag with its element tags from the structure's definition.
     */
    public AdcAbstractTag createStructureTag(String name, int dataType, String structureType, List<Object> params, int... dim)
    {
        boolean retentive = params != null && !params.isEmpty() && Boolean.TRUE.equals(params.get(0));
        AdcTag tag = new AdcTag(name, dataType, structureType, AdcAbstractTag.getStructElementDef(structureType), retentive, dim);
        tag.setDictionary(this);
        return tag;
    }

    /**
     * Turns a tag from another kind of dictionary into one this dictionary can hold. A tag this
     * dictionary holds gives a copy, so renaming the result leaves the held tag as it is.
     */
    public KeyTag convertTag(KeyTag tag)
    {
        if (tag instanceof AdcTag)
        {
            return get(tag.getTagName()) == tag ? (KeyTag) ((AdcTag) tag).cloneWithDict(null) : tag;
        }
        int dataType = TagUtil.normalizeBaseType(tag.getDataType());
        int[] dims = tag.getDimensions();
        KeyTag result = tag.isStructure()
                ? (KeyTag) createStructureTag(tag.getTagName(), dataType, tag.getStructureTypeName(), getOptions(tag, null, null), dims)
                : (KeyTag) createTag(tag.getTagName(), dataType, null, tag.getStrLength(), getOptions(tag, null, null), dims);
        result.basicSetComment(tag.getComment());
        return result;
    }

    /**
     * The highest array rank the tags of this dictionary may have.
     */
    public int getMaxRank()
    {
        return 2;
    }

    /**
     * The options a new element tag of a structure takes: only the retentive mode here.
     */
    public List<Object> getOptions(AdcAbstractTag tag, StructElementDef fieldDef, String elementId)
    {
        List<Object> options = new ArrayList<>();
        options.add(tag != null && tag.isRetentiveMode());
        return options;
    }

    /**
     * Applies option 0, the retentive mode, to a tag.
     */
    public void setOptions(AdcAbstractTag tag, List<Object> options)
    {
        if (tag instanceof AdcTag && options != null && !options.isEmpty() && options.get(0) instanceof Boolean)
        {
            ((AdcTag) tag).setRetentiveMode((Boolean) options.get(0));
        }
    }

    /**
     * Called before a batch of new tags, so verifyOptions checks the batch alone.
     */
    public void resetOptions()
    {
    }

    /**
     * Checks the options of the tags added since resetOptions.
     */
    public boolean verifyOptions()
    {
        return true;
    }

    /**
     * Gathers new tags: given tags are appended to tagList. With null, the gathered tagList is
     * committed, adding each tag this dictionary does not hold yet.
     */
    public void addNewTags(List<AdcAbstractTag> newTags, List<AdcAbstractTag> tagList)
    {
        if (newTags != null)
        {
            if (tagList != null)
            {
                tagList.addAll(newTags);
            }
            return;
        }
        if (tagList != null)
        {
            new ArrayList<>(tagList).stream().filter(t -> !containsKey(t.getTagName())).forEach(this::addTag);
        }
    }

    /**
     * Deletes the tags and their structure elements.
     */
    public void deleteTags(List<AdcAbstractTag> targetTags)
    {
        for (AdcAbstractTag tag : targetTags)
        {
            tag.getStructElementTags().forEach(this::removeTag);
            removeTag(tag);
        }
    }

    /**
     * Applies the setter to each tag with the value at the same position; a missing value is null.
     */
    public void updateTags(List<AdcAbstractTag> targetTags, Function<AdcAbstractTag, Object> propertyGetter,
            BiConsumer<AdcAbstractTag, Object> propertySetter, List<? extends Object> newValues)
    {
        IntStream.range(0, targetTags.size()).forEach(i -> propertySetter.accept(targetTags.get(i),
                newValues != null && i < newValues.size() ? newValues.get(i) : null));
    }

    /**
     * Renames a tag and keeps it stored under its new name.
     */
    public void setTagName(Structure struct, AdcAbstractTag tag, String newValue)
    {
        if (newValue == null || newValue.trim().isEmpty())
        {
            return;
        }
        String oldName = tag.getTagName();
        tag.setTagName(newValue.trim());
        if (get(oldName) == tag)
        {
            remove(oldName);
            put(tag.getTagName(), tag);
        }
    }

    public void setTagDataType(Structure struct, AdcAbstractTag tag, AdcTagDefine.TagDataType newValue)
    {
        tag.setDataType(newValue.getTypeNumber());
    }

    /**
     * Checks that tags of the given type and size still fit; a plain dictionary has no limit.
     */
    public boolean verifyDatabaseSize(int dataType, int members, int strLength, Integer available, Integer addedSize)
    {
        return true;
    }

    @Override
    public BaseTagDictionary clone()
    {
        return (BaseTagDictionary) super.clone();
    }
}
