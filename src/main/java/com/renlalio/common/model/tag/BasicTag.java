/*
 * Models a tag as an XML-bindable bean: its name, system ID, init/current/edit values, IO and
 * Modbus addresses, force and remote-access flags, display format and, for structures, a list of
 * element tags that point back to this tag as parent. Copying runs in two stages. copyFields
 * shares every field reference with the source. copyWithDictionary then replaces the system ID and
 * values with clones and rebuilds the element list, reusing tags found by name in a dictionary.
 * Plain setters for values also stamp the tag's default format onto the value, while the basicSet
 * variants store what they are given. Transient state tracks forcing and per-index HMI usage
 * counts, which Java serialization does not keep.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.CommentXmlAdapter;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.ProjectDataUtils;
import unnamed.TagUtil;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.SearchableDictionary;
import unnamed.StringComparator;
import unnamed.Loader;

/**
 * Tag with a name, system ID, values, IO address and structure elements.
 */
public class BasicTag extends KeyTag implements AddressableElement {
    /** Default Flag value, given by AdcSystem. */
    public static final int defaultFlags = AdcSystem.getDefaultFlags();

    /** Name of the tag. */
    private String tagName = "";
    /** The use count of the tag. */
    private int useCount = 0;
    /** Indicates if the tag should be available remotely. */
    private boolean remoteAccess = false;
    /** The start address of the tag in a Modbus register. */
    private int modbusStartAddr = 0;
    /**
     * Last Modbus register address of the tag; it is copied and exported by the same paths as
     * modbusStartAddr but is never derived from it here.
     */
    private int modbusLastAddr = 0;

    /** Tag system ID. */
    private AdcTagSystemId tagSystemId = null;

    /** The parent tag of this element. */
    private AdcAbstractTag parentTag;


    /** True, if the tag is an element of a struct. */
    protected Boolean structureElement = false;
    /** If a struct tag, list of its elements, otherwise empty list. */
    private ArrayList<AdcTag> structureElements = new ArrayList<>();
    /** Map of showBOW attributes by index. */
    private HashMap<Integer, ArrayAttributes> showBOWMap = new HashMap<>();

    /** True, if the tag is an IO placeholder. */
    private boolean IOPlaceholder = false;
    /**
     * Start IO address if the tag is associated with IO.
     * Empty string if the tag is not associated with IO.
     */
    private String IOAddress = "";
    /** True, if the tag is retentive. */
    private boolean retentiveMode = false;
    /** The wiring label of the tag. */
    private String wiringLabel = "";
    /** The tag init value. */
    private AdcDataType initValue = null;
    /** The tag current value. */
    private AdcDataType curnValue = null;
    /** The tag edit value. */
    private AdcDataType editValue = null;
    /** Indicates if the tag is deleted. */
    private boolean deleted = false;
    /** Tag forceable flag. */
    private Boolean forceable = null;
    /** Tag initForced flag. */
    private Boolean initForced = null;
    /** Tag init force value. */
    private AdcDataType initForceValue = null;
    /** Tag default display format. */
    private AdcDataType.DisplayFormat defaultFormat = null;

    /** If this tag uses a structure type, this is the type's name (otherwise it's empty or null). */
    protected String structureTypeName = "";
    /**
     * Scalar-level flag for showing the bits of an integer word; array elements use showBOWMap
     * instead, and showsBitsOfWord picks between the two by whether an index is passed.
     */
    private boolean showBOWDetails = false;

    /** True, if the tag is a recipe tag. */
    private boolean recipe = false;
    /** The use count of the tag in gadgets. */
    private int gadgetUseCount;
    /** Indicates if the tag is forced. */
    private transient boolean forced;
    /** A map with (subscript; use count) pairs denoting the multiple HMI uses of an array tag. */
    private transient TreeMap<int[], Integer> hmiUsageMap;

    /** Creates a new AdcTag object. */
    public BasicTag() {
    }

    /**
     * Deep copy constructor: copies the basic tag fields and the cloneable fields, including those defined in the
     * superclasses.
     *
     * @param t source tag, not null
     */
    public BasicTag( final BasicTag t ) {
        // The superclass copies its own state first; copyFields then shares this class's
        // references with t, and copyWithCurrentDictionary must run last because it replaces the
        // shared values with clones and rebuilds the element list set in the previous step.
        super(t);
        copyFields(t);
        copyWithCurrentDictionary(t);
    }

    /**
     * {@inheritDoc}
     * Makes a deep copy of the tag, but using the same dictionary.
     */
    @Override public Object clone() {
        // The cast relies on super.clone returning a BasicTag; copyWithCurrentDictionary then
        // swaps the system ID and values for clones and gives the copy its own element list, so
        // edits to the clone's values do not reach this tag.
        final BasicTag bt = (BasicTag) super.clone();
        bt.copyWithCurrentDictionary(this);
        return bt;
    }

    /**
     * Given a dictionary, makes a deep copy of the tag, using the new dictionary.
     * @param dict Dictionary.
     * @return Clone of the tag, not null.
     */
    public Object cloneWithDict( final TagDictionary dict ) {
        // Same as clone, except element and parent lookups go to dict, so the copy resolves its
        // references in another dictionary; a null dict makes every structure element a clone.
        final BasicTag bt = (BasicTag) super.clone();
        bt.copyWithDictionary(this, dict);
        return bt;
    }

    /**
     * {@inheritDoc}
     * Copies the value of the given source tag to the current tag object. Also for arrays.
     */
    @Override public void copy( final AdcAbstractTag rhs ) {
        // For a non-BasicTag source only the superclass state is copied; for a BasicTag the fields
        // are shared by reference, with none of the value or element cloning done by the copy
        // constructor.
        super.copy(rhs);
        if( rhs instanceof BasicTag ) {
            copyFields((BasicTag) rhs);
        }
    }

