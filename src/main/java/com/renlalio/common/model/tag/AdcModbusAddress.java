/*
 * The Modbus mapping of a project: its options and the address ranges its tags take. Modbus
 * addresses are written with the base of their table: coils from 1, discrete inputs from 100001,
 * input registers from 300001 and holding registers from 400001, each table 65536 addresses long.
 * Writable booleans are coils, read-only booleans discrete inputs, read-only words input
 * registers and all other values holding registers. A boolean takes one coil and a 16-bit value
 * one register; a 32-bit value takes two registers, or one when the "map single" option of its
 * kind (analog input, analog output, 32-bit integer, 32-bit integer array) is set; a string takes
 * the registers its characters need. The options persist with the project; the ranges in use are
 * rebuilt from the tags whenever the project syncs its allocators.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.TagUtil;

/**
 * Modbus options and address allocation.
 */
public class AdcModbusAddress {
    /** Number of addresses in each Modbus table. */
    private static final int TABLE_SIZE = 65536;

    private boolean exceptionOption = true;
    private boolean wordSwap = false;
    private boolean analogInputMapSingleOption = false;
    private boolean analogOutputMapSingleOption = false;
    private boolean int32MapSingleOption = false;
    private boolean int32ArrayMapSingleOption = false;

    /** Ranges in use, last address by start address, over all tables. */
    private final TreeMap<Integer, Integer> usedRanges = new TreeMap<>();

    public AdcModbusAddress() {
    }

    /** An allocator with default options that holds the ranges of the given tags. */
    public AdcModbusAddress(final List<? extends AdcAbstractTag> tags) {
        allocateTags(tags);
    }

    /** A new allocator with these options that holds the ranges of the given tags. */
    public AdcModbusAddress create(final List<? extends AdcAbstractTag> tags) {
        final AdcModbusAddress result = new AdcModbusAddress();
        result.exceptionOption = exceptionOption;
        result.wordSwap = wordSwap;
        result.analogInputMapSingleOption = analogInputMapSingleOption;
        result.analogOutputMapSingleOption = analogOutputMapSingleOption;
        result.int32MapSingleOption = int32MapSingleOption;
        result.int32ArrayMapSingleOption = int32ArrayMapSingleOption;
        result.allocateTags(tags);
        return result;
    }

    private void allocateTags(final List<? extends AdcAbstractTag> tags) {
        if (tags != null) {
            for (final AdcAbstractTag tag : tags) {
                if (tag.getModbusStartAddr() > 0 && tag.getModbusLastAddr() >= tag.getModbusStartAddr()) {
                    allocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
                }
            }
        }
    }

    /** The base of the Modbus table that values of the type are mapped to. */
    public static int getBaseAddress(final int dataType) {
        final AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(dataType);
        if (TagUtil.isBooleanType(dataType)) {
            return type.isWritable() ? 0 : 100000;
        }
        return type.isWritable() ? 400000 : 300000;
    }

    /** True if the address lies in the Modbus table of the type. */
    public static boolean IsAddressValid(final int dataType, final int address) {
        final int base = getBaseAddress(dataType);
        return address > base && address <= base + TABLE_SIZE;
    }

    /**
     * Addresses that one value of the type takes; 0 for strings, whose size depends on their
     * length.
     */
    public int getAddressSize(final int dataType) {
        final AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(dataType);
        if (TagUtil.isStringType(dataType) || TagUtil.isStructureType(dataType) || dataType == 0) {
            return 0;
        }
        if (type.getSizeInBits(1) <= 16) {
            return 1;
        }
        switch (type) {
            case AIS32: case AIF32: return analogInputMapSingleOption ? 1 : 2;
            case AOS32: case AOF32: return analogOutputMapSingleOption ? 1 : 2;
            case S32: case BCD32: return int32MapSingleOption ? 1 : 2;
            case AR1S32: case AR2S32: case AR1BCD32: case AR2BCD32: return int32ArrayMapSingleOption ? 1 : 2;
            default: return 2;
        }
    }

    /** Addresses that the whole tag takes: every element, strings by their length. */
    public int getNumAddresses(final AdcAbstractTag tag) {
        final int perElement = TagUtil.isStringType(tag.getDataType())
                ? AdcString.ModbusSize(tag.getStrLength() > 0 ? tag.getStrLength() : 15)
                : getAddressSize(tag.getDataType());
        return Math.max(1, perElement) * Math.max(1, tag.getElementCount());
    }

    /** True if the tag fits at the given start address without overlapping another tag. */
    public boolean isAvailable(final AdcAbstractTag tag, final int startAddress) {
        final int own = tag.getModbusStartAddr() > 0 ? tag.getModbusStartAddr() : 0;
        return isAvailable(tag.getDataType(), startAddress, own, getNumAddresses(tag));
    }

    /**
     * True if size addresses from startAddress lie in the type's table and overlap no range in
     * use, other than the range that starts at ownStart (0 for none).
     */
    public boolean isAvailable(final int dataType, final int startAddress, final int ownStart, final int size) {
        final int last = startAddress + Math.max(1, size) - 1;
        if (!IsAddressValid(dataType, startAddress) || !IsAddressValid(dataType, last)) {
            return false;
        }
        for (final Map.Entry<Integer, Integer> range : usedRanges.headMap(last, true).entrySet()) {
            if (range.getKey() != ownStart && range.getValue() >= startAddress) {
                return false;
            }
        }
        return true;
    }

    /** Records that a tag takes the addresses from start to last. */
    public void allocateExplicitRange(final int dataType, final int start, final int last) {
        if (start > 0) {
            usedRanges.put(start, Math.max(start, last));
        }
    }

    /** Frees the range that starts at start. */
    public void deallocateExplicitRange(final int dataType, final int start, final int last) {
        usedRanges.remove(start);
    }

    @XmlElement
    public boolean getExceptionOption() {
        return exceptionOption;
    }

    public void setExceptionOption(final boolean exceptionOption) {
        this.exceptionOption = exceptionOption;
    }

    @XmlElement
    public boolean getWordSwap() {
        return wordSwap;
    }

    public void setWordSwap(final boolean wordSwap) {
        this.wordSwap = wordSwap;
    }

    @XmlElement
    public boolean getAnalogInputMapSingleOption() {
        return analogInputMapSingleOption;
    }

    public void setAnalogInputMapSingleOption(final boolean single) {
        analogInputMapSingleOption = single;
    }

    @XmlElement
    public boolean getAnalogOutputMapSingleOption() {
        return analogOutputMapSingleOption;
    }

    public void setAnalogOutputMapSingleOption(final boolean single) {
        analogOutputMapSingleOption = single;
    }

    @XmlElement
    public boolean getInt32MapSingleOption() {
        return int32MapSingleOption;
    }

    public void setInt32MapSingleOption(final boolean single) {
        int32MapSingleOption = single;
    }

    @XmlElement
    public boolean getInt32ArrayMapSingleOption() {
        return int32ArrayMapSingleOption;
    }

    public void setInt32ArrayMapSingleOption(final boolean single) {
        int32ArrayMapSingleOption = single;
    }
}
