/*
 * Describes a structure type as a tree in which each member may refer to a nested Structure. The
 * default methods read sizes from the StructElementDef and walk the tree. search lists every path
 * from this structure down to a target, and the depth, rank, element-count and array checks are
 * all computed over those paths. StructureMember derives its rank and element count by recursing
 * into its nested structure, and BasicStructure supplies childless defaults so that only a name is
 * needed.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import unnamed.TagUtil;

@XmlTransient
public interface Structure extends Serializable, Cloneable {
    String getName();

    /**
     * Formatted as "<data type>, <name>".
     */
    default String getFullName() {
        return getTagDataType() + ", " + getName();
    }

    String getDisplayString();

    TagDataType getTagDataType();

    void setName(String name);

    String getComment();

    void setComment(String comment);

    List<StructureMember> getChildren();

    int indexOfChild(StructureMember child);

    void addChildAt(StructureMember member, int index);

    void removeChild(StructureMember member);

    boolean isAbstract();

    int getRevision();

    StructElementDef getDefinition();

    /**
     * Gives 0 when there is no definition, otherwise the definition's size, which may be -1.
     */
    default int getSize() {
        var def = getDefinition();
        return def != null ? def.getSizeInBytes() : 0;
    }

    default int getSizeInBits() {
        var def = getDefinition();
        return def != null ? def.getSizeInBits() : 0;
    }

    /**
     * A structure with no children has depth 1, and each member adds one to its nested depth; for
     * example, A holding B, which has only plain members, gives B 1 and A 2.
     */
    default int getDepth() {
        return getChildren().stream().map(member -> member.getDepth() + 1).<Integer>reduce(1, (a, b) -> Math.max(a, b));
    }

    /**
     * Gives 0 when there are no children.
     */
    default int getMaxRank() {
        return getChildren().stream().mapToInt(a -> a.getRank()).max().orElse(0);
    }

    /**
     * Takes the largest member count including that member's own dimensions, or 1 when there are
     * no children.
     */
    default int getMaxElementCount() {
        return getChildren().stream().mapToInt(a -> a.getElementCount(true)).max().orElse(1);
    }

    /**
     * Each path starts with this and ends with the target, and an unreachable target gives an
     * empty list. The inner list is a mutable ArrayList because callers higher up extend each path
     * with add(0, this).
     */
    default List<List<Structure>> search(Structure structure) {
        if (structure == this) {
            return Arrays.asList(new ArrayList<>(Arrays.asList(structure)));
        } else {
            var results = new ArrayList<List<Structure>>();
            getChildren().stream().map(mem -> mem.getStructure()).filter(a -> a != null).flatMap(a -> a.search(structure).stream()).peek(a -> a.add(0, this)).forEach(a -> results.add(a));
            return results;
        }
    }

    /**
     * Counts the hops on the longest path; this gives 0 for this structure itself and also for an
     * unreachable target.
     */
    default int getDepth(Structure structure) {
        return search(structure).stream().mapToInt(a -> a.size()).max().orElse(1) - 1;
    }

    /**
     * On each path, counts the hops whose parent reaches the next structure through an array-typed
     * member, and returns the largest count.
     */
    default int getMaxRank(Structure structure) {
        var isArray = (BiPredicate<Structure, Structure>) (str, inner) -> {
            return str.getChildren().stream().anyMatch(mem -> mem.getStructure() == inner && TagUtil.isArrayTypeCode(mem.getDataType()));
        };
        var max = search(structure).stream().mapToInt(a -> (int) IntStream.range(0, a.size() - 1).filter(i -> isArray.test(a.get(i), a.get(i + 1))).count()).max();
        return max.orElse(0);
    }

    /**
     * Multiplies, hop by hop, the largest dimension product among members that point to the next
     * structure; for example, A with B[4] and B with C[3][2] gives 4×6=24. An unreachable target
     * gives 0 and this itself gives 1.
     */
    default int getMaxElementCount(Structure structure) {
        var count = search(structure).stream().mapToInt(
                a -> IntStream.range(0, a.size() - 1).map(i -> a.get(i).getChildren().stream().filter(m -> m.getStructure() == a.get(i + 1)).mapToInt(m -> IntStream.of(m.getDimensions()).reduce(1, (x, y) -> x * y)).max().orElse(0)).reduce(1, (x, y) -> x * y)).max();
        return count.orElse(0);
    }

    /**
     * True when any hop on any path passes through an array-typed member.
     */
    default boolean isArrayTypeElement(Structure structure) {
        return search(structure).stream()
                .anyMatch(a -> IntStream
                        .range(0, a.size() - 1)
                        .anyMatch(i -> a.get(i)
                                .getChildren()
                                .stream()
                                .anyMatch(mem -> mem.getStructure() == a.get(i + 1) && TagUtil.isArrayTypeCode(mem.getDataType()))));
    }

    /**
     * True when the structure is this or is reachable through nested members; null always gives
     * false.
     */
    default boolean isRecursive(Structure structure) {
        return structure != null && (structure == this || getChildren().stream().map(m -> m.getStructure()).anyMatch(s -> s != null && s.isRecursive(structure)));
    }

    /**
     * Each child is cast to type, so a child of another class throws ClassCastException.
     */
    default <T> boolean testAny(Predicate<T> predicate, Class<T> type) {
        return getChildren().stream().anyMatch(m -> predicate.test(type.cast(m)));
    }

    interface StructureMember {
        String getName();

        void setName(String name);

        int getDataType();

        void setDataType(int dataType);

        int getStrLength();

        void setStrLength(int length);

        String getComment();

        void setComment(String comment);

        int[] getDimensions();

        void setDimensions(int[] dimensions);

        Structure getStructure();

        void setStructure(Structure structure);

        /**
         * By default type and ranks are ignored and the single member comment is used.
         */
        default String getElementComment(int type, int... ranks) {
            return getComment();
        }

        default void setElementComment(String comment, int type, int... ranks) {
            setComment(comment);
        }

        default String getStructElementName() {
            return getName();
        }

        default void setStructElementName(String name) {
            setName(name);
        }

        default String getStructName() {
            var struct = getStructure();
            return struct == null ? null : struct.getName();
        }

        default int getDepth() {
            var structure = getStructure();
            return structure == null ? 0 : structure.getDepth();
        }

        /**
         * Adds one to the nested structure's maximum rank when this member's own type is an array
         * type.
         */
        default int getRank() {
            var structure = getStructure();
            var result = structure == null ? 0 : structure.getMaxRank();
            if (TagUtil.isArrayTypeCode(getDataType())) {
                return result + 1;
            }
            return result;
        }

        /**
         * The base is the nested maximum count, or 1 without a nested structure; istag multiplies
         * in this member's dimensions, so {3,4} with base 2 gives 24.
         */
        default int getElementCount(boolean istag) {
            var structure = getStructure();
            int base = structure == null ?
                    1 :
                    structure.getMaxElementCount();
            if (istag) {
                var count = getDimensions();
                return IntStream.of(count).reduce(base, (x, y) -> x * y);
            }
            return base;
        }
    }

    /**
     * getName is the only abstract method, so a lambda that returns a name can act as a
     * BasicStructure.
     */
    @FunctionalInterface
    interface BasicStructure extends Structure {
        @Override
        default String getDisplayString() {
            return getName();
        }

        @Override
        default TagDataType getTagDataType() {
            return TagDataType.UNKNOWN;
        }

        @Override
        default void setName(String name) {
            // default is nothing if not needed
        }

        @Override
        default String getComment() {
            return null;
        }

        @Override
        default void setComment(String comment) {
            // default is nothing if not needed
        }

        @Override
        default List<StructureMember> getChildren() {
            return Collections.emptyList();
        }

        @Override
        default int indexOfChild(StructureMember child) {
            return -1;
        }

        @Override
        default void addChildAt(StructureMember member, int index) {
            // default is nothing
        }

        @Override
        default void removeChild(StructureMember member) {
            // default is nothing
        }

        @Override
        default boolean isAbstract() {
            return true;
        }

        @Override
        default int getRevision() {
            return 0;
        }

        /**
         * A new, empty definition is built on every call, carrying getComment, which is null by
         * default.
         */
        @Override
        default StructElementDef getDefinition() {
            return new StructElementDef(getComment()); // default is a tag comment;
        }
    }
}
