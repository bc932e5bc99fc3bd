/*
 * Defines the tag data types. Each TagDataType constant carries its type number (the number tags
 * store), the one-byte code that heads its long system ids, its display text, its group, category
 * and array rank, whether its ids are internal (PREFIX-NNNNNN, drawn from the project's allocator)
 * or external (PREFIX-group.base.slot.point, given by the I/O hardware), whether tags of the type
 * can be written, and its unit size. It converts system ids between their text and long forms:
 * a long id holds the code in bits 56-63; an internal id holds its number in bits 32-55 and up to
 * two array indices in the low 16-bit words, and an external id holds group, base and slot in bits
 * 48-55, 40-47 and 32-39 and the point in the low word. Array variants of a type are reached by
 * rank through getTypeByRank, and the categories group the type numbers for type choosers.
 */
package com.renlalio.common.model.tag;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;


/**
 * Tag data type definitions.
 */
public class AdcTagDefine {

    /**
     * Order of the init value editors: numbers, booleans and strings.
     */
    public enum TagDataTypeOrder {
        num, bool, string
    }

    /**
     * Kind of value a data type holds.
     */
    public enum TagDataTypeGroup {
        BOOL(TagDataTypeOrder.bool), INT(TagDataTypeOrder.num), FLOAT(TagDataTypeOrder.num),
        TEXT(TagDataTypeOrder.string), STRUCT(TagDataTypeOrder.string), NONE(TagDataTypeOrder.num);

        private final TagDataTypeOrder order;

        private TagDataTypeGroup(TagDataTypeOrder order) {
            this.order = order;
        }

        /**
         * Returns the editor order of this group; a structure counts as a number when
         * structAsNumber is set, otherwise as a string.
         */
        public TagDataTypeOrder getOrder(boolean structAsNumber) {
            return this == STRUCT && structAsNumber ? TagDataTypeOrder.num : order;
        }
    }

    /**
     * Categories of data types: the kind of value and the array rank, with the external (I/O and
     * system) scalars kept apart from the internal ones. The number is the category number that
     * {@link AdcTagDefine#GetCategory(int)} and {@link AdcTagDefine#GetDataTypesForCategory(int)}
     * use.
     */
    public enum TagDataTypeCategory {
        UNKNOWN(0, "Unknown", 0),
        BOOLEAN(1001, "Boolean", 0),
        NUMERICAL(1002, "Numerical", 0),
        STRING(1003, "String", 0),
        BOOLEAN_1D(1004, "Boolean Array (1D)", 1),
        NUMERICAL_1D(1005, "Numerical Array (1D)", 1),
        STRING_1D(1006, "String Array (1D)", 1),
        BOOLEAN_2D(1007, "Boolean Array (2D)", 2),
        NUMERICAL_2D(1008, "Numerical Array (2D)", 2),
        STRING_2D(1009, "String Array (2D)", 2),
        EXTERNAL_BOOLEAN(1010, "I/O and System Boolean", 0),
        EXTERNAL_NUMERICAL(1011, "I/O and System Numerical", 0),
        EXTERNAL_STRING(1012, "System String", 0),
        STRUCTURE(1014, "Structure", 0),
        STRUCTURE_1D(1015, "Structure Array (1D)", 1),
        STRUCTURE_2D(1016, "Structure Array (2D)", 2);

        private final int number;
        private final String readableName;
        private final int rank;

        private TagDataTypeCategory(int number, String readableName, int rank) {
            this.number = number;
            this.readableName = readableName;
            this.rank = rank;
        }

        public int getNumber() {
            return number;
        }

        public String getReadableName() {
            return readableName;
        }

        public int getRank() {
            return rank;
        }

        /**
         * Returns the type numbers of this category in declaration order, none for UNKNOWN; with
         * writableOnly, only the types whose tags can be written.
         */
        public List<Integer> getTypes(boolean writableOnly) {
            return Stream.of(TagDataType.values())
                    .filter(t -> this != UNKNOWN && t.category == this && (!writableOnly || t.isWritable()))
                    .map(TagDataType::getTypeNumber)
                    .collect(Collectors.toList());
        }

        /**
         * Returns the category of the given category number, or null for a number of no category.
         */
        public static TagDataTypeCategory getCategory(int number) {
            TagDataTypeCategory category = getByNumber(number);
            return category == UNKNOWN ? null : category;
        }

