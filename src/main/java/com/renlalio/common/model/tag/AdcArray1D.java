/*
 * Stores a one-dimensional array tag as a list of elements plus a column count. Public index
 * methods are 1-based and convert to the 0-based list helpers get, set, add and remove, while the
 * row/column accessors take row 0 and a 0-based column. Resizing through setNumCols, setDimensions
 * or setDimension clones and resets the first element to grow and removes from the end to shrink.
 * setValue replaces the list and takes its size as the count.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class AdcArray1D
        extends AdcArray {
    /**
     * colCount normally equals the list size, but isEmpty, getCols and the bounds in
     * getElementValue and getElement read colCount rather than the list.
     */
    private ArrayList<AdcDataType> elements;
    private int colCount;

    public AdcArray1D() {
        setValue(new ArrayList<AdcDataType>());
    }

    public AdcArray1D(int numCols) {
        // The list is empty here, so setNumCols has no element to copy: it creates an empty list
        // and only records numCols.
        setDimensions(new int[]{numCols});
    }

    public AdcArray1D(int numCols, int elementDataType) {
        setDimensions(new int[]{numCols});
        setElementDataType(elementDataType);
    }

    public AdcArray1D(AdcDataType defaultElement, int... dimension) {
        // A null or empty dimension gives one column, and each column gets its own clone of
        // defaultElement.
        colCount = dimension != null && dimension.length > 0 ? dimension[0] : 1;
        setElementDataType(defaultElement.getDataTypeEnum().getTypeNumber());
        elements = new ArrayList<AdcDataType>(colCount);
        IntStream
                .range(0, colCount)
                .forEach(i -> elements.add((AdcDataType) defaultElement.clone()));
    }

    AdcArray1D(ArrayList<AdcDataType> elements) {
        // The given list is held directly, and its size becomes the column count.
        setValue(elements);
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ArrayDataTypeAdapter.class)
    public ArrayList<AdcDataType> getValue() {
        return elements;
    }

    @Override
    public int getCols() {
        return colCount;
    }

    public void setValue(ArrayList<AdcDataType> elements) {
        this.elements = elements;
        if (elements != null) {
            setCols(elements.size());
        } else {
            setCols(0);
        }
    }

    @Override
    public void setCols(int cols) {
        this.colCount = cols;
    }

    public int getNumCols() {
        return this.getCols();
    }

    /**
     * Growing copies the first element and resets each copy's value; shrinking removes from the
     * end, so going from 5 to 3 removes list positions 4 and 3. With no first element, growing
     * adds nothing and only colCount changes.
     */
    public void setNumCols(int numCols) {
        if (elements == null) {
            elements = new ArrayList<AdcDataType>();
        }

        if (numCols == colCount) return;

        if (numCols > colCount) {
            AdcDataType defaultType = getFirstElement();
            if (defaultType != null) {
                for (int i = colCount; i < numCols; i++) {
                    AdcDataType arrElement = (AdcDataType) defaultType.clone();
                    arrElement.resetValue();
                    add(arrElement);
                }
            }
        } else {
            for (int i = colCount; i > numCols; i--) {
                remove(i - 1);
            }
        }

        colCount = numCols;
    }

    @Override
    public int[] getDimensions() {
        return new int[]{colCount};
    }

    @Override
    public void setDimensions(int[] dimensions) {
        // Only the first dimension is read; any further entries are ignored.
        setNumCols(dimensions[0]);
    }

    @Override
    public void setDimension(int index, int length) {
        if (index == 0) {
            setNumCols(length);
        }
    }

    @Override
    public AdcDataType getElementValue(int... indexes) {
        // Without indexes the array itself is returned; otherwise the index is 1-based, and
        // positions above colCount or outside the list give null, so index 0 also gives null.
        return indexes.length == 0 ?
                this : indexes[0] <= colCount
                ? this.get(indexes[0] - 1)
                : null;
    }

    @Override
    public AdcDataType setElementValue(AdcDataType element, int... indexes) {
        // The 1-based index is converted for ArrayList.set, which returns the replaced element and
        // throws when the position is outside the list.
        return indexes.length > 0 ? set(indexes[0] - 1, element) : null;
    }

    /**
     * Builds a new array of the same size and element type whose elements are parsed from the text
     * of the reference's element in the same column, when the reference is present and in range;
     * otherwise, or when parsing fails, this array's element at that position is cloned. The first
     * element's size is used for every element, so with any columns a first element must exist.
     */
    @Override
    public AdcArray createCopy(AdcArray reference) {
        int elementDataType = getElementDataType();
        AdcDataType defaultType = getFirstElement();

        // The new array starts with an empty list and its count already set, so the adds below
        // fill it to colCount elements.
        AdcArray1D result = new AdcArray1D(colCount, elementDataType);
        AdcDataType elementRef;
        for (int i = 0; i < colCount; i++) {
            String elementValue = null;
            elementRef = reference != null && reference.inRange(i + 1) ? reference.getElement(0, i) : null;
            if (elementRef != null && (i >= 0 && i < colCount)) {
                elementValue = elementRef.toString();
            }
            result.add(resolveElement(elementDataType, elementValue, defaultType.dataSize(), i + 1));
        }

        return result;
    }

    @Override
    public Object clone() {
        // A fresh list of cloned elements is installed so the copy and the original never share
        // elements.
        AdcArray1D clone = (AdcArray1D) super.clone();
        clone.elements = new ArrayList<AdcDataType>();
        for (AdcDataType arrElement : elements) {
            clone.elements.add((AdcDataType) arrElement.clone());
        }
        return clone;
    }

    @Override
    public void resetValue() {
        // Resets the array's own state first, then every element.
        super.resetValue();

        for (AdcDataType element : elements) {
            element.resetValue();
        }
    }

    public boolean add(AdcDataType element) {
        return getValue().add(element);
    }

    public void add(int index, AdcDataType element) {
        getValue().add(index, element);
    }

    public void clear() {
        getValue().clear();
    }

    /**
     * Takes a 0-based index and returns null outside the list instead of throwing.
     */
    public AdcDataType get(int index) {
        AdcDataType element = null;

        ArrayList<AdcDataType> elemList = getValue();
        if (index >= 0 && index < elemList.size())
            element = elemList.get(index);

        return element;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows colCount, which can differ from the list size after the numCols
        // constructor.
        return colCount == 0;
    }

    public AdcDataType remove(int index) {
        return getValue().remove(index);
    }

    public AdcDataType set(int index, AdcDataType element) {
        return getValue().set(index, element);
    }

    @Override
    public void setDefaultFormat(DisplayFormat format) {
        super.setDefaultFormat(format);

        // Null elements are skipped.
        for (AdcDataType element : elements) {
            if (element != null) element.setDefaultFormat(format);
        }
    }

    @Override
    public String toFormattedString(int maxLength) {
        StringBuilder sb = new StringBuilder();

        sb.append(formatList(getValue(), maxLength));

        return sb.toString();
    }

    @Override
    public AdcDataType getElement(int rowIndex, int columnIndex) {
        // The asserts only run with assertions enabled; without them a column at or beyond
        // colCount yields null.
        assert rowIndex == 0;
        assert columnIndex < this.getCols();
        return columnIndex < colCount ? get(columnIndex) : null;
    }


    @Override
    public void setElement(int rowIndex, int columnIndex, AdcDataType element) {
        // Unlike getElement, an out-of-range column is not guarded and reaches ArrayList.set,
        // which throws.
        assert rowIndex == 0;
        assert columnIndex < this.getCols();
        set(columnIndex, element);
    }

    @Override
    public AdcDataType getFirstElement() {
        // Returns null for an empty list; the AdcArray size methods that read the first element
        // without a check need one to exist.
        return elements.isEmpty() ? null : elements.get(0);
    }

    @Override
    public <T extends AdcDataType> Stream<T> stream(Class<T> classType) {
        // Elements not of the requested class, including nulls, are left out.
        return elements.stream()
                .filter(arrElement -> classType.isInstance(arrElement))
                .map(arrElement -> classType.cast(arrElement));
    }


    @Override
    public void setAllElementsRemoteAccess(boolean flag) {
        for (AddressableElement element : getValue()) {
            element.setRemoteAccess(flag);
        }
    }

    @Override
    public boolean containsRemoteAccess() {
        // True when the array itself or any element is marked for remote access; the loop stops at
        // the first marked one.
        boolean result = isRemoteAccess();
        int i = 0;
        while (!result && i < getValue().size()) {
            result = getValue().get(i++).isRemoteAccess();
        }

        return result;
    }

}