    /**
     * Copies the supplied tag field values.
     * @param rhs Source tag whose fields to copy, not null.
     */
    private void copyFields( final BasicTag rhs ) {
        // Every assignment shares the source object: the values, the structureElements list,
        // commentElements and showBOWMap become the same instances as in rhs until
        // copyWithDictionary replaces the values and elements. parentTag, gadgetUseCount and the
        // transient fields are not touched here.
        tagSystemId = rhs.tagSystemId;
        tagName = rhs.tagName;
        retentiveMode = rhs.retentiveMode;
        wiringLabel = rhs.wiringLabel;
        modbusStartAddr = rhs.modbusStartAddr;
        modbusLastAddr = rhs.modbusLastAddr;
        initValue = rhs.initValue;
        curnValue = rhs.curnValue;
        editValue = rhs.editValue;
        deleted = rhs.deleted;
        comment = rhs.comment;
        forceable = rhs.forceable;
        initForced = rhs.initForced;
        initForceValue = rhs.initForceValue;
        remoteAccess = rhs.remoteAccess;
        defaultFormat = rhs.defaultFormat;
        useCount = rhs.useCount;
        structureElements = rhs.structureElements;
        structureElement = rhs.structureElement;
        structureTypeName = rhs.structureTypeName;
        IOPlaceholder = rhs.IOPlaceholder;
        IOAddress = rhs.IOAddress;
        commentElements = rhs.commentElements;
        showBOWDetails = rhs.showBOWDetails;
        showBOWMap = rhs.showBOWMap;
        recipe = rhs.recipe;
    }

    /**
     * Uses the current dictionary to set the references to the structure elements and parent tag.
     * @param rhs Source tag whose fields to copy, not null.
     */
    private void copyWithCurrentDictionary( final BasicTag rhs ) {
        // getDictionary supplies the lookup, so element and parent references resolve within the
        // dictionary this tag already belongs to.
        copyWithDictionary(rhs, getDictionary());
    }

    /**
     *  Deep-copies the system ID and the values of the source tag. Structure elements are taken from the
     *  dictionary by name if present there, otherwise cloned; the parent tag is looked up in the dictionary.
     *
     * @param rhs Source tag, not null.
     * @param newDict Dictionary.
     */
    private void copyWithDictionary( final BasicTag rhs, final BaseTagDictionary newDict ) {
        // Each clone is guarded by a null check, so an absent system ID or value stays null in the
        // copy.
        tagSystemId = (AdcTagSystemId) (rhs.tagSystemId != null ? rhs.tagSystemId.clone() : null);
        initValue = (AdcDataType) (rhs.initValue != null ? rhs.initValue.clone() : null);
        curnValue = (AdcDataType) (rhs.curnValue != null ? rhs.curnValue.clone() : null);
        editValue = (AdcDataType) (rhs.editValue != null ? rhs.editValue.clone() : null);
        initForceValue = (AdcDataType) (rhs.initForceValue != null ? rhs.initForceValue.clone() : null);
        if( rhs.showBOWMap != null ) {
            showBOWMap = new HashMap<>();
            rhs.showBOWMap.forEach((ix, attr) -> showBOWMap.put(ix, copyAttributes(attr)));
        }
        // Rebuilds the element list from the current list, which copyFields or clone has set to
        // the source's list. Each element is replaced by the AdcTag of the same name in newDict
        // when one exists, otherwise by a clone of itself, and each result gets this tag as
        // parent. A lookup hit that is not an AdcTag, or a null newDict, also falls back to the
        // clone. The collector builds a fresh ArrayList, so this tag stops sharing the list with
        // rhs.
        structureElements = structureElements.stream()
                .flatMap(astag ->
                        Stream.of(newDict != null ? newDict.getTag(astag.getTagName()) : null)
                                .map(adctg -> adctg instanceof AdcTag ? adctg : astag.clone()))
                .map(o -> (AdcTag) o)
                .peek(adct -> adct.setParentTag(this))
                .collect(Collectors.toCollection(ArrayList::new));
        // The parent is matched by the source parent's tag name, so it becomes whatever
        // newDict.getTag returns for that name; with no source parent or no dictionary the field
        // keeps its current value.
        if( rhs.parentTag != null && newDict != null ) {
            parentTag = newDict.getTag(rhs.parentTag.getTagName());
        }
    }

    /** Returns a separate copy of the given showBOW attributes, or null for null. */
    private static ArrayAttributes copyAttributes( final ArrayAttributes attr ) {
        if( attr == null ) {
            return null;
        }
        final ArrayAttributes res = new ArrayAttributes();
        res.setShowBOWDetails(attr.showBOWDetails());
        return res;
    }

    /** Marks the tag as recipe. */
    public void setIsRecipe() {
        // One-way setter that can only turn the flag on; setRecipe is the path that can also clear
        // it.
        recipe = true;
    }

    /**
     * Sets whether or not this scalar tag should display the bits of the word value.
     * @param newState True if this scalar tag should display the bits of the word together with the numeric value.
     */
    public void setShowBOWDetails( final boolean newState ) {
        showBOWDetails = newState;
    }

    /**
     * Returns whether or not this scalar tag should display the bits of the word value.
     *
     * @return True if this scalar tag should display the bits of the word together with the numeric value.
     */
    public boolean showBOWDetails() {
        return showBOWDetails;
    }

    /** This is an alias for showBOWDetails(), used for XML export. */
    @XmlElement public boolean getShowBOWDetails() {
        return showBOWDetails;
    }

    /**  Getter for recipe field. */
    @XmlElement public boolean isRecipe() {
        return recipe;
    }

    /**  Setter for recipe field. */
    public void setRecipe( boolean recipe ) {
        this.recipe = recipe;
    }


    /**
     * Sets whether or not the array element at the given index should display the bits of the word value.
     * @param index Index in array.
     * @param newState True if the element should display the bits of the word together with the numeric value.
     */
    public void setShowBOWDetails(final int index, final boolean newState ) {
        // Entries are created lazily, so showBOWMap only holds indexes that were set at least
        // once; setting false still creates an entry.
        ArrayAttributes attr = showBOWMap.get(index);
        if( attr == null ) {
            attr = new ArrayAttributes();
            showBOWMap.put(index, attr);
        }
        attr.setShowBOWDetails(newState);
    }

