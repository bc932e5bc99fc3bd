/*
 * Keeps a dictionary of ParamTag parameters: besides the inherited name-keyed map, it holds a list
 * in insertion order that put, add, remove, removeTag and clear keep in step, and each tag added
 * through put or add is linked back to the dictionary with setDictionary. The tag factories and
 * convertTag build ParamTags whose scope, required and visible options sit at indexes 1 to 3 of an
 * option list, with index 0 holding retentive mode. Edits are broadcast as TagChangeEvents to
 * registered listeners. postChange clones a tag, applies a setter to the clone and hands old and
 * new to UDIDataManager, and setTagName and setTagDataType are built on it.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.common.model.tag.ParamTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.swing.event.EventListenerList;

import unnamed.DataTypeMap;
import unnamed.BaseTagDictionary;
import unnamed.TagUtil;

/** Tag dictionary of {@link ParamTag}s that keeps their insertion order
 *  and notifies listeners of tag changes.
 */
public class ParamTagDictionary extends BaseTagDictionary
{
    /** Registered tag change listeners */
    private transient EventListenerList listeners = new EventListenerList();
    /** Linear list of tags in the order they were added */
    private List<ParamTag> tags = new ArrayList<>();

    /**
     * The no-argument form passes true as the scope flag to the parent, yet isGlobal below still
     * reports false.
     */
    public ParamTagDictionary()
    {
        this(true);
    }
    
    public ParamTagDictionary(boolean globalScope)
    {
        super(globalScope);
    }
    
    @Override
    public boolean isGlobal()
    {
        // Param dictionaries are never global
        return false;
    }

    /** Return the tags in the order they were added */
    public List<ParamTag> getParamTags()
    {
        // The live list is returned, so callers see later additions and removals and could alter
        // the order directly.
        return tags;
    }
    
    @Override
    public boolean removeTag(AdcAbstractTag tag)
    {
        // The link to this dictionary is cut before removal, so a removed tag no longer points
        // back here.
        if (tag instanceof ParamTag)
        {
            ((ParamTag)tag).setDictionary(null); 
        }
        final boolean rtnVal = super.removeTag(tag);
        // The ordered list is updated after the map, and removing a tag not in the list leaves it
        // unchanged.
        tags.remove(tag);
        
        return rtnVal;
    }

    @Override
    public AdcAbstractTag remove(Object key)
    {
        // The map result decides the unlinking, so an unknown key yields null and the tag list
        // stays as it was.
        AdcAbstractTag tag = super.remove(key);
        if (tag instanceof ParamTag)
        {
            ((ParamTag)tag).setDictionary(null); 
        }
        tags.remove(tag);
        
        return tag;
    }

    @Override
    public void clear()
    {
        super.clear();
        // Both stores are emptied together so the ordered list never holds tags the map has
        // dropped.
        tags.clear();
    }

    @Override
    public AdcAbstractTag put(String key, AdcAbstractTag value)
    {
        final AdcAbstractTag tag = super.put(key, value);
        // The tag takes the place of the entry it replaces in the ordered list, or is appended
        // when no entry existed under the key, so the list never holds a second copy.
        if (value instanceof ParamTag)
        {
            ParamTag paramTag = (ParamTag)value;
            ((ParamTag)value).setDictionary(this);
            final int index = tags.indexOf(tag);
            if (index >= 0)
            {
                tags.set(index, paramTag);
            }
            else
            {
                tags.add(paramTag);
            }
        }
        
        return tag;
    }

    /** put a tag into the map at the specified index */
    void add(int index, ParamTag tag)
    {
        // Link the param to this dictionary
        tag.setDictionary(this);
        // super.put is called rather than this.put, so the tag is not also appended at the end
        // before it is inserted at the requested index.
        super.put(tag.getName(), tag);
        tags.add(index, tag);
    }
 
