/*
 * Base of analog input modules. init builds one input point per channel, numbered from 1, whose
 * tags have the module's channel data type (integer analog input by default, float for modules
 * that report engineering units). The module keeps one range code per channel when its ranges are
 * selectable. MstFailNotReadyOutOfRangeBurnout reports a failed module, a module that is not
 * ready, and for each channel an under-range, an over-range and a burnout (open input) bit.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Vector;

public abstract class AdcAnalogInputModule extends AdcAnalogModule implements AdcCommonAiModule {

    private Vector<AdcIoPoint> points = null;
    private int channelDataType = AdcTagDefine.TagDataType.AIS32.getSysIdType();
    private byte[] inputRanges = null;
    private Object moduleDiagFailedStatus = null;
    private Object moduleNotReadyStatus = null;

    @Override
    public void init() {
        points = new Vector<>();
        int type = AdcTagDefine.TagDataType.getEnumBySysIdType(channelDataType).getTypeNumber();
        for (int i = 0; i < getNumPoints(); i++) {
            points.add(new AdcIoPoint(type, i + 1));
        }
        super.init();
    }

    @Override
    public abstract int getNumPoints();

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getPoints() {
        return points;
    }

    public void setPoints(Vector<AdcIoPoint> points) {
        this.points = points;
    }

    @Override
    @XmlElement
    public int getChannelDataType() {
        return channelDataType;
    }

    public void setChannelDataType(int channelDataType) {
        this.channelDataType = channelDataType;
    }

    @Override
    public int getNumAiPoints() {
        return getNumPoints();
    }

    @Override
    public int getNumInputPoints() {
        return getNumPoints();
    }

    @Override
    public Vector<AdcIoPoint> getInputPoints() {
        return getPoints();
    }

    @Override
    public int getInputChannelDataType() {
        return getChannelDataType();
    }

    @Override
    public AdcModule.IODataType getInDataTypeOption() {
        return channelDataType == AdcTagDefine.TagDataType.AIS32.getSysIdType() ? AdcModule.IODataType.integral
                : AdcModule.IODataType.floating;
    }

    @Override
    public byte[] getInputRanges() {
        return inputRanges;
    }

    @Override
    public void setInputRanges(byte[] ranges) {
        this.inputRanges = ranges;
    }

    @XmlElement
    public Object getModuleDiagFailedStatus() {
        return moduleDiagFailedStatus;
    }

    public void setModuleDiagFailedStatus(Object statusItem) {
        this.moduleDiagFailedStatus = statusItem;
    }

    @XmlElement
    public Object getModuleNotReadyStatus() {
        return moduleNotReadyStatus;
    }

    public void setModuleNotReadyStatus(Object statusItem) {
        this.moduleNotReadyStatus = statusItem;
    }

    /**
     * One word per channel at offset 2 * channel: 0x2000, plus the channel index in the high byte,
     * plus the channel's range code.
     */
    public class VoltAmpConfigData extends DataBlock {
        @Override
        public int getSize() {
            return 2 * getNumPoints();
        }

        @Override
        public byte[] getBytes() {
            byte[] result = allocateBytes();
            for (int i = 0; i < getNumPoints(); i++) {
                int range = Math.max(getInputRange(i), 0);
                ByteUtils.writeShort(0x2000 + (i << 8) + range, result, 2 * i);
            }
            return result;
        }
    }

    /**
     * Module failure (bit 25), module not ready (bit 27), and per channel under range (from
     * 0x39), over range (from 0x59) and burnout (from 0x19).
     */
    public class MstFailNotReadyOutOfRangeBurnout extends AdcModule.MstProvider {
        public static final int DIAG_FAILED_BIT = 25;
        public static final int NOT_READY_BIT = 27;

        public MstFailNotReadyOutOfRangeBurnout() {
            defineStatusText(DIAG_FAILED_BIT, "Module Diagnostic Failed");
            defineStatusText(NOT_READY_BIT, "Module Not Ready");
            for (int i = 0; i < getNumPoints(); i++) {
                defineStatusText(statusBit(0x39, i), i + 1, "Under Range Error");
                defineStatusText(statusBit(0x59, i), i + 1, "Over Range Error");
                defineStatusText(statusBit(0x19, i), i + 1, "Burnout");
            }
        }

        @Override
        protected void init() {
            Vector<AdcIoStatusItem> under = new Vector<>();
            Vector<AdcIoStatusItem> over = new Vector<>();
            Vector<AdcIoStatusItem> burnout = new Vector<>();
            for (int i = 0; i < getNumPoints(); i++) {
                under.add(new AdcIoStatusItem(statusBit(0x39, i)));
                over.add(new AdcIoStatusItem(statusBit(0x59, i)));
                burnout.add(new AdcIoStatusItem(statusBit(0x19, i)));
            }
            setModuleDiagFailedStatus(new AdcIoStatusItem(DIAG_FAILED_BIT));
            setModuleNotReadyStatus(new AdcIoStatusItem(NOT_READY_BIT));
            setChannelUnderRangeStatus(under);
            setChannelOverRangeStatus(over);
            setChannelBurnoutStatus(burnout);
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            if (moduleDiagFailedStatus != null) {
                items.add((AdcIoStatusItem) moduleDiagFailedStatus);
            }
            if (moduleNotReadyStatus != null) {
                items.add((AdcIoStatusItem) moduleNotReadyStatus);
            }
            for (java.util.List<AdcIoStatusItem> list : java.util.Arrays.asList(getChannelBurnoutStatus(),
                    getChannelUnderRangeStatus(), getChannelOverRangeStatus())) {
                if (list != null) {
                    items.addAll(list);
                }
            }
            return items;
        }
    }
}
