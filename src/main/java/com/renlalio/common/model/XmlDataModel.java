/*
 * Gathers the wrapper types that JAXB writes in place of maps, collections, nulls and tags.
 * MapWrapper and CollectionWrapper record the runtime class name of the container alongside its
 * contents. When reading back, getNewMap or getNewCollection rebuilds an empty container of that
 * class by reflection. NullWrapper holds a count, and TagStub keeps only a tag's name, data type,
 * system ID and preserving flag.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.tag.KeyTag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * This class contains the Data Model Classes used for XML serialization.
 * They were placed into the same area so that we can clearly visualize the 
 * nesting structures of the classes.
 *
 */
public class XmlDataModel {

    @XmlType(name="map")
    public static class MapWrapper {
        private String typeName;
        private Collection<MapEntry> entries;

        public MapWrapper() {
            entries = new ArrayList<>();
        }

        @XmlElement
        public String getType() { return typeName; }

        @XmlElement
        public Collection<MapEntry> getEntries() { return entries; }

        public void setType(String name) { typeName = name; }

        public void setEntries(Collection<MapEntry> mapEntries) {
            entries = mapEntries; }

        public void setType(Map<?,?> aMap) {
            // Records the runtime class. That class must have a public no-argument constructor for
            // getNewMap to rebuild it.
            typeName = aMap.getClass().getName();
        }

        public void addEntry(Object key, Object value) {
            entries.add(new MapEntry(key, value));
        }

        /**
         * Uses reflection to instantiate the Map that this MapWrapper holds
         * information for.
         * 
         * @return a Map of the type specified in the XML document
         */
        @SuppressWarnings("unchecked")
        public Map<Object,Object> getNewMap() {
            try {
                // Any failure, such as an unknown class name or a missing public no-argument
                // constructor, is passed on unchanged through rethrow.
                return (Map<Object, Object>)Class.forName(typeName)
                        .getConstructor().newInstance();
            } 
            catch (Throwable ex) {
                throw rethrow(ex);
            }
        }

        // rethrows the throwable unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as an unchecked type at the call site, so checked exceptions pass
            // without a throws clause. The RuntimeException return type lets callers write throw
            // rethrow(ex) so the compiler sees the method end.
            throw (T) thrown;
        }
    }

    public static class MapEntry {
        private Object key;
        private Object value;

        public MapEntry() {
        }

        public MapEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @XmlElement
        public Object getKey() { return key; }
        public void setKey(Object key) { this.key = key; }

        @XmlElement
        public Object getValue() { return value; }
        public void setValue(Object value) { this.value = value; }
    }

    /**
     * propOrder writes type before item, so on reading, setType creates the collection before
     * setItem fills it.
     */
    @XmlType(name="group", propOrder={"type", "item"})
    public static class CollectionWrapper {
        private String typeName;
        private Collection<Object> items;

        // items is null until a setType overload runs, so add and setItem need setType first.
        public void add(Object item) {
            items.add(item);
        }

        @SuppressWarnings("unchecked")
        public Collection<Object> getNewCollection() {
            try {
                return (Collection<Object>)Class.forName(typeName)
                        .getConstructor().newInstance();
            }
            catch (Throwable ex) {
                throw rethrow(ex);
            }
        }

        @XmlElement
        public String getType() { return typeName; }

        @XmlElement
        public Collection<Object> getItem() { return items; }

        public void setType(String name) {
            // Every call replaces items with a new empty collection of the named class, discarding
            // anything added before.
            typeName = name;
            items = getNewCollection();
        }

        public void setType(Collection<?> collection) {
            typeName = collection.getClass().getName();
            items = getNewCollection();
        }

        // Adds to the existing collection instead of replacing it.
        public void setItem(Collection<Object> item) { items.addAll(item); }

        // rethrows the throwable unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @XmlType(name="null")
    public static class NullWrapper {
        private int count;

        public NullWrapper() {
            // A wrapper built without an argument stands for one null.
            this.count = 1;
        }

        public NullWrapper(int numNulls) {
            this.count = numNulls;
        }

        @XmlElement
        public int getCount() { return count; }

        public void setCount(int numNulls) { this.count = numNulls; }
    }

    public static class TagStub extends KeyTag {
        private String name;
        private String systemId;
        private boolean preserving;

        public TagStub() {
        }

        /**
         * Name and ID go into this class's own fields, while the type goes through KeyTag's data
         * type via setType.
         */
        public TagStub(KeyTag tag) {
            this.setName(tag.getTagName());
            this.setType(tag.getDataType());
            this.setID(tag.getSystemId());
            this.setPreserving(tag.isPreserving());
        }

        @Override
        @XmlElement
        public String getName() { return name; }

        @XmlElement
        public int getType() { return this.getDataType(); }

        @XmlElement
        public String getID() { return systemId; }

        @Override
        @XmlElement
        public boolean isPreserving() { return preserving; }

        public void setName(String name) { this.name = name; }

        public void setType(int type) { this.setDataType(type); }

        public void setID(String systemId) { this.systemId = systemId; }

        public void setPreserving(boolean preserve) {
            this.preserving = preserve;
        }

        @Override
        public String getTagName() { return name; }

        @Override
        public int compareTo(Object obj) {
            // Objects that are not TagStubs are ordered by class name, with null compared as an
            // empty name.
            if (!(obj instanceof TagStub)) {
                String classname = this.getClass().getName();
                return classname.compareTo((obj == null) ? "" : obj.getClass().getName());
            }

            TagStub other = (TagStub)obj;
            // TagStubs are ordered by name, then by system ID; both must be non-null on each side.
            int NAME = name.compareTo(other.name);
            if (NAME != 0)
                return NAME;

            return systemId.compareTo(other.systemId);
        }
    }
}