    /** {@link KeyTag#showsBitsOfWord}. */
    @Override public boolean showsBitsOfWord( final int... params ) {
        // Non-integer tags always report false. With at least one param, the first is taken as the
        // element index and the others are ignored; e.g. params {4} reads showBOWMap entry 4,
        // which gives false when no entry exists.
        return isIntegerTag() && (params.length > 0 ? showBOWDetails(params[0]) : showBOWDetails());
    }

    /** {@link KeyTag#setShowsBitsOfWord}. */
    @Override public void setShowsBitsOfWord( final boolean newState, final int... params ) {
        // Mirrors showsBitsOfWord: no index sets the scalar flag, otherwise only params[0] is
        // used.
        if( params.length == 0 ) {
            setShowBOWDetails(newState);
        } else {
            setShowBOWDetails(params[0], newState);
        }
    }

    /**
     * Returns whether or not the array element specified by the supplied index should display the bits of the
     * word value.
     *
     * @param index Index of element to be tested.
     * @return True if this array element should display the bits of the word together with the numeric value.
     */
    public boolean showBOWDetails( final int index ) {
        // Indexes never set through setShowBOWDetails(int, boolean) have no entry and default to
        // false.
        boolean res = false;
        final ArrayAttributes attr = showBOWMap.get(index);
        if( attr != null ) {
            res = attr.showBOWDetails();
        }
        return res;
    }

    /**
     * Returns whether the option of displaying bit details is available for this tag value.
     *
     * @return True if this tag is an integer tag.
     */
    public boolean isBOWDetailsOptionAvailable() {
        return isIntegerTag();
    }

    /**
     * Returns whether or not this tag represents a structure type that is contained within UDS.
     * @return True if this tag uses a UDS definition as its structure type.
     */
    public boolean isUDSStructureElement() {
        // Looks up the structure type name in the UDSDefinitions singleton; the tag counts as UDS
        // only if a definition with that exact name exists.
        final String baseTypeName = getStructureTypeName();
        return UDSDefinitions.getInstance().getDefinitionByName(baseTypeName) != null;
    }

    /**
     * {@inheritDoc}
     * In addition, a tag of data type 180 is editable if it is forceable.
     */
    @Override public boolean isValueEditable() {
        // Widens the superclass rule: data type 180 is also editable when isForcible holds, where
        // a null forceable counts as not forcible.
        return super.isValueEditable() ||
                getDataType() == 180 && isForcible();
    }

    /**
     * Compound if the data type is an array type code, or a structure type whose definition, found
     * by structure type name, has a maximum rank above zero; short-circuiting means the structure
     * lookup only runs for structure types.
     */
    @Override public boolean isArrayCompound() {
        final int dt = getDataType();
        return TagUtil.isArrayTypeCode(dt) ||
               TagUtil.isStructureType(dt) &&
               ProjectDataUtils.findStructure(getStructureTypeName()).getMaxRank() > 0;
    }

    /**
     * Returns the tag system ID.
     */
    @XmlElement
    public AdcTagSystemId getTagSystemId() {
        return tagSystemId;
    }

    /**
     * Sets the tag system ID.
     *
     * @param systemId Tag system ID.
     */
    public void setTagSystemId( final AdcTagSystemId systemId ) {
        tagSystemId = systemId;
    }

    /** {@inheritDoc} */
    @XmlElement
    @Override public Boolean isStructureElement() {
        return structureElement;
    }

    /** {@inheritDoc} */
    @Override public void setStructureElement( final Boolean structureElement ) {
        this.structureElement = structureElement;
    }

    /** Returns the list (ArrayList) of structure element tags. Empty list if absent.
     * @return ArrayList of elements. */
    @XmlElement
    @XmlJavaTypeAdapter( TagAdapter.TagListAdapter.class )
    public ArrayList<AdcTag> getStructureElements() {
        return structureElements;
    }

    /** {@inheritDoc} */
    @Override public AdcAbstractTag getParentTag() {
        return parentTag;
    }

    /** {@inheritDoc} */
    @Override public void setParentTag( final AdcAbstractTag parentTag ) {
        this.parentTag = parentTag;
    }

    /** {@inheritDoc} */
    @Override public List<AdcAbstractTag> getStructElementTags() {
        // Returns a new list on each call, so callers can change it without changing
        // structureElements, though the element tags themselves are shared.
        return structureElements.stream().collect(Collectors.toList());
    }

    /** {@inheritDoc} */
    @Override public int getStructElementCount() {
        return structureElements.size();
    }

    /** {@inheritDoc} */
    @Override public void addStructElementAt( final AdcAbstractTag elem, final int nprm ) {
        final int listSize = structureElements.size();
        // Example: with 3 elements, nprm 1 inserts at position 1, while nprm 5 or -1 becomes 3 and
        // appends.
        final int narg = nprm < 0 || nprm > listSize ? listSize : nprm;  // out-of-range index appends
        structureElements.add(narg, (AdcTag) elem);  // asserts elem is AdcTag, else throws ClassCastException
        // The parent link is set after the insert, matching the back-reference that
        // copyWithDictionary gives every element.
        elem.setParentTag(this);
    }

    /** {@inheritDoc} */
    @Override public void removeStructElement( final AdcAbstractTag elem ) {
        // List.remove matches by equals; the parent is cleared even when elem was not in the list.
        structureElements.remove(elem);
        elem.setParentTag(null);
    }

    /**
     * Removes every element whose base name ends with elementName, so one suffix can match several
     * elements; e.g. 'Speed' removes both 'Speed' and 'MaxSpeed'.
     */
    public void deleteElementTag( final String elementName ) {
        // Loop for elements with matching base name and remove if present
        final List<AdcAbstractTag> bkup = new ArrayList<>(getStructureElements());  // avoid concurrent modification
        for( final AdcAbstractTag el : bkup ) {
            if( el.getBaseTagName().endsWith(elementName) ) {
                getStructureElements().remove(el);
            }
        }
    }

    /**
     * Unlike deleteElementTag, the base name must equal elementName exactly; the search stops at
     * the first match and gives false for an empty list.
     */
    public boolean getContainsElement( final String elementName ) {
        boolean found = false;

        for( final AdcAbstractTag tag : getStructureElements() ) {
            if( elementName.equals(tag.getBaseTagName()) ) {
                found = true;
                break;
            }
        }
        return found;
    }

