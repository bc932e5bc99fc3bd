/*
 * Represents one element, or a row or column slice, of an array tag: an array operand plus up to
 * two index operands (column first, then row), each holding a constant or another tag. Most
 * behaviour is delegated to the underlying base array tag. Most queries first collect the index
 * tags, following nested element references, and when every index is a constant they turn them
 * into a one-based index vector. That vector drives value access, comments, Modbus address
 * arithmetic, reference counts and system ids. Current and edit values live in the base tag's
 * whole-array value: this class reads and writes single elements through an accessor strategy,
 * rebuilds that array when its shape no longer matches the base's initial value, and caches the
 * last element it saw.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import unnamed.Loader;
import unnamed.Resources;
import unnamed.DecodableDataType;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.TagUtil;

/**
 * Array tag contains the reference info to create the current array tag
 */
public class AdcArrayTag extends AdcAbstractTag implements AdcIndexedTag {

    /**
     * Shared marker stored as the current value when a write hits an index outside the base array;
     * callers recognise it by identity. Its override accepts only the ASCII display format, so the
     * format changes that setCurnValue applies to every stored value cannot switch this shared
     * instance to another format.
     */
    public static final AdcDataType indexOutOfRangeValue = new AdcString(
            Resources.getText("apps/uilabels/AdcMonitor", "MONITOR_INDEX_OUT_OF_RANGE")) {
        @Override
        public void setDefaultFormat(AdcDataType.DisplayFormat format) {
            if (format == AdcDataType.DisplayFormat.ASCII) {
                super.setDefaultFormat(format);
            }
        }
    };

    private int rows, cols;
    /**
     * arrayTagRef names the array, or another element reference, being indexed; colTagRef holds
     * the first index and rowTagRef the second. getIndexes lists them column first.
     */
    private AdcDataOperand arrayTagRef, rowTagRef, colTagRef;
    /**
     * Last element values read or written through this tag; the getters return them unchanged when
     * a fresh read fails. They are transient, so Java serialization skips them.
     */
    private transient AdcDataType editValue;
    private transient AdcDataType curnValue;

    {
        arrayTagRef = null;
        rowTagRef = null;
        colTagRef = null;
        editValue = null;
        curnValue = null;
    }

    public AdcArrayTag() {
    }

    public AdcArrayTag(AdcDataOperand arrayTagRef) {
        setArrayTagRef(arrayTagRef);
    }

    /**
     * With one index operand it is the column index, so a two-dimensional base addressed this way
     * keeps its row dimension open.
     */
    public AdcArrayTag(AdcDataOperand arrayTagRef, AdcDataOperand colTagRef) {
        setArrayTagRef(arrayTagRef);
        setColTagRef(colTagRef);
    }

    /**
     * The array reference is set first because the row and column setters pass arrayTagRef on to
     * applyPendingComment.
     */
    public AdcArrayTag(AdcDataOperand arrayTagRef, AdcDataOperand rowTagRef, AdcDataOperand colTagRef) {
        setArrayTagRef(arrayTagRef);
        setRowTagRef(rowTagRef);
        setColTagRef(colTagRef);
    }

    /**
     * Builds a reference from a base tag and one-based constant indices. indices[0] becomes the
     * column index; indices[1] becomes the row index only when the base value's rank exceeds one,
     * and further values are ignored. The base's initial value must be an AdcArray or the cast
     * throws.
     */
    public AdcArrayTag(AdcAbstractTag arrayTagRef, int... indices) {
        AdcArray arrayElement = (AdcArray)arrayTagRef.getInitValue();
        this.setArrayTagRef(new AdcDataOperand(arrayTagRef));
        this.setColTagRef(new AdcDataOperand(new AdcConstTag(indices[0])));
        if (indices.length > 1 && arrayElement.getRank() > 1) {
            this.setRowTagRef(new AdcDataOperand(new AdcConstTag(indices[1])));
        }
    }

    /**
     * rows and cols are stored values exposed for XML binding; the index arithmetic in this class
     * uses the operands and the base's dimensions instead.
     */
    @XmlElement
    public int getRows() {
        return this.rows;
    }

    @XmlElement
    public int getCols() {
        return this.cols;
    }

    @XmlElement
    public AdcDataOperand getArrayTagRef() {
        return this.arrayTagRef;
    }

    @XmlElement
    public AdcDataOperand getRowTagRef() {
        return this.rowTagRef;
    }

    @XmlElement
    public AdcDataOperand getColTagRef() {
        return this.colTagRef;
    }

    /**
     * Treats the element as deleted when the base tag or any index tag is deleted, or when the
     * index list no longer fits the base's shape.
     */
    @Override
    public boolean isDeleted() {
        AdcAbstractTag tag = getBaseTag();
        if (tag.isDeleted()) {
            return true;
        }

        AdcAbstractTag[] indices = getIndexes();
        if (Stream.of(indices).anyMatch(index -> index.isDeleted())) {
            return true;
        }

        // One value per index, 1 for a non-constant one, then 1s for each base rank not covered by
        // an index; a rank-2 base with a single constant 4 gives [4, 1].
        int[] indexArray = IntStream
                .concat(Stream.of(indices).mapToInt(index -> index instanceof AdcConstTag ? ((AdcConstTag)index).getIntValue() : 1),
                        IntStream.range(0, tag.getRank() - indices.length).map(i -> 1))
                .toArray();
        int[] tagIndices = tag.getDimensions();
        // Reports deleted when the base has more dimensions than that padded list, or when a
        // position past the base's dimension count holds something other than 1, e.g. [4, 3]
        // against a base that now has one dimension, or when an index lies outside 1..dimension.
        // A structure element addressed by fewer indices than its rank (the element of a
        // structure array, whose indices belong to the trailing dimensions) is not range checked.
        return tagIndices.length > indexArray.length || IntStream.range(tagIndices.length, indexArray.length)
                .anyMatch(i -> indexArray[i] != 1) || (indices.length >= tagIndices.length || !tag.isStructureElement())
                && IntStream.range(0, tagIndices.length).anyMatch(i -> indexArray[i] < 1 || indexArray[i] > tagIndices[i]);
    }

