/*
 * The analog input side of a module: per-channel options (channel enable or type), input ranges
 * and resolutions, each with the labels and values a settings view offers. A module without
 * selectable ranges reports a range of -1 and no labels. ChannelOptionConfigData starts the
 * configuration block of such a module with its channel option word.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.data.ByteUtils;

import java.util.List;

public interface AdcCommonAiModule extends CommonInputModule, CommonAnalogModule {

    /** One option byte per input channel. */
    byte[] getChannelOption();

    void setChannelOption(byte[] channelOption);

    /** One range code per input channel, or null when the ranges are fixed. */
    byte[] getInputRanges();

    void setInputRanges(byte[] ranges);

    /** The range code of an input channel, or -1 when the ranges are fixed. */
    default int getInputRange(int channel) {
        byte[] ranges = getInputRanges();
        return ranges != null && channel >= 0 && channel < ranges.length ? ranges[channel] & 0xFF : -1;
    }

    default List<String> getInputRangeLabels() {
        return null;
    }

    default List<Integer> getInputRangeValues() {
        return null;
    }

    /** The resolution code of an input channel; by default its range decides it. */
    default int getResolution(int channel) {
        return getInputRange(channel);
    }

    default List<String> getResolutionLabels() {
        return null;
    }

    default List<Integer> getResolutionValues() {
        return null;
    }

    /**
     * Starts with the channel option word: 0x4000 plus a bit for each input channel whose option
     * byte is not 0. Subclasses write their words after it.
     */
    public static class ChannelOptionConfigData extends DataBlock {
        private final AdcCommonAiModule module;

        public ChannelOptionConfigData(AdcCommonAiModule module) {
            this.module = module;
        }

        @Override
        public int getSize() {
            return 2;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = allocateBytes();
            int mask = 0;
            byte[] options = module.getChannelOption();
            if (options != null) {
                for (int i = 0; i < options.length && i < 12; i++) {
                    if (options[i] != 0) {
                        mask |= 1 << i;
                    }
                }
            }
            ByteUtils.writeShort(0x4000 + mask, bytes, 0);
            return bytes;
        }
    }
}
