/*
 * A group of data exchanged by the EtherNet/IP server: an input or an output block. Each block of
 * the server maps to an I/O connection point (the assembly used by implicit connections) and to an
 * explicit-message instance of the assembly class; input blocks use the odd numbers from 101 and
 * output blocks the even numbers from 102, so block 1 is 101/102 and block 2 is 103/104.
 */
package com.renlalio.common.model;

import java.util.stream.Stream;

public interface DataGroup {

    public enum BlockType {
        UNKNOWN(-1), INPUT(0), OUTPUT(1);

        private final int intValue;

        BlockType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /** The type with the given value, or UNKNOWN. */
        public static BlockType fromInt(int value) {
            return Stream.of(values()).filter(t -> t.intValue == value).findFirst().orElse(UNKNOWN);
        }
    }

    /** The assembly number of a block: 101, 103, ... for input and 102, 104, ... for output. */
    static int assemblyOf(BlockType blockType, int blockId) {
        if (blockId < 1 || blockType == null || blockType == BlockType.UNKNOWN) {
            return -1;
        }
        return 100 + 2 * blockId - (blockType == BlockType.INPUT ? 1 : 0);
    }

    public enum IoConnectionPoint {
        UNKNOWN(-1), INPUT_1(101), OUTPUT_1(102), INPUT_2(103), OUTPUT_2(104), INPUT_3(105), OUTPUT_3(106),
        INPUT_4(107), OUTPUT_4(108);

        private final int intValue;

        IoConnectionPoint(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static IoConnectionPoint fromInt(int value) {
            return Stream.of(values()).filter(t -> t.intValue == value).findFirst().orElse(UNKNOWN);
        }

        public static IoConnectionPoint forBlock(BlockType blockType, int blockId) {
            return fromInt(assemblyOf(blockType, blockId));
        }
    }

    public enum ExplicitInstance {
        UNKNOWN(-1), INPUT_1(101), OUTPUT_1(102), INPUT_2(103), OUTPUT_2(104), INPUT_3(105), OUTPUT_3(106),
        INPUT_4(107), OUTPUT_4(108);

        private final int intValue;

        ExplicitInstance(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static ExplicitInstance fromInt(int value) {
            return Stream.of(values()).filter(t -> t.intValue == value).findFirst().orElse(UNKNOWN);
        }

        public static ExplicitInstance forBlock(BlockType blockType, int blockId) {
            return fromInt(assemblyOf(blockType, blockId));
        }
    }

    int getBlockType();

    int getBlockId();

    boolean getEnable();

    int getNumberElements();
}