    /** Sets the list of structure elements.
     * @param elements Array list of elements.
     */
    public void setStructureElements( final ArrayList<AdcTag> elements ) {
        structureElements = elements;
    }

    /** Returns the tag name, for a structure element only the part after the last dot. */
    public String getElementTagName() {
        String name = getTagName();
        if( isStructureElement() ) {
            // Example: 'Motor.Speed' becomes 'Speed'; a name without a dot gives lastIndexOf -1,
            // so the substring starts at 0 and keeps the whole name.
            name = name.substring(name.lastIndexOf(".") + 1);
        }
        return name;
    }

    /**
     * Replaces (only) a structure element tag in the current tag structure.
     *
     * @param elem Structure element tag to be replaced.
     * @return Old element (the one replaced), non-null if and only if found.
     */
    public AdcTag replaceElementTag( final AdcTag elem ) {
        AdcTag old = null;
        // A tag that is not a structure element is never placed. The match is by full tag name
        // against the existing elements, null entries are skipped, and only the first match is
        // replaced.
        if( elem.isStructureElement() ) {
            final String elName = elem.getTagName();
            final int size = structureElements.size();
            for( int ix = 0; ix < size; ix++ ) {
                final AdcTag element = structureElements.get(ix);
                if( element != null && element.getTagName().equals(elName) ) {
                    // The parent is set only when a slot is found, so a tag that matches nothing
                    // is left unchanged and null is returned.
                    elem.setParentTag(this);
                    old = structureElements.set(ix, elem);
                    break;
                }
            }
        }
        return old;
    }

    /** {@inheritDoc} */
    @Override public void resetTagSystemId() {
        final int dataType = getDataType();
        // IO tags get their data type normalized to its base type before the new ID is built;
        // basicSetTagSystemId then also rewrites the IO address for scalar types.
        final int tdt = isIoTag() ? TagUtil.normalizeBaseType(dataType) : dataType;
        basicSetTagSystemId(new AdcTagSystemId(tdt));
        // Recurses into every element, so a whole structure tree gets fresh system IDs in one
        // call.
        getStructureElements().forEach(el -> el.resetTagSystemId());
    }

    /** This returns getTagName().
     * @return Tag name used for display. */
    @Override public String getDisplayTagName() {
        return getTagName();
    }

    /** Returns the name of the tag. */
    @XmlElement @Override public String getTagName() {
        return tagName;
    }

    /** Sets the tag name. */
    @Override public void setTagName( final String tagName ) {
        this.tagName = tagName;
    }
    /** Returns the retentive mode of the tag. */
    @Override public boolean isRetentiveMode() {
        return retentiveMode;
    }

    /** Returns the retentive mode of the tag. */
    public boolean getRetentiveMode() {
        return retentiveMode;
    }

    /** Sets the retentive mode of the tag. */
    @XmlElement
    public void setRetentiveMode( final boolean retentiveMode ) {
        this.retentiveMode = retentiveMode;
    }

    /** Returns the wiring label. */
    @XmlElement
    @XmlJavaTypeAdapter( CommentXmlAdapter.class )
    public String getWiringLabel() {
        return wiringLabel;
    }

    /** Sets the wiring label. */
    public void setWiringLabel( final String wiringLabel ) {
        this.wiringLabel = wiringLabel;
    }

    /** Returns the MODBUS start address. */
    @Override public int getModbusStartAddr() {
        return modbusStartAddr;
    }

    /** Sets the MODBUS start address. */
    @XmlElement @Override public void setModbusStartAddr( final int modbusStartAddr ) {
        this.modbusStartAddr = modbusStartAddr;
    }

    /** Returns the MODBUS last address. */
    @XmlElement @Override public int getModbusLastAddr() {
        return modbusLastAddr;
    }

    /** Sets the MODBUS last address. */
    public void setModbusLastAddr( final int addr ) {
        modbusLastAddr = addr;
    }

    /** {@inheritDoc} */
    @XmlElement
    @Override public AdcDataType getInitValue() {
        return initValue;
    }

    /** Returns a default value based on the fields of init value. */
    @Override public AdcDataType getDefaultValue() {
        // The init value must be set. It is cloned so that resetValue does not alter the stored
        // init value; the reset clone is then returned as the default.
        AdcDataType aval = (AdcDataType) getInitValue().clone();
        aval.resetValue();
        return aval;
    }

    /** Returns the data size of the init value; without one, 1 for Bool, 15 for String and 4 for other tags.
     * @return Size of data. */
    @Override public int getDataSize() {
        AdcDataType valInit = getInitValue();
        return valInit != null ?
               valInit.dataSize() :
               TagUtil.isBooleanTag(this) ? 1 :
               TagUtil.isStringTag(this) ? 15 : 4;
    }

    /**
     * This returns the number of bits of the value, used for display and format.
     * The returned value for Bool and String tags is misleading as they have no 'number of bits'.
     *
     * @return Number of bits in value.
     */
    @Override
    public int getBitSize() {
        // These fallbacks line up with getDataSize: 1 bit for Bool, 120 bits (15 bytes times 8)
        // for String, and Integer.SIZE, 32, for the 4-byte default.
        AdcDataType valInit = getInitValue();
        return valInit != null ? valInit.getNumBits() :
               TagUtil.isBooleanTag(this) ? 1 :
               TagUtil.isStringTag(this) ? 120 : Integer.SIZE;
    }

    /** Sets the init value. Unless the tag is an array of structures, 'val' gets the tag's default format.
     * @param val Value to set; may be null. */
    @Override public void setInitValue( final AdcDataType val ) {
        // The passed value object itself is modified; arrays of structures keep whatever format
        // they carry. A null value clears the init value.
        if( val != null && !isArrayOfStructure() ) {
            val.setDefaultFormat(getDefaultFormat());
        }
        initValue = val;
    }

    /** Returns the current value. */
    @Override public AdcDataType getCurnValue() {
        return curnValue;
    }

