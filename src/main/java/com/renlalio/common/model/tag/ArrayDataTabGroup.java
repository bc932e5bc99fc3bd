/*
 * XML form of an array value: the elements in order, where a nested list (a row of a 2D array)
 * is written as a nested group and read back as a list again. Element values are written with
 * their type, so each comes back as the same AdcDataType class.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSeeAlso;

import java.util.ArrayList;
import java.util.List;

@XmlSeeAlso({AdcBoolean.class, AdcBit.class, AdcInt16.class, AdcUint16.class, AdcInt32.class, AdcUint32.class,
        AdcUint8.class, AdcFloat32.class, AdcBcd16.class, AdcBcd32.class, AdcString.class, AdcHex16.class,
        AdcHex32.class})
public class ArrayDataTabGroup {
    private ArrayList<Object> items = new ArrayList<>();

    public ArrayDataTabGroup() {
    }

    public ArrayDataTabGroup(ArrayList<Object> elements) {
        if (elements != null) {
            for (Object element : elements) {
                items.add(element instanceof List ? new ArrayDataTabGroup(new ArrayList<Object>((List<?>) element)) : element);
            }
        }
    }

    @XmlElements({
        @XmlElement(name = "row", type = ArrayDataTabGroup.class),
        @XmlElement(name = "element", type = AdcDataType.class)
    })
    public ArrayList<Object> getItems() {
        return items;
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    /** The elements, with nested groups turned back into lists. */
    public ArrayList<Object> getElements() {
        ArrayList<Object> elements = new ArrayList<>();
        for (Object item : items) {
            elements.add(item instanceof ArrayDataTabGroup ? ((ArrayDataTabGroup) item).getElements() : item);
        }
        return elements;
    }
}
