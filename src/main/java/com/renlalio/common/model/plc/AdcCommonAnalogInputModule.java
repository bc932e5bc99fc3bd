/*
 * Base of the general-purpose analog input modules that differ only in their channel count:
 * current input models (part numbers ending in "-1") and voltage input models (ending in "-2").
 * init enables every channel and selects each channel's first range; the configuration block is
 * the channel option word followed by one range word per channel.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

public abstract class AdcCommonAnalogInputModule extends AdcAnalogInputModule {

    private byte[] channelOption = null;

    public AdcCommonAnalogInputModule() {
        for (int i = 0; i < 4; i++) {
            pointDataRanges.put(i, new AnalogPointDataRange(0, 65535, ""));
        }
    }

    @Override
    public void init() {
        super.init();
        channelOption = createByteData(getNumPoints(), (byte) 1);
        setInputRanges(createByteData(getNumPoints(), getInputRangeValues().get(0).byteValue()));
    }

    /** Whether the model measures current (part number ending in "-1"). */
    public boolean isCurrentInput() {
        String pn = getPartNumber();
        return pn != null && pn.endsWith("-1");
    }

    @Override
    @XmlElement
    public byte[] getChannelOption() {
        return channelOption;
    }

    @Override
    public void setChannelOption(byte[] channelOption) {
        this.channelOption = channelOption;
    }

    @Override
    @XmlElement
    public byte[] getInputRanges() {
        return super.getInputRanges();
    }

    @Override
    public List<String> getInputRangeLabels() {
        return isCurrentInput() ? Arrays.asList("4-20 mA", "0-20 mA")
                : Arrays.asList("0-5 V", "0-10 V", "+/-5 V", "+/-10 V");
    }

    @Override
    public List<Integer> getInputRangeValues() {
        return isCurrentInput() ? Arrays.asList(0, 1) : Arrays.asList(0, 1, 2, 3);
    }

    @Override
    protected AdcModule.MstProvider createMstProvider() {
        return new MstFailNotReadyOutOfRangeBurnout();
    }

    @Override
    public DataBlock getConfigData() {
        return new RangeConfigData();
    }

    /**
     * The channel option word, then at offset 2 + 2 * channel: 0x2000, plus the channel index in
     * the high byte, plus the channel's range code.
     */
    public class RangeConfigData extends AdcCommonAiModule.ChannelOptionConfigData {
        public RangeConfigData() {
            super(AdcCommonAnalogInputModule.this);
        }

        @Override
        public int getSize() {
            return 2 + 2 * getNumPoints();
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = allocateBytes();
            System.arraycopy(super.getBytes(), 0, bytes, 0, 2);
            for (int i = 0; i < getNumPoints(); i++) {
                ByteUtils.writeShort(0x2000 + (i << 8) + Math.max(getInputRange(i), 0), bytes, 2 + 2 * i);
            }
            return bytes;
        }
    }
}