        public static TagDataTypeCategory getByNumber(int number) {
            return Stream.of(values()).filter(c -> c.number == number).findFirst().orElse(UNKNOWN);
        }
    }

    /** Matches the text of a system id: prefix, then number or group.base.slot.point, then indices. */
    private static final Pattern SYSID_PATTERN = Pattern.compile(
        "^\\s*(?<prefix>[A-Za-z][A-Za-z0-9]*)-(?:(?<g>\\d+)\\.(?<b>\\d+)\\.(?<s>\\d+)\\.(?<p>\\d+)|(?<num>\\d+))" +
        "(?:\\((?<i1>\\d+)\\)(?:,?\\((?<i2>\\d+)\\))?)?\\s*$");

    /**
     * The tag data types.
     */
    public enum TagDataType {
        // name(type number, id code, display text, group, category, rank, base type name, id kind, writable, bits, bytes)
        UNKNOWN(0, 0x00, "Unknown", TagDataTypeGroup.NONE, TagDataTypeCategory.UNKNOWN, 0, null, Ids.INTERNAL, false, 0, 0),
        ST(1, 0x01, "Stage Bit", TagDataTypeGroup.BOOL, TagDataTypeCategory.UNKNOWN, 0, null, Ids.INTERNAL, true, 1, 1),
        DI(11, 0x81, "Discrete Input", TagDataTypeGroup.BOOL, TagDataTypeCategory.EXTERNAL_BOOLEAN, 0, null, Ids.IO, false, 1, 1),
        DO(12, 0x82, "Discrete Output", TagDataTypeGroup.BOOL, TagDataTypeCategory.EXTERNAL_BOOLEAN, 0, null, Ids.IO, true, 1, 1),
        C(14, 0x0E, "Boolean", TagDataTypeGroup.BOOL, TagDataTypeCategory.BOOLEAN, 0, null, Ids.INTERNAL, true, 1, 1),
        AR1C(15, 0x0F, "Boolean Array (1D)", TagDataTypeGroup.BOOL, TagDataTypeCategory.BOOLEAN_1D, 1, "C", Ids.INTERNAL, true, 1, 1),
        AR2C(16, 0x10, "Boolean Array (2D)", TagDataTypeGroup.BOOL, TagDataTypeCategory.BOOLEAN_2D, 2, "C", Ids.INTERNAL, true, 1, 1),
        S16(23, 0x17, "Integer, 16 Bit", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 16, 4),
        AR1S16(25, 0x19, "Integer, 16 Bit Array (1D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_1D, 1, "S16", Ids.INTERNAL, true, 16, 4),
        AR2S16(26, 0x1A, "Integer, 16 Bit Array (2D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_2D, 2, "S16", Ids.INTERNAL, true, 16, 4),
        US16(33, 0x21, "Integer, 16 Bit Unsigned", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 16, 4),
        AR1US16(35, 0x23, "Integer, 16 Bit Unsigned Array (1D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_1D, 1, "US16", Ids.INTERNAL, true, 16, 4),
        AR2US16(36, 0x24, "Integer, 16 Bit Unsigned Array (2D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_2D, 2, "US16", Ids.INTERNAL, true, 16, 4),
        AIS32(41, 0xB1, "Analog Input, Integer 32 Bit", TagDataTypeGroup.INT, TagDataTypeCategory.EXTERNAL_NUMERICAL, 0, null, Ids.IO, false, 32, 4),
        AOS32(42, 0xB2, "Analog Output, Integer 32 Bit", TagDataTypeGroup.INT, TagDataTypeCategory.EXTERNAL_NUMERICAL, 0, null, Ids.IO, true, 32, 4),
        S32(43, 0x2B, "Integer, 32 Bit", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 32, 4),
        AR1S32(45, 0x2D, "Integer, 32 Bit Array (1D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_1D, 1, "S32", Ids.INTERNAL, true, 32, 4),
        AR2S32(46, 0x2E, "Integer, 32 Bit Array (2D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_2D, 2, "S32", Ids.INTERNAL, true, 32, 4),
        AIF32(61, 0xB3, "Analog Input, Float 32 Bit", TagDataTypeGroup.FLOAT, TagDataTypeCategory.EXTERNAL_NUMERICAL, 0, null, Ids.IO, false, 32, 4),
        AOF32(62, 0xB4, "Analog Output, Float 32 Bit", TagDataTypeGroup.FLOAT, TagDataTypeCategory.EXTERNAL_NUMERICAL, 0, null, Ids.IO, true, 32, 4),
        F32(63, 0x3F, "Float, 32 Bit", TagDataTypeGroup.FLOAT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 32, 4),
        AR1F32(65, 0x41, "Float, 32 Bit Array (1D)", TagDataTypeGroup.FLOAT, TagDataTypeCategory.NUMERICAL_1D, 1, "F32", Ids.INTERNAL, true, 32, 4),
        AR2F32(66, 0x42, "Float, 32 Bit Array (2D)", TagDataTypeGroup.FLOAT, TagDataTypeCategory.NUMERICAL_2D, 2, "F32", Ids.INTERNAL, true, 32, 4),
        BCD16(93, 0x5D, "Integer, 16 Bit BCD", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 16, 4),
        AR1BCD16(95, 0x5F, "Integer, 16 Bit BCD Array (1D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_1D, 1, "BCD16", Ids.INTERNAL, true, 16, 4),
        AR2BCD16(96, 0x60, "Integer, 16 Bit BCD Array (2D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_2D, 2, "BCD16", Ids.INTERNAL, true, 16, 4),
        BCD32(103, 0x67, "Integer, 32 Bit BCD", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 32, 4),
        AR1BCD32(105, 0x69, "Integer, 32 Bit BCD Array (1D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_1D, 1, "BCD32", Ids.INTERNAL, true, 32, 4),
        AR2BCD32(106, 0x6A, "Integer, 32 Bit BCD Array (2D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_2D, 2, "BCD32", Ids.INTERNAL, true, 32, 4),
        STR(113, 0x71, "String", TagDataTypeGroup.TEXT, TagDataTypeCategory.STRING, 0, null, Ids.INTERNAL, true, 8, 1),
        AR1STR(115, 0x73, "String Array (1D)", TagDataTypeGroup.TEXT, TagDataTypeCategory.STRING_1D, 1, "STR", Ids.INTERNAL, true, 8, 1),
        AR2STR(116, 0x74, "String Array (2D)", TagDataTypeGroup.TEXT, TagDataTypeCategory.STRING_2D, 2, "STR", Ids.INTERNAL, true, 8, 1),
        SCAN(120, 0x78, "Scan Memory", TagDataTypeGroup.NONE, TagDataTypeCategory.UNKNOWN, 0, null, Ids.INTERNAL, true, 8, 1),
        SBR(141, 0xC1, "System Boolean, Read Only", TagDataTypeGroup.BOOL, TagDataTypeCategory.EXTERNAL_BOOLEAN, 0, null, Ids.INTERNAL, false, 1, 1),
        SBRW(142, 0xC2, "System Boolean, Read/Write", TagDataTypeGroup.BOOL, TagDataTypeCategory.EXTERNAL_BOOLEAN, 0, null, Ids.INTERNAL, true, 1, 1),
        SWR(151, 0xC3, "System Word, Read Only", TagDataTypeGroup.INT, TagDataTypeCategory.EXTERNAL_NUMERICAL, 0, null, Ids.INTERNAL, false, 16, 4),
        SWRW(152, 0xC4, "System Word, Read/Write", TagDataTypeGroup.INT, TagDataTypeCategory.EXTERNAL_NUMERICAL, 0, null, Ids.INTERNAL, true, 16, 4),
        SSTR(160, 0xC5, "System String", TagDataTypeGroup.TEXT, TagDataTypeCategory.EXTERNAL_STRING, 0, null, Ids.INTERNAL, false, 8, 1),
        US8(173, 0xC6, "Integer, 8 Bit Unsigned", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL, 0, null, Ids.INTERNAL, true, 8, 4),
        AR1US8(175, 0xC7, "Integer, 8 Bit Unsigned Array (1D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_1D, 1, "US8", Ids.INTERNAL, true, 8, 4),
        AR2US8(176, 0xC8, "Integer, 8 Bit Unsigned Array (2D)", TagDataTypeGroup.INT, TagDataTypeCategory.NUMERICAL_2D, 2, "US8", Ids.INTERNAL, true, 8, 4),
        MST(180, 0x88, "Module Status Bit", TagDataTypeGroup.BOOL, TagDataTypeCategory.EXTERNAL_BOOLEAN, 0, null, Ids.EXTERNAL, false, 1, 1),
        SSTRUC(200, 0xD0, "System Structure", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE, 0, null, Ids.INTERNAL, true, 8, 1),
        AR1SSTRUC(205, 0xD1, "System Structure Array (1D)", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE_1D, 1, "SSTRUC", Ids.INTERNAL, true, 8, 1),
        AR2SSTRUC(206, 0xD2, "System Structure Array (2D)", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE_2D, 2, "SSTRUC", Ids.INTERNAL, true, 8, 1),
        USTRUC(300, 0xD3, "User Structure", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE, 0, null, Ids.INTERNAL, true, 8, 1),
        AR1USTRUC(305, 0xD4, "User Structure Array (1D)", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE_1D, 1, "USTRUC", Ids.INTERNAL, true, 8, 1),
        AR2USTRUC(306, 0xD5, "User Structure Array (2D)", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE_2D, 2, "USTRUC", Ids.INTERNAL, true, 8, 1),
        UDISTRUC(400, 0xD6, "UDI Structure", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE, 0, null, Ids.INTERNAL, true, 8, 1),
        AR1UDISTRUC(405, 0xD7, "UDI Structure Array (1D)", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE_1D, 1, "UDISTRUC", Ids.INTERNAL, true, 8, 1),
        AR2UDISTRUC(406, 0xD8, "UDI Structure Array (2D)", TagDataTypeGroup.STRUCT, TagDataTypeCategory.STRUCTURE_2D, 2, "UDISTRUC", Ids.INTERNAL, true, 8, 1);

        /** How the ids of a type are formed. */
        private enum Ids {
            /** PREFIX-NNNNNN, allocated by the project. */
            INTERNAL,
            /** PREFIX-g.b.s.p of an I/O point that tags of the I/O groups use. */
            IO,
            /** PREFIX-g.b.s.p of a module item that is no user I/O point. */
            EXTERNAL
        }

        private final Integer typeNumber;
        private final int code;
        private final String displayName;
        private final TagDataTypeGroup group;
        private final TagDataTypeCategory category;
        private final int rank;
        private final String baseName;
        private final Ids ids;
        private final boolean writable;
        private final int unitBits;
        private final int storageBytes;

        private TagDataType(int typeNumber, int code, String displayName, TagDataTypeGroup group,
                TagDataTypeCategory category, int rank, String baseName, Ids ids, boolean writable,
                int unitBits, int storageBytes) {
            this.typeNumber = typeNumber;
            this.code = code;
            this.displayName = displayName;
            this.group = group;
            this.category = category;
            this.rank = rank;
            this.baseName = baseName;
            this.ids = ids;
            this.writable = writable;
            this.unitBits = unitBits;
            this.storageBytes = storageBytes;
        }

        public Integer getTypeNumber() {
            return typeNumber;
        }

        /** The code that heads the long form of the system ids of this type. */
        public int getSysIdType() {
            return code;
        }

        public TagDataTypeGroup getGroup() {
            return group;
        }

        public TagDataTypeCategory getCategory() {
            return category;
        }

        /** True when the type belongs to a category, so type choosers offer it. */
        public boolean isCategorized() {
            return category != TagDataTypeCategory.UNKNOWN;
        }

        public int getRank() {
            return rank;
        }

        /** True for ids drawn from the project's allocator (PREFIX-NNNNNN). */
        public boolean isInternal() {
            return ids == Ids.INTERNAL;
        }

        /** True for the I/O point types. */
        public boolean isIo() {
            return ids == Ids.IO;
        }

        public boolean isWritable() {
            return writable;
        }

        /** The scalar type of an array type, the type itself otherwise. */
        public TagDataType getDeepestUnitType() {
            return baseName == null ? this : valueOf(baseName);
        }

        /** The variant of this type's scalar type with the given rank, UNKNOWN if there is none. */
        public TagDataType getTypeByRank(int rank) {
            final TagDataType base = getDeepestUnitType();
            return Stream.of(values())
                    .filter(t -> t.getDeepestUnitType() == base && t.rank == rank)
                    .findFirst().orElse(UNKNOWN);
        }

        /** The variant of the given type's scalar type with this type's rank. */
        public TagDataType getCastType(TagDataType type) {
            return type.getTypeByRank(rank);
        }

        /**
         * True when both types have the same scalar type and, unless ignoreArrayRank is set, the
         * same rank.
         */
        public boolean isCompatible(TagDataType type, boolean ignoreArrayRank) {
            return type != null && getDeepestUnitType() == type.getDeepestUnitType()
                    && (ignoreArrayRank || rank == type.rank);
        }

        /** The natural size of one unit in bytes: 1 for booleans and characters. */
        public int getUnitInBytes() {
            return (unitBits + 7) / 8;
        }

        /**
         * With ignoreDim, the natural size of one unit in bytes; otherwise the bytes that the
         * given number of units take in controller memory, where every number is word aligned.
         */
        public int getSizeInBytes(boolean ignoreDim, int unitCount) {
            return ignoreDim ? getUnitInBytes() : storageBytes * unitCount;
        }

        public int getSizeInBits(int unitCount) {
            return unitBits * unitCount;
        }

        public Number getMinValue() {
            switch (getDeepestUnitType()) {
                case S16: return (int) Short.MIN_VALUE;
                case S32: case AIS32: case AOS32: return Integer.MIN_VALUE;
                case F32: case AIF32: case AOF32: return -Float.MAX_VALUE;
                default: return 0;
            }
        }

        public Number getMaxValue() {
            switch (getDeepestUnitType()) {
                case ST: case C: case DI: case DO: case SBR: case SBRW: case MST: return 1;
                case US8: return 255;
                case S16: return (int) Short.MAX_VALUE;
                case US16: case SWR: case SWRW: case STR: case SSTR: return 65535;
                case S32: case AIS32: case AOS32: return Integer.MAX_VALUE;
                case F32: case AIF32: case AOF32: return Float.MAX_VALUE;
                case BCD16: return 9999;
                case BCD32: return 99999999;
                default: return 0;
            }
        }

        /**
         * Formats an id of this type: an internal id from its number and optional indices, an
         * external id from group, base, slot and point.
         */
        public String format(int... data) {
            final StringBuilder sb = new StringBuilder(name()).append('-');
            if (isInternal()) {
                sb.append(String.format("%06d", data.length > 0 ? data[0] : 0));
                for (int i = 1; i < data.length; i++) {
                    sb.append(i == 1 ? "(" : ",(").append(data[i]).append(')');
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    sb.append(i > 0 ? "." : "").append(i < data.length ? data[i] : 0);
                }
            }
            return sb.toString();
        }

        /** Formats the text of a long id; indices that are 0 are left out. */
        public String format(long sysId) {
            if (isInternal()) {
                final int i1 = (int) (sysId & 0xFFFF);
                final int i2 = (int) (sysId >> 16 & 0xFFFF);
                final int number = (int) (sysId >> 32 & 0xFFFFFF);
                return format(i2 != 0 ? new int[] { number, i1, i2 } : i1 != 0 ? new int[] { number, i1 } : new int[] { number });
            }
            return format(new int[] { (int) (sysId >> 48 & 0xFF), (int) (sysId >> 40 & 0xFF), (int) (sysId >> 32 & 0xFF),
                    (int) (sysId & 0xFFFF) });
        }

        /** The long form of an id of this type built as format does, from its parts. */
        public long getSysId(int... data) {
            long id = (long) code << 56;
            if (isInternal()) {
                id |= (long) ((data.length > 0 ? data[0] : 0) & 0xFFFFFF) << 32;
                id |= data.length > 1 ? data[1] & 0xFFFF : 0;
                id |= data.length > 2 ? (long) (data[2] & 0xFFFF) << 16 : 0;
            } else {
                id |= (long) ((data.length > 0 ? data[0] : 0) & 0xFF) << 48;
                id |= (long) ((data.length > 1 ? data[1] : 0) & 0xFF) << 40;
                id |= (long) ((data.length > 2 ? data[2] : 0) & 0xFF) << 32;
                id |= data.length > 3 ? data[3] & 0xFFFF : 0;
            }
            return id;
        }

        /** The long form of the id text, 0 when the text is no id. */
        public long getSysId(String sysId) {
            final int[] parts = parse(sysId);
            return parts == null ? 0 : getSysId(parts);
        }

        /** The number of an internal id, -1 for an external id or text that is no id. */
        public int getNumber(String sysId) {
            final int[] parts = isInternal() ? parse(sysId) : null;
            return parts == null ? -1 : parts[0];
        }

        /** Group, base, slot and point of an external id, null for an internal id. */
        public int[] getGBSP(String sysId) {
            final int[] parts = isInternal() ? null : parse(sysId);
            return parts == null ? null : java.util.Arrays.copyOf(parts, 4);
        }

        /** Splits id text into the numbers that format takes, or null if it is no id of this kind. */
        private int[] parse(String sysId) {
            final Matcher m = sysId == null ? null : SYSID_PATTERN.matcher(sysId);
            if (m == null || !m.matches()) {
                return null;
            }
            final List<Integer> parts = new ArrayList<>();
            if (isInternal()) {
                if (m.group("num") == null) {
                    return null;
                }
                parts.add(Integer.parseInt(m.group("num")));
                Stream.of("i1", "i2").map(m::group).filter(Objects::nonNull)
                        .forEach(i -> parts.add(Integer.parseInt(i)));
            } else {
                if (m.group("g") == null) {
                    return null;
                }
                Stream.of("g", "b", "s", "p").forEach(g -> parts.add(Integer.parseInt(m.group(g))));
            }
            return parts.stream().mapToInt(Integer::intValue).toArray();
        }

        @Override
        public String toString() {
            return displayName;
        }

        /** The type of the given number, UNKNOWN for a number of no type. */
        public static TagDataType getEnum(int typeNumber) {
            return Stream.of(values()).filter(t -> t.typeNumber == typeNumber).findFirst().orElse(UNKNOWN);
        }

        /**
         * The type named by the text: a type name such as "S16", the text of a system id such as
         * "S16-000012", or a display text such as "Integer, 16 Bit". UNKNOWN if none matches.
         */
        public static TagDataType getEnum(String text) {
            if (text == null || text.trim().isEmpty()) {
                return UNKNOWN;
            }
            final String trimmed = text.trim();
            final int dash = trimmed.indexOf('-');
            final String prefix = dash > 0 ? trimmed.substring(0, dash) : trimmed;
            return Stream.of(values())
                    .filter(t -> t != UNKNOWN && (t.name().equalsIgnoreCase(prefix) || t.displayName.equalsIgnoreCase(trimmed)))
                    .findFirst().orElse(UNKNOWN);
        }

        /** The type of a long system id, read from its top byte. */
        public static TagDataType getEnumBySysId(long sysId) {
            return getEnumBySysIdType((int) (sysId >>> 56));
        }

        /** The type whose ids carry the given code. */
        public static TagDataType getEnumBySysIdType(int sysIdType) {
            return Stream.of(values()).filter(t -> t.code == sysIdType).findFirst().orElse(UNKNOWN);
        }

        public static boolean isValidTypeString(String text) {
            return text != null && Stream.of(values()).anyMatch(t -> t != UNKNOWN && t.name().equals(text));
        }

        public static boolean isValidTypeNumber(int typeNumber) {
            return typeNumber != 0 && getEnum(typeNumber) != UNKNOWN;
        }
    }

    /**
     * A data type together with the name of its structure type, for tables that show and edit
     * both as one value.
     */
    public static class CompoundType {
        private final TagDataType type;
        private final String structureTypeName;

        public CompoundType(int dataType) {
            this(dataType, null);
        }

        public CompoundType(int dataType, String structureTypeName) {
            this.type = TagDataType.getEnum(dataType);
            this.structureTypeName = structureTypeName == null ? "" : structureTypeName;
        }

        public TagDataType getType() {
            return type;
        }

        public String getStructureTypeName() {
            return structureTypeName;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof CompoundType && ((CompoundType) obj).type == type
                    && ((CompoundType) obj).structureTypeName.equals(structureTypeName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, structureTypeName);
        }

        @Override
        public String toString() {
            return AdcAbstractTag.getDisplayDataType(type.getTypeNumber(), structureTypeName);
        }
    }

    /** The category number of the given type number, 0 when it has none. */
    public static int GetCategory(int dataType) {
        return TagDataType.getEnum(dataType).getCategory().getNumber();
    }

    /** The type numbers of the category with the given number. */
    public static List<Integer> GetDataTypesForCategory(int category) {
        return TagDataTypeCategory.getByNumber(category).getTypes(false);
    }
}