    @Override
    public boolean isDerivedTag() {
        // an array tag with all constant array indices is not a derived tag
        return !hasConstIndex();
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    /**
     * Stores the operand and, only when it wraps a tag, hands applyPendingComment the operand plus
     * method references for the constant-index state at rank 0.
     */
    public void setArrayTagRef(AdcDataOperand arrayTagRef) {
        this.arrayTagRef = arrayTagRef;
        if (arrayTagRef != null) {
            if (arrayTagRef.getData() instanceof AdcAbstractTag) {
                applyPendingComment(arrayTagRef, this::hasConstIndex, () -> 0, this::getConstIndex);
            }
        }
    }

    /**
     * Unlike setArrayTagRef, this always calls applyPendingComment, with whatever arrayTagRef is
     * set at that moment.
     */
    public void setRowTagRef(AdcDataOperand rowTagRef) {
        this.rowTagRef = rowTagRef;
        applyPendingComment(arrayTagRef, this::hasConstIndex, () -> 0, this::getConstIndex);
    }

    public void setColTagRef(AdcDataOperand colTagRef) {
        this.colTagRef = colTagRef;
        applyPendingComment(arrayTagRef, this::hasConstIndex, () -> 0, this::getConstIndex);
    }

    /**
     * Asks the base tag's type for the variant matching this reference's remaining rank, e.g. rank
     * 0 for a fully indexed element.
     */
    @Override
    public int getDataType() {
        return getBaseTag().getTagType().getTypeByRank(getRank()).getTypeNumber();
    }

    /**
     * Casts the base tag's own type, so every reference to that base sees the change; nothing
     * happens while no array operand is set.
     */
    @Override
    public void setDataType(int dataTypeNumber) {
        if (arrayTagRef != null) {
            AdcAbstractTag baseTag = getBaseTag();
            baseTag.setTagType(baseTag.getTagType().getCastType(AdcTagDefine.TagDataType.getEnum(dataTypeNumber)));
        }
    }

    /**
     * Narrows the inherited list to the types TagUtil reports as non-scalar.
     */
    @Override
    public List<Integer> getCompatibleDataTypes() {
        return super.getCompatibleDataTypes().stream().filter(integer -> TagUtil.isNonScalarType(integer))
                .collect(Collectors.toList());
    }

    /**
     * With a 2-D parent and only a column index the size covers a whole span: an element size of 2
     * and a first dimension of 10 give 20.
     */
    @Override
    public int getDataSize() {
        AdcArray init = (AdcArray)getBaseTag().getInitValue();
        int size = init.elementSize();
        if (arrayTagRef.getTag().is2DArrayTag() && rowTagRef == null) {
            // if element-only addressing, account for amount of data
            // to be read starting at the indexed address
            size = init.getDimension(0) * size;
        }
        return size;
    }

    @Override
    public int getElementSize() {
        return getDataSize();
    }

    /**
     * Each index, nested ones included, removes one dimension: a 2-D base with only a column index
     * has rank 1, with both indices rank 0.
     */
    @Override
    public int getRank() {
        return getBaseTag().getRank() - getIndexes().length;
    }

    /**
     * Keeps the parent's leading dimensions and drops one from the end per operand present here; a
     * parent of [10, 5] with only a column index yields [10]. A nested parent has already
     * truncated its own dimensions the same way.
     */
    @Override
    public int[] getDimensions() {
        int[] indices = arrayTagRef.getTag().getDimensions();
        return Arrays.copyOf(indices, indices.length - (int)Stream.of(colTagRef, rowTagRef)
                .filter(operand -> operand != null).count());
    }

    /**
     * Bit width of one base element, however many indices are given.
     */
    @Override
    public int getBitSize() {
        return ((AdcArray)getBaseTag().getInitValue()).getElementBits();
    }

    @Override
    public boolean hasConstIndex() {
        return getConstIndex() != null;
    }

    /**
     * Maps each index, column first, to its constant, using -1 for a non-constant one; the result
     * is null when any entry is negative, so a negative constant also counts as non-constant while
     * a constant 0 is kept.
     */
    @Override
    public int[] getConstIndex() {
        int[] indices = Stream.of(getIndexes())
                .mapToInt(i -> i instanceof AdcConstTag ? ((AdcConstTag)i).getIntValue() : -1).toArray();
        return IntStream.of(indices).anyMatch(i -> i < 0) ? null : indices;
    }

    /**
     * Same order as getIndexes with 1 for each non-constant index, so unlike getConstIndex it
     * never yields null.
     */
    @Override
    public IntStream getIndexStream() {
        return streamAllIndexTags().mapToInt(i -> i instanceof AdcConstTag ? ((AdcConstTag)i).getIntValue() : 1);
    }

    /**
     * Computes array indices from the current values of the index tags.
     * 
     * @return an int array of one-based indices, or null if any index is zero
     */
    private int[] getCurrentIndexes() {
        // A null current value counts as 0, so an index tag that has not been read yet makes the
        // whole result null.
        Function<AdcDataType, Integer> getValue = adcDataType -> adcDataType != null ? adcDataType.intValue() : 0;
        Function<AdcAbstractTag, Integer> getIndexValue = operand -> operand instanceof AdcConstTag
                ? ((AdcConstTag)operand).getIntValue()
                : operand != null ? getValue.apply(operand.getCurnValue()) : 0;
        int[] result = Stream.of(getIndexes()).mapToInt(operand -> getIndexValue.apply(operand)).toArray();
        return IntStream.of(result).anyMatch(i -> i == 0) ? null : result;
    }

    /**
     * The start-address getters move from the base tag's address to this element through
     * computeAddress; they yield 0 when the base address is 0, an index is not constant or the
     * base is not an AdcTag.
     */
    @Override
    public int getDefaultModbusStartAddr() {
        return computeAddress(() -> getBaseTag().getDefaultModbusStartAddr(), 1, null);
    }

    @Override
    public int getMinimumModbusStartAddr() {
        return computeAddress(() -> getBaseTag().getMinimumModbusStartAddr(), 1, null);
    }

    @Override
    public int getMaximumModbusStartAddr() {
        return computeAddress(() -> getBaseTag().getMaximumModbusStartAddr(), 1, null);
    }

    @Override
    public int getModbusStartAddr() {
        return computeAddress(() -> getBaseTag().getModbusStartAddr(), 1, null);
    }

    /**
     * Example: with width 2 and a count of 3, an element address of 104 stores 104 - (2 * 3 - 2) =
     * 100 on the base.
     */
    @Override
    public void setModbusStartAddr(int addr) {
        // reverse calculation to get baseTag's address
        getBaseTag().setModbusStartAddr(computeAddress(() -> addr, -1, null));
    }

    /**
     * Passes this as member, so the index list is empty and the shift is 1: the result is this
     * element's start plus width times its getElementCount, minus one.
     */
    @Override
    public int getModbusLastAddr() {
        return computeAddress(this::getModbusStartAddr, 1, this);
    }

    /**
     * addrFetcher supplies the address to convert; direction 1 moves from base to element and -1
     * moves back. A null member means locate this element inside the base; otherwise member's own
     * extent is measured.
     */
    private int computeAddress(Supplier<Integer> addrFetcher, int direction, AdcAbstractTag member) {

        int addr = 0;
        int[] indices = member == null ? getConstIndex() : new int[0];
        Integer baseAddr = addrFetcher.get();
        AdcAbstractTag baseTag = getBaseTag();

        if (baseAddr != 0 && indices != null && baseTag instanceof AdcTag) {
            AdcTag tag = (AdcTag)baseTag;
            int width = tag.getModbusWidth();
            // baseShift is one element's width when locating an element and 1 when measuring an
            // extent, as used in the formula below.
            int baseShift = member == null ? width : 1;
            if (member == null) {
                member = tag;
                int[] baseIndices = member.getDimensions();
                // Left-pads a short index list with 1s to the base's dimension count; a single
                // constant 4 against a 2-D base becomes [1, 4].
                if (indices.length < baseIndices.length) {
                    int[] absIndices = new int[baseIndices.length];
                    int prefLen = baseIndices.length - indices.length;
                    System.arraycopy(indices, 0, absIndices, prefLen, indices.length);
                    Arrays.fill(absIndices, 0, prefLen, 1);
                    indices = absIndices;
                }
            }
            // Example: width 2, base address 100 and a count of 3 from getElementCount give 100 +
            // (2 * 3 - 2) = 104 for direction 1.
            addr = baseAddr + direction * (width * member.getInitValue().getElementCount(indices) - baseShift);
        }

        return addr;
    }

    /**
     * Requires a base tag and a non-null first index. Beyond that, the reference must be a 1-D
     * array tag, or no array tag at all with a non-null second index.
     */
    @Override
    public boolean isValid() {
        AdcAbstractTag[] indices = getIndexes();
        return getBaseTag() != null && indices != null && indices.length > 0 && indices[0] != null && (is1DArrayTag()
                || (!isArrayTag() && indices.length > 1 && indices[1] != null));
    }

    /**
     * Only constant indices are checked; each must lie in 1..dimension of the base's initial
     * value, so [0, 2] or [6, 2] against [5, 3] are out of range.
     */
    @Override
    public boolean isIndexOutOfRange() {
        int[] constIndices = getConstIndex();
        if (constIndices == null) {
            return false;
        }
        int[] dimensions = getBaseTag().getInitValue().getDimensions();
        return IntStream.range(0, Math.min(dimensions.length, constIndices.length))
                .anyMatch(i -> constIndices[i] < 1 || constIndices[i] > dimensions[i]);
    }

    /**
     * Only a fully constant reference has a system id.
     */
    @Override
    public String getSystemId() {
        return hasConstIndex() ? buildIndexedSystemId() : null;
    }

    /**
     * Always visits two slots, second index first: for getIndexes [col, row] it yields row then
     * col, and for one index a null slot then col. includeNulls decides whether null slots
     * survive; indices from nested references are not visited.
     */
    private Stream<AdcAbstractTag> streamIndexTags(boolean includeNulls) {
        int rank = 2;
        AdcAbstractTag[] matrix = getIndexes();
        return IntStream.range(0, rank).map(i -> 2 - i - 1)
                .mapToObj(i -> i < matrix.length ? matrix[i] : null)
                .filter(obj -> includeNulls || obj != null);
    }

    /**
     * Appends the indices row first as "(a),(b)", with 1 for a non-constant index: column 3 and
     * row 2 append (2),(3) to the base id.
     */
    private String buildIndexedSystemId() {
        return getBaseTag().getSystemId() + streamIndexTags(false)
                .map(obj -> obj instanceof AdcConstTag ? ((AdcConstTag)obj).getIntValue() : 1)
                .map(i -> String.valueOf(i)).collect(Collectors.joining("),(", "(", ")"));
    }

    /**
     * Derives the numeric id from the string id via the enum chosen by that same string; 0 when
     * any index is not constant.
     */
    @Override
    public long getLongSystemId() {
        String sysId = getSystemId();
        return hasConstIndex() ? AdcTagDefine.TagDataType.getEnum(sysId).getSysId(sysId) : 0;
    }

    /**
     * Base ids first, then the row and column index tags' ids, with a single 0 for each absent
     * index so it still takes a slot.
     */
    @Override
    public long[] getAllLongSystemIds() {
        return Stream.concat(Stream.of(getBaseTag()), streamIndexTags(true))
                .flatMapToLong(tag -> Arrays.stream(tag != null ? tag.getAllLongSystemIds() : new long[] { 0 }))
                .toArray();
    }

    /**
     * Starts with the numeric id of the indexed string id, then adds the non-empty id arrays of
     * the present index tags, row first.
     */
    @Override
    public long[] getTagLongSystemIds() {
        String sysId = buildIndexedSystemId();
        return LongStream
                .concat(LongStream.of(AdcTagDefine.TagDataType.getEnum(sysId).getSysId(sysId)),
                        streamIndexTags(false).map(tag -> tag.getTagLongSystemIds())
                                .filter(array -> array != null && array.length > 0)
                                .flatMapToLong(Arrays::stream))
                .toArray();
    }

    /**
     * Unlike getTagLongSystemIds, this counts the base's own ids rather than one id for the
     * indexed string.
     */
    @Override
    public int getNumTagLongSystemIds() {
        return Stream.concat(Stream.of(getBaseTag()), streamIndexTags(false))
                .mapToInt(tag -> tag.getNumTagLongSystemIds()).sum();
    }

    @Override
    public AdcAbstractTag getParentTag() {
        return arrayTagRef.getTag();
    }

    /**
     * Asks the parent for its base tag, so nested references resolve to the same underlying array.
     */
    @Override
    public AdcAbstractTag getBaseTag() {
        return arrayTagRef.getTag().getBaseTag();
    }

    @Override
    public String getBaseTagName() {
        AdcAbstractTag base = getBaseTag();
        return base != null ? base.getDisplayTagName() : "";
    }

    @Override
    public String getDisplayTagName() {
        return getText();
    }

    @Override
    public String getTagName() {
        return getText();
    }

    @Override
    public String getDataTypeName() {
        return getBaseTag().getDataTypeName();
    }

    @Override
    public BaseTagDictionary getDictionary() {
        return arrayTagRef.getTag().getDictionary();
    }

    /**
     * Fills the parent's element template left to right: each "()" takes the next "(name)" piece
     * of the suffix, with $ escaped so replaceFirst copies it literally, and leftover empty
     * placeholders are stripped. A template T(),() with suffix (r),(c) gives T(r),(c); with only
     * (c) it gives T(c),(), then T(c).
     */
    public String getText() {
        return arrayTagRef != null && getDictionary() != null ? Stream.of(getSuffix().split(","))
                .reduce(getArrayElementTemplate(true),
                        (templateName, index) -> templateName.replaceFirst("\\(\\)", index.replaceAll("\\$", "\\\\\\$")))
                .replaceAll("(,?\\(\\))*", "") : "";
    }

    /**
     * Row then column, built from the operands' tag name data rather than display names; nested
     * indices are not included.
     */
    @Override
    public String getIndexStr() {
        return Stream.of(rowTagRef, colTagRef).filter(operand -> operand != null)
                .map(operand -> operand.getTagNameData()).collect(Collectors.joining("),(", "(", ")"));
    }

    /**
     * Display names of the row and column index tags, e.g. (r),(c), which getText splits apart
     * again.
     */
    @Override
    public String getSuffix() {
        return streamIndexTags(false).map(tag -> tag.getDisplayTagName())
                .collect(Collectors.joining("),(", "(", ")"));
    }

    @Override
    public AdcAbstractTag[] getIndexes() {
        return streamAllIndexTags().toArray(AdcAbstractTag[]::new);
    }

    /**
     * Recurses while arrayTagRef refers to another AdcArrayTag, so an element of an element lists
     * this tag's indices before the inner ones.
     */
    private Stream<AdcAbstractTag> streamAllIndexTags() {
        Stream<AdcAbstractTag> result = Stream.of(colTagRef, rowTagRef).filter(operand -> operand != null)
                .map(operand -> operand.getTag());
        if (result == null) {
            return null;
        }
        AdcAbstractTag arrayRef = arrayTagRef.getTag();
        if (arrayRef instanceof AdcArrayTag) {
            Stream<AdcAbstractTag> indices = ((AdcArrayTag)arrayRef).streamAllIndexTags();
            return indices != null ? Stream.concat(result, indices) : null;
        }
        return result;
    }

    @Override
    public AdcDataType.DisplayFormat getDefaultFormat() {
        return arrayTagRef.getTag().getDefaultFormat();
    }

    /**
     * The base's initial element at the constant index; null for non-constant indices or for a
     * base whose initial value is not an AdcArray.
     */
    @Override
    public AdcDataType getInitValue() {
        AdcDataType initValue = null;
        return hasConstIndex() && (initValue = getBaseTag().getInitValue()) instanceof AdcArray
                ? ((AdcArray)initValue).getElementValue(getConstIndex())
                : null;
    }

    /**
     * Writes only when every index is constant, the index count equals the base's dimension count
     * and no index exceeds its dimension; otherwise the call does nothing.
     */
    @Override
    public void setInitValue(AdcDataType initValue) {
        if (hasConstIndex()) {
            int[] constIndex = getConstIndex();
            int[] dimensions = getBaseTag().getDimensions();
            if (constIndex.length == dimensions.length
                    && IntStream.range(0, dimensions.length).allMatch(i -> constIndex[i] <= dimensions[i])) {
                // only try to set the value if it's not out of range
                getBaseTag().setInitValue(initValue, constIndex);
            }
        }
    }

    /**
     * Each index above the first is scaled by the preceding dimension: dimensions [4, 3] and
     * indices [2, 3] give (3 - 1) * 4 + (2 - 1) = 9. Non-constant references fall back to the
     * inherited reference.
     */
    @Override
    public Map.Entry<? extends DecodableDataType, Integer> getBaseReference() {
        int[] indexValues = getConstIndex();
        if (indexValues != null) {
            AdcAbstractTag base = getBaseTag();
            // need to compute base index value from multi-dim index values
            int nextBaseIndex = 0;
            int[] dimensions = base.getDimensions();
            for (int i = indexValues.length - 1; i >= 0; --i) {
                nextBaseIndex += (indexValues[i] - 1) * (i > 0 && i <= dimensions.length ? dimensions[i - 1] : 1);
            }
            return Map.entry(base, nextBaseIndex);
        }
        return super.getBaseReference();
    }

    /**
     * With no tag, this element must be an integer tag that shows bits. With another element
     * reference, both must be integer tags and at least one must show bits. Any other tag is
     * incompatible.
     */
    @Override
    public boolean hasCompatibleElements(AdcAbstractTag tag) {
        if (tag == null) {
            return isIntegerTag() && showsBitsOfWord();
        }
        if (tag instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag)tag;
            return isIntegerTag() && arrayTag.isIntegerTag()
                    && (showsBitsOfWord() || arrayTag.showsBitsOfWord());
        }
        return false;
    }

