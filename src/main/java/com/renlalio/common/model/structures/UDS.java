/*
 * Models a named user structure, optionally flagged as a recipe, as a mutable list of UDSField
 * members that generic code reaches through the Structure interface. A member's reference to
 * another structure is either a real Structure or a BasicStructure lambda that holds only a name.
 * resolve swaps such name-only references for real structures found by a lookup function. The copy
 * constructor always turns references back into names, while clone does so only for UDS
 * references. Most methods use the members list directly, so the no-argument constructor's null
 * list must be replaced through setMembers before they are called.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.TagUtil;

/**
 * A user defined data type.
 */
public class UDS implements Structure {

    private String name = null;
    private String comment = null;
    /**
     * Holds the list object handed in by the constructor or setMembers without copying it, so a
     * caller keeping that list sees later edits such as addChildAt and removeChild.
     */
    private List<UDSField> members = null;
    private boolean recipe = false;

    

    public UDS() {
    }

    /**
     * The members list is stored as given, not copied.
     */
    public UDS(String name, String comment, List<UDSField> members, boolean recipe) {
        this.name = name;
        this.comment = comment;
        this.members = members;
        this.recipe = recipe;
    }

    /**
     * Create a deeply copied object of the given {@code UDS}.
     *
     * @param source the source {@code UDS}
     */
    public UDS(UDS source) {
        this.name = source.name;
        this.comment = source.comment;
        // Each member goes through UDSField's copy constructor, which keeps only the name of a
        // referenced structure, so this copy's members point at real structures again only after
        // resolve. A null member list stays null.
        this.members = source.members != null
                ? source.members.stream()
                        .map(f -> new UDSField(f))
                        .collect(Collectors.toList())
                : null;
        this.recipe = source.recipe;
    }

    @Override
    @XmlElement
    public String getName() {
        return name;
    }

    @Override
    @XmlElement
    public String getComment() {
        return comment;
    }

    @XmlElement
    public List<UDSField> getMembers() {
        return members;
    }

    @Override
    public List<StructureMember> getChildren() {
        // Stream.toList gives an unmodifiable list of the same member objects, so adding to or
        // removing from the result throws; structural edits must go through addChildAt and
        // removeChild.
        return members.stream()
                .map(m -> (StructureMember) m)
                .toList();
    }

    @Override
    public int indexOfChild(StructureMember child) {
        // indexOf relies on UDSField.equals, which compares by value and ignores case in names and
        // comments, so the first equal member is found, not necessarily the same instance.
        return members.indexOf(child);
    }

    @Override
    public void addChildAt(StructureMember child, int index) {
        // Any index outside 0..size-1 appends: with three members, both -1 and 3 insert at
        // position 3. The cast accepts only UDSField children, and any other StructureMember
        // throws ClassCastException.
        int i = index >= 0 && index < members.size() ? index : members.size();
        members.add(i, (UDSField) child);
    }

    @Override
    public void removeChild(StructureMember child) {
        // Removes the first member that is equal by UDSField.equals, which need not be the same
        // instance.
        members.remove(child);
    }

    @Override
    public AdcTagDefine.TagDataType getTagDataType() {
        return AdcTagDefine.TagDataType.USTRUC;
    }

