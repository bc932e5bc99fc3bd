/*
 * Holds the element list of one structure type as parallel lists, one slot per element, and uses
 * it to build or reconcile the element child tags of a structure tag. The add overloads insert
 * into every list at the same position and skip names already present, while delete removes that
 * position from every list. adjustElementTags compares a tag's existing element tags with the full
 * names built from this list, reports the extra ones and creates the missing ones, and can leave
 * the tag unchanged when apply is false. getSize sums each element's data size times its dimension
 * product to give byte or bit totals.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.ProgramException;
import unnamed.ProjectDataUtils;
import unnamed.TagUtil;

public class StructElementDef {
    private String comment;
    /**
     * All eight element lists are parallel: index i in each one describes the same element, so
     * every insert or removal has to touch all of them at the same index.
     */
    private List<String> elementNames = new ArrayList<>();
    private List<Integer> elementDataTypes = new ArrayList<>();
    private List<Boolean> elementFlags = new ArrayList<>();
    private List<Integer> elementStrLengths = new ArrayList<>();
    private List<String> elementComments = new ArrayList<>();
    private List<String> elementStructureTypeNames = new ArrayList<>();
    private List<StructElementDef> elementDefs = new ArrayList<>();
    private List<int[]> elementDimensions = new ArrayList<>();

    public StructElementDef(String comment) {
        this.comment = comment;
    }

    /**
     * Copies the comment and then appends every element of def; the list entries themselves, such
     * as dimension arrays and nested definitions, are shared by reference.
     */
    StructElementDef(StructElementDef def) {
        comment = def.comment;
        add(def);
    }

    /**
     * Index -1 is clamped to the current size in the private add, so this always appends.
     */
    public StructElementDef add(String name, int dataType, boolean flag, int strLength, String elementComment, String structTypeName, int[] dimensions) {
        return add(-1, name, dataType, flag, strLength, elementComment, structTypeName, dimensions);
    }

    /**
     * Appends def's elements without the duplicate-name check that the private add performs.
     */
    StructElementDef add(StructElementDef def) {
        this.elementNames.addAll(def.elementNames);
        this.elementDataTypes.addAll(def.elementDataTypes);
        this.elementFlags.addAll(def.elementFlags);
        this.elementStrLengths.addAll(def.elementStrLengths);
        this.elementComments.addAll(def.elementComments);
        this.elementStructureTypeNames.addAll(def.elementStructureTypeNames);
        this.elementDefs.addAll(def.elementDefs);
        this.elementDimensions.addAll(def.elementDimensions);
        return this;
    }

    /**
     * These shortcuts add an element with flag false, an empty comment, no structure type and
     * default dimensions.
     */
    StructElementDef add(String name, int dataType) {
        return add(-1, name, dataType, false, 0, "", null, null);
    }

    StructElementDef add(String name, int dataType, int strLength) {
        return add(-1, name, dataType, false, strLength, "", null, null);
    }

    /**
     * A negative index or one past the end appends the element; for example, with 3 elements index
     * -1 becomes 3. A name that is already present changes nothing.
     */
    private StructElementDef add(int index, String name, int dataType, boolean flag, int strLength, String elementComment, String structTypeName, int[] dimensions) {
        if (!elementNames.contains(name)) {
            int len = elementNames.size();
            if (index < 0 || index > len) {
                index = len;
            }
            elementNames.add(index, name);
            elementDataTypes.add(index, dataType);
            elementFlags.add(index, flag);
            elementStrLengths.add(index, strLength);
            elementComments.add(index, elementComment);
            // The nested definition is looked up only when a structure type name is given and the
            // data type is a structure type; otherwise both slots get null so the lists stay
            // aligned.
            boolean hasDef = structTypeName != null && TagUtil.isStructureType(dataType);
            elementStructureTypeNames.add(index, hasDef ? structTypeName : null);
            elementDefs.add(index, hasDef ? ProjectDataUtils.findStructure(structTypeName).getDefinition() : null);
            // Missing dimensions become an array of 1s whose length is the data type's rank; for
            // example, rank 2 gives {1,1}.
            if (dimensions == null) {
                dimensions = new int[TagDataType.getEnum(dataType).getRank()];
                Arrays.fill(dimensions, 1);
            }
            elementDimensions.add(index, dimensions);
        }
        return this;
    }

    /**
     * A name that is not found is ignored.
     */
    public void delete(String name) {
        int index = elementNames.indexOf(name);
        if (index >= 0) {
            elementNames.remove(index);
            elementDataTypes.remove(index);
            elementFlags.remove(index);
            elementStrLengths.remove(index);
            elementComments.remove(index);
            elementStructureTypeNames.remove(index);
            elementDefs.remove(index);
            elementDimensions.remove(index);
        }
    }

    /**
     * Only the name list changes, so the element keeps its position and all of its other
     * attributes.
     */
    public void update(String oldName, String newName) {
        int index = elementNames.indexOf(oldName);
        if (index >= 0) {
            elementNames.set(index, newName);
        }
    }

    /**
     * This requires the whole structure, not just one element, and will remove elements that no longer exist
     * when apply is set
     */
    public Map.Entry<List<AdcAbstractTag>, SortedMap<Integer, AdcAbstractTag>> adjustElementTags(AdcAbstractTag tag, boolean apply) {
        // Collects the element tags created in this call, keyed and sorted by element index.
        var retMap = new TreeMap<Integer, AdcAbstractTag>();
        if (apply)
            tag.basicSetComment(comment);
        var elementTags = tag.getStructElementTags();
        int[] dims = tag.getDimensions();
        // This is the product of the parent tag's own dimensions; a scalar tag with no dimensions
        // gives 1.
        int arrayCount = IntStream.of(dims).reduce(1, (x, y) -> x * y);
        int arrayRank = dims.length;

        // Build the full names of the element tags
        String name = tag.getTagName();
        // Existing element tags are matched by the full name "parent.element".
        var structTagNames = elementNames.stream().map(string -> name + "." + string).collect(Collectors.toList());

        var dict = tag.getDictionary();
        int maxRank = dict.getMaxRank();

        // Collects existing element tags whose names no longer appear here; they are returned
        // either way but are removed from the tag only when apply is true.
        var ret = new ArrayList<AdcAbstractTag>();

        // first remove extraneous elements
        elementTags.stream().filter(t -> !structTagNames.contains(t.getTagName())).peek(t -> ret.add(t)).filter(t -> apply).forEach(t -> tag.removeStructElement(t));

        // then add missing elements
        var wrongRankOrTooBig = (BinaryOperator<String>) (tagName, type) -> "Cannot create structure element tag '" + tagName + "' with more than " + type;
        int matchCount = structTagNames.size();
        for (int i = 0; i < matchCount; i++) {
            String subTagName = structTagNames.get(i);
            var dimensions = elementDimensions.get(i);
            // The parent's array rank plus the element's rank must not exceed the dictionary
            // maximum; for example, parent rank 1 plus element rank 2 against maxRank 2 throws.
            if (arrayRank + dimensions.length > maxRank) {
                throw new IllegalArgumentException(wrongRankOrTooBig.apply(subTagName, (maxRank) + " array dimensions"));
            }
            // The parent count times the element's dimension product must not exceed 65535; for
            // example, 300 × 300 = 90000 throws.
            if (arrayCount * IntStream.of(dimensions).reduce(1, (x, y) -> x * y) > 65535) {
                throw new IllegalArgumentException(wrongRankOrTooBig.apply(subTagName, "65535 array elements"));
            }
            var type1 = TagDataType.getEnum(elementDataTypes.get(i));
            // Promotes the element type to the variant whose rank also includes the parent's array
            // rank.
            int dataType = type1.getTypeByRank(type1.getRank() + arrayRank).getTypeNumber(); // first translate the data type
            // The element's dimensions come first and the parent's are appended; for example,
            // element {5} inside parent {10,2} gives {5,10,2}.
            var newDimensions = Arrays.copyOf(dimensions, arrayRank + dimensions.length);
            System.arraycopy(dims, 0, newDimensions, newDimensions.length - arrayRank, arrayRank);
            // Only elements with no tag of that full name are created; tags that already exist are
            // not updated.
            if (elementTags.stream().noneMatch(t -> t.getTagName().equals(subTagName))) {
                AdcAbstractTag subTag;
                var options = dict.getOptions(tag, this, subTagName);
                if (TagUtil.isStructureType(dataType))
                    subTag = dict.createStructureTag(subTagName, dataType, elementStructureTypeNames.get(i), options, newDimensions);
                else {
                    subTag = dict.createTag(subTagName, dataType, null, elementStrLengths.get(i), options, newDimensions);
                    subTag.basicSetStructureTypeName(tag.getStructureTypeName());
                    var newId = subTag.getSystemId();
                    // Aborts when the new system id equals that of a tag already created in this
                    // same call.
                    if (newId != null && retMap.values().stream().anyMatch(t -> newId.equals(t.getSystemId()))) {
                        String sysId = AdcTag.getDisplayDataType(subTag.getDataType());
                        String message = "The limit of 999999 \"" + sysId + "\" tags would be exceeded.";
                        throw new ProgramException(message);
                    }
                }
                subTag.setStructureElement(true);
                subTag.basicSetComment(elementComments.get(i));
                // When apply is false the tag is built but not attached, so it appears only in the
                // returned map.
                if (apply)
                    tag.addStructElementAt(subTag, i);
                retMap.put(i, subTag);
            }
        }
        // The key holds the extra existing tags and the value holds the newly created tags by
        // index.
        return Map.entry(ret, retMap);
    }

    public Map.Entry<List<AdcAbstractTag>, SortedMap<Integer, AdcAbstractTag>> adjustElementTags(AdcAbstractTag tag) {
        return adjustElementTags(tag, true);
    }

    /**
     * Uses the text after the last dot, so "Tank.Level" and "Level" both find "Level"; gives -1
     * when absent.
     */
    public int getElementIndex(String subTagName) {
        int index = subTagName.lastIndexOf('.');
        return elementNames.indexOf(subTagName.substring(index < 0 ? 0 : index + 1));
    }

    public boolean containsElementName(String tagNameOrPath) {
        int index = tagNameOrPath.lastIndexOf('.');
        return elementNames.contains(tagNameOrPath.substring(index < 0 ? 0 : index + 1));
    }

    /**
     * A null or unknown name gives the default length 15.
     */
    public int getElementStrLength(String elementName) {
        int index = elementName == null ? -1 : getElementIndex(elementName);
        return index < 0 ? 15 : elementStrLengths.get(index);
    }

    /**
     * Returns the live list; changes made through it do not reach the other parallel lists.
     */
    public List<String> getElementNames() {
        return elementNames;
    }

    public int getElementDataType(int index) {
        return elementDataTypes.get(index);
    }

    /**
     * An unknown name makes indexOf return -1, so get throws IndexOutOfBoundsException.
     */
    public int getTypeForElement(String elementName) {
        return elementDataTypes.get(elementNames.indexOf(elementName));
    }

    public int getElementCount() {
        return elementNames.size();
    }

    public String getElementName(int i) {
        return elementNames.get(i);
    }

    public String getElementComment(int i) {
        return elementComments.get(i);
    }

    public String getElementType(int i) {
        String rootDataType = TagDataType.getEnum(elementDataTypes.get(i)).toString();
        String structTypeName = elementStructureTypeNames.get(i);
        return structTypeName != null ? rootDataType + ", " + structTypeName : rootDataType;
    }

    /**
     * Like getElementType but uses the deepest unit type, so array ranks are stripped from the
     * name.
     */
    public String getBasicElementType(int i) {
        String basicDataType = TagDataType.getEnum(elementDataTypes.get(i)).getDeepestUnitType().toString();
        String structTypeName = elementStructureTypeNames.get(i);
        return structTypeName != null ? basicDataType + ", " + structTypeName : basicDataType;
    }

    public String getStructureTypeName(int i) {
        return elementStructureTypeNames.get(i);
    }

    public StructElementDef getElementDef(int i) {
        return elementDefs.get(i);
    }

    public int[] getDimensions(int i) {
        return elementDimensions.get(i);
    }

    /**
     * The array is stored as given, with no check against the data type's rank.
     */
    public void setDimensions(int i, int[] dimensions) {
        elementDimensions.set(i, dimensions);
    }

    public int getSizeInBytes() {
        return getSize(AdcDataType::dataSize);
    }

    public int getSizeInBits() {
        return getSize(AdcDataType::getNumBits);
    }

    /**
     * Totals are summed in a long; -1 is returned as soon as any element size is negative or the
     * running total exceeds Integer.MAX_VALUE. For example, 4 bytes with {10} plus a 2-byte scalar
     * gives 42.
     */
    private int getSize(Function<AdcDataType, Integer> converterMethod) {
        long result = 0;
        var elementCount = elementDataTypes.size();
        for (int i = 0; i < elementCount; ++i) {
            long dataSize = converterMethod.apply(TagUtil.createNamedDataType(elementDataTypes.get(i), null, elementStrLengths.get(i), elementStructureTypeNames.get(i)));
            var dims = elementDimensions.get(i);
            // Null dimensions count as a single item.
            var itemCount = dims == null ? 1 : IntStream.of(dims).reduce(1, (x, y) -> x * y);
            if (dataSize < 0 || (result += (dataSize * itemCount)) > Integer.MAX_VALUE) {
                return -1;
            }
        }
        return (int) result;
    }
}