    /**
     * The indices argument is ignored; the flag is read from the base at this element's linear
     * offset, and a non-constant reference always answers false.
     */
    @Override
    public boolean showsBitsOfWord(int... indices) {
        int index = computeLinearIndex();
        return index >= 0 && getBaseTag().showsBitsOfWord(index);
    }

    @Override
    public void setShowsBitsOfWord(boolean showsBits, int... indices) {
        int index = computeLinearIndex();
        if (index >= 0) {
            getBaseTag().setShowsBitsOfWord(showsBits, index);
        }
    }

    /**
     * Same scaling as getBaseReference, using the initial array's dimensions: [4, 3] with [2, 3]
     * gives 9; -1 when any index is not constant.
     */
    private int computeLinearIndex() {
        int[] dimensions = ((AdcArray)getBaseTag().getInitValue()).getDimensions();
        int[] indices = getConstIndex();
        return indices != null ? IntStream.range(0, indices.length).reduce(0,
                (sum, i) -> sum + (indices[i] - 1) * (i > 0 ? dimensions[i - 1] : 1)) : -1;
    }

    /**
     * Reads from the base tag's edit array, created or reshaped first by getOrCreateArray. An
     * out-of-range or non-constant index leaves the cached value in place.
     */
    @Override
    public AdcDataType getEditValue() {
        int[] index = getConstIndex();
        if (index != null) {
            try {
                editValue = getOrCreateArray(editAccessor, index).getElementValue(index);
            } catch (AdcArray.InvalidArrayIndexException e) {
            }
            // don't set editValue to null if index is out of range
        }
        return editValue;
    }