    @Override
    public AdcAbstractTag createTag(String name, DataTypeMap structureType, int elementSize,
            int... dimensions)
    {
        ParamTag tag = new ParamTag(name);
        // Without a structure type the tag gets the fixed data type 43 and an empty structure
        // name, otherwise the type's default type and name.
        tag.basicSetDataType(structureType == null ? 43 : structureType.getDefaultType());
        tag.setStructureTypeName(structureType == null ? "" : structureType.getTypeName());
        // Dimensions are passed in reverse order, second first, and a missing one counts as 1; for
        // dimensions {10} the call receives 1 and then 10.
        tag.setDefaultValue(TagUtil.createArrayDataType(tag.getDataType(),
                        dimensions.length > 1 ? dimensions[1] : 1,
                        dimensions.length > 0 ? dimensions[0] : 1, null, elementSize));
        // Param tag - set the dictionary
        tag.setDictionary(this);
        
        // The tag is linked to this dictionary but not put into it; the caller must add it.
        return tag;
    }

    @Override
    public AdcAbstractTag createTag(String name, int dataType, String structureType, int elementSize, List<Object> params, int... dim)
    {
        UnaryOperator<Integer> dimFunc = index ->  
        {
            // A null or short dim array yields 1 for each missing index, so dim {5} gives 1 for
            // index 1 and 5 for index 0.
            return dim != null && dim.length > index ? dim[index] : 1;
        };
        
        // Create the correct AdcAbstractTag subclass
        return (new ParamTag(
            name, 
            dataType,
            TagUtil.createArrayDataType(dataType, dimFunc.apply(1), dimFunc.apply(0), structureType, elementSize),
            extract(params, 1, ParamTag.Scope.class, ParamTag.Scope.LOCAL),
            extract(params, 2, Boolean.class, false),
            extract(params, 3, Boolean.class, false)));
    }

    /**
     * Unlike the array-based factory above, this passes the dictionary itself to the ParamTag
     * constructor along with the same option defaults.
     */
    @Override
    public AdcAbstractTag createStructureTag(String name, int dataType, String structureType, List<Object> params, int... dim)
    {
        // Create the correct AdcAbstractTag subclass
        return (new ParamTag(
            name, 
            dataType,
            structureType,
            this, 
            extract(params, 1, ParamTag.Scope.class, ParamTag.Scope.LOCAL),
            extract(params, 2, Boolean.class, false),
            extract(params, 3, Boolean.class, false),
            dim
        ));
    }