    /** Sets the current value. */
    @Override public void setCurnValue( final AdcDataType curnValue ) {
        // Unlike setInitValue, the current value always receives the default format, even for
        // arrays of structures; basicSetCurnValue stores it without touching the format.
        if( curnValue != null ) curnValue.setDefaultFormat(getDefaultFormat());
        this.curnValue = curnValue;
    }

    /** Returns the edit value. */
    @Override public AdcDataType getEditValue() {
        return editValue;
    }

    /** Sets the edit value. */
    @Override public void setEditValue( final AdcDataType editValue ) {
        // Same rule as setCurnValue; basicSetEditValue is the path that leaves the format alone.
        if( editValue != null ) editValue.setDefaultFormat(getDefaultFormat());
        this.editValue = editValue;
    }

    /** Returns true if the tag is deleted. */
    @Override public boolean isDeleted() {
        return deleted;
    }

    /** Sets the deleted flag. */
    public void setDeleted( final boolean deleted ) {
        this.deleted = deleted;
    }

    /** Returns comments for all elements.
     * @return Hash map of optional comments keyed by names of elements.*/
    @XmlElementWrapper( name = "ElementCommentMap" )
    public HashMap<String, String> getElementCommentMap() {
        return commentElements;
    }

    /** Sets the comment of the tag.
     * @param comm Comment.*/
    @Override public void setComment( final String comm ) {
        comment = comm;
    }
    /** Sets comments for all elements.
     * @param comm Hash map of comments with names of elements.*/
    public void setElementCommentMap( final HashMap<String, String> comm ) {
        commentElements = comm;
    }

    /** Gets showBOW attributes of the relevant elements, if any.
     * @return Hash map of objects containing the showBOW attributes from the array elements, if any.*/
    @XmlElement
    public HashMap<Integer, ArrayAttributes> getShowBOWMap() {
        return showBOWMap;
    }

    /** Sets showBOW attributes of the relevant elements, if any.
     * @param map Hash map of showBOW attributes of sub elements of an array tag, if any.*/
    public void setShowBOWMap( final HashMap<Integer, ArrayAttributes> map ) {
        showBOWMap = map;
    }

    /** Returns true if the tag is forceable. */
    @XmlElement @Override public Boolean isForceable() {
        return forceable;
    }

    public boolean isForcible() {
        // Null-safe form of isForceable: an unset flag counts as false instead of failing on
        // unboxing.
        return forceable != null && forceable;
    }

    /** Returns true if the tag is forceable. This is alias for {@link #isForceable}. */
    @XmlElement public Boolean getForceable() {
        return isForceable();
    }

    /** Sets the forceable flag. */
    public void setForceable( final Boolean flag ) {
        forceable = flag;
    }

    /** Returns true if the tag init forced is true. */
    @XmlElement public Boolean getInitForced() {
        return initForced;
    }

    /** Sets the init forced flag. */
    public void setInitForced( final Boolean flag ) {
        initForced = flag;
    }

    /** Returns the init force value. */
    @XmlElement public AdcDataType getInitForceValue() {
        return initForceValue;
    }

    /** Sets the init force value. */
    public void setInitForceValue( final AdcDataType val ) {
        if( val != null ) {
            // As with the other value setters, the passed object gets the default format before it
            // is stored; basicSetInitForceValue skips this.
            val.setDefaultFormat(getDefaultFormat());
        }
        initForceValue = val;
    }

    /** Returns the status of remote access.
     * @return True, if the tag should be available remotely. */
    @XmlElement
    @Override public boolean isRemoteAccess() {
        return remoteAccess;
    }

    /**
     * Returns true if the tag or some array element have remote access set.
     *
     * @return check remote on this or array tag, or its element
     */
    @Override public boolean containsRemoteAccess() {
        // Short-circuits on the tag's own flag; for array tags the init value is then asked about
        // its elements, so it must be set.
        return isRemoteAccess() || isArrayTag() && getInitValue().containsRemoteAccess();
    }

    /** Sets the status of remote access.
     * @param ra status of remote access */
    @Override public void setRemoteAccess( final boolean ra ) {
        remoteAccess = ra;
    }

    /** Returns the default preferred format of the tag. */
    @XmlElement
    @Override public AdcDataType.DisplayFormat getDefaultFormat() {
        return defaultFormat;
    }

    /** Sets the default format of the tag.
     * This may be null if the default format is not yet initialized.*/
    public void setDefaultFormat( final AdcDataType.DisplayFormat df ) {
        defaultFormat = df;
    }

    /** Exported ordinal value of format; null if undefined.
     * @return Format ordinal to be exported. */
    public Integer getDefaultFormatOrdinal() {
        // Export writes the enum ordinal, so reordering the DisplayFormat constants changes what
        // setDefaultFormatOrdinal reads back from saved files.
        return getDefaultFormat() == null ? null : getDefaultFormat().ordinal();
    }

    /** Sets the default format from its ordinal (read from file); null sets no format.
     * @param ord Ordinal of format read from file. */
    public void setDefaultFormatOrdinal( final Integer ord ) {
        // The ordinal must lie within DisplayFormat.values(); any other number throws
        // ArrayIndexOutOfBoundsException.
        defaultFormat = ord == null ? null : AdcDataType.DisplayFormat.values()[ord.intValue()];
    }

    /** {@inheritDoc}
     * @param index Index of element in arrays (not used for basic tags) */
    @Override public boolean isUsed( final int... index ) {
        // The index is ignored and the total count is used, which includes the counts of structure
        // elements.
        return getUseCount() > 0;
    }

    /** Returns the use count of the tag, including those of its structure elements.
     * @return Use count. */
    public int getUseCount() {
        // Example: a structure with its own count 2 and elements counting 1 and 3 gives 6; each
        // element's getUseCount may itself add in its own elements.
        int count = useCount;
        if( isStructure() ) {
            count += sumStructureUseCounts();
        }
        return count;
    }
    /** Returns the use count of the tag itself, without its structure elements. */
    public int getTagUseCount() {
        return useCount;
    }

    /** Sums up the use counts of all the structure elements except the tag itself.
     * @return Sum of the use counts of all structure elements of this tag. */
    private int sumStructureUseCounts() {
        // Null entries in the element list are skipped rather than failing the sum.
        return getStructureElements().stream().
                filter( el -> el != null ).mapToInt(el -> el.getUseCount()).
                sum();
    }