    /**
     * Always caches the value, but it reaches the base's edit array only for a constant index.
     * There, an out-of-range index throws InvalidArrayIndexException to the caller.
     */
    @Override
    public void setEditValue(AdcDataType value) {
        editValue = value;
        int[] index = getConstIndex();
        if (index != null) {
            getOrCreateArray(editAccessor, index).setElementValue(value, index);
        }
    }

    /**
     * A non-constant reference reads the element its index tags currently point at. When any of
     * those values is unknown (zero), or the read fails for any reason, the last cached value is
     * returned.
     */
    @Override
    public AdcDataType getCurnValue() {
        int[] index = null;
        if (hasConstIndex()) {
            index = getConstIndex();
        } else {
            index = getCurrentIndexes();
        }
        if (index != null) {
            try {
                curnValue = getOrCreateArray(currentAccessor, index).getElementValue(index);
            } catch (Exception e) {
            }
            // don't set curnValue to null if index is out of range
        }
        return curnValue;
    }

    /**
     * Caches the value with this tag's default format applied, then stores it in the base's
     * current array for a constant index; out-of-range indices are swallowed, leaving only the
     * cache set.
     */
    @Override
    public void setCurnValue(AdcDataType value) {
        curnValue = value;
        if (curnValue != null) {
            curnValue.setDefaultFormat(getDefaultFormat());
        }
        int[] index = getConstIndex();
        if (index != null) {
            try {
                getOrCreateArray(currentAccessor, index).setElementValue(value, index);
            } catch (AdcArray.InvalidArrayIndexException e) {
            }
        } else {
            curnValue = value;
        }
    }