    @Override
    public KeyTag convertTag(KeyTag tag)
    {
        // A ParamTag is returned as the same object, so callers must not assume they receive a new
        // instance.
        if (tag instanceof ParamTag)
        {
            // Already a param tag
            return tag;
        }
        else if (tag instanceof AdcTag)
        {
            // An AdcTag keeps its name, normalized base type, structure name and dimensions, and
            // gets local scope with both flags false.
            return  new ParamTag(
                    tag.getTagName(),
                    TagUtil.normalizeBaseType(tag.getDataType()),
                    tag.getStructureTypeName(),
                    this,
                    ParamTag.Scope.LOCAL,
                    false,
                    false, 
                    tag.getDimensions());
        }
        else
        {
            // Any other KeyTag kind cannot be mapped and is rejected with an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot convert tag " + tag.getTagName() + 
                  " of class " + tag.getClass().getName());
        }
    }
    
    @Override
    public int getMaxRank()
    {
        // Params are limited to rank 1 here.
        return 1;
    }
    
    @Override
    public List<Object> getOptions(AdcAbstractTag tag, StructElementDef fieldDef, String elementId)
    {
        // The list layout matches what setOptions and the factories read: index 0 retentive mode,
        // 1 scope, 2 and 3 the two flags.
        return Arrays.asList(
                tag.isRetentiveMode(),
                ParamTag.Scope.LOCAL,
                false,
                false);
    }
    
    @Override
    public void setOptions(AdcAbstractTag tag,  List<Object> options)
    {
        // Only param tags with options beyond the first are handled
        if (!(tag instanceof ParamTag) || options.size() <= 1)
        {
            // A list holding only the retentive-mode entry, or a non-param tag, changes nothing.
            return;
        }
        
        ParamTag pTag = (ParamTag)tag;
        
        // Skip the first, which is retentive mode
        pTag.setScope(
                extract(options, 1, ParamTag.Scope.class, pTag.getScope()));
        // Each current value serves as the default, so a short list or a null entry leaves that
        // property as it is.
        pTag.setRequired(
                extract(options, 2, Boolean.class, pTag.isRequired()));
        pTag.setVisible(
                extract(options, 3, Boolean.class, pTag.isVisible()));
    }

    /** Return the option at index cast to type, or defVal if it is missing or null */
    private <T> T extract(List<Object> options, int index, Class<T> type, T defVal)
    {
        final T val;
        // Any null list, an index past the end or a null entry gives defVal; an entry of a
        // different class makes type.cast throw ClassCastException.
        return (options == null 
            || index >= options.size()
            || (val = type.cast(options.get(index))) == null 
                   ? defVal : val);
    }
    
    @Override
    public void addNewTags(List<AdcAbstractTag> newTags, List<AdcAbstractTag> tagList)
    {
        // The dictionary is not changed here; listeners receive the new tags plus the full list
        // and act on them.
        final TagChangeEvent tce = new TagChangeEvent(newTags, tagList);
        // getListeners returns an array copy, so listeners added or removed during dispatch do not
        // affect this round.
        Stream.of(listeners.getListeners(TagChangeListener.class))
              .forEach(l -> l.addingTags(tce));
    }

    @Override
    public void deleteTags(List<AdcAbstractTag> targetTags)
    {
        // Only the target tags are carried; the getter, setter and new values of the event stay
        // null.
        final TagChangeEvent tce = new TagChangeEvent(targetTags);
        Stream.of(listeners.getListeners(TagChangeListener.class))
              .forEach(l -> l.deletingTags(tce));
    }

    @Override
    public void updateTags(List<AdcAbstractTag> targetTags, 
            Function<AdcAbstractTag, Object> propertyGetter,
            BiConsumer<AdcAbstractTag, Object> propertySetter, List<? extends Object> newValues)
    {
        // The getter, setter and values are passed through unchanged for listeners to apply.
        final TagChangeEvent tce = 
                new TagChangeEvent(targetTags, propertyGetter, propertySetter, newValues);
        Stream.of(listeners.getListeners(TagChangeListener.class))
              .forEach(l -> l.updatingTags(tce));
    }
    
    /**
     * Apply the setter to a clone of the tag and post the change to the
     * UDIDataManager.
     * @param <T> type of the new value
     * @param struct the owning structure
     * @param tag the tag to change
     * @param setter applies the new value to the cloned tag
     * @param newValue the new value
     * @param allowEmpty whether a null or empty value is posted
     * @param updateSymbols whether listeners are told to clear the tag's symbols
     * @param mapping passed on to the data manager
     * @return false if the value was rejected as empty
     */
    public <T> boolean postChange(
            Structure struct,
            AdcAbstractTag tag,
            BiConsumer<ParamTag, T> setter,
            T newValue, 
            boolean allowEmpty,
            boolean updateSymbols,
            int...mapping)
    {
        // The value is checked through its text, so any object whose toString is empty is rejected
        // like null when allowEmpty is false.
        if (!allowEmpty && (newValue == null || newValue.toString().isEmpty()))
        {
            return false;
        }
        // The tag must be a ParamTag and also a Structure.StructureMember, or these casts throw
        // ClassCastException.
        final ParamTag oldTag = (ParamTag)tag;
        // The setter changes only the clone; the old tag goes to the data manager as the member to
        // replace and the clone paired with -1 as its replacement.
        final ParamTag newTag = oldTag.clone();
        setter.accept(newTag, newValue);
        UDIDataManager.getInstance().updateStructMembers(
                struct, 
                Arrays.asList((Structure.StructureMember)tag), 
                Arrays.asList(Map.entry(newTag, -1)), 
                mapping);
        
        // Let listeners clear the symbols of the tag
        Set delSymbols = oldTag.getSymbols();
        // Listeners hear about symbols only after the data manager update, and only when the old
        // tag has any.
        if (updateSymbols && !delSymbols.isEmpty())
        {
            // The copy is taken before anything is cleared, so the restoring runnable can put back
            // the original symbols after the clearing runnable has run.
            LinkedHashSet symbols = new LinkedHashSet<>(delSymbols);
            // The getter - a runnable restoring the current symbols
            Function<AdcAbstractTag, Object> propertyProvider = 
                    t ->  (Runnable)() -> delSymbols.addAll(symbols);
            // The setter - run the passed runnable
            BiConsumer<AdcAbstractTag, Object> onAccept = 
                    (t, oa) -> ((Runnable)oa).run();
            // The runnable will clear them
            List<Runnable> deleters = List.of(() -> delSymbols.clear());
            // The event pairs the one target tag with one clearing runnable; the getter returns the
            // restoring runnable.
            TagChangeEvent tce = new TagChangeEvent(
                    List.of(tag), 
                    propertyProvider, 
                    onAccept, 
                    deleters);
            Stream.of(listeners.getListeners(TagChangeListener.class))
                  .forEach(listener -> listener.updatingTags(tce));
        }

        // True is returned whenever the value passed the empty check, whether or not a symbol
        // event was fired.
        return true;
    }

    @Override
    public void setTagName(Structure struct, AdcAbstractTag tag, String newValue)
    {
        // The getter - a runnable re-keying the tag
        Function<AdcAbstractTag, Object> propertyProvider = 
                t ->  (Runnable)() -> rehashParam(tag);
        // The setter - run the passed runnable
        BiConsumer<AdcAbstractTag, Object> onAccept = 
                (t, oa) -> ((Runnable)oa).run();
        // The runnable will re-key the tag
        List<Runnable> updaters = List.of(() -> rehashParam(tag));
        // The getter and the updater both re-key the tag, so a listener that applies either runs
        // rehashParam.
        final TagChangeEvent tce1 = new TagChangeEvent(
                List.of(tag), 
                propertyProvider, 
                onAccept, 
                updaters);
        // The first event goes out before the rename is posted.
        Stream.of(listeners.getListeners(TagChangeListener.class))
              .forEach(listener -> listener.updatingTags(tce1));
        // Null or empty names are rejected inside postChange, but both events are still fired;
        // rehashParam then does nothing while the tag's current name still maps to it.
        postChange(struct, tag, ParamTag::setTagName, newValue, false, false);
        // Notify again after the rename
        final TagChangeEvent tce2 = new TagChangeEvent(
                List.of(tag), 
                propertyProvider, 
                onAccept, 
                updaters);
        // Firing again after the post lets listeners re-key the tag under whatever name it now
        // has.
        Stream.of(listeners.getListeners(TagChangeListener.class))
              .forEach(listener -> listener.updatingTags(tce2));
    }

    private void rehashParam(AdcAbstractTag tag)
    {
        // Re-key the tag if its name is missing or maps to another tag
        final String tagName = tag.getTagName();
        // The tag is re-keyed only if its name is absent or maps to a different object; an entry
        // already pointing at this tag is left alone.
        if (!containsKey(tagName) || get(tagName) != tag)
        {
            // Removing first drops the tag from the map and the ordered list and clears its
            // dictionary link before it is added again.
            removeTag(tag);
            addTag(tag);
            // Now check subtags
            if (tag.isStructure())
            {
                // Element tags of a structure are checked only when the parent itself was
                // re-keyed.
                tag.getStructElementTags().forEach(this::rehashParam);
            }
        }
    }
    
    
    @Override
    public void setTagDataType(
            Structure struct,
            AdcAbstractTag tag, 
            AdcTagDefine.TagDataType newValue)
    {
         // Convert and push to manager - first  the datatype...
        int type = newValue.getTypeNumber();
        // The type number is boxed to a non-null Integer whose text is never empty, so this post
        // is always accepted and the init value below is always reset.
        boolean success = postChange(struct, tag, AdcAbstractTag::setDataType, type, false, true); 
        // Reset the init value of the param to the new type
        if (success)
        {
            // Dimension 1 goes before dimension 0, the same order the factories use, with no
            // structure type.
            AdcDataType arrayType = TagUtil.createArrayDataType(
                   type, 
                   tag.getDimension(1),
                   tag.getDimension(0),
                   null,
                   tag.getElementSize());
            // The init value change is posted without clearing symbols again, since the type
            // change already did so.
            postChange(struct, tag, ParamTag::setInitValue, arrayType, false, false);
        }
     }

    @Override
    public boolean verifyDatabaseSize(int newSize, int triggerAdd, int triggerMult,
            Integer min, Integer max)
    {
        // No limits on database sizes of param dicts
        return true;
    }

    /** Register a tag change listener */
    public void addTagChangeListener(TagChangeListener l) 
    { 
        // Listeners are stored under the TagChangeListener class so the getListeners calls above
        // find them.
        listeners.add(TagChangeListener.class, l);
    }
    
    /** Unregister a tag change listener */
    public void removeTagChangeListener(TagChangeListener l) 
    { 
        listeners.remove(TagChangeListener.class, l);
    }
    
    /** Listener for param tag changes
     * 
     */
    public interface TagChangeListener extends EventListener
    {
    	/** Called when tags are added */
    	public void addingTags(TagChangeEvent tce);
    	
    	/** Called when tags are deleted */
    	public void deletingTags(TagChangeEvent tce);
    	
        /**
         * Called when tag properties change; the events built here pair the getter, setter and new
         * values with the target tags by position.
         */
        public void updatingTags(TagChangeEvent tce);
    }
    
    /**
     * Event describing tags being added, deleted or updated
     */
    public class TagChangeEvent extends EventObject 
    {
        /** The tags affected by the change */
        private List<AdcAbstractTag> tags;
        /** The list of all tags, when adding */
        private List<AdcAbstractTag> allTags;
        /**
         * Reads a property of a target tag; null for add and delete events.
         */
        private Function<AdcAbstractTag, Object> propertyGetter;
        /**
         * Applies a value to a target tag; null for add and delete events.
         */
        private BiConsumer<AdcAbstractTag, Object> propertySetter;
        /**
         * Values for the setter, one per target tag in the events this dictionary builds.
         */
        private List<? extends Object> newValues;

        /**
         * Only this constructor fills allTags, so getAllTags returns null for delete and update
         * events.
         */
        private TagChangeEvent(
                List<AdcAbstractTag> tags, 
                List<AdcAbstractTag> tagList)
        {
            // The outer dictionary is the event source, which getTagDictionary also returns.
            super(ParamTagDictionary.this);
            this.tags = tags;
            this.allTags = tagList;
        }

        public TagChangeEvent(
                List<AdcAbstractTag> targetTags)
        {
            super(ParamTagDictionary.this);
            this.tags = targetTags;
        }

        public TagChangeEvent(
                List<AdcAbstractTag> targetTags, 
                Function<AdcAbstractTag, Object> propertyGetter, 
                BiConsumer<AdcAbstractTag, Object> propertySetter,
                List<? extends Object> newValues)
        {
            super(ParamTagDictionary.this);
            this.tags = targetTags;
            this.propertyGetter = propertyGetter;
            this.propertySetter = propertySetter;
            this.newValues = newValues;
        }

        public ParamTagDictionary getTagDictionary()
        {
            return ParamTagDictionary.this;
        }
        
        public List<AdcAbstractTag> getTags()
        {
            return tags;
        }

        /** The list of all tags, when adding */
        public List<AdcAbstractTag> getAllTags()
        {
            return allTags;
        }

        public Function<AdcAbstractTag, Object> getPropertyGetter()
        {
            return propertyGetter;
        }

        public BiConsumer<AdcAbstractTag, Object> getPropertySetter()
        {
            return propertySetter;
        }

        public List<? extends Object> getNewValues()
        {
            return newValues;
        }
    }
    
    @Override
    public ParamTagDictionary clone()
    {
        // super.clone shallow-copies, so the ordered list is replaced with a new one that holds
        // the same tag objects.
        ParamTagDictionary clone = (ParamTagDictionary)super.clone();
        
        // Maintain the list of tags
        clone.tags = new ArrayList<>(tags);
        
        return clone;
    }

}
