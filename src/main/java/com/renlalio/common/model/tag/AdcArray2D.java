/*
 * Stores a two-dimensional array tag as a list of rows, each a list of elements. Dimensions are
 * {cols, rows}, the first dimension varying fastest, as in AdcArray. The public index methods are
 * 1-based (column first), while get, set and the row/column accessors take 0-based row and column.
 * Resizing clones and resets the first element to grow and removes from the end to shrink.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class AdcArray2D extends AdcArray {
    private ArrayList<ArrayList<AdcDataType>> rows = new ArrayList<>();
    private int colCount;

    public AdcArray2D() {
    }

    public AdcArray2D(int numCols, int numRows, int elementDataType) {
        colCount = numCols;
        setElementDataType(elementDataType);
        IntStream.range(0, numRows).forEach(r -> rows.add(new ArrayList<>()));
    }

    /**
     * Fills the array with clones of defaultElement; dimension is {cols, rows}, a missing entry
     * counting as 1.
     */
    public AdcArray2D(AdcDataType defaultElement, int... dimension) {
        colCount = dimension != null && dimension.length > 0 ? dimension[0] : 1;
        int rowCount = dimension != null && dimension.length > 1 ? dimension[1] : 1;
        setElementDataType(defaultElement.getDataTypeEnum().getTypeNumber());
        for (int r = 0; r < rowCount; r++) {
            ArrayList<AdcDataType> row = new ArrayList<>(colCount);
            IntStream.range(0, colCount).forEach(c -> row.add((AdcDataType) defaultElement.clone()));
            rows.add(row);
        }
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ArrayDataTypeAdapter.class)
    public ArrayList<ArrayList<AdcDataType>> getValue() {
        return rows;
    }

    /** Replaces the rows; the column count becomes the length of the first row. */
    @SuppressWarnings("unchecked")
    public void setValue(ArrayList<?> value) {
        rows = new ArrayList<>();
        if (value != null) {
            for (Object row : value) {
                rows.add(row instanceof ArrayList ? (ArrayList<AdcDataType>) row : new ArrayList<>());
            }
        }
        colCount = rows.isEmpty() ? 0 : rows.get(0).size();
    }

    @Override
    public int getCols() {
        return colCount;
    }

    @Override
    public void setCols(int cols) {
        setNumCols(cols);
    }

    public int getRows() {
        return rows.size();
    }

    public int getNumCols() {
        return getCols();
    }

    public int getNumRows() {
        return getRows();
    }

    public void setNumCols(int numCols) {
        AdcDataType first = getFirstElement();
        for (ArrayList<AdcDataType> row : rows) {
            resize(row, numCols, first);
        }
        colCount = numCols;
    }

    public void setNumRows(int numRows) {
        AdcDataType first = getFirstElement();
        while (rows.size() > numRows) {
            rows.remove(rows.size() - 1);
        }
        while (rows.size() < numRows) {
            ArrayList<AdcDataType> row = new ArrayList<>();
            resize(row, colCount, first);
            rows.add(row);
        }
    }

    private static void resize(ArrayList<AdcDataType> row, int size, AdcDataType template) {
        while (row.size() > size) {
            row.remove(row.size() - 1);
        }
        while (template != null && row.size() < size) {
            AdcDataType element = (AdcDataType) template.clone();
            element.resetValue();
            row.add(element);
        }
    }

    @Override
    public int[] getDimensions() {
        return new int[] { colCount, rows.size() };
    }

    @Override
    public void setDimensions(int[] dimensions) {
        setNumCols(dimensions[0]);
        setNumRows(dimensions.length > 1 ? dimensions[1] : 1);
    }

    @Override
    public void setDimension(int index, int length) {
        if (index == 0) {
            setNumCols(length);
        } else if (index == 1) {
            setNumRows(length);
        }
    }

    /** The element at the 0-based row and column, null outside the array. */
    public AdcDataType get(int row, int col) {
        return row >= 0 && row < rows.size() && col >= 0 && col < rows.get(row).size() ? rows.get(row).get(col) : null;
    }

    public AdcDataType set(int row, int col, AdcDataType element) {
        return rows.get(row).set(col, element);
    }

    @Override
    public AdcDataType getElementValue(int... indexes) {
        // 1-based, column first; a missing row index counts as the first row.
        return indexes.length == 0 ? this : get(indexes.length > 1 ? indexes[1] - 1 : 0, indexes[0] - 1);
    }

    @Override
    public AdcDataType setElementValue(AdcDataType element, int... indexes) {
        return indexes.length > 0 ? set(indexes.length > 1 ? indexes[1] - 1 : 0, indexes[0] - 1, element) : null;
    }

    /**
     * Builds a new array of the same size and element type whose elements are parsed from the text
     * of the reference's element at the same place when it is in range, otherwise cloned from this
     * array.
     */
    @Override
    public AdcArray createCopy(AdcArray reference) {
        int elementDataType = getElementDataType();
        AdcDataType defaultType = getFirstElement();
        AdcArray2D result = new AdcArray2D(colCount, rows.size(), elementDataType);
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < colCount; c++) {
                AdcDataType elementRef = reference != null && reference.inRange(c + 1, r + 1) ? reference.getElement(r, c) : null;
                result.rows.get(r).add(resolveElement(elementDataType, elementRef != null ? elementRef.toString() : null,
                        defaultType.dataSize(), c + 1, r + 1));
            }
        }
        return result;
    }

    @Override
    public Object clone() {
        AdcArray2D clone = (AdcArray2D) super.clone();
        clone.rows = new ArrayList<>();
        for (ArrayList<AdcDataType> row : rows) {
            ArrayList<AdcDataType> copy = new ArrayList<>(row.size());
            row.forEach(element -> copy.add((AdcDataType) element.clone()));
            clone.rows.add(copy);
        }
        return clone;
    }

    @Override
    public void resetValue() {
        super.resetValue();
        stream(AdcDataType.class).forEach(AdcDataType::resetValue);
    }

    @Override
    public boolean isEmpty() {
        return colCount == 0 || rows.isEmpty();
    }

    @Override
    public AdcDataType getElement(int rowIndex, int columnIndex) {
        return get(rowIndex, columnIndex);
    }

    @Override
    public void setElement(int rowIndex, int columnIndex, AdcDataType element) {
        set(rowIndex, columnIndex, element);
    }

    @Override
    public AdcDataType getFirstElement() {
        return rows.isEmpty() || rows.get(0).isEmpty() ? null : rows.get(0).get(0);
    }

    @Override
    public <T extends AdcDataType> Stream<T> stream(Class<T> classType) {
        return rows.stream().flatMap(ArrayList::stream)
                .filter(classType::isInstance)
                .map(classType::cast);
    }

    @Override
    public void setDefaultFormat(DisplayFormat format) {
        super.setDefaultFormat(format);
        stream(AdcDataType.class).forEach(element -> element.setDefaultFormat(format));
    }

    @Override
    public String toFormattedString(int maxLength) {
        ArrayList<AdcDataType> all = new ArrayList<>();
        rows.forEach(all::addAll);
        return formatList(all, maxLength);
    }

    @Override
    public void setAllElementsRemoteAccess(boolean flag) {
        stream(AdcDataType.class).forEach(element -> element.setRemoteAccess(flag));
    }

    @Override
    public boolean containsRemoteAccess() {
        return isRemoteAccess() || stream(AdcDataType.class).anyMatch(AdcDataType::isRemoteAccess);
    }
}