    /** Sets the use count of the tag.
     * @param count Use count. */
    public void setUseCount( final int count ) {
        useCount = count;
    }

    /** Alias for {@link #getUseCount}. */
    public int getOutputUseCount() {
        return getUseCount();
    }

    /** Alias for {@link #setUseCount}.
     * @param count New output use count. */
    public void setOutputUseCount( final int count ) {
        setUseCount(count);
    }

    /** Returns the number of gadget references to the tag.
     * @return Use count. */
    int getGadgetUseCount() {
        return gadgetUseCount;
    }

    /** Sets the number of gadget references to the tag.
     * @param count Use count. */
    void setGadgetUseCount( final int count ) {
        gadgetUseCount = count;
    }

    @Override
    public boolean isUsedByGadgets() {
        // Gadget references are counted separately from useCount and do not affect isUsed or
        // getUseCount.
        return gadgetUseCount > 0;
    }

    /** {@inheritDoc} */
    @Override public int getSystemDataType() {
        // Prefers the data type recorded in the system ID; the superclass value is used only when
        // no ID is set.
        return tagSystemId != null ? tagSystemId.getDataType() : super.getSystemDataType();
    }

    /**
     * Returns the system id associated with the current tag.
     *
     * @return System ID of the tag system ID, or "" if there is none.
     */
    @Override public String getSystemId() {
        AdcTagSystemId sysId = getTagSystemId();
        return sysId != null ? sysId.getSysId() : "";
    }

    /**
     * {@inheritDoc}
     * A basic tag has a single long ID, 0 if it has no tag system ID.
     */
    @Override public long[] getAllLongSystemIds() {
        // Always exactly one entry, which is why getNumTagLongSystemIds can return a constant 1.
        return new long[] {
                tagSystemId != null ? tagSystemId.getLongValue() : 0L
        };
    }

    /** @see #getAllLongSystemIds() */
    @Override public long[] getTagLongSystemIds() { return getAllLongSystemIds(); }

    /** @see #getAllLongSystemIds() */
    @Override public int getNumTagLongSystemIds() {
        return 1;
    }
    /** Returns the UDS structure type definition name. */
    @XmlElement @Override
    public String getStructureTypeName() {
        return structureTypeName;
    }

    /** Sets the UDS structure type definition name. */
    @Override
    public void setStructureTypeName( final String name ) {
        structureTypeName = name;
    }

    /** Returns true if the tag is an IO placeholder.
     * @return Placeholder status. */
    @XmlElement public boolean isIOPlaceholder() {
        return IOPlaceholder;
    }

    /** Sets the IO placeholder flag.
     * This doesn't blank IOAddress, which must be set to "" by client if required. */
    public void setIOPlaceholder( final boolean newVal ) {
        IOPlaceholder = newVal;
    }

    /**
     * Returns start IO Address if tag associated with IO, else "".
     * @return Start IO if tag associated with IO, else "".
     */
    @XmlElement public String getIOAddress() {
        return IOAddress;
    }

    /**
     * Sets IO address if tag associated with IO.
     * @param addr Start IO if tag associated with IO, else "".
     */
    public void setIOAddress( final String addr ) {
        IOAddress = addr;
    }

    /**
     * Utility getter of IO address as IO address object.
     * @return Start IO address if tag associated with IO, else the empty IO address.
     */
    public IOAddress getIOAddressObj() {
        try {
            // Any exception from parsing falls back to EMPTY below. The assert runs only with
            // assertions enabled, and an AssertionError is not an Exception, so it passes through
            // the catch.
            final IOAddress ioa = new IOAddress(IOAddress);
            assert ioa.isValid();
            return ioa;
        }
        catch( Exception ex  ) {
            // An unparsable address falls back to the empty IO address
        }
        // The fully qualified name is required because the field IOAddress obscures the class name
        // in expressions inside this class.
        return com.renlalio.common.model.tag.IOAddress.EMPTY;
    }

    /**
     * Utility setter of IO address as IO address object.
     * @param addr Start IO address if tag associated with IO.
     */
    public void setIOAddressObj( final IOAddress addr ) {
        // The assert is checked only when assertions are enabled; the string form is what gets
        // stored and exported.
        assert addr.isValid();
        setIOAddress(addr.getIOAddressString());
    }

    /** {@inheritDoc}
     * In addition, a tag with a non-empty IO address is an IO tag. */
    @Override public boolean isIoTag() {
        // A null or empty IO address adds nothing. Any other string makes this an IO tag, even one
        // that getIOAddressObj cannot parse.
        return super.isIoTag() || getIOAddress() != null && getIOAddress().length() > 0;
    }