    /** Clean up any null members. */
    public void cleanUpDeletedMembers() {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<UDSField> itr = members.iterator();
        while (itr.hasNext())
            if (itr.next() == null)
                itr.remove();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getDisplayString() {
        return getName();
    }

    public void setMembers(List<UDSField> members) {
        this.members = members;
    }

    /**
     * Return {@code true} if any of the members is of a device type.
     *
     * @return {@code true} if a device type exists
     */
    public boolean containsDeviceDataType() {
        // A member whose structure is a UDS is searched recursively. Any other member is decided
        // by TagUtil.isScalarOrSystemType on its type code, including a member with no structure
        // at all, because Stream.of with a single null yields one null element that fails the
        // instanceof test.
        return members.stream()
                .map(m -> m)
                .anyMatch(m -> Stream.of(m.getStructure())
                        .anyMatch(s -> s instanceof UDS
                                ? ((UDS) s).containsDeviceDataType()
                                : TagUtil.isScalarOrSystemType(m.getDataType())));
    }

    @XmlElement
    public boolean isRecipe() {
        return recipe;
    }

    @Override
    public boolean isAbstract() {
        return false;
    }

    public void setRecipe(boolean recipe) {
        this.recipe = recipe;
    }

    /**
     * The rank comes from the enum looked up by each member's type code, and 15 is the UDSField
     * default strLength. A member with strLength 20 is enough on its own to give revision 1.
     */
    @Override
    public int getRevision() {
        // Revision 1 when any member has a rank, is retentive or has a non-default string length.
        return members.stream()
                .map(m -> m)
                .anyMatch(m -> AdcTagDefine.TagDataType.getEnum(m.getDataType()).getRank() > 0
                        || m.isRetentive() || m.getStrLength() != 15)
                        ? 1
                        : 0;
    }

    @Override
    public StructElementDef getDefinition() {
        // Members are added in list order and null entries are skipped. getStructName is null for
        // members without a structure reference.
        StructElementDef sed = new StructElementDef(getComment());
        getChildren().stream()
                .map(m -> (UDSField) m)
                .filter(m -> m != null)
                .forEach(m -> sed.add(m.getName(), m.getDataType(), m.isRetentive(),
                        m.getStrLength(), m.getComment(), m.getStructName(), m.getDimensions()));
        return sed;
    }

    public boolean resolve(Function<String, Structure> finder) {
        // The map and reduce do not short-circuit, so every member is visited even after one fails
        // and all resolvable names are replaced in one pass. The result is true only if every
        // abstract reference was found; members with no structure or a non-abstract one count as
        // resolved.
        return getChildren()
                .stream()
                .map(m -> (UDSField) m)
                .map(u -> u.getStructure() == null || !u.getStructure().isAbstract() || u.resolve(finder))
                .reduce(true, (b1, b2) -> b1 && b2);
    }

    @Override
    public UDS clone() {
        // Unlike the copy constructor, UDSField.clone turns only UDS references into name
        // placeholders, so other referenced structures stay shared with this object.
        List<UDSField> fields = new ArrayList<>();
        members.forEach(f -> fields.add(f.clone()));

        return new UDS(name, comment, fields, recipe);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UDS) {
            UDS u = (UDS) obj;
            // Names and comments are compared ignoring case. Members are compared by size and
            // containment, so member order does not matter. The recipe flag is not compared.
            return name.equalsIgnoreCase(u.name)
                    && (comment == null ? u.comment == null : comment.equalsIgnoreCase(u.comment))
                    && members.size() == u.members.size() && members.containsAll(u.members);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual fold with multiplier 31 and treats null as 0. With all three fields null
        // the result is ((1*31)*31)*31 = 29791.
        // Name and comment are lowercased and member hashes are summed, matching equals.
        return Stream.of(name != null ? name.toLowerCase() : null,
                        comment != null ? comment.toLowerCase() : null,
                        members != null
                                ? members.stream().mapToInt(m -> m != null ? m.hashCode() : 0).sum()
                                : null)
                .mapToInt(o -> o != null ? o.hashCode() : 0)
                .reduce(1, (i, v) -> 31 * i + v);

    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A structure member.
     */
    public static class UDSField implements StructureMember, Serializable, Cloneable {

        private String name = "";
        /**
         * A type code of 0 means the type is unset, as isUnknownType, isEmpty and isValid treat
         * it.
         */
        private int dataType = 0;
        /**
         * Normalised lazily by getDimensions to length 1 for array types and length 0 otherwise.
         */
        private int[] dimensions;
        private boolean retentive;
        /**
         * This default of 15 is also the value getRevision treats as unchanged.
         */
        private int strLength = 15;
        /**
         * Holds either a real structure or a BasicStructure lambda carrying only a name. resolve
         * replaces it only when isAbstract reports true.
         */
        private Structure structure;
        private String comment = "";



        public UDSField() {
        }

        /**
         * Create a deeply copied object of the given {@code UDSField}.
         *
         * @param source the source {@code UDSField}
         */
        public UDSField(UDSField source) {
            this.name = source.name;
            this.dataType = source.dataType;
            // getDimensions is read instead of the field, so a null or wrong-length array is
            // normalised before it is copied.
            int[] $dims = source.getDimensions();
            this.dimensions = Arrays.copyOf($dims, $dims.length);
            this.retentive = source.retentive;
            this.strLength = source.strLength;
            // The reference is reduced to a name-only lambda that reads source.structure each time
            // it is called, so if the source's reference is later changed or renamed, this copy
            // reports the new name.
            this.structure = source.structure != null
                    ? (BasicStructure) () -> source.structure.getName()
                    : null;
            this.comment = source.comment;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getDataType() {
            return dataType;
        }

        @Override
        public int[] getDimensions() {
            // Runs on every read and replaces any array whose length disagrees with the array
            // flag. For an array type, {4, 5} becomes {1}; for a scalar, {3} becomes {}. Values
            // given to setDimensions are therefore checked on read, not on write.
            if (dimensions == null
                    || dimensions.length != (isArrayType() ? 1 : 0)) // Use 1D dimensions array
            {
                dimensions = isArrayType()
                        ? new int[]{1} : new int[0];
            }
            return dimensions;
        }

        /**
         * Return {@code true} if the member is retentive, {@code false} if the
         * member is ordinary.
         *
         * @return {@code true} if the member is retentive, {@code false} if the
         *         member is ordinary
         */
        public boolean isRetentive() {
            return retentive;
        }

        @Override
        public int getStrLength() {
            return strLength;
        }

        @Override
        public String getStructName() {
            // Returns null for a member that refers to no structure.
            return structure != null ? structure.getName() : null;
        }

        @Override
        public Structure getStructure() {
            return structure;
        }

        @Override
        public String getComment() {
            return comment;
        }

        @Override
        @XmlElement
        public void setName(String name) {
            this.name = name;
        }

        @Override
        @XmlElement
        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        @Override
        @XmlElement
        public void setDimensions(int[] dimensions) {
            this.dimensions = dimensions;
        }

        @XmlElement
        public void setRetentive(boolean retentive) {
            this.retentive = retentive;
        }

        @Override
        @XmlElement
        public void setStrLength(int strLength) {
            this.strLength = strLength;
        }

        @XmlElement
        public void setStructName(String structName) {
            // Stores a name-only placeholder, so the real structure's members are reachable only
            // after resolve replaces it.
            this.structure = (BasicStructure) () -> structName;
        }

        @Override
        public void setStructure(Structure structure) {
            this.structure = structure;
        }

        @Override
        @XmlElement
        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setArrayType(boolean set) {
            // Turning the flag on maps the code to its 1-D array form, and turning it off maps it
            // to its element type. Dimensions are not changed here, but getDimensions fixes their
            // length on the next read.
            dataType = set ? TagUtil.toArray1DType(dataType) : TagUtil.getElementType(dataType);
        }

        /**
         * Return a basic data type, i.e. the type in its basic unit, omitting
         * the array flag bit.
         *
         * @return a basic data type
         */
        public int getBasicDataType() {
            return TagUtil.getElementType(dataType);
        }

        public void setTransformedDataType(int dataType) {
            // The array flag is read before the new code is stored and applied again afterwards,
            // so an array member given a scalar element code becomes an array of that element
            // type.
            boolean arrayType = isArrayType();
            this.dataType = dataType;
            setArrayType(arrayType);
        }

        /**
         * Return a user displayable basic type name.
         *
         * @return a user displayable basic type name
         */
        public String getBasicDisplayTypeName() {
            // A member with a structure shows that structure's full name. Otherwise the enum for
            // the type code supplies its deepest unit type.
            return structure == null ? AdcTagDefine.TagDataType.getEnum(dataType)
                    .getDeepestUnitType().toString()
                    : structure.getFullName();
        }

        /**
         * Resolve the structure reference using the given resolver
         *
         * @param resolver the structure resolver
         * @return {@code true} if resolved, {@code false} if not
         */
        public boolean resolve(Function<String, Structure> resolver) {
            // Only abstract references are looked up, by name. On a miss the placeholder is kept
            // and false is returned, so a later call can try again. Absent or non-abstract
            // references succeed without calling the resolver.
            if (structure != null && structure.isAbstract()) {
                Structure struct;
                if ((struct = resolver.apply(structure.getName())) != null) {
                    structure = struct;
                }
                return struct != null;
            }
            return true;
        }

        /**
         * Return {@code true} if the member is or contains an IO type.
         *
         * @return an IO type or not
         */
        public boolean isIoType() {
            // A structure member is checked through the structure's testAny, applying this same
            // test to its UDSField members.
            return structure == null
                    ? TagUtil.isScalarType(dataType)
                    : structure.testAny(m -> m.isIoType(), UDSField.class);
        }

        public boolean isArrayType() {
            return TagUtil.isArrayTypeCode(dataType);
        }

        public boolean isStringType() {
            return TagUtil.isStringType(dataType);
        }

        /**
         * Return {@code true} if the member name, type, and comment are all
         * empty.
         *
         * @return {@code true} if the member name, type, and comment are all
         *         empty
         */
        public boolean isEmpty() {
            // A member can be neither empty nor valid: for example, name "x" with type 0 fails
            // both tests.
            return name.isEmpty() && dataType == 0 && comment.isEmpty();
        }

        /**
         * Return {@code true} if the member name and type are both not empty.
         *
         * @return {@code true} if the member name and type are both not empty
         */
        public boolean isValid() {
            return !(name.isEmpty() || dataType == 0);
        }

        /**
         * Return {@code true} if the data type is not set.
         *
         * @return {@code true} if the data type is not set
         */
        public boolean isUnknownType() {
            return dataType == 0;
        }

        /**
         * Return {@code true} if the retentive attribute can be applied to the
         * member.
         *
         * @return {@code true} if the member can be retentive, {@code false} if
         *         it cannot
         */
        public boolean isRetentiveAvailable() {
            return TagUtil.isNonScalarType(dataType) && !TagUtil.isStructureType(dataType);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof UDSField)) {
                return false;
            }

            UDSField f = (UDSField) obj;
            // Dimensions are compared after normalisation by getDimensions. A structure whose
            // class is synthetic is compared by name only, so two name placeholders for the same
            // name are equal; other structures use their own equals.
            return name.equalsIgnoreCase(f.name)
                    && dataType == f.dataType
                    && Arrays.equals(getDimensions(), f.getDimensions())
                    && retentive == f.retentive
                    && strLength == f.strLength
                    && (comment == f.comment || (comment != null
                    && comment.equalsIgnoreCase(f.comment)))
                    && (structure == f.structure || (structure != null
                    && (structure.getClass().isSynthetic()
                    ? f.structure != null && structure.getName().equals(f.structure.getName())
                    : structure.equals(f.structure))));
        }

        @Override
        public int hashCode() {
            IntBinaryOperator op = (i, v) -> 31 * i + v;
            // Lowercased name and comment, the type code and the structure (by name when its class
            // is synthetic) are folded into a seed,
            // and each normalised dimension is then folded into it with the same multiplier 31.
            // Lowercasing gives names that differ only in case the same hash.
            return IntStream.of(getDimensions())
                    .reduce(Stream.of(name.toLowerCase(), comment.toLowerCase(), dataType,
                                    structure != null && structure.getClass().isSynthetic()
                                            ? structure.getName() : structure)
                            .mapToInt(o -> o != null ? o.hashCode() : 0)
                            .reduce(1, op), op);
        }

        @Override
        public UDSField clone() {
            try {
                // super.clone copies fields shallowly, so the dimensions array is copied
                // separately below to avoid sharing it.
                UDSField f = (UDSField) super.clone();
                int[] $dims = getDimensions();
                f.dimensions = Arrays.copyOf($dims, $dims.length);
                f.retentive = isRetentive();
                f.strLength = getStrLength();
                // Only UDS references become name placeholders. Other structures, including
                // existing placeholders, stay shared with the original.
                if (f.structure instanceof UDS) {
                    String name = f.structure.getName();
                    f.structure = (BasicStructure) () -> name;
                }
                return f;
            } catch (CloneNotSupportedException ex) {
                // This class implements Cloneable, so reaching this catch would be an internal
                // error.
                throw new InternalError();
            }
        }
    }

}
