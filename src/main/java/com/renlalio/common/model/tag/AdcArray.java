/*
 * Base for array tag values: it adds to AdcDataType the index arithmetic, iteration, formatting,
 * equality and size calculations that rely only on the abstract element accessors a concrete shape
 * supplies. Indexes in the public index methods are 1-based per dimension, with the first
 * dimension varying fastest. getIndexes turns a flat position into such indexes and
 * getElementCount turns them back. Traversal goes through getFirstIndex and getNextIndex, which
 * apply uses to visit every element, and most sizes are the first element's value times the
 * element count.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.TagUtil;

public abstract class AdcArray extends AdcDataType {
    /**
     * These limits are public mutable statics, so any change applies to every array instance.
     */
    public static final int MAX_ROW_COUNT = 65535;
    public static final int MAX_COLUMN_COUNT = 65535;
    public static final int MAX_ELEMENT_COUNT = 65535;
    public static int maxRowCount = 65535;
    public static int maxColumnCount = 65535;
    public static int maxElementCount = 65535;
    public static int formattedWidthLimit = 20;
    public static int formattedLengthLimit = 50;

    public static class InvalidArrayIndexException extends ArrayIndexOutOfBoundsException {
        public InvalidArrayIndexException(String message) {
            super(message);
        }
    }

    public static int[] getIndexes(int[] dimension, int index) {
        int rank = dimension.length;
        // baseIndexWeight is the product of all dimensions except the last, which is the stride of
        // the last index; for rank 1 the empty range leaves it at 1.
        int baseIndexWeight = IntStream.range(0, rank - 1).reduce(1, (sum, i) -> sum * dimension[i]);
        // Recursing on the leading dimensions yields their indexes first, and the last dimension's
        // index is appended afterwards. Example: dimension {3,4} and position 7 gives {2} from the
        // inner call ((7 % 3) / 1 + 1), then (7 % 12) / 3 + 1 = 3, so {2,3}. Positions beyond the
        // total wrap around because of the modulo.
        int[] result = rank > 1 ? AdcArray.getIndexes(Arrays.copyOf(dimension, rank - 1), index) : new int[0];
        result = Arrays.copyOf(result, result.length + 1);
        result[result.length - 1] = ((index % (baseIndexWeight * dimension[rank - 1])) / baseIndexWeight) + 1;
        return result;
    }

    /**
     * Lets JAXB write the element list through the ArrayDataTabGroup wrapper and read it back as a
     * list.
     */
    protected static class ArrayDataTypeAdapter extends XmlAdapter<ArrayDataTabGroup, ArrayList<Object>> {
        @Override
        public ArrayList<Object> unmarshal(ArrayDataTabGroup group) {
            return group.getElements();
        }
        @Override
        public ArrayDataTabGroup marshal(ArrayList<Object> elements) {
            return new ArrayDataTabGroup(elements);
        }
    }

    private int elementDataType = 0;

    @XmlElement
    public int getElementDataType() {
        return elementDataType;
    }

    @Override
    public DisplayFormat[] getAvailableDisplayFormats() {
        DisplayFormat[] result = null;
        // The formats come from the element at row 0, column 0; when that element is absent, a
        // throwaway element of the declared element type with size 1 is built just to ask it.
        AdcDataType type = this.getElement(0, 0);
        if (type != null) {
            result = type.getAvailableDisplayFormats();
        } else {
            result = TagUtil.createDataType(TagUtil.getElementType(this.getElementDataType()), null, 1).getAvailableDisplayFormats();
        }
        return result;
    }

    public void setElementDataType(int elementDataType) {
        this.elementDataType = elementDataType;
    }

    @Override
    public int maxFormattedStringWidth() {
        return formattedWidthLimit;
    }

    public int maxFormattedStringLength() {
        return formattedLengthLimit;
    }

    @Override
    public String toFormattedString() {
        return toFormattedString(maxFormattedStringLength());
    }

    /**
     * Builds a bracketed, comma-separated list while bytesWrote tracks the builder's length; once
     * an element pushes it past maxLength, the text is cut to maxLength characters ending in "..."
     * and no closing bracket is added. Example with maxLength 10 and elements 12, 345, 6789: "[12,
     * 345, 6789" reaches 14, is cut to "[12, 34" and becomes "[12, 34...". The closing bracket is
     * not counted, so complete output can be one character longer than maxLength. A maxLength of
     * zero or less gives an empty string.
     */
    protected String formatList(ArrayList<AdcDataType> list, int maxLength) {
        StringBuilder sb = new StringBuilder();
        if (maxLength > 0) {
            if (list != null) {
                try {
                    sb.append('[');
                    String next;
                    boolean completed = true;
                    Iterator<AdcDataType> iter = list.iterator();
                    // The loop ends through its break statements; completed turns false only on
                    // truncation.
                    for (int bytesWrote = 1; completed; ) {
                        AdcDataType element = iter.next();
                        // Null elements add no text, but a separator still follows them.
                        if (element != null) {
                            next = element.toString();
                            bytesWrote += next.length();
                            sb.append(next);
                            completed = bytesWrote <= maxLength;
                            if (!completed) {
                                // With maxLength below 3 everything is deleted and only that many
                                // dots are kept, so maxLength 2 gives "..".
                                sb.delete(maxLength > 2 ? maxLength - 3 : 0, sb.length());
                                sb.append(("...").substring(0, maxLength < 3 ? maxLength : 3));
                                break;
                            }
                        }
                        if (iter.hasNext()) {
                            sb.append(',');
                            sb.append(' ');
                            bytesWrote += 2;
                        } else {
                            break;
                        }
                    }
                    if (completed) sb.append(']');
                } catch (Exception e) {
                    sb.delete(0, sb.length());
                    sb.append("[]");
                }
            } else {
                sb.append("[]");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getValue());
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two arrays are equal when their remote-access flags match and their values, treated as
        // collections, hold equal elements in the same order.
        if (obj instanceof AdcArray other) {
            Collection<?> value = (Collection<?>) getValue();
            Collection<?> otherValue = (Collection<?>) other.getValue();
            return isRemoteAccess() == other.isRemoteAccess() && collectionsEqual(value, otherValue);
        }
        return false;
    }

    private boolean collectionsEqual(Collection<?> first, Collection<?> second) {
        // the same reference or two empty collections count as equal
        if (first == second || (first != null && second != null && first.isEmpty() && second.isEmpty())) {
            return true;
        }
        // Differing sizes end the comparison before any element is read, so the paired iterators
        // below never run out.
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        int size = first.size();
        Iterator<?> iter = first.iterator();
        Iterator<?> otherIter = second.iterator();
        // nested collections are compared element by element
        BiFunction<Object, Object, Boolean> elementEquals = (left, right) -> left instanceof Collection && right instanceof Collection
                ? collectionsEqual((Collection<?>) left, (Collection<?>) right) : Objects.equals(left, right);
        // allMatch stops at the first unequal pair, leaving the rest unread.
        return Stream.generate(() -> elementEquals.apply(iter.next(), otherIter.next()))
                .limit(size)
                .allMatch(equal -> equal);
    }

    public abstract @XmlElement int getCols();

    public abstract void setCols(int cols);

    @Override
    public abstract AdcDataType getElementValue(int... indexes);

    public abstract AdcDataType setElementValue(AdcDataType element, int... indexes);

    public abstract AdcArray createCopy(AdcArray source);

    public abstract boolean isEmpty();

    public abstract AdcDataType getElement(int rowIndex, int columnIndex);

    public abstract void setElement(int rowIndex, int columnIndex, AdcDataType element);

    public abstract AdcDataType getFirstElement();

    @Override
    public abstract <T extends AdcDataType> Stream<T> stream(Class<T> classType);

    /**
     * Tries to build a new element of the given type from the caption text; when that gives null
     * or a bad value, a clone of the element already at the given indexes is used instead, or null
     * when there is none.
     */
    protected AdcDataType resolveElement(int dataType, String caption, int size, int... indexes) {
        AdcDataType result = TagUtil.createDataType(dataType, caption, size);
        if (result == null || result.isBadValue()) {
            result = this.getElementValue(indexes);
            if (result != null) result = (AdcDataType) result.clone();
        }
        return result;
    }

    /**
     * Returns the 1-based flat position of the given indexes, first dimension fastest. Missing
     * indexes are taken as the trailing ones, with the leading slots filled by the full dimension
     * sizes, so no indexes gives the total count. Example for dimensions {3,4}: no indexes becomes
     * {3,4} and gives 2 + 3*3 + 1 = 12; {2} becomes {3,2} and gives 6; {2,3} gives 1 + 2*3 + 1 =
     * 8.
     */
    @Override
    public int getElementCount(int... indexes) {
        int[] dimension = this.getDimensions();
        int length = indexes.length;
        if (length < dimension.length) {
            indexes = Arrays.copyOf(indexes, dimension.length);

            int offset = dimension.length - length;
            // The given indexes are shifted right first, then the dimensions fill the freed
            // leading slots; the other order would overwrite the indexes before they were moved.
            System.arraycopy(indexes, 0, indexes, offset, length);
            System.arraycopy(dimension, 0, indexes, 0, offset);
        }

        int[] fullIndexes = indexes;
        return IntStream.range(0, fullIndexes.length)
                .reduce(0, (sum, i) -> sum + (fullIndexes[i] - 1)
                        * IntStream.range(0, i).reduce(1, (product, idx) -> product * dimension[idx])) + 1;
    }

    @Override
    public int getElementSize(boolean status) {
        // Reads the first element without an emptiness check, as do getDataTypeEnum and
        // getUnitCount below.
        return getFirstElement().getElementSize(status);
    }

    @Override
    public void setElementSize(int elementSize) {
        // Only string elements take the new size; elements of other types are left unchanged.
        stream(AdcString.class)
                .forEach(element -> element.setElementSize(elementSize));
    }

    @Override
    public AdcTagDefine.TagDataType getDataTypeEnum() {
        // The array's type is the first element's type lifted to this array's rank.
        return this.getFirstElement().getDataTypeEnum().getTypeByRank(this.getRank());
    }

    @Override
    public byte[] toBytes() {
        // dataSize only sizes the initial buffer; the result is each element's own encoding,
        // concatenated in stream order.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(dataSize());
        stream(AdcDataType.class)
                .forEach(element -> bytes.writeBytes(element.toBytes()));
        return bytes.toByteArray();
    }

    @Override
    public int getUnitCount() {
        return getFirstElement().getUnitCount() * getElementCount();
    }

    @Override
    public boolean isUninitialized() {
        // An array with no elements counts as uninitialized, since allMatch on an empty stream is
        // true.
        return stream(AdcDataType.class)
                .allMatch(element -> element.isUninitialized());
    }

    public int[] getFirstIndex() {
        int[] result = new int[getRank()];
        Arrays.fill(result, 1);
        return result;
    }

    /**
     * Advances index like an odometer: the first position increments, and when it leaves the
     * array's range or its dim bound it resets to 1 and the next position is tried. Example with
     * dimensions {3,4}: {3,1} gives {1,2}, and {3,4} gives null. A null index starts at
     * getFirstIndex; dim bounds only as many leading positions as it has entries and may be empty.
     */
    public int[] getNextIndex(int[] index, int... dim) {
        int[] result = null;
        if (index == null) {
            result = getFirstIndex();
        } else {
            int[] next = Arrays.copyOf(index, index.length);
            int dim1Length = Math.min(next.length, dim.length);
            boolean found = false;
            int rank = getRank();
            int i = 0;
            while (!found && i < rank) {
                next[i]++;
                found = inRange(next) && IntStream.range(0, dim1Length).allMatch(idx -> next[idx] <= dim[idx]);
                if (!found) {
                    next[i] = 1;
                }
                i++;
            }
            if (found) {
                result = next;
            }
        }
        return result;
    }

    /**
     * Indexes beyond the array's rank are accepted only when they equal 1, and each index within
     * the rank must lie between 1 and its dimension; for dimensions {3}, (2,1) is in range and
     * (2,2) is not.
     */
    public boolean inRange(int... indexes) {
        boolean result = true;
        int[] dim = getDimensions();
        for (int i = dim.length; result && i < indexes.length; i++) {
            result = indexes[i] == 1;
        }
        int length = Math.min(dim.length, indexes.length);
        for (int i = 0, n = 0; result && i < length; i++) {
            n = indexes[i];
            result = n >= 1 && n <= dim[i];
        }
        return result;
    }

    /**
     * Visits every element in getNextIndex order from the first index and passes it with its
     * indexes to process through that element's own apply. The one-slot array lets the generator
     * lambda keep the current index; the outer anyMatch stops at the first null index, while the
     * inner one only forces peek to run and always yields false so the walk continues.
     */
    @Override
    public void apply(BiConsumer<AdcDataType, int[]> process, int... indexes) {
        int[][] index = new int[][]{null};
        Stream.generate(() -> index[0] = getNextIndex(index[0]))
                .anyMatch(idx -> idx == null
                        || Stream.of(idx)
                        .peek(i -> getElementValue(i)
                                .apply(process, i))
                        .anyMatch(i -> false));
    }

    @Override
    public int dataSize(boolean includeRemoteAccess) {
        AdcDataType first = getFirstElement();
        // The size is the first element's size times the total element count; an array with no
        // first element has no data.
        return first == null ? 0 : first.dataSize() * getElementCount();
    }

    public int elementSize() {
        // Like dataSize, this returns 0 for an empty array instead of reading a first element.
        return isEmpty() ? 0 : getFirstElement().dataSize();
    }

    @Override
    public int getElementBits() {
        return isEmpty() ? 0 : getFirstElement().getElementBits();
    }

    public AdcDataType getElementAtRow(int row) {
        // Maps a flat position to row and column by the column count, which must be non-zero; with
        // 4 columns, position 9 is row 2, column 1.
        return getElement(row / getCols(), row % getCols());
    }

    public String getDimensionStr() {
        StringBuilder dimensionStr = new StringBuilder();
        int[] dimension = this.getDimensions();
        // Dimensions are written last first, so {3,4} becomes "4x3".
        for (int i = dimension.length - 1; i >= 0; --i) {
            dimensionStr.append(dimension[i]);
            dimensionStr.append(i > 0 ? "x" : "");
        }
        return dimensionStr.toString();
    }

    public String getIndexStr(int... indexes) {
        return getIndexStr( false, true, indexes );
    }

    public String getIndexStr(boolean zeroBase, int... indexes) {
        return getIndexStr( zeroBase, true, indexes );
    }

    /**
     * Writes the indexes last first, each in parentheses and separated by commas when separator is
     * true. Unless zeroBase is true, 1 is added to each value: for rank 2 and indexes {0,2} the
     * result is "(3),(1)", or "(3)(1)" without separators.
     */
    public String getIndexStr(boolean zeroBase, boolean separator, int... indexes) {
        StringBuilder sb = new StringBuilder();
        for (int i = (getRank() - 1); i >= 0; --i) {
            sb.append("(" + (zeroBase ? indexes[i] : indexes[i] + 1) + ")");
            sb.append(i > 0 && separator ? "," : "");
        }
        return sb.toString();
    }
}