    /** Whether this tag and 'entity' have compatible elements: both basic structures, both 1D arrays,
     * both 2D arrays, or both integer tags with at least one showing the bits of the word.
     * @param entity Another tag, may be null.
     * @return Whether has compatible elements. If 'entity' is null, whether this tag has elements
     * or shows the bits of the word.
     */
    @Override
    public boolean hasCompatibleElements( final AdcAbstractTag entity ) {
        final boolean res;
        if( entity == null ) {
            // With no other tag, only this tag is checked: a basic structure, any array, or an
            // integer tag with the scalar bits-of-word flag set.
            res = isBasicStructure() || isArrayTag() || isIntegerTag() && showBOWDetails();
        } else if( entity instanceof BasicTag ) {
            final BasicTag bt = (BasicTag) entity;
            // Both tags must be of the same kind; e.g. a 1D array against a 2D array is
            // incompatible, while two integer tags match when either shows word bits. Non-BasicTag
            // entities are never compatible.
            res = isBasicStructure() && bt.isBasicStructure()  || is1DArrayTag() && bt.is1DArrayTag() ||
                  is2DArrayTag() && bt.is2DArrayTag() ||
                  isIntegerTag() && bt.isIntegerTag() && (showBOWDetails() || bt.showBOWDetails());
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Sets the tag system ID; for a scalar type its system ID also becomes the IO address.
     *
     * @param systemId Tag system ID, not null.
     */
    public void basicSetTagSystemId( final AdcTagSystemId systemId ) {
        tagSystemId = systemId;
        // systemId must be non-null; for scalar data types its sys ID string replaces the IO
        // address, keeping the two in step.
        if( TagUtil.isScalarType(systemId.getDataType()) ) {
            basicSetIOAddress(systemId.getSysId());
        }
    }

    /** Sets the tag name. */
    @Override public void basicSetTagName( final String name ) {
        tagName = name;
    }

    /** Sets the retentive mode of the tag. */
    public void basicSetRetentiveMode( final boolean rm ) {
        retentiveMode = rm;
    }

    /** Sets the wiring label. */
    public void basicSetWiringLabel( final String wl ) {
        wiringLabel = wl;
    }

    /** Sets the MODBUS start address. */
    public void basicSetModbusStartAddr( final int modbusStartAddr ) {
        this.modbusStartAddr = modbusStartAddr;
    }

    /** Sets the MODBUS last address. */
    public void basicSetModbusLastAddr( final int modbusLastAddr ) {
        this.modbusLastAddr = modbusLastAddr;
    }

    /** Sets the initial value. */
    @Override public void basicSetInitValue( final AdcDataType aval ) {
        initValue = aval;
    }

    /** Sets the current value. */
    public void basicSetCurnValue( final AdcDataType val ) {
        curnValue = val;
    }

    /** Sets the edit value. */
    public void basicSetEditValue( final AdcDataType editValue2 ) {
        editValue = editValue2;
    }

    /** Sets the deleted flag. */
    public void basicSetDeleted( final boolean flag ) {
        deleted = flag;
    }

    /** Sets the comment of the tag. */
    @Override public void basicSetComment( final String comm ) {
        comment = comm;
    }

    /** Sets the forceable flag. */
    public void basicSetForceable( final Boolean flag ) {
        forceable = flag;
    }

    /** Sets the init forced flag. */
    public void basicSetInitForced( final Boolean flag ) {
        initForced = flag;
    }

    /** Sets the init force value. */
    public void basicSetInitForceValue( final AdcDataType val ) {
        initForceValue = val;
    }

    /** Sets the remoteAccess flag. */
    public void basicSetRemoteAccess( final Boolean flag ) {
        remoteAccess = flag;
    }

    /** Sets the default format of the tag. */
    public void basicSetDefaultFormat( final AdcDataType.DisplayFormat fmt ) {
        defaultFormat = fmt;
    }

    /** Sets the default format from its ordinal (read from file); null sets no format. */
    public void basicSetDefaultFormatOrdinal( final Integer ord ) {
        // Same ordinal rule as setDefaultFormatOrdinal.
        defaultFormat = ord == null ? null : AdcDataType.DisplayFormat.values()[ord.intValue()];
    }

    /** Sets the use count of the tag. */
    public void basicSetUseCount( final int usc ) {
        useCount = usc;
    }

    /** Sets the structure element flag. */
    public void basicSetStructureElement( final boolean flag ) {
        structureElement = flag;
    }

    /** Sets the UDS structure type definition name. */
    @Override public void basicSetStructureTypeName( final String name ) {
        structureTypeName = name;
    }

    /**
     * Sets the IO placeholder flag.
     * This doesn't blank IOAddress, which must be set to "" by client if required.
     */
    public void basicSetIOPlaceholder( final boolean newVal ) {
        IOPlaceholder = newVal;
    }

    /**
     * Sets IO address if tag associated with IO.
     * @param addr Start IO if tag associated with IO, else "".
     */
    public void basicSetIOAddress( final String addr ) {
        IOAddress = addr;
    }

    /**
     * Sets IO address if tag associated with IO.
     * @param addr Start IO address if tag associated with IO.
     */
    public void basicSetIOAddress( final IOAddress addr ) {
        assert addr.isValid();
        // Stores the string form, as the String overload does, so both feed the same field.
        IOAddress = addr.getIOAddressString();
    }

    /** For Castor use only. */
    public void castorSetTagSystemId( final AdcTagSystemId tagSystemId ) {
        this.tagSystemId = tagSystemId;
        // Same rule as basicSetTagSystemId: a scalar system ID also overwrites the IO address.
        if( TagUtil.isScalarType(tagSystemId.getDataType()) ) {
            basicSetIOAddress(tagSystemId.getSysId());
        }
    }

    /**
     * Orders BasicTags by system ID, then by tag name, both in plain string order; e.g. equal IDs
     * with names 'A' and 'B' give a negative result. Any other object is compared by this tag's
     * name against its string form, and null compares against "null".
     */
    @Override public int compareTo( final Object obj ) {
        int ret;

        if( obj instanceof BasicTag ) {
            final BasicTag that = (BasicTag) obj;
            ret = this.getSystemId().compareTo(that.getSystemId());
            if( ret == 0 ) {
                ret = this.getTagName().compareTo(that.getTagName());
            }
       } else {
            final String dispName = this.getTagName();
            ret = dispName.compareTo("" + obj);
        }
        return ret;
    }

    /** Returns a string representation of object. */
    @Override public String toString() {
        // Lists the scalar fields and the three values; structure elements, showBOW settings, the
        // parent and the transient flags are not included.
        final StringBuilder builder = new StringBuilder();

        builder.append("\nBasicTag::");
        builder.append(super.toString());
        builder.append(", systemId=" );
        builder.append(getSystemId());
        builder.append(" ,tagName=" );
        builder.append(getTagName());
        builder.append(", retentiveMode=" );
        builder.append(retentiveMode);
        builder.append(", wiringLabel=" );
        builder.append(wiringLabel);
        builder.append(", modbusStartAddr=" );
        builder.append(modbusStartAddr);
        builder.append(", modbusLastAddr=" );
        builder.append(modbusLastAddr);
        builder.append(", IOPlaceholder=" );
        builder.append(IOPlaceholder);
        builder.append(", IOAddress=" );
        builder.append(IOAddress);
        builder.append(", initValue=" );
        builder.append(initValue);
        builder.append(", curnValue=" );
        builder.append(curnValue);
        builder.append(", editValue=" );
        builder.append(editValue);
        builder.append(", deleted=" );
        builder.append(deleted);
        builder.append(", comment=" );
        builder.append(comment);
        builder.append(", forceable=" );
        builder.append(forceable);
        builder.append(", initForced=" );
        builder.append(initForced);
        builder.append(", initForceValue=" );
        builder.append(initForceValue);
        builder.append(", remoteAccess=" );
        builder.append(remoteAccess);
        builder.append(", defaultFormat=" );
        builder.append(defaultFormat);
        builder.append(", useCount=" );
        builder.append(useCount);
        builder.append(", structureElement=" );
        builder.append(structureElement);
        builder.append(", StructureTypeName=" );
        builder.append(structureTypeName);

        return builder.toString();
    }

    /**
     * {@inheritDoc}
     * Sets the remote access flag of all elements of an array tag with an init value; otherwise does nothing.
     */
    @Override
    public void setAllElementsRemoteAccess( final boolean newValue ) {
        // Delegates to the init value, which holds the per-element flags; non-array tags and
        // arrays without an init value are left as they are.
        if( isArrayTag() && getInitValue() != null ) {
            getInitValue().setAllElementsRemoteAccess(newValue);
        }
    }

    /** {@inheritDoc} */
    @Override public String getNextEnumeratedName( final Loader<AdcAbstractTag> dictLoader, final List<AdcAbstractTag> cachedTags ) {
        final int dt = getDataType();
        // A tag without a system ID uses 0 as its system data type, both for the cache check and
        // for the dictionary lookup.
        final int sdt = tagSystemId == null ? 0 : tagSystemId.getDataType();
        // A one-element array is used because a lambda cannot assign a local variable.
        boolean next[] = { false };
        // cachedTags is a caller-owned cache kept between calls. It is reused only if its first
        // tag has the same data type and system data type as this tag; otherwise it is refilled.
        if( cachedTags.isEmpty() || dt != cachedTags.get(0).getDataType() || sdt != cachedTags.get(0).getSystemDataType() ) {
            // Rebuild the cached list if empty or of another tag type.
            cachedTags.clear();
            final SearchableDictionary somedict = dictLoader.load();
            // A data type of 0, or a loaded dictionary that is not a TagDictionary, leaves the
            // cache empty, so the method returns null and the next call loads again.
            if( dt != 0 && somedict instanceof TagDictionary ) {
                final TagDictionary dict = (TagDictionary) somedict;
                final boolean structure = isStructure();
                final String structureTypeName = getStructureTypeName();
                // For structures, only tags with the same structure type name are taken; the list
                // is then sorted by tag name so that the successor found below follows name order.
                dict.getRetentiveTags(dt, sdt).stream()
                    .filter( tag -> !structure || tag.getStructureTypeName().equals(structureTypeName))
                    .forEach( tag -> cachedTags.add(tag) );
                Collections.sort(cachedTags, new StringComparator<>(t -> t.getTagName(), false));
            }
        }

        try {
            // next[0] turns true at this tag and stays true, so the filter passes this tag and
            // every tag after it; skip(1) drops this tag and findFirst yields its successor.
            // Example: with A, B, C cached, B gives C.
            return cachedTags.stream()
                .filter( tag -> next[0] |= tag == this )
                .skip(1).findFirst().get().getTagName();
        }
        catch( NoSuchElementException ex ) {
            // When there is no successor: if this tag was never seen, the first cached name is
            // returned (D with A, C cached gives A); if it was last, or the cache is empty, the
            // result is null.
            return !next[0] && !cachedTags.isEmpty() ? cachedTags.get(0).getTagName() : null;
        }
    }

    /** Tells whether the current tag is forced.
     * @return True if forced.
     */
    @Override public boolean isForced() {
        return forced;
    }

    /** Sets the forced flag to given value.
     * @param flag Value. */
    @Override public void setForced( final boolean flag ) {
        forced = flag;
    }

    /** Returns true if a scalar tag or element at 'index' is used in HMI.
     * @param index If an array, this is the index of the element to check, a 1D array uses one index.
     * @return True if used, accounting for multiple uses of elements, else false. */
    @Override boolean isHMIUsed( final int... index ) {
        // The index is padded with zeros or cut to rank+1 entries to form the key, matching
        // markHMIUsage; e.g. rank 1 turns index {3} into {3, 0}. Without an init value nothing
        // counts as used.
        final Integer count = initValue != null ? getHMIUsageMap().get(Arrays.copyOf(index, initValue.getRank()+1)) : null;
        return count != null && count > 0;
    }

    /** Marks the tag usage at specified index.
     * @param mark Whether to mark, else unmark.
     * @param index If an array, this is the index of the element to mark, a 1D array uses one index. */
    @Override void markHMIUsage( final boolean mark, final int... index ) {
        final TreeMap<int[], Integer> map = getHMIUsageMap();
        // Without an init value there is no rank to size the key, so nothing is recorded.
        if( initValue != null ) {
            final int[] key = Arrays.copyOf(index, initValue.getRank()+1);
            // Marking an absent key starts it at 1. Unmarking decrements, and removes the entry
            // once the count would reach zero; e.g. 3 becomes 2, 1 is removed, and an absent key
            // stays absent.
            final int count = map.containsKey(key) ? map.get(key) : 0;
            if( mark ) {
                map.put(key, count+1);
            } else if( count < 2 ) {
                map.remove(key);
            } else {
                map.put(key, count-1);
            }
        }
    }

    /** Returns HMI usage map, establishes if null. */
    private TreeMap<int[], java.lang.Integer> getHMIUsageMap() {
        // Created lazily on first use. int[] has identity equals, so the TreeMap needs this
        // comparator to find keys by content: shorter arrays sort first, then the first differing
        // element decides; e.g. {1,2} precedes {1,3}, and equal contents compare as 0.
        return hmiUsageMap != null ? hmiUsageMap :
            (hmiUsageMap = new TreeMap<>( (a, b) ->
                a.length != b.length ? a.length - b.length :
                    IntStream.range(0, a.length).map( i -> a[i] - b[i] ).filter( i -> i != 0 ).findFirst().orElse(0)) );
    }
}
