/*
 * Base model shared by every ADC tag: it holds the type number, the tag comment and per-element
 * comments, and supplies defaults that subclasses override for names, values, Modbus addresses,
 * system ids, structure membership and usage flags. Most queries derive from the type number
 * through TagUtil and AdcTagDefine.TagDataType, or from the init value, so size, rank and
 * dimensions fall back to fixed defaults when there is no init value. Element comments live in a
 * map keyed by dotted index strings built by toIndexPair and indexKey. They are read back with
 * optional fallback to coarser indices, then the tag comment, then the parent tag. Structure tags
 * form a tree through getParentTag and getStructElementTags, which the naming, membership and
 * structure-validation methods walk recursively, while the monitor and decode methods turn raw bit
 * patterns or bytes into current values.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.BaseItem;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.SymbolHolder;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.CommentXmlAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.ProjectDataUtils;
import unnamed.TagUtil;
import unnamed.BaseTagDictionary;
import unnamed.ByteUtil;
import unnamed.ErrorLogger;
import unnamed.Resources;
import unnamed.Loader;
import unnamed.DecodableDataType;

/**
 * Base class for all ADC tags. This provides the basic
 * functionality for all tags.
 */
public class AdcAbstractTag extends BaseItem implements SymbolHolder, Comparable<Object>, DecodableDataType {

    /**
     * Type of monitored element.
     */
    public enum MonitorType {DIRECT, INDIRECT, CONSTANT}

    /** Used in Monitors to show bad BCD value.
     *
     * This is shared among all tags created.
     */
    private static final AdcDataType badBcdValue = new AdcString(
            Resources.getText("apps/uilabels/AdcMonitor", "MONITOR_BAD_BCD_VALUE")
    );

    /**
     * Looks up the project structure by type name and returns its definition, or null when no
     * structure of that name exists; the tag overload below turns that null into an exception.
     */
    public static StructElementDef getStructElementDef(String structureTypeName) {
        final Structure structType = ProjectDataUtils.findStructure(structureTypeName);
        return structType == null? null : structType.getDefinition();
    }

    /**
     * Validates in a fixed order before returning: the tag must be a structure tag with a
     * non-empty type name, the named structure must exist, and every element tag must match the
     * definition recursively. Each failure throws IllegalArgumentException with a message naming
     * the tag or its compound type.
     */
    public static StructElementDef getStructElementDef(AdcAbstractTag structureTag) {
        AdcAbstractTag tag = structureTag;
        final String typeName;
        // The assignment inside the condition runs only when the structure test passes, so
        // typeName is read only for structure tags.
        if (!TagUtil.isStructureTag(tag) || (typeName = tag.getStructureTypeName()).isEmpty()) {
            throw new IllegalArgumentException("Tag '" + tag.getTagName() + "' is not of structure type");
        }

        final StructElementDef def = getStructElementDef(typeName);
        if (def == null) {
            throw new IllegalArgumentException(tag.getCompoundType() + " does not exist");
        }
        else if (!matchesStructure(def, tag, 0)) {
            throw new IllegalArgumentException(tag.getCompoundType() + " does not match existing structure");
        }

        return def;
    }

    /**
     * True only when every element tag names an element present in def, that element's type number
     * maps to a known TagDataType, and the tag's type is compatible with the defined type raised
     * by the nesting rank. A tag with no element tags matches any definition, because allMatch on
     * an empty stream is true.
     */
    private static boolean matchesStructure(StructElementDef def, AdcAbstractTag tag, int nesting) {
        return tag.getStructElementTags().stream().allMatch(elemTag -> {
            boolean matches = true;
            final int elemIndex = def.getElementIndex(elemTag.getStructElementName());

            // An element name missing from the definition, or a type number getEnum cannot map,
            // fails the whole match.
            if (elemIndex >= 0) {
                final AdcTagDefine.TagDataType elemType = AdcTagDefine.TagDataType.getEnum(def.getElementDataType(elemIndex));
                if (elemType != null) {
                    // The enclosing rank is added to the declared rank. Example: a field declared
                    // with rank 0 inside an element whose accumulated rank is 1 must be compatible
                    // with the rank-1 variant of its type.
                    final int rank = elemType.getRank() + nesting;
                    // The false argument makes rank count in the comparison. Nested structure
                    // elements recurse with their own sub-definition and the accumulated rank, so
                    // enclosing array dimensions carry down every level.
                    matches = elemTag.getTagType().isCompatible(elemType.getTypeByRank(rank), false)
                            && (!elemTag.isStructure() || matchesStructure(def.getElementDef(elemIndex), elemTag, rank));
                }
                else {
                    matches = false;
                }
            }
            else {
                matches = false;
            }
            return matches;
        });
    }

    // Default comment
    protected String comment = "";

    // HashMap to map each element (array component) to a comment.
    protected HashMap<String, String> commentElements = new HashMap<>();

    /** ADC data type number of this tag. */
    private int dataType = 0;

    // Flag indicating changed since last save
    private boolean dirty;

    // Default constructor
    public AdcAbstractTag() {}

    /**
     * The type number is assigned directly, without the check basicSetDataType applies, so any
     * number including 0 is accepted here.
     */
    public AdcAbstractTag(final int dataType) {
        this.dataType = dataType;
    }

    /**
     * Copy constructor.
     *
     * @param origTag original instance to copy
     */
    public AdcAbstractTag(final AdcAbstractTag origTag) {
        // copyFields leaves this tag sharing origTag's comment map. copyElementComments must run
        // after it to replace that reference with a separate copy; without it, element comments
        // set on either tag would appear on both.
        copyFields(origTag);
        copyElementComments(origTag);
    }

    /**
     * No setup is needed in this class; the BaseItem hook does nothing.
     */
    @Override
    public void init() {}

    /**
     * The item name is the tag name, which is "" in this class until a subclass supplies one.
     */
    @Override
    public String getName() {
        return getTagName();
    }

    /**
     * Get comment for immediate element, not parent elements.
     *
     * @param arrayElement immediate element number or array dimensions of element
     * @param arrayElements array dimensions or empty array or
     *                      array dimensions if first dimension is immediate
     * @return comment assigned to element
     */
    public String getImmediateElementComment(int arrayElement, final int... arrayElements) {
        // Only the key half of the index pair is used. Example: (2) gives key "2" and (0, 3, 5)
        // gives key "3.5". Unlike getElementComment there is no fallback, so a missing or null
        // entry yields "".
        int[][] elements = toIndexPair(arrayElement, arrayElements);
        String comment = commentElements.get(indexKey(elements[0]));

        return comment == null? "" : comment;
    }

    /**
     * Get comment for element.  For structure fields, it looks at the parent
     * tag for a comment unless that option is disabled by the user.
     *
     * @param arrayElement immediate element number or array dimensions of element
     * @param arrayElements array dimensions or empty array or
     *                      array dimensions if first dimension is immediate
     * @return comment assigned to element
     */
    public String getElementComment(int arrayElement, final int... arrayElements) {
        // The setting is read once and governs both the per-index fallback and the parent lookup
        // below.
        final boolean includeParent = AppSettings.isPopulateParentComments();

        String comment = lookupElementComment(includeParent, arrayElement, arrayElements);

        // The parent fallback applies only to structure elements that found nothing. The parent is
        // asked for element 0 with the same remaining indices, and because it calls
        // getElementComment itself it may climb further.
        if ((comment == null || comment.isEmpty())
                && includeParent && isStructureElement()) {
            AdcAbstractTag parent = getParentTag();
            comment = parent == null? "" : parent.getElementComment(0, arrayElements);
        }
        return comment;
    }

    /**
     * Tries the exact key first, then the tag comment when no indices were given, then (if the
     * setting is on) retries with one fewer index. Trace (0, [3, 5]): key "3.5", then (0, [5])
     * with key "5.0", then (0, []) which returns the tag comment. Trace (2, [3]): "1.3.2", then
     * "3.0", then the tag comment. Each retry passes arrayElement 0 and a shorter array, so the
     * recursion ends.
     */
    private String lookupElementComment(boolean includeParent, int arrayElement, final int... arrayElements) {
        int[][] elements = toIndexPair(arrayElement, arrayElements);
        int[] indices1 = elements[0];
        int[] indices2 = elements[1];
        String comment = commentElements.get(indexKey(indices1));

        // An empty stored string counts as missing, so it never hides a coarser comment.
        if (comment != null && !comment.isEmpty()) {
            return comment;
        }
        else if ((indices1 == null || indices1.length == 0)
                && (indices2 == null || indices2.length == 0)) {
            // With no indices at all, the call addresses the whole tag, so the tag-level comment
            // answers.
            return this.comment;
        }
        else if (AppSettings.isPopulateParentComments()) {
            // A positive arrayElement was folded into the key, so the retry drops it and keeps the
            // original arrayElements. Otherwise the remainder from toIndexPair, which lacks the
            // first index, is passed.
            String parentComment = lookupElementComment(includeParent, 0, arrayElement > 0? arrayElements : indices2);
            return parentComment != null? parentComment : "";
        }

        // With the setting off and no exact entry, the result is "" rather than the tag comment.
        return "";
    }

