/*
 * Lays out the Modbus registers through which the controller exchanges a Protos X group's data
 * with its coupler. Inputs are read with holding register reads from one area starting at
 * register READ_BASE: first the discrete inputs of all terminals, packed 16 points to a register,
 * then each analog input terminal, one register per point. Outputs are written with multiple
 * register writes: block 0 is the coupler's control register at CONTROL_BASE, block 1 the output
 * area at WRITE_BASE, discrete outputs first, then each analog output terminal. Every block
 * records its register address, its offset in registers from the start of its area and its size;
 * get(module) gives the blocks of one terminal.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcModule;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PxModbusAddrAssignment {

    /** The register the input area starts at. */
    public static final int READ_BASE = 0x0000;
    /** The coupler's control register. */
    public static final int CONTROL_BASE = 0x0800;
    /** The register the output area starts at. */
    public static final int WRITE_BASE = 0x0801;

    /**
     * The Modbus functions used with a coupler.
     */
    public enum FunctionCode {
        holdingRegisterRead(3), multiRegisterWrite(16);

        private final int code;

        FunctionCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * A run of registers: its first register address, its offset (in registers) from the start of
     * its area and its size in registers.
     */
    public static class ModbusAddrBlock {
        private final int address;
        private final int offset;
        private int size;

        public ModbusAddrBlock(int address, int offset, int size) {
            this.address = address;
            this.offset = offset;
            this.size = size;
        }

        public int getAddress() {
            return address;
        }

        public int getOffset() {
            return offset;
        }

        public int getTotalSize() {
            return size;
        }

        @Override
        public String toString() {
            return "address=" + address + ", offset=" + offset + ", size=" + size;
        }
    }

    private final Map<FunctionCode, List<ModbusAddrBlock>> groupBlocks = new EnumMap<>(FunctionCode.class);
    private final Map<AdcModule, Map<FunctionCode, List<ModbusAddrBlock>>> moduleBlocks = new HashMap<>();

    /**
     * Lays out the registers of the group's terminals, in stack order.
     */
    public PxModbusAddrAssignment(PxGroup group) {
        List<AdcModule> modules = group.getModules();
        int discreteIn = 0;
        int discreteOut = 0;
        for (AdcModule mod : modules) {
            if (mod instanceof PxInputModule && !(mod instanceof PxAnalogModule)) {
                discreteIn += ((PxInputModule) mod).getInputTagCount();
            }
            if (mod instanceof PxOutputModule && !(mod instanceof PxAnalogModule)) {
                discreteOut += ((PxOutputModule) mod).getOutputTagCount();
            }
        }
        int readOffset = (discreteIn + 15) / 16;
        int writeOffset = (discreteOut + 15) / 16;
        for (AdcModule mod : modules) {
            if (mod instanceof PxAnalogInputModule) {
                int size = ((PxInputModule) mod).getInputTagCount();
                add(mod, FunctionCode.holdingRegisterRead, new ModbusAddrBlock(READ_BASE + readOffset, readOffset, size));
                readOffset += size;
            }
            if (mod instanceof PxAnalogOutputModule) {
                int size = ((PxOutputModule) mod).getOutputTagCount();
                add(mod, FunctionCode.multiRegisterWrite, new ModbusAddrBlock(WRITE_BASE + writeOffset, writeOffset, size));
                writeOffset += size;
            }
        }
        List<ModbusAddrBlock> reads = new ArrayList<>();
        reads.add(new ModbusAddrBlock(READ_BASE, 0, readOffset));
        groupBlocks.put(FunctionCode.holdingRegisterRead, reads);
        List<ModbusAddrBlock> writes = new ArrayList<>();
        writes.add(new ModbusAddrBlock(CONTROL_BASE, 0, 1));
        writes.add(new ModbusAddrBlock(WRITE_BASE, 0, writeOffset));
        groupBlocks.put(FunctionCode.multiRegisterWrite, writes);
    }

    private void add(AdcModule mod, FunctionCode fc, ModbusAddrBlock block) {
        moduleBlocks.computeIfAbsent(mod, m -> new EnumMap<>(FunctionCode.class))
            .computeIfAbsent(fc, f -> new ArrayList<>()).add(block);
    }

    /**
     * The group's blocks for the function: one input area for reads; the control register and the
     * output area for writes.
     */
    public ModbusAddrBlock[] getModbusAddrBlocks(FunctionCode fc) {
        return groupBlocks.getOrDefault(fc, new ArrayList<>()).toArray(new ModbusAddrBlock[0]);
    }

    /**
     * The blocks of an analog terminal by function; empty for other modules.
     */
    public Map<FunctionCode, List<ModbusAddrBlock>> get(AdcModule module) {
        return moduleBlocks.getOrDefault(module, new EnumMap<>(FunctionCode.class));
    }
}