    /**
     * A reset clone of the base array's first element, giving a fresh value of the element type
     * that prepareCurrentArray uses to fill empty slots.
     */
    @Override
    public AdcDataType getDefaultValue() {
        AdcDataType initValue = (AdcDataType)((AdcArray)getBaseTag().getInitValue()).getFirstElement().clone();
        initValue.resetValue();
        return initValue;
    }

    /**
     * Starts from the inherited members and appends those of the array, column and row operands in
     * that order, building a new list at each step.
     */
    @Override
    public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> memberType) {
        return Stream.of(arrayTagRef, colTagRef, rowTagRef).filter(operand -> operand != null)
                .map(operand -> operand.getMembers(memberType))
                .reduce(super.getMembers(memberType),
                        (a, b) -> Stream.of(a, b).flatMap(operands -> operands.stream()).collect(Collectors.toList()));
    }

    /**
     * Skips operands that do not contain a tag.
     */
    @Override
    public <T extends AdcAbstractTag> List<T> getMemberTags(Class<T> tagType) {
        return Stream.of(arrayTagRef, colTagRef, rowTagRef)
                .filter(operand -> operand != null && operand.containsTag())
                .map(operand -> operand.getTag().getMemberTags(tagType))
                .reduce(super.getMemberTags(tagType),
                        (a, b) -> Stream.of(a, b).flatMap(tagSpecs -> tagSpecs.stream()).collect(Collectors.toList()));
    }

    @Override
    public String getStructureName() {
        return arrayTagRef.getTag().getStructureName();
    }

    @Override
    public String getStructureTypeName() {
        return arrayTagRef.getTag().getStructureTypeName();
    }

    /**
     * Each member is wrapped in a new reference that shares this tag's row and column operand
     * objects, so it is indexed the same way.
     */
    @Override
    public List<AdcAbstractTag> getStructureLeafTags() {
        return wrapAsElements(arrayTagRef.getTag().getStructureLeafTags());
    }

    @Override
    public List<AdcAbstractTag> getStructElementTags() {
        return wrapAsElements(arrayTagRef.getTag().getStructElementTags());
    }

    private List<AdcAbstractTag> wrapAsElements(List<AdcAbstractTag> elements) {
        return elements.stream()
            .map(elem -> new AdcArrayTag(new AdcDataOperand(elem), rowTagRef, colTagRef))
            .collect(Collectors.toList());
    }

    @Override
    public int getStructElementCount() {
        return arrayTagRef.getTag().getStructElementCount();
    }

    @Override
    public String getArrayElementTemplate(boolean user) {
        return arrayTagRef.getTag().getArrayElementTemplate(user);
    }

    /**
     * Only constant references are checked. The base gets the first caller index followed by this
     * tag's constants: caller (5) with constants [2, 3] gives [5, 2, 3]. Later caller indices are
     * overwritten, and with no caller index the first slot is 0.
     */
    @Override
    boolean isHMIUsed(int... indices) {
        if (!hasConstIndex()) {
            return false;
        }
        int[] constIndices = getConstIndex();
        int[] newIndices = Arrays.copyOf(indices, constIndices.length + 1);
        System.arraycopy(constIndices, 0, newIndices, 1, constIndices.length);
        return getBaseTag().isHMIUsed(newIndices);
    }

    /**
     * Builds the same combined index list as isHMIUsed; non-constant references are left unmarked.
     */
    @Override
    void markHMIUsage(boolean isBeingUsed, int... indices) {
        if (!hasConstIndex()) {
            return;
        }
        int[] constIndices = getConstIndex();
        int[] newIndices = Arrays.copyOf(indices, constIndices.length + 1);
        System.arraycopy(constIndices, 0, newIndices, 1, constIndices.length);
        getBaseTag().markHMIUsage(isBeingUsed, newIndices);
    }

    /**
     * prepareCurrentArray ensures the slot exists and moves the index tags to the given indices.
     * The bit pattern is then set on numeric elements, ignoring invalid BCD. The inherited setter
     * runs before the element's format is copied onto the current value. An out-of-range index
     * stores the shared marker instead.
     */
    @Override
    public void setCurnValue(int value, int... indices) {

        try {

            AdcArray array = prepareCurrentArray(indices);
            AdcDataType dataType = array.getElementValue(indices);

            if (dataType instanceof AdcNumber) {
                try {
                    ((AdcNumber)dataType).setBitPattern(value);
                } catch (AdcBcd.InvalidBcdException e) {
                }
            }
            super.setCurnValue(value, indices);

            // Get a new default format from dataType, in case the format has changed.
            AdcDataType.DisplayFormat defaultFormat = dataType.getDefaultFormat();
            if (defaultFormat != null) {
                getCurnValue().setDefaultFormat(defaultFormat);
            }

        } catch (AdcArray.InvalidArrayIndexException e) {
            setCurnValue(indexOutOfRangeValue);
        }

    }

    /**
     * For string elements, the bytes up to the first zero are decoded with the platform default
     * charset and stored. The inherited setter then runs for every element type; an out-of-range
     * index stores the shared marker.
     */
    @Override
    public void setCurnValue(byte[] bytes, int... indices) {

        try {

            AdcArray array = prepareCurrentArray(indices);
            AdcDataType dataType = array.getElementValue(indices);

            if (dataType instanceof AdcString) {
                AdcString string = (AdcString)dataType;
                int maxChars = string.getNumChars();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                for (int i = 0; i < bytes.length; ++i) {
                    byte b = bytes[i];
                    if (b == 0) { // NULL terminator
                        break;
                    }
                    output.write(b);
                }
                string.setValue(new String(output.toByteArray()));
                // restore maxChars to its original value
                string.setNumChars(maxChars);
            }
            // clear a previous out-of-range marker
            if (getCurnValue() == indexOutOfRangeValue) {
                setCurnValue((AdcDataType)null);
            }
            super.setCurnValue(bytes, indices);

        } catch (AdcArray.InvalidArrayIndexException e) {
            setCurnValue(indexOutOfRangeValue);
        }
    }

    /**
     * Fills an empty slot with a default value, then sets each index tag's current value to the
     * matching caller index, column first. indices needs an entry for every index tag; an
     * out-of-range index throws from getOrCreateArray.
     */
    private AdcArray prepareCurrentArray(int[] indices) {
        AdcArray array = getOrCreateArray(currentAccessor, indices);
        if (array.getElementValue(indices) == null) {
            array.setElementValue(getDefaultValue(), indices);
        }

        // set the index tags' current values to the given indices
        AdcAbstractTag[] indexTag = getIndexes();
        IntStream.range(0, indexTag.length).forEach(i -> indexTag[i].setCurnValue(indices[i]));
        return array;
    }

    /**
     * Drops the cached value and, for a constant index, empties that slot in the base's current
     * array; out-of-range indices are ignored.
     */
    @Override
    public void clearCurnValue() {
        setCurnValue((AdcDataType)null);
        int[] index = getConstIndex();
        if (index != null) {
            try {
                getOrCreateArray(currentAccessor, index).setElementValue((AdcDataType)null, index);
            } catch (AdcArray.InvalidArrayIndexException e) {
            }
        }
    }

    /**
     * Validates the index against the base's initial array. The accessor's array must match it in
     * dimensions, element type and, for an existing element, data size; otherwise it is replaced
     * by createCopy of the old array. The result is re-read from the base after any replacement.
     */
    private AdcArray getOrCreateArray(ElementAccessor accessor, int[] index) {

        AdcAbstractTag baseTag = getBaseTag();
        AdcArray initValue = (AdcArray)baseTag.getInitValue();
        if (!initValue.inRange(index)) {
            String indexStr = "";
            // Each index is prepended, so the message lists them in reverse: [3, 2] is shown as
            // "2, 3".
            for (int i : index) {
                indexStr = String.valueOf(i) + (indexStr.isEmpty() ? "" : ", ") + indexStr;
            }
            throw new AdcArray.InvalidArrayIndexException("accessing [" + indexStr + "] in " + arrayTagRef.getTagName());
        }

        // make sure current array exists.
        AdcDataType initDataType = initValue.getElementValue(index);
        AdcArray currArray = (AdcArray)accessor.getValue(baseTag);
        AdcDataType currDataType = currArray == null ? null : currArray.getElementValue(index);
        if (currArray == null || !Arrays.equals(currArray.getDimensions(), initValue.getDimensions())
                || currArray.getElementDataType() != initValue.getElementDataType()
                || currDataType != null && initDataType.dataSize() != currDataType.dataSize()) {
            // array been restructured in incompatible ways; need to create a different one
            accessor.setValue(baseTag, initValue.createCopy(currArray));
        }

        return (AdcArray)accessor.getValue(baseTag);
    }

    /**
     * Comments live on the base tag at this element's position; a non-constant reference has none.
     */
    @Override
    public String getComment() {
        return hasConstIndex() ? getImmediateElementComment(0, null) : "";
    }

    /**
     * Calls applyPendingComment with the same arguments the operand setters use.
     */
    @Override
    public void setComment(String comment) {
        super.setComment(comment);
        applyPendingComment(arrayTagRef, this::hasConstIndex, () -> 0, this::getConstIndex);
    }

    @Override
    public String getImmediateElementComment(int rank, int... index) {
        return getBaseTag().getImmediateElementComment(rank, combineIndexes(index));
    }

    @Override
    public String getElementComment(int rank, int... index) {
        return getBaseTag().getElementComment(rank, combineIndexes(index));
    }

    @Override
    public void setElementComment(String comment, int rank, int... index) {
        getBaseTag().setElementComment(comment, rank, combineIndexes(index));
    }

    /**
     * Constant indices first, then the caller's, null treated as empty: constants [2, 3] and extra
     * (1) give [2, 3, 1]. A non-constant reference contributes nothing.
     */
    private int[] combineIndexes(int... extraIndices) {
        int[] empty = new int[0];
        int[] indices = getConstIndex();
        return Stream.of(indices != null ? indices : empty,
                extraIndices != null ? extraIndices : empty).flatMapToInt(Arrays::stream).toArray();
    }

    @Override
    public boolean isRemoteAccess() {
        return hasConstIndex() ? ((AdcArray)getBaseTag().getInitValue()).getElementValue(getConstIndex())
            .isRemoteAccess() : false;
    }

    /**
     * Only an AdcTag base stores per-element remote access, and only for constant indices.
     */
    @Override
    public void setRemoteAccess(boolean remoteAccess) {
        AdcAbstractTag base = null;
        if (hasConstIndex() && (base = getBaseTag()) instanceof AdcTag) {
            ((AdcTag)base).setElementRemoteAccess(remoteAccess, getConstIndex());
        }
    }

    @Override
    public boolean isRetentiveMode() {
        return arrayTagRef.getTag().isRetentiveMode();
    }

    @Override
    public Boolean isStructureElement() {
        return arrayTagRef.getTag().isStructureElement();
    }

    @Override
    public boolean isValueEditable() {
        return super.isValueEditable() && hasConstIndex();
    }

    /**
     * Ignores indices and passes this tag's index list, with -1 for each non-constant entry.
     */
    @Override
    public boolean isUsed(int... indices) {
        return getBaseTag().isUsed(getIndexValues());
    }

    /**
     * Counts a use of this element on the base and a plain use on every index tag; decRefCount
     * mirrors it so the counts balance.
     */
    @Override
    public void incRefCount(Object... indices) {
        getBaseTag().incRefCount(getIndexValues());
        Stream.of(getIndexes()).forEach(index -> index.incRefCount());
    }

    @Override
    public void decRefCount(Object... indices) {
        getBaseTag().decRefCount(getIndexValues());
        Stream.of(getIndexes()).forEach(index -> index.decRefCount());
    }

    /**
     * HMI counts go to the base as a whole and to each index tag, without element positions.
     */
    @Override
    public void incHmiRefCount() {
        getBaseTag().incHmiRefCount();
        Stream.of(getIndexes()).forEach(index -> index.incHmiRefCount());
    }

    @Override
    public void decHmiRefCount() {
        getBaseTag().decHmiRefCount();
        Stream.of(getIndexes()).forEach(index -> index.decHmiRefCount());
    }

    @Override
    public boolean isUsedByGadgets() {
        return getBaseTag().isUsedByGadgets()
                || Stream.of(getIndexes()).anyMatch(index -> index.isUsedByGadgets());
    }

    private int[] getIndexValues() {
        return Stream.of(getIndexes()).mapToInt(index -> index instanceof AdcConstTag ? ((AdcConstTag)index).getIntValue() : -1).toArray();
    }

    /**
     * Selects which whole-array value of the base tag, current or edit, getOrCreateArray reads and
     * replaces, so one routine serves both.
     */
    private abstract static class ElementAccessor {
        abstract AdcDataType getValue(AdcAbstractTag baseTag);
        abstract void setValue(AdcAbstractTag baseTag, AdcDataType value);
    }

    private static ElementAccessor currentAccessor = new ElementAccessor() {
        @Override
        AdcDataType getValue(AdcAbstractTag baseTag) {
            return baseTag.getCurnValue();
        }
        @Override
        void setValue(AdcAbstractTag baseTag, AdcDataType value) {
            baseTag.setCurnValue(value);
        }
    };

    private static ElementAccessor editAccessor = new ElementAccessor() {
        @Override
        AdcDataType getValue(AdcAbstractTag baseTag) {
            return baseTag.getEditValue();
        }
        @Override
        void setValue(AdcAbstractTag baseTag, AdcDataType value) {
            baseTag.setEditValue(value);
        }
    };

    @Override
    public MonitorType getMonitorType() {
        return MonitorType.INDIRECT;
    }

    /**
     * Works from the first KeyTag member. If the key's value is exhausted, or this reference is
     * not constant, the key tag moves to its next name, is loaded from the dictionary, and its
     * first index is used. The index string is then split on commas and put into the key's
     * template, one "()" per value.
     */
    @Override
    public String getNextEnumeratedName(Loader<AdcAbstractTag> tagLoader, List<AdcAbstractTag> tags) {
        // for monitoring, only the first tag will be evaluated
        AdcAbstractTag keyTag = getMemberTags(KeyTag.class).get(0);
        // KeyTag can have a non-array tag as its tagRef
        if (!keyTag.isArrayTag()) {
            return null;
        }
        
        int[] nextIndex = null;
        AdcArray arrayTag = (AdcArray)keyTag.getInitValue();
        // the keytag's value has an array index
        if (hasConstIndex()) {
            // find the array index of the next element
            nextIndex = arrayTag.getNextIndex(getConstIndex());
        }

        // when nextIndex is null, either we're at the end of keytag's value or the key tag
        // has been substituted and points to another tag
        if (nextIndex == null) {
            // find the key tag name of the next element
            String nextName = keyTag.getNextEnumeratedName(tagLoader, tags);
            if (nextName == null) {
                return null;
            }
            // reset the keyTag's value to the newly substituted tag
            keyTag = ((TagDictionary)tagLoader.load()).getTag(nextName);
            arrayTag = (AdcArray)keyTag.getInitValue();
        }
        
        String[] indexStr = arrayTag.getIndexStr(true, nextIndex != null ? nextIndex : arrayTag.getFirstIndex())
                .split(",");
        return IntStream.range(0, indexStr.length).mapToObj(indexShift -> indexStr[indexShift])
                .reduce(keyTag.getArrayElementTemplate(true),
                        (templateName, index) -> templateName.replaceFirst("\\(\\)", index));
    }

    @Override
    public boolean containsBasicTagName(String tagName) {
        return containsBasicTagName(tagName, false);
    }

    /**
     * Matches this tag's own name, case-insensitively or by pattern, then asks the array, column
     * and row operands; the column operand must be present.
     */
    @Override
    public boolean containsBasicTagName(String tagName, boolean useWildcard) {
        return (useWildcard ? matchesNamePattern(getTagName(), tagName, true) : getTagName().equalsIgnoreCase(tagName)) ||
                arrayTagRef.getTag().containsBasicTagName(tagName, useWildcard) || colTagRef.getTag().containsBasicTagName(tagName, useWildcard)
                || rowTagRef != null && rowTagRef.getTag().containsBasicTagName(tagName, useWildcard);
    }

    /**
     * Returns the first error message found, or null when the replacement is acceptable
     * everywhere. An index position also refuses an element reference or a non-integer tag.
     */
    @Override
    public String verifyReplaceBasicTag(String tagName, AdcAbstractTag replaceTag) {
        String m = super.verifyReplaceBasicTag(tagName, replaceTag);
        // base class verified the type of this tag
        if (m != null) {
            return m;
        }

        AdcAbstractTag subTag = arrayTagRef.getTag();
        if (subTag.containsBasicTagName(tagName) && (m = subTag.verifyReplaceBasicTag(tagName, replaceTag)) != null) {
            return m;
        }

        for (AdcDataOperand tr : new AdcDataOperand[] { colTagRef, rowTagRef }) {
            if (tr != null) {
                subTag = tr.getTag();
                if (subTag.containsBasicTagName(tagName)) {
                    if ((m = subTag.verifyReplaceBasicTag(tagName, replaceTag)) != null) {
                        return m;
                    }
                    if (replaceTag instanceof AdcArrayTag) {
                        return "Invalid array element tag as an array index";
                    } else if (!replaceTag.isIntegerTag()) {
                        return "Invalid non-integer tag as an array index";
                    }
                }
            }
        }

        return null;
    }

    /**
     * Works on a clone so this tag is untouched. The clone is returned only if some operand
     * actually changed, compared by identity; otherwise the inherited replacement decides.
     */
    @Override
    public AdcAbstractTag replaceBasicTag(String tagName, AdcAbstractTag replaceTag) {

        AdcArrayTag tag = (AdcArrayTag)clone();
        boolean isSubstituted = false;
        AdcAbstractTag oldTag = tag.arrayTagRef.getTag();
        AdcAbstractTag newTag = oldTag.replaceBasicTag(tagName, replaceTag);
        tag.arrayTagRef.setData(newTag);
        isSubstituted |= newTag != oldTag;

        oldTag = tag.colTagRef.getTag();
        newTag = oldTag.replaceBasicTag(tagName, replaceTag);
        tag.colTagRef.setData(newTag);
        isSubstituted |= newTag != oldTag;

        if (rowTagRef != null) {
            oldTag = tag.rowTagRef.getTag();
            newTag = oldTag.replaceBasicTag(tagName, replaceTag);
            tag.rowTagRef.setData(newTag);
            isSubstituted |= newTag != oldTag;
        }
        return isSubstituted ? tag : super.replaceBasicTag(tagName, replaceTag);
    }

	/**
	 * Deep-copies the three operands and the cached current value, so replaceBasicTag can change
	 * the clone's operands without touching this tag.
	 */
	@Override
    public Object clone() {
        AdcArrayTag cloned = (AdcArrayTag)super.clone();
        cloned.arrayTagRef = (AdcDataOperand)(arrayTagRef != null ? arrayTagRef.clone() : null);
        cloned.rowTagRef = (AdcDataOperand)(rowTagRef != null ? rowTagRef.clone() : null);
        cloned.colTagRef = (AdcDataOperand)(colTagRef != null ? colTagRef.clone() : null);
        cloned.curnValue = (AdcDataType)(curnValue != null ? curnValue.clone() : null);
        return cloned;
    }

	/**
	 * Not an ordering: 0 when the target is an element reference with equal array and column
	 * operands and, if this tag has a row operand, an equal row; -1 in every other case.
	 */
	@Override
	public int compareTo(Object targetObj) {

		int NOMATCH = -1, MATCH = 0;
		int result = NOMATCH;

		if (targetObj instanceof AdcArrayTag) {

			if (arrayTagRef != null && arrayTagRef.equals(((AdcArrayTag)targetObj).getArrayTagRef())) {
				if (colTagRef != null && colTagRef.equals(((AdcArrayTag)targetObj).getColTagRef())) {
					if (rowTagRef != null) {
						if (rowTagRef.equals(((AdcArrayTag)targetObj).getRowTagRef())) {
							result = MATCH;
						}
					}
					else {
						result = MATCH;
					}
				}
			}

		}

		return result;
	}

    /**
     * Appends rows, cols and the three operands to the inherited description.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\nAdcArrayTag::");
        sb.append(super.toString());
        sb.append(", rows=");
        sb.append(this.getRows());
        sb.append(", cols=");
        sb.append(this.getCols());
        sb.append(", arrayTagRef=");
        sb.append(this.getArrayTagRef());
        sb.append(", rowTagRef=");
        sb.append(this.getRowTagRef());
        sb.append(", colTagRef=");
        sb.append(this.getColTagRef());
        return sb.toString();
    }
}