    /**
     * Set comment for immediate element, not parent elements.
     *
     * @param comment comment to assign to the element
     * @param arrayElement immediate element number or array dimensions of element
     * @param arrayElements array dimensions or empty array or
     *                      array dimensions if first dimension is immediate
     */
    public void setElementComment(final String comment, int arrayElement, final int... arrayElements) {
        // Only the key half is used; the remaining indices are discarded when storing.
        final int[][] elements = toIndexPair(arrayElement, arrayElements);
        final String idx = indexKey(elements[0]);

        if (idx == null || idx.isEmpty()) {
            commentElements.remove(idx);
        }
        // Stores through the package-private overload. A null comment is stored as null, which the
        // getters treat the same as a missing entry.
        setElementComment(comment, idx);
    }

    /**
     * Converts element index(es) that may contain an embedded first index into
     * a comment key and the remaining index(es).
     *
     * With v1 = [indices[0], indices[1] or 0] and v2 = [indices[1] or 1, indices[0]]:
     * for a positive arrayElement the key is v2 followed by arrayElement and the
     * remainder is v1; otherwise the key is v1 and the remainder is indices[1:N].
     *
     * @param arrayElement immediate element number or array dimensions of element
     * @param arrayElements array dimensions or empty array or
     *                      array dimensions if first dimension is immediate
     * @return [key index(es)][remaining index(es)]
     */
    private int[][] toIndexPair(int arrayElement, final int[] arrayElements) {
        // Worked cases: (0, [3, 5]) gives key [3, 5] and rest [5]; (2, [3]) gives key [1, 3, 2]
        // and rest [3, 0]; (2, []) gives key [2] and rest null; (0, []) gives key null and rest
        // []. The keys produced here must match between setters and getters, so any change alters
        // which stored comments are found.
        final boolean useIndex = arrayElement > 0;
        final int numIndices = arrayElements == null? 0 : arrayElements.length;
        // v1 pads a missing second index with 0. v2 swaps the first two indices and uses 1 in
        // front when only one index exists.
        final int[] v1 = numIndices < 1? null : new int[] {arrayElements[0], numIndices < 2? 0 : arrayElements[1]};
        final int[] v2 = numIndices < 1? null : new int[] {numIndices < 2? 1 : arrayElements[1], arrayElements[0]};
        final int[] k = useIndex?
                IntStream.concat(
                        IntStream.of(v2 == null? new int[] {} : v2),
                        IntStream.of(arrayElement)).toArray() :
                v1;
        final int[] v = useIndex?
                v1 :
                IntStream.range(1, numIndices).map(ix -> arrayElements[ix]).toArray();

        return new int[][] {k, v};
    }

    /**
     * Converts element index(es) to a string key.
     *
     * @param indices zero or more element index(es)
     *
     * @return string key
     */
    private String indexKey(int[] indices) {
        // Indices are joined with dots, so [1, 3, 2] becomes "1.3.2". A null index array yields an
        // empty key.
        return indices == null? "" :
            IntStream.of(indices)
                .mapToObj(String::valueOf)
                .collect(Collectors.joining("."));
    }

    /**
     * Adds a pending comment to the tag referenced by the specified operand.
     *
     * @param operand operand to which comment is applied after
     *                lenient cast to base tag
     * @param validator hook that enforces validation checks on the final tag
     * @param arrayElement immediate element number or array dimensions of element
     * @param arrayElements array dimensions or empty array or
     *                      array dimensions if first dimension is immediate
     */
    protected void applyPendingComment(AdcDataOperand operand,
                                       Supplier<Boolean> validator,
                                       Supplier<Integer> arrayElement,
                                       Supplier<int[]> arrayElements){
        // The tag's own comment field serves as the pending text. The validator and index
        // suppliers are evaluated only after the cheaper checks pass. The comment is written to
        // the base tag of the operand's tag, not to this tag.
        if (comment != null && !comment.isEmpty() && isValid() && validator.get()) {
            operand.getTag().getBaseTag().setElementComment(comment, arrayElement.get(), arrayElements.get());
            // Clear comment to preclude the likelihood it is applied twice
            comment = "";
        }
    }

    /**
     * Gets the constant index of this AdcAbstractTag, if the tag is being used
     * as a constant index.
     *
     * @return The constant index.
     */
    public int[] getConstIndex() {
        // An empty array means this tag carries no constant index in this class.
        return new int[]{};
    }

    /**
     * Returns an IntStream representing the index of this AdcAbstractTag if it
     * is used for discrete indexing; empty by default.
     *
     * @return Stream of discrete indices.
     */
    public IntStream getIndexStream() {
        return IntStream.empty();
    }

    /**
     * Returns the initial value of this tag or the value of an element of an
     * array of initial values of this tag.
     *
     * @param arrayElements The index vector of the element to retrieve.
     */
    public AdcDataType getInitValue(int... arrayElements) {
        // Indices are honoured only when the init value is an AdcArray and at least one is given;
        // otherwise the whole init value is returned, which is null in this class.
        final AdcDataType initValue = getInitValue();
        return initValue instanceof AdcArray && arrayElements.length > 0?
                ((AdcArray)initValue).getElementValue(arrayElements) :
               initValue;
    }

    /**
     * Sets the initial value of this tag or the value of an element of an array
     * of initial values of this tag.
     *
     * @param val The new initial value.
     * @param elements The index vector of the element to be set.
     */
    public void setInitValue(final AdcDataType val, int... elements) {
        ((AdcArray)getInitValue()).setElementValue(val, elements);
    }

    /**
     * Whether this tag is an element of a structure; false by default.
     */
    public Boolean isStructureElement(){
        return false;
    }

    /**
     * Has no effect by default.
     */
    public void setStructureElement(Boolean isStructureElement){}

    // getX/setX methods.
    public HashMap<String, String> getCommentElements() {
        // Returns the live map rather than a copy, so changes made by the caller show up in this
        // tag.
        return commentElements;
    }

    /**
     * Serialized as an XML element, with CommentXmlAdapter converting the text on the way in and
     * out.
     */
    @XmlElement
    @XmlJavaTypeAdapter(CommentXmlAdapter.class)
    public String getComment() {
        return comment;
    }

    /**
     * Serialized as an XML element so the type number round-trips with the tag.
     */
    @XmlElement
    @Override
    public int getDataType() {
        return dataType;
    }

    public String getTagName() {
        return "";
    }

    /**
     * Climbs parent links recursively. A tag with no parent is its own root, so in this class the
     * result is never null.
     */
    public AdcAbstractTag getRootTag(){
        AdcAbstractTag parent = getParentTag();
        return parent == null? this : parent.getRootTag();
    }

    /**
     * Returns the base tag of this tag; this tag by default.
     *
     * @return The base tag.
     */
    public AdcAbstractTag getBaseTag() {
        return this;
    }
    public String getBaseTagName() {
        return getTagName();
    }

    /**
     * Gets the system-defined Id that identifies the AdcAbstractTag
     * (the short form, where it exists); null by default.
     *
     * @return the short form of the system-defined Id
     *
     * @see #getLongSystemId
     */
    public String getSystemId() {
        return null;
    }

    /**
     * Gets the long form of the system-defined Id of this tag.
     *
     * @return the long form of the system-defined Id
     */
    public long getLongSystemId() {
        // Tags that report a short system id get its long form from the TagDataType matched by
        // that id string.
        final String systemId = getSystemId();

        return AdcTagDefine.TagDataType.getEnum(systemId).getSysId(systemId);
    }

    /**
     * In this class these id and Modbus accessors return empty arrays or 0, and the matching
     * setters ignore their input.
     */
    public long[] getAllLongSystemIds() {
        return new long[0];
    }

    public long[] getTagLongSystemIds() {
        return new long[0];
    }

    public int getNumTagLongSystemIds() {
        return 0;
    }

    public void resetTagSystemId(){ }

    public int getDefaultModbusStartAddr() {
        return 0;
    }

    public int getMinimumModbusStartAddr() {
        return 0;
    }

    public int getMaximumModbusStartAddr() {
        return 0;
    }

    public int getModbusStartAddr() {
        return 0;
    }

