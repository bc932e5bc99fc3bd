/*
 * A run of Modbus addresses that one tag, or a block of tags with consecutive system ids, takes:
 * start and end address, the number of addresses, the system id of the (first) tag and its data
 * type. Ranges sort by start address, which is the order the controller's mapping table needs.
 */
package com.renlalio.common.model.ftp;

/**
 * Modbus address range of tags.
 */
public class ModbusRange implements Comparable<ModbusRange> {
    private int startAddress;
    private int endAddress;
    private int count;
    private long systemId;
    private int dataType;

    public ModbusRange() {
    }

    public ModbusRange(int startAddress, int endAddress, int count, long systemId, int dataType) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.count = count;
        this.systemId = systemId;
        this.dataType = dataType;
    }

    public int getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(int startAddress) {
        this.startAddress = startAddress;
    }

    public int getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(int endAddress) {
        this.endAddress = endAddress;
    }

    /** Number of addresses the range takes. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public int getDataType() {
        return dataType;
    }

    @Override
    public int compareTo(ModbusRange other) {
        return Integer.compare(startAddress, other.startAddress);
    }
}