    public int getModbusLastAddr() {
        return 0;
    }

    public void setModbusStartAddr(int modbusStartAddr) {
    }

    /**
     * Only setDirty changes this flag; none of the setters in this class mark the tag dirty on
     * their own.
     */
    public boolean isDirty() {
        return dirty;
    }

    public boolean isDeleted() {
        return false;
    }

    /**
     * Checks whether this tag is value editable.
     *
     * @return true if this tag is value editable, false otherwise.
     */
    public boolean isValueEditable() {
        // Compound tags (arrays and structures) and the four type numbers listed are not value
        // editable; every other type is.
        final int type = getDataType();

        return !isCompound()
            && type != 141
            && type != 151
            && type != 160
            && type != 180;
    }

    /**
     * Marks whether or not the tag supports its init value
     * to be edited.
     */
    public boolean isInitValueSupported(){
        return true;
    }

    // setX/addX methods.
    void setElementComment(final String comment, final String arrayElement) {
        // Stores under the given key, replacing any earlier comment for it. Keys must have the
        // dotted form indexKey produces for the getters to find them.
        commentElements.put(arrayElement, comment);
    }

    public void setElementComments(HashMap<String, String> elementComments) {
        // The caller's map becomes this tag's storage without copying, so later changes through
        // either reference affect both.
        commentElements = elementComments;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void basicSetComment(final String comment) {
        this.comment = comment;
    }

    /**
     * Sets the data type of this AdcAbstractTag.
     *
     * @param value the data type number
     */
    public void setDataType(final int value) {
        // Validation and the actual assignment happen in basicSetDataType.
        basicSetDataType(value);
    }

    /**
     * Sets the data type of this AdcAbstractTag.
     *
     * @param value type value for this tag
     */
    public void basicSetDataType(final int value) {
        // Assigning the current value is a no-op even for 0, so only a real change is validated. A
        // change to 0, or to a number isValidTypeNumber rejects, throws IllegalArgumentException
        // and leaves the type unchanged.
        if (dataType != value) {
            final String err;
            if (value == 0) {
                err = String.format("Invalid dataType: %d", value);
                throw new IllegalArgumentException(err);
            }
            else if (!AdcTagDefine.TagDataType.isValidTypeNumber(value)) {
                err = String.format("Invalid dataType: %d", value);
                throw new IllegalArgumentException(err);
            }
            dataType = value;
        }
    }

    public void basicSetInitValue(final AdcDataType initValue) {
        // Routes to setInitValue, which does nothing in this class.
        setInitValue(initValue);
    }

    /**
     * Returns the {@link AdcTagDefine.TagDataType} represented by this tag.
     *
     * @return the underlying type
     */
    public AdcTagDefine.TagDataType getTagType() {
        // Derived from the type number on every call, so it follows setDataType immediately.
        return AdcTagDefine.TagDataType.getEnum(getDataType());
    }

    public void setTagType(final AdcTagDefine.TagDataType type) {
        // Stores the enum's type number, so the same validation as setDataType applies.
        setDataType(type.getTypeNumber());
    }

    /**
     * Mark whether or not the tag has been modified.
     *
     * @param dirty whether or not the tag has been modified
     */
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Returns the {@link AdcTagDefine.CompoundType} of this tag.
     *
     * @return compound type of this tag
     */
    public AdcTagDefine.CompoundType getCompoundType() {
        // Pairs the type number with the structure type name in a new object on each call;
        // getStructElementDef uses it in its error messages.
        return new AdcTagDefine.CompoundType(getDataType(), getStructureTypeName());
    }

    /**
     * Returns the given data type as a human-readable String.
     *
     * @param dataType data type ({@link AdcTagDefine.TagDataType#getTypeNumber()} value)
     *
     * @return human-readable representation of this type
     */
    public static String getDisplayDataType(int dataType) {
        return AdcTagDefine.TagDataType.getEnum(dataType).toString();
    }

    /**
     * Returns the given data type as a human-readable String.
     * If the type is a Structure or array of Structure, then
     * the name of the Structure type is included.
     *
     * @param dataType data type ({@link AdcTagDefine.TagDataType#getTypeNumber()} value)
     * @param structureDataType Structure type name, if applicable
     *
     * @return human-readable representation of this type
     */
    public static String getDisplayDataType(int dataType, String structureDataType) {
        String display = getDisplayDataType(dataType);
        // The structure type name is appended only for structure type numbers with a non-empty
        // name. A structure named Motor gives the base display text followed by ", Motor"; for
        // other types the name is ignored.
        if (structureDataType != null && !structureDataType.isEmpty() && TagUtil.isStructureType(dataType)) {
            display += ", " + structureDataType;
        }

        return display;
    }

    public String getDisplayDataType() {
        // Uses the compound type's toString rather than the static helpers, so instance and static
        // forms may differ in format.
        return getCompoundType().toString();
    }

    /**
     * Returns the data type the tag represents as an integer.
     *
     * @return an integer representing the data type of the tag.
     */
    public int getSystemDataType() {
        return getDataType();
    }

    /**
     * Returns the tag dictionary of the system.
     */
    public BaseTagDictionary getDictionary() {
        // Always the system-wide dictionary held by AdcSystem, because setDictionary ignores its
        // argument in this class.
        return AdcSystem.getTagDictionary();
    }

    public void setDictionary(final BaseTagDictionary dict) {
    }

    /**
     * Returns the number of bytes required to store the data represented
     * by this tag.
     *
     * @return the number of bytes required to store the data represented
     * by this tag.
     */
    @Override
    public int getDataSize() {
        // The no-argument form always asks for the little-endian size.
        return getDataSize(false);
    }

    public int getDataSize(boolean bigEndian) {
        final AdcDataType initValue = getInitValue();

        // Without an init value the size is a fixed 4 bytes; otherwise the init value reports its
        // own size for the requested byte order.
        return initValue != null? initValue.dataSize(bigEndian) : 4;
    }

    /**
     * @return the width of data type in bits; 0 by default.
     */
    public int getBitSize() {
        return 0;
    }

    /**
     * Returns the unit count of the initial value of this tag.
     *
     * @return the number of units represented by this tag.
     */
    public int getUnitCount() {
        // Requires an init value, and getInitValue returns null in this class.
        return getInitValue().getUnitCount();
    }

    /**
     * Set the name of this AdcAbstractTag.
     *
     * @param name new tag name
     */
    public void setTagName(final String name) {}

    /**
     * Set the name of this AdcAbstractTag.
     *
     * @param name new tag name
     */
    public void basicSetTagName(final String name) {
        // Delegates to setTagName, which does nothing in this class.
        setTagName(name);
    }

    public String getDisplayTagName() {
        return "";
    }

    /** The Get Default Format method will get the default format according to the data type.
     *
     * @return The AdcDataType.DisplayFormat
     */
    public AdcDataType.DisplayFormat getDefaultFormat(){
        return null;
    }

    /** The Get Available Display Formats method returns a list of available formats.
     *
     * @return A list of available display formats.
     */
    public AdcDataType.DisplayFormat [] getAvailableDisplayFormats(){
        AdcDataType init = getInitValue();

        // With an init value, its own formats are returned. Otherwise a temporary value of the
        // element type for this type number is created with a count of 1, only to ask it for
        // formats.
        return init != null ?
                init.getAvailableDisplayFormats() :
                TagUtil.createDataType(TagUtil.getElementType(getDataType()), null, 1).getAvailableDisplayFormats();
    }

    /**
     * Return the initial data for this tag.
     */
    public AdcDataType getInitValue() {
        return null;
    }

    public void setInitValue(final AdcDataType val) {}

    /**
     * Return the current data for this tag.
     */
    public AdcDataType getCurnValue() {
        return null;
    }

    /**
     * Sets the current value of this tag.
     *
     * @param value new tag value
     */
    public void setCurnValue(final AdcDataType value) {}

    /**
     * Return the edit data for this tag.
     */
    public AdcDataType getEditValue() {
        return null;
    }

    /**
     * Store an edit version of this tag's value for external component use.
     *
     * @param value value of newly edited tag.
     */
    public void setEditValue(final AdcDataType value) {}

    /** The Set Edit Value method will set the new value specified by the text
     * value. If the edit value object doesn't exist create a new one based on
     * the default value.
     *
     * @param value The new data value for the tag.
     */
    public void setEditValue(final String value) {
        // The edit value is created lazily from the default value and installed before the text is
        // applied, so a later getEditValue returns the same object. In this class getDefaultValue
        // returns null, so nothing is set.
        AdcDataType eValue = getEditValue();

        if (eValue == null) {
            eValue = getDefaultValue();
            setEditValue(eValue);
        }

        if (eValue != null) {
            eValue.setValue(value);
            if (eValue instanceof AdcString) {
                ((AdcString)eValue).setNumChars(((AdcString)eValue).getNumChars());
            }
        }
    }

    /**
     * Return the default value data for this tag.
     *
     * @return the default data value
     */
    public AdcDataType getDefaultValue() {
        return null;
    }

    /**
     * Updates the current value attribute of the tag.
     *
     * @param newBitPattern the new bit pattern representation of the tag's
     * current value.
     * @param arrayIndices indexes in to array to update element if array tag
     */
    public void setCurnValue(final int newBitPattern, final int... arrayIndices) {
        // When the current value is an AdcNumber, it is updated in place and no setter runs.
        // Otherwise a fresh value from getDefaultValue receives the pattern and is installed. If
        // the default is not an AdcNumber either, the call changes nothing.
        try {
            AdcDataType curnValue = getCurnValue();

            if ( curnValue instanceof AdcNumber ) {
                ((AdcNumber)curnValue).setBitPattern(newBitPattern);
            } else {
                curnValue = getDefaultValue();

                if (curnValue instanceof AdcNumber) {
                    ((AdcNumber)curnValue).setBitPattern(newBitPattern);
                    setCurnValue(curnValue);
                }
            }
        }
        catch (AdcBcd.InvalidBcdException e) {
            // A rejected BCD pattern replaces the current value with the shared bad-BCD text, so
            // monitors show the error message instead of a stale number.
            setCurnValue(badBcdValue);
        }
    }

   /**
     * Updates the current value attribute of the tag.
     *
     * @param newByteArray - the new byte array representation of the tag's
     *                       current value.
     * @param arrayIndices indexes in to array to update element if array tag
     */
    public void setCurnValue(final byte[] newByteArray, final int... arrayIndices) {
        // Same in-place-or-default pattern as the bit-pattern overload, but for strings. The bytes
        // are decoded with String(byte[]), which uses the platform default charset.
        AdcDataType curnValue = getCurnValue();

        if ( curnValue instanceof AdcString ) {
            ((AdcString)curnValue).setValue(new String(newByteArray));
            ((AdcString)curnValue).setNumChars(((AdcString)curnValue).getNumChars());
        } else {
            curnValue = getDefaultValue();

            if ( curnValue instanceof AdcString ) {
                ((AdcString)curnValue).setValue(new String(newByteArray));
                setCurnValue(curnValue);
            }
        }
    }

    public void clearCurnValue() {
      // Clearing means installing a null current value through the single-argument setter.
      this.setCurnValue(null);
    }

    /**
     * Sets the monitor value of this tag.
     *
     * @param monValue new monitor tag value
     * @param arrayElement array index(es) of the element to set
     */
    @Override
    public void setMonitorValue(Object monValue, int... arrayElement) {
        // Only null with no indices clears the whole value. Null with indices is passed on to the
        // element's setValue like any other value.
        if (monValue == null && arrayElement.length == 0) {
            setCurnValue(null);
        }
        else {
            AdcDataType value = getCurnValue();
            if (value == null) {
                // A missing current value is seeded from the init value's clone() and installed
                // before the element write, so the write lands in the current value.
                setCurnValue(value = (AdcDataType) getInitValue().clone());
            }
            // Indices that address no element yield null and are skipped without error.
            AdcDataType elementValue = value.getElementValue(arrayElement);
            if (elementValue != null) {
                try {
                    elementValue.setValue(monValue);
                }
                catch (IllegalArgumentException e) {
                    // A value the element rejects is printed to standard output, and the exception
                    // is not rethrown to the caller.
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    /* Inherited from DecodableDataType */
    @Override
    public Object [] decode(final byte[] array, final int offset, final int length, boolean bigEndian) {
        // Produces element start positions from offset in steps of n and maps each through fn. It
        // stops once (i - offset) / n reaches length or the next element would run past the array end.
        // Example: an integer tag, offset 0, length 3, 12-byte array gives starts 0, 4, 8 and
        // three ints.
        BiFunction<Integer, IntFunction, Object[]> vectorize = (n, fn) ->
            IntStream.iterate(offset,
                              i -> ((i - offset) / n < length) && (i + n <= array.length),
                              i -> i + n)
                     .mapToObj(fn)
                     .toArray();

        // The order of these type checks decides the decoding. Booleans take one byte each, and
        // any nonzero byte is true.
        if (isBooleanTag()) {
            return vectorize.apply(1, i -> array[i] != 0);
        }
        else if (isIntegerTag()) {
            // Integers and floats take four bytes each, read by ByteUtil in the requested byte
            // order.
            return vectorize.apply(4, i -> ByteUtil.readInt(array, i, bigEndian));
        }
        else if (isFloatTag()) {
            return vectorize.apply(4, i -> ByteUtil.readFloat(array, i, bigEndian));
        }
        else if (isStringTag()) {
            // Each string occupies the element size (4 when there is no init value) and ends at
            // its first zero byte. Example: n = 8 and bytes 'A', 'B', 0, ... give "AB"; with no
            // zero byte, all 8 bytes are used, decoded with the platform charset.
            final int n = getElementSize();
            // Strings end at the first zero byte or at the element size
            return vectorize.apply(n, i -> new String(array, i,
                    IntStream.range(0, n)
                             .filter(j -> array[i + j] == 0)
                             .findFirst()
                             .orElse(n)));
        }
        else {
            // Any other type, such as a structure, is not decoded, and the result is null rather
            // than an empty array.
            return null;
        }
    }

    /**
     * Returns the parent tag; null by default.
     */
    public AdcAbstractTag getParentTag(){ return null; }

    /**
     * Has no effect by default.
     */
    public void setParentTag(AdcAbstractTag parentTag){}

    /**
     * Gets the part(s) of this tag that are of the given class, including
     * any structure elements.
     *
     * @param memberClass includes this tag if this tag is of this class and
     *                    any structure elements that are instances of
     *                    this class
     * @param <T> generic type for memberClass
     * @return list of matching members in structure elements
     */
    public <T extends AdcAbstractTag> List<T> getMemberTags(Class<T> memberClass) {
        // Depth-first: this tag comes first if it is an instance, then each non-null structure
        // element in order, recursively. Example: structure S holding A (a structure with B) and
        // then C yields the matching subset of S, A, B, C in that order.
        List<T> members = new ArrayList<>(memberClass.isInstance(this)?
                Arrays.asList(memberClass.cast(this)) :
                Collections.emptyList());

        if (isStructure()) {
            getStructElementTags().stream()
                .filter(member -> member != null)
                .forEach(member -> members.addAll(member.getMemberTags(memberClass)));
        }

        return members;
    }

    /**
     * Gets the part(s) of this tag that are of the given class.
     *
     * @param memberClass includes this tag if it is of this class
     * @return list of matching members
     */
    public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> memberClass) {
        return memberClass.isInstance(this)?
                Arrays.asList(new AdcDataOperand(this)) :
                Collections.emptyList();
    }

    /**
     * Returns a list of tags of the given class that contain this tag.
     *
     * @param memberClass tag class to which the sought tags belong
     * @param <T> class of the sought tags--must be assignable from memberClass
     *
     * @return unique list of distinct tags that contain this tag
     */
    public <T extends AdcAbstractTag> List<T> getContainingTags(Class<T> memberClass) {
        // Each matching member is mapped to its root, and every match inside that root is
        // collected. The Set removes duplicates when several members share a root, and it also
        // loses any order.
        return new ArrayList<>(getMemberTags(memberClass)
                .stream()
                .map(member -> member.getRootTag())
                .flatMap(root -> root.getMemberTags(memberClass).stream())
                .collect(Collectors.toSet()));
    }

    /**
     * Returns a list of tags of the given class that this tag contains
     * or to which this tag elements point.
     *
     * @param memberClass tag class of the sought referenced tags
     * @param <T> class of sought referenced tags--must be assignable from memberClass
     *
     * @return list of referenced tags (unordered)
     */
    public <T extends AdcAbstractTag> List<T> getReferencedTags(Class<T> memberClass) {
        // Members whose parent is this tag are dropped. Each remaining member and its ancestors up
        // to the root are walked, keeping instances of memberClass. Results pass through a Set, so
        // duplicates from shared ancestors collapse.
        return new ArrayList<>(getMemberTags(memberClass)
                .stream()
                .filter(member -> member.getParentTag() != this)
                .flatMap(member -> Stream.<AdcAbstractTag>iterate(member, tag -> tag != null, tag -> tag.getParentTag())
                        .filter(tag -> memberClass.isInstance(tag))
                        .map(tag -> memberClass.cast(tag)))
                .collect(Collectors.toSet()));
    }

    /**
     * Returns the tags associated with the leaf level elements of the structure.
     *
     * @return associated leaf-level tags
     */
    public List<AdcAbstractTag> getStructureLeafTags() {
        // Nested structures are replaced by their own leaves while keeping element order. A tag
        // with no structure elements yields an empty list, since the default element list is
        // empty.
        return getStructElementTags().stream()
                .flatMap(tag -> ((tag.isStructure())?
                        tag.getStructureLeafTags() :
                        Arrays.asList(tag)).stream())
                .collect(Collectors.toList());
    }

    /**
     * Returns the tags associated with each element of the structure.
     *
     * @return associated tags in order of the tag's intended sequential position
     */
    public List<AdcAbstractTag> getStructElementTags() {
        return Collections.emptyList();
    }

    /**
     * Returns the number of child elements associated with the tag.
     * @return number of child tags; 0 by default
     */
    public int getStructElementCount() { return 0; }

    /**
     * Adds the given tag as a member of this tag at the given tag element position.
     * This method has no effect for non-struct tags.
     *
     * @param element element to add to the struct tag
     * @param position index position where the element will be added
     */
    public void addStructElementAt(AdcAbstractTag element, int position) {}

    /**
     * Remove the given tag as a member of this tag. This method has no
     * effect for non-struct tags.
     *
     * @param element element to remove from the struct tag
     */
    public void removeStructElement(AdcAbstractTag element) {}

    /**
     * Returns the underlying tag associated with the representation of this
     * element in the system.  By default this is this tag.
     *
     * @return the base tag associated with this monitor entry
     */
    public AdcAbstractTag getMonitorBase() {
        return this;
    }

    public MonitorType getMonitorType() {
        return MonitorType.DIRECT;
    }

    /**
     * Returns the list of units monitored by this element.  By default
     * this returns a list consisting of this tag.
     *
     * @return the list of tag units monitored by this element
     */
    public List<AdcAbstractTag> getMonitorUnits() {
        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from the
        // result.
        return Arrays.asList(this);
    }

    /**
     * For enumerated tags, generates the next name in the series.  Returns
     * null by default.
     *
     * @param tagModel model managing tags in the project
     * @param selections list of selected element(s)
     *
     * @return name for next tag
     */
    public String getNextEnumeratedName(Loader<AdcAbstractTag> tagModel,
                                        List<AdcAbstractTag> selections) {
        return null;
    }
    /**
     * Whether this tag can be forced.
     * Default is "null", which represents "Inapplicable" (e.g. N/A)
     */
    public Boolean isForceable(){
        return null;
    }

    /**
     * Whether this tag is currently forced; false by default.
     */
    public boolean isForced(){
        return false;
    }

    /**
     * @param forced whether this tag is forced
     */
    public void setForced(boolean forced){}

    /**
     * Make a copy of this instance based on a shallow copy of fields and
     * a copy of the comment element map.
     *
     * @return tag copy
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so without the next step the clone would share
            // commentElements with this tag.
            AdcAbstractTag tag = (AdcAbstractTag)super.clone();

            tag.copyElementComments(this);

            return tag;

        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException is rethrown as InternalError, so callers of clone see
            // no checked exception.
            throw new InternalError(e);
        }
    }

    /**
     * Shallow copy {@code origTag} to {@code this}.
     *
     * @param origTag tag to copy
     */
    public void copy(final AdcAbstractTag origTag) {
        // Unlike the copy constructor and clone, copy leaves both tags sharing one comment map, so
        // element comments edited on either show on both.
        copyFields(origTag);
    }

    /**
     * Shallow copy {@code origTag} to {@code this}.
     *
     * @param origTag tag to copy
     */
    private void copyFields(final AdcAbstractTag origTag) {
        // Copies only the three fields declared here; state held by subclasses is not covered.
        this.dataType = origTag.dataType;
        this.comment = origTag.comment;
        this.commentElements = origTag.commentElements;
    }

    /**
     * Duplicate the comment elements map.
     *
     * @param that tag whose comments are copied
     */
    private void copyElementComments(final AdcAbstractTag that) {
        // clone 'commentElements'
        this.commentElements = (HashMap<String, String>) that.commentElements.clone();
    }

    /**
     * Returns the local use state.
     *
     * @param arrayElements optional array element(s) of sought element
     *
     * @return true if this tag element is in use; false if not
     */
    public boolean isUsed(final int... arrayElements) {
        return false;
    }

    /**
     * Reference-count hooks do nothing in this class.
     */
    public void incRefCount(Object... keys){}
    public void decRefCount(Object... keys){}
    public void incHmiRefCount(){}
    public void decHmiRefCount(){}

    /**
     * Returns the GUI use state.
     *
     * @return if this tag is used by gadgets, return true; false otherwise;
     */
    public boolean isUsedByGadgets() {
        return false;
    }

    public int compareTagName(Object obj) {
        // Compares full names, because isBase is false.
        return compareNames(obj, false);
    }

    /**
     * Comparison method used by {@link #compareTagName(Object)}.
     *
     * @param obj object to compare to
     * @param isBase if true, only the part of the other name before '(' is compared
     * @return comparison result of the tag names; -1 if obj is not a tag
     */
    protected int compareNames(Object obj, boolean isBase) {
        // A null or non-tag argument yields -1 whichever side it is on.
        int diff = -1;

        if (obj != null && obj instanceof AdcAbstractTag) {
            String thisName = getTagName();
            String thatName = ((AdcAbstractTag)obj).getTagName();

            // [A] Prevents possible null exceptions
            if (thisName == null) {
                // Null names order as follows: both null gives 0, only this name null gives
                // Integer.MIN_VALUE, and only the other null gives Integer.MAX_VALUE.
                diff = (thatName == null ? 0 : Integer.MIN_VALUE);
            }
            else if (thatName == null) {
                diff = Integer.MAX_VALUE;
            }
            else {
                if (isBase) {
                    // With isBase, an other name such as "Arr(2,3)" is compared as "Arr".
                    final int open = thatName.indexOf('(');

                    // [B] Only compare the part before the '('
                    if (open >= 0) {
                        thatName = thatName.substring(0, open);
                    }
                }

                // String.compareTo is case-sensitive, whereas containsBasicTagName matches names
                // ignoring case.
                diff = thisName.compareTo(thatName);
            }
        }
        return diff;
    }

    /**
     * Returns true if and only if this tag's tag name equals the specified
     * name, ignoring case.
     *
     * @param tagName tag name to test
     *
     * @return true if and only if this tag's basic tag name equals
     * the <code>String</code> passed as a parameter
     */
    public boolean containsBasicTagName(final String tagName) {
        // Exact name match ignoring case, with no partial matching.
        return containsBasicTagName(tagName, false);
    }

    /**
     * Creates a case-insensitive {@link Matcher} for the given string and
     * pattern.
     *
     * @param str   string to be matched
     * @param name  name or partial name pattern to match
     * @param begin set to {@code true} if and only if the name must be at the
     *              beginning of the string
     *
     * @return case-insensitive {@link Matcher} for the given string and pattern
     */
    private Matcher createNamePattern(String str, String name, boolean begin) {
        // Only parentheses are escaped, so the other characters in name keep their regex meaning.
        // begin adds a "^" anchor, and the match ignores case. Example: name "Arr(1" with begin
        // true becomes "^Arr\(1", which finds a match in "arr(1,2)". The pattern is compiled anew
        // on every call.
        return Pattern.compile(((begin) ? "^" : "") +
                               name.replace("(", "\\(").replace(")", "\\)"),
                Pattern.CASE_INSENSITIVE).matcher(str);
    }

    /**
     * @return true if and only if the given name is not null and the pattern
     *          is found in it.
     */
    protected boolean matchesNamePattern(String name, String str, boolean begin) {
        // The first argument is the text searched and the second is the pattern source, in the
        // order createNamePattern receives them. A null text gives false; without begin, find
        // accepts a match anywhere in the text.
        Matcher matcher = (name != null ? createNamePattern(name, str, begin) : null);

        return (matcher != null ? matcher.find() : false);
    }

    /**
     * @return true if and only if this tag's tag name begins with the
     *          specified partial tag name (if allowPartialMatch) or equals it.
     */
    public boolean containsBasicTagName(final String name, boolean allowPartialMatch) {
        boolean contains = false;
        if (allowPartialMatch) {
            // Partial mode requires the tag name to start with name, ignoring case, e.g. "tank"
            // matches "Tank.Level".
            contains = matchesNamePattern(getTagName(), name, true);
        }
        else {
            final String str = getTagName();

            // A null tag name never matches.
            contains = (str != null && str.equalsIgnoreCase(name));
        }

        return contains;
    }

    /**
     * Returns the substring of the display tag name following the specified partial tag name.
     *
     * @return string following the match to the partial tag name.
     */
    public String getNameRemainder(String partialName) {
        String remainder = "";

        String name = getDisplayTagName();
        // Removes the anchored match from the display name: display "Tank.Level" with partialName
        // "tank." leaves "Level". When nothing matches, replaceFirst returns the whole display
        // name unchanged.
        Matcher matcher = (name != null ? createNamePattern(name, partialName, true) : null);
        if (matcher != null) {
            remainder = matcher.replaceFirst("");
        }

        return remainder;
    }

    /**
     * Validates the basic tag name of this tag in order for this tag to be
     * replaced by the given replacement tag.
     *
     * @return null if the given replacement tag is compatible with the given basic
     *         tag name portion of this tag, or an error message stating why not.
     */
    public String verifyReplaceBasicTag(final String tagName, AdcAbstractTag replacementTag) {
        // A null result means the replacement is allowed; any text is the reason it is refused.
        String result = null;

        // Structure members cannot be replaced individually
        if (isStructure() && tagName.startsWith(getTagName() + ".")) {
            // Reached when tagName addresses a member of this structure, such as "Tank.Level" when
            // this tag is "Tank".
            result = "Cannot replace a structure member tag when structure is enabled";

        // Check data type compatibility for replacement
        } else if (containsBasicTagName(tagName) &&
                   !( (is1DArrayTag() && replacementTag.is1DArrayTag()) ||
                     (is2DArrayTag() && replacementTag.is2DArrayTag()) ||
                     (isBooleanTag() && replacementTag.isBooleanTag()) ||
                     (isNumberTag()  && replacementTag.isNumberTag()) ||
                     (isStringTag()  && replacementTag.isStringTag()))) {
            // Refused when the name matches this tag and the two tags share none of the 1D-array,
            // 2D-array, boolean, number or string categories. Example: a string tag replaced by a
            // number tag fails, while number by number passes. Names that do not match this tag
            // give null.
            result = "Incompatible new tag type";
        }

        return result;
    }

    /**
     * This method is called to replace a tag with another of compatible type.
     *
     * @param name        the name of the tag to be replaced.
     * @param replacement the replacement tag.
     * @return the replacement tag if the name matches, otherwise this tag.
     */
    public AdcAbstractTag replaceBasicTag(String name, AdcAbstractTag replacement) {
        // Swaps only on an exact match ignoring case, and does not consult verifyReplaceBasicTag;
        // callers check compatibility first.
        return containsBasicTagName(name)? replacement : this;
    }

    /**
     * Compares this object to the object provided.
     *
     * @param obj The object to compare to.
     *
     * @return always 0.
     */
    @Override
    public int compareTo (final Object obj) {
        // All tags compare equal, so a stable sort on natural order, such as Collections.sort,
        // keeps the input order.
        return 0;
    }

    /**
     * These string objects are used for debugging purposes, not i18n.
     *
     * @return A string representation of the tag.
     */
    @Override
    public String toString() {
        // Only the type number is printed, as "dataType=" followed by the number.
        final StringBuilder formattedString = new StringBuilder();

        formattedString.append("dataType=");
        formattedString.append(getDataType());

        return formattedString.toString();
    }

    public String getDataTypeName() {
        final String typeName;

        // Structures report their structure type name. Other tags report the TagDataType name, or
        // "" when the type number maps to no enum.
        if (isStructure()) {
            typeName = getStructureTypeName();
        }
        else {
            final AdcTagDefine.TagDataType dataType = getTagType();
            typeName = (dataType == null? "" : dataType.toString());
        }

        return typeName;
    }

    public boolean isDataTypeCompatible(final AdcAbstractTag tag, final boolean ignoreArrayRank) {
        // Requires compatible TagDataTypes. When this tag is a structure, the type names must also
        // match ignoring case; only this tag's structure flag is checked.
        return getTagType().isCompatible(tag.getTagType(), ignoreArrayRank) &&
                (!isStructure() || getDataTypeName().equalsIgnoreCase(tag.getDataTypeName()));
    }

    /**
     * Returns the part of the tag name before the last dot.
     *
     * @return the structure name or an empty string if the tag name
     *         contains no dot
     */
    public String getStructureName() {
        String tagName = getTagName();
        int dotIndex = tagName.lastIndexOf(".");
        // "A.B.C" gives "A.B". A name with no dot, or with its only dot at index 0, gives "".
        return (dotIndex > 0? tagName.substring(0, dotIndex) : "");
    }

    /**
     * Returns the Structure data type name.
     *
     * @return the structure type name; null by default
     */
    public String getStructureTypeName() {
        return null;
    }

    /**
     * Sets the Structure data type name of this Structure.
     *
     * @param udtName new type name
     */
    public void setStructureTypeName(final String udtName) { }

    /**
     * Sets the Structure data type name of this Structure.
     *
     * @param udtName new type name
     */
    public void basicSetStructureTypeName(final String udtName) {
        // Delegates to setStructureTypeName, which does nothing in this class.
        setStructureTypeName(udtName);
    }

    /**
     * Sets the Structure name of this Structure element.
     *
     * @param udtName new structure name
     */
    public void setStructureName(final String udtName) {
        // An element replaces the part before its first dot: "Old.Pump.Speed" with udtName "New"
        // becomes "New.Pump.Speed". A structure takes udtName as its whole name. The recursion
        // then renames every element, so the whole tree gets the new root prefix.
        if (isStructureElement()) {
            String tagName = getTagName();
            basicSetTagName(udtName + tagName.substring(tagName.indexOf(".")));
        }
        else if (isStructure()) {
            basicSetTagName(udtName);
        }

        getStructElementTags().forEach(elem -> elem.setStructureName(udtName));
    }

    /**
     * Returns the Structure data type of this tag.
     *
     * @return the structure found for the structure type name
     */
    public Structure getStructure() {
        // Resolved through ProjectDataUtils on every call, using the current type name.
        return ProjectDataUtils.findStructure(getStructureTypeName());
    }

    /**
     * Sets the Structure data type of this tag.
     *
     * @param structure structure-based data type of this tag
     */
    public void setStructure(final Structure structure) {
        // Only the structure's name is kept; the definition is looked up again when needed.
        setStructureTypeName(structure.getName());
    }

    /**
     * Determines the structure type name of the parent tag of this tag.
     *
     * @param tagsByName mapping of full tag names to their tag instances
     * @return type name of the parent struct of this sub-element tag; null
     *         if the parent struct type name is not available
     */
    public String getParentStructureTypeName(Map<String, AdcAbstractTag> tagsByName) {
        // The parent is found by the name prefix before the last dot rather than through
        // getParentTag, so this works from a plain name map. It returns null when that prefix is
        // not in the map.
        AdcAbstractTag parentTag = tagsByName.get(getStructureName());

        return (parentTag != null? parentTag.getStructureTypeName() : null);
    }

    /**
     * Returns the name of the struct root -- the topmost tag in the parent
     * hierarchy of this tag.
     *
     * @return name of struct root containing this tag
     */
    public String getStructureRootName() {
        final String tagName = getTagName();
        String rootName;

        // getRootTag never returns null in this class, so the root's name is returned, which is
        // this tag's own name when it has no parent.
        AdcAbstractTag parentTag = getRootTag();
        if (parentTag != null) {
            rootName = parentTag.getTagName();
        }
        else if (tagName != null) {
            int dotIndex = tagName.indexOf(".");
            if (dotIndex > 0) {
                rootName = tagName.substring(0, dotIndex);
            }
            else if (isStructure()) {
                rootName = tagName;
            }
            else {
                rootName = null;
            }
        }
        else {
            rootName = null;
        }

        return rootName;
    }

    /**
     * Returns the name of the parent tag.
     *
     * @return name of parent instance this tag
     */
    public String getStructureParentName() {
        AdcAbstractTag parentTag = getParentTag();
        final String tagName = getTagName();
        String parentName;

        // A null name gives null. A parent link wins when present. Otherwise the part before the
        // last dot is used, e.g. "Tank.Level" gives "Tank"; a structure with no dot gives "", and
        // anything else gives null.
        if (tagName == null) {
            parentName = null;
        }
        else if (parentTag != null) {
            parentName = parentTag.getTagName();
        }
        else {
            int dotIndex = tagName.lastIndexOf(".");
            if (dotIndex > 0) {
                parentName = tagName.substring(0, dotIndex);
            }
            else if (isStructure()) {
                parentName = "";
            }
            else {
                parentName = null;
            }
        }

        return parentName;
    }

    /**
     * Returns the name of the child tag relative to the parent tag.
     *
     * @return name of this tag relative to its parent
     */
    public String getStructureChildName() {
        AdcAbstractTag parentTag = getParentTag();
        final String tagName = getTagName();
        String childName;

        if (tagName == null) {
            childName = null;
        }
        else if (parentTag != null) {
            // Assumes the name starts with the parent's name plus one separator: parent "Tank" and
            // tag "Tank.Level" give "Level". Without a parent, the part after the first dot is
            // used, so "A.B.C" gives "B.C".
            childName = tagName.substring(parentTag.getTagName().length() + 1);
        }
        else {
            int dotIndex = tagName.indexOf(".");
            childName = dotIndex > 0? tagName.substring(dotIndex + 1) : tagName;
        }

        return childName;
    }

    /**
     * Checks whether the given name is the structure root name of this tag.
     *
     * @param name name to compare to the root name
     * @return true if and only is the given name is the structure root that contains this tag
     */
    public boolean containsStructureRootName(String name) {
        // A null name never matches; the comparison is exact and case-sensitive.
        return name != null && name.equals(getStructureRootName());
    }

    /**
     * Gets the element name, the portion of the tag name beyond the
     * last dot for structure elements.
     *
     * @return name of field within structure
     */
    public String getStructElementName() {
        final String tagName = getTagName();
        String name;

        if (tagName == null) {
            name = null;
        }
        else if (isStructureElement()) {
            // For structure elements only the last segment is kept, e.g. "Tank.Pump.Speed" gives
            // "Speed". Other tags return their full name.
            final int dot = tagName.lastIndexOf(".");
            name = tagName.substring(dot + 1);
        }
        else {
            name = tagName;
        }

        return name;
    }

    /**
     * Sets the structure element name.
     *
     * @param name new element name
     */
    public void setStructElementName(String name) {
        final String tagName = getTagName();

        if (tagName != null) {
            final int dot = tagName.lastIndexOf(".");
            if (dot > 0) {
                // The prefix through the last dot is kept and the new name is cut to 32
                // characters: "Tank.Level" with "Pressure" becomes "Tank.Pressure". A name with no
                // dot, or with its dot at index 0, is left unchanged.
                setTagName(tagName.substring(0, dot + 1) + name.substring(0, Math.min(name.length(), 32)));
            }
        }
    }

    /**
     * Conditionally changes the structure data type name for this tag. If this
     * tag's type matches the old type name, then it is updated to the new type
     * name.
     *
     * @param old old type name to replace
     * @param newName new replacement data type name
     */
    public void changeStructureTypeName(final String old, final String newName) {
        // old must be non-null and match exactly, including case. The recursion visits every
        // element even when this tag did not match.
        if (old.equals(getStructureTypeName())) {
            basicSetStructureTypeName(newName);
        }

        getStructElementTags().forEach(e -> e.changeStructureTypeName(old, newName));
    }

    /**
     * Gets the name of this tag as a template with '()' in place of array indices.
     *
     * @param commaSeparated set to {@code true} to separate array dimensions
     *                       by commas or {@code false} to omit such separators
     *
     * @return name template for this tag relative to its parent array
     */
    public String getArrayElementTemplate(boolean commaSeparated) {
        String namePath = getTagName();
        AdcAbstractTag parentTag = getParentTag();

        if (parentTag != null) {
            // The parent's template is built first, so "()" groups appear where each level
            // introduced its dimensions.
            namePath = parentTag.getArrayElementTemplate(commaSeparated) + "." + getStructElementName();
        }

        final int rootRank = (parentTag == null? 0 : parentTag.getRank());

        // Only the dimensions beyond the parent's rank are added here. Example: parent "Arr" of
        // rank 1 gives "Arr()". An element "Val" of rank 3 then gives "Arr().Val(),()" when
        // comma-separated, or "Arr().Val()()" otherwise.
        return namePath + IntStream.range(0, getRank() - rootRank).mapToObj(i -> "()").collect(Collectors.joining(commaSeparated? "," : ""));
    }

    /**
     * Returns this tag reference that retains array indices if applicable.
     *
     * @return this tag or its element tag with fully explicit array indices
     */
    public AdcAbstractTag getTemplateFormattedTag() {
        AdcAbstractTag tag = this;
        String namePattern = getArrayElementTemplate(true);
        // Every parenthesized group is collapsed non-greedily to "()", e.g. "Arr(3).Val(1)"
        // becomes "Arr().Val()".
        String nameFormat = getDisplayTagName().replaceAll("\\(.*?\\)", "()");

        // Two forms count as already formatted: the full template, or the template without its
        // trailing parentheses and commas. With template "Arr().Val()", both "Arr(3).Val(1)" and
        // "Arr(3).Val" return this tag. Anything else looks up the dictionary under the template
        // cut at its last "(", here "Arr().Val".
        if (!nameFormat.equals(namePattern) &&
            !nameFormat.equals(namePattern.replaceAll("([(),])+$", ""))) {
            tag = getDictionary().getTag(namePattern.substring(0, namePattern.lastIndexOf("(")));
        }

        return tag;
    }

    public int getRank() {
        final AdcDataType initValue = getInitValue();

        // An untyped tag without an init value has rank 0.
        return initValue == null? 0 : initValue.getRank();
    }

    @Override
    public int[] getDimensions() {
        AdcDataType initValue = getInitValue();

        // Without an init value there are no dimensions, and getDimension below reports 1 for any
        // position.
        return initValue != null? initValue.getDimensions() : new int[0];
    }

    public int getDimension(final int pos) {
        AdcDataType initValue = getInitValue();

        return initValue != null? initValue.getDimension(pos) : 1;
    }

    /**
     * Sets the array dimensions of this tag based on the given array vector
     *
     * @param dimensions array of dimensions corresponding to the tag dimensions
     */
    public void setDimensions(final int[] dimensions) {
        AdcDataType initValue = getInitValue();

        // Only array tags are changed; for other tags the call has no effect.
        if (isArrayTag()) {
            initValue.setDimensions(dimensions);

            if (isStructure()) {
                for (AdcAbstractTag elem : getStructElementTags()) {
                    int[] elemDims = elem.getDimensions();
                    // The new dimensions overwrite the trailing positions of each element's
                    // dimensions, keeping the element's own leading ones. Example: element [4, 2]
                    // with new [7] becomes [4, 7]. Elements must have at least as many dimensions
                    // as given. The recursive call then updates nested elements.
                    System.arraycopy(dimensions, 0, elemDims, elemDims.length - dimensions.length, dimensions.length);
                    elem.setDimensions(elemDims);
                }
            }
        }
    }

    @Override
    public int getElementCount() {
        AdcDataType initValue = getInitValue();

        // Defaults without an init value: 1 element here, a 4-byte element size and 32 bits per
        // element below.
        return initValue != null? initValue.getElementCount() : 1;
    }

    public int getElementSize() {
        return getElementSize(false);
    }

    public int getElementSize(boolean bigEndian) {
        AdcDataType initValue = getInitValue();

        return initValue != null? initValue.getElementSize(bigEndian) : 4;
    }

    public int getElementNumBits() {
        AdcDataType initValue = getInitValue();

        return initValue != null? initValue.getElementBits() : 32;
    }

    public int getStrLength() {
        return 0;
    }

    public void setStrLength(int strLength) { }

    public void basicSetStrLength(int strLength) {
        setStrLength(strLength);
    }

    public List<Integer> getCompatibleDataTypes() {
        // Lists the type numbers in the same category as this tag's type, as returned by
        // getTypes(false).
        return getTagType().getCategory().getTypes(false);
    }

    public boolean isValid() {
        return true;
    }

    public boolean isVisible() {
        // Visible when this tag is its own base; otherwise visibility follows the base tag
        // recursively.
        AdcAbstractTag baseTag = getBaseTag();

        return (baseTag == this || baseTag.isVisible());
    }

    public boolean isUserTag() {
        // These predicates all derive from the type number through TagUtil, so changing the type
        // changes every answer at once.
        return TagUtil.isNonScalarType(getDataType());
    }

    public boolean isModuleTag() {
        return TagUtil.isScalarType(getDataType());
    }

    public boolean isIoTag() {
        final int type = getDataType();

        // An IO tag is a scalar type that is not bit-packed; bit-packed types are reported by
        // isMstTag instead.
        return TagUtil.isScalarType(type) && !TagUtil.isBitPackedType(type);
    }

    public boolean isSysTag() {
        return TagUtil.isSystemDataType(getDataType());
    }

    public boolean isMstTag() {
        return TagUtil.isBitPackedType(getDataType());
    }

    public boolean isArrayTag() {
        return TagUtil.isArrayTypeCode(getDataType());
    }

    public boolean is1DArrayTag() {
        return TagUtil.isArray1DType(getDataType());
    }

    public boolean is2DArrayTag() {
        return TagUtil.isArray2DType(getDataType());
    }

    public boolean isBooleanTag() {
        return TagUtil.isBooleanType(getDataType());
    }

    public boolean isFloatTag() {
        return TagUtil.isFloat32Type(getDataType());
    }

    public boolean isStringTag() {
        return TagUtil.isStringType(getDataType());
    }

    public boolean isIntegerTag() {
        return TagUtil.isUserType(getDataType());
    }

    public boolean isNumberTag() {
        return TagUtil.isNumericType(getDataType());
    }

    public boolean isStructure() {
        return TagUtil.isStructureType(getDataType());
    }

    public boolean isBasicStructure() {
        final int type = getDataType();

        // A basic structure is a structure type that is not an array of structures.
        return TagUtil.isStructureType(type) && !TagUtil.isStructArrayType(type);
    }

    public boolean isArrayOfStructure() {
        return TagUtil.isStructArrayType(getDataType());
    }

    public boolean isUDS() {
        return TagUtil.isStructPlcType(getDataType());
    }

    public boolean isPDS() {
        return TagUtil.isStructOwnType(getDataType());
    }

    public boolean isUDI() {
        return TagUtil.isAdcStructType(getDataType());
    }

    public boolean isCompound() {
        final int type = getDataType();

        // Arrays and structures are compound; isValueEditable and isRandomAccessible both rely on
        // this.
        return TagUtil.isArrayTypeCode(type) || TagUtil.isStructureType(type);
    }

    public boolean isArrayCompound() {
        return false;
    }

    /**
     * Indicates whether or not this tag allows remote access.
     *
     * @return false by default.
     */
    public boolean isRemoteAccess() {
        return false;
    }

    public void setRemoteAccess(boolean access) {
    }

    /**
     * Indicates whether or not this tag is a Retentive Tag.
     *
     * @return false by default.
     */
    public boolean isRetentiveMode() {
        return false;
    }

    public boolean isDerivedTag() {
        return false;
    }

    /**
     * Whether the tag is randomly accessible.
     *
     * @return false if compound; true otherwise
     */
    @Override
    public boolean isRandomAccessible() {
        return !isCompound();
    }

    /**
     * Returns true unless this tag is a boolean or string tag.
     *
     * @return true if this tag is word aligned; false otherwise.
     */
    public boolean isWordAligned() {
        // Only boolean and string tags are not word aligned.
        return !isBooleanTag()
            && !isStringTag();
    }

    public boolean showsBitsOfWord(int... index) {
        return false;
    }

    public void setShowsBitsOfWord(boolean show, int... index) {
    }

    /**
     * Indicates whether or not this tag has elements compatible with the
     * given tag.
     *
     * @param source tag to compare to
     * @return false by default
     */
    public boolean hasCompatibleElements(AdcAbstractTag source) {
        return false;
    }

    /**
     * Checks for usage by some HMI component.
     *
     * @return true if this tag is used by some HMI screen component; false
     *         otherwise
     */
    public boolean isUsedByHMI() {
        // Reads the package-private hook, which is false in this class.
        return isHMIUsed();
    }

    /**
     * Sets a flag indicating whether this tag is used by HMI screen design
     * components.
     *
     * @param used true if this tag is part of an HMI screen component
     */
    public void setUsedByHMI(boolean used) {
        // Marks usage, then posts a VALIDATED ValidationEvent on the ViewEventBus on every call,
        // whether or not the flag changed.
        markHMIUsage(used);

        ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
    }

    boolean isHMIUsed(int... arrayElements) {
        return false;
    }

    void markHMIUsage(boolean used, int... arrayElements) {
    }

    /**
     * Determines if the given value is compatible with the current data type.
     * For array tags the first element of the given array is checked.
     *
     * @param dataType the data type to compare to this tag type
     *
     * @return true if the given value is compatible with the current data type,
     * false otherwise.
     */
    public boolean isMatchingDataType(AdcDataType dataType) {
        // For array tags the value must be an AdcArray. An empty array is accepted without
        // checking any element; otherwise only the first element's class is examined.
        if (isArrayTag()) {
            AdcArray array = dataType instanceof AdcArray? (AdcArray)dataType : null;
            if (array == null) {
                return false;
            }
            else if (array.isEmpty()) {
                return true;
            }
            else {
                dataType = array.getFirstElement();
            }
        }

        // Each group of type numbers maps to the value class its values must have. Numbers 151 and
        // 152 accept either AdcInt16 or AdcUint16, and any number not listed falls through to
        // false.
        switch (getDataType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 141:
            case 142:
            case 180:
                return dataType instanceof AdcBoolean;

            case 23:
            case 25:
            case 26:
                return dataType instanceof AdcInt16;

            case 33:
            case 35:
            case 36:
                return dataType instanceof AdcUint16;

            case 41:
            case 42:
            case 43:
            case 45:
            case 46:
                return dataType instanceof AdcInt32;

            case 61:
            case 62:
            case 63:
            case 65:
            case 66:
                return dataType instanceof AdcFloat32;

            case 93:
            case 95:
            case 96:
                return dataType instanceof AdcBcd16;

            case 103:
            case 105:
            case 106:
                return dataType instanceof AdcBcd32;

            case 113:
            case 115:
            case 116:
            case 160:
                return dataType instanceof AdcString;

            case 151:
            case 152:
                return dataType instanceof AdcInt16
                    || dataType instanceof AdcUint16;

            case 173:
            case 175:
            case 176:
                return dataType instanceof AdcUint8;

            case 200:
            case 205:
            case 206:
            case 300:
            case 305:
            case 306:
            case 400:
            case 405:
            case 406:
                return dataType instanceof AdcStructure;

            default:
                break;
        }

        return false;
    }

    /**
     * Validates the given value as having a compatible data type or logs
     * an error regarding the invalid usage.
     *
     * @param dataType the data type to compare to this tag type
     * @param action short string describing how the value will be used
     *
     * @return true if the given value is compatible with the current data type,
     * false otherwise.
     */
    public boolean assertIsMatchingDataType(AdcDataType dataType, String action) {
        // An unset type 0 or a null value always passes, so dataType is non-null whenever the log
        // message below calls getClass().
        boolean isValid = getDataType() == 0 || isMatchingDataType(dataType) || dataType == null;

        if (!isValid) {
            // A mismatch is logged with the caller's prefix and reported as false rather than
            // thrown, leaving the reaction to the caller.
            ErrorLogger.log(ErrorLogger.DEFAULT_CATEGORY,
                ErrorLogger.callerPrefix(1) +
                "attempted to assign " + action + " object of type " + dataType.getClass().getName() + " to tag " +
                (getTagName() + "(" + getSystemId() + ")" ) + " type " + getDataType() + "(" + getDisplayDataType() + ")");
        }

        return isValid;
    }

    /**
     * Ensures that the specified data type number is 0 or valid.
     *
     * @param newDataType number to assert is valid
     *
     * @return true if success; false if failure with warning
     */
    public boolean assertIsValidDataTypeNum(int newDataType) {
        // Unlike basicSetDataType, this check accepts 0.
        boolean isValid = newDataType == 0 || AdcTagDefine.TagDataType.isValidTypeNumber(newDataType);

        if (!isValid) {
            ErrorLogger.log(ErrorLogger.DEFAULT_CATEGORY,
                ErrorLogger.callerPrefix(1) +
                "attempted to assign unknown datatype (" + newDataType + ") to AdcTag " +
                (getTagName() + "(" + getSystemId() + ")" ) + " type " + getDataType() + "(" + getDisplayDataType() + ")");
        }

        return isValid;
    }

    /**
     * Interface for objects that handle display or output conversion
     * of values to text strings. The default implementation simply returns
     * "Yes"/"No" for boolean inputs and their AdcBoolean counterparts and
     * returns any other value unchanged.
     */
    public interface ValueTranslator {
        public default Object translate(final Object value) {
            // Boolean and AdcBoolean inputs become "Yes" or "No", while null and all other values
            // are returned unchanged. An AdcBoolean whose getValue returns null is also returned
            // unchanged.
            Boolean boolValue = null;
            if (value instanceof Boolean) {
                boolValue = (Boolean)value;
            }
            else if (value instanceof AdcBoolean) {
                boolValue = ((AdcBoolean)value).getValue();
            }

            return value == null || boolValue == null ?
                value :
                (boolValue? "Yes" : "No");
        }
    }
}
