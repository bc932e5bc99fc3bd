/*
 * Base of analog combo modules with input and output channels. init builds the input points
 * (integer analog inputs) and then the output points (integer analog outputs), each numbered from
 * 1; getPoints lists the inputs first. Subclasses keep the channel options and resolutions of the
 * inputs; this class keeps the input ranges, the output range (one for all outputs) and the
 * outputs' stop mode values. AmpConfigData describes current models and VoltConfigData voltage
 * models.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Vector;

public abstract class AdcAnalogIoModule extends AdcAnalogModule implements CommonAnalogComboModule {

    private Vector<AdcIoPoint> inPoints = null;
    private Vector<AdcIoPoint> outPoints = null;
    private byte[] inputRanges = null;
    private int outputRange = -1;
    private int[] stopModeValues = null;
    private Object moduleDiagFailedStatus = null;

    @Override
    public void init() {
        inPoints = new Vector<>();
        int type = AdcTagDefine.TagDataType.AIS32.getTypeNumber();
        for (int i = 0; i < getNumInPoints(); i++) {
            inPoints.add(new AdcIoPoint(type, i + 1));
        }
        outPoints = new Vector<>();
        type = AdcTagDefine.TagDataType.AOS32.getTypeNumber();
        for (int i = 0; i < getNumOutPoints(); i++) {
            outPoints.add(new AdcIoPoint(type, i + 1));
        }
        stopModeValues = new int[getNumOutPoints()];
        super.init();
    }

    @Override
    public abstract int getNumInPoints();

    @Override
    public abstract int getNumOutPoints();

    /** The resolution code of each input channel. */
    public abstract byte[] getResolution();

    public abstract void setResolution(byte[] resolution);

    @Override
    public int getNumPoints() {
        return getNumInPoints() + getNumOutPoints();
    }

    @Override
    public int getNumAiPoints() {
        return getNumInPoints();
    }

    @Override
    public int getNumAoPoints() {
        return getNumOutPoints();
    }

    @Override
    public Vector<AdcIoPoint> getPoints() {
        Vector<AdcIoPoint> points = new Vector<>();
        if (inPoints != null) {
            points.addAll(inPoints);
        }
        if (outPoints != null) {
            points.addAll(outPoints);
        }
        return points;
    }

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getInputPoints() {
        return inPoints;
    }

    public void setInputPoints(Vector<AdcIoPoint> points) {
        this.inPoints = points;
    }

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getOutputPoints() {
        return outPoints;
    }

    public void setOutputPoints(Vector<AdcIoPoint> points) {
        this.outPoints = points;
    }

    @Override
    public int getChannelDataType() {
        return AdcTagDefine.TagDataType.AIS32.getSysIdType();
    }

    @Override
    public int getInputChannelDataType() {
        return AdcTagDefine.TagDataType.AIS32.getSysIdType();
    }

    @Override
    public int getOutputChannelDataType() {
        return AdcTagDefine.TagDataType.AOS32.getSysIdType();
    }

    @Override
    public byte[] getInputRanges() {
        return inputRanges;
    }

    @Override
    public void setInputRanges(byte[] ranges) {
        this.inputRanges = ranges;
    }

    @Override
    public int getOutputRange() {
        return outputRange;
    }

    @Override
    public void setOutputRange(int range) {
        this.outputRange = range;
    }

    /** All outputs share one range. */
    @Override
    public byte[] getOutputRanges() {
        byte[] ranges = new byte[getNumOutPoints()];
        java.util.Arrays.fill(ranges, (byte) getOutputRange());
        return ranges;
    }

    @Override
    public void setOutputRanges(byte[] outputRanges) {
        if (outputRanges != null && outputRanges.length > 0) {
            setOutputRange(outputRanges[0]);
        }
    }

    @Override
    public int getOutputRange(int channel) {
        return getOutputRange();
    }

    @Override
    public List<String> getOutputRangeLabels() {
        return null;
    }

    @Override
    public List<Integer> getOutputRangeValues() {
        return null;
    }

    @Override
    @XmlElement
    public int[] getStopModeValue() {
        return stopModeValues;
    }

    @Override
    public void setStopModeValue(int[] stopModeValues) {
        this.stopModeValues = stopModeValues;
    }

    @Override
    public int getStopModeValue(int point) {
        return stopModeValues[point];
    }

    @Override
    public Object getModuleDiagFailedStatus() {
        return moduleDiagFailedStatus;
    }

    @Override
    public void setModuleDiagFailedStatus(Object statusItem) {
        this.moduleDiagFailedStatus = statusItem;
    }

    @Override
    protected AdcModule.MstProvider createMstProvider() {
        return new AdcCommonAoModule.MstFail(this);
    }

    /**
     * The channel option word, then one resolution word per input channel (0x1000 plus the channel
     * index in the high byte plus the resolution code) and one stop mode word per output channel
     * (0x3000 plus the channel index in the high byte plus the stop mode).
     */
    public class AmpConfigData extends AdcCommonAiModule.ChannelOptionConfigData {
        public AmpConfigData() {
            super(AdcAnalogIoModule.this);
        }

        @Override
        public int getSize() {
            return 2 + 2 * getNumInPoints() + 2 * getNumOutPoints();
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = allocateBytes();
            System.arraycopy(super.getBytes(), 0, bytes, 0, 2);
            int off = 2;
            for (int i = 0; i < getNumInPoints(); i++, off += 2) {
                ByteUtils.writeShort(0x1000 + (i << 8) + Math.max(getResolution(i), 0), bytes, off);
            }
            for (int i = 0; i < getNumOutPoints(); i++, off += 2) {
                int stopMode = stopModeValues != null && i < stopModeValues.length ? stopModeValues[i] : 0;
                ByteUtils.writeShort(0x3000 + (i << 8) + stopMode, bytes, off);
            }
            return bytes;
        }
    }

    /**
     * The current layout followed by one input range word per input channel (0x2000 plus the
     * channel index in the high byte plus the range code) and the output range word (0x2800 plus
     * the output range).
     */
    public class VoltConfigData extends AmpConfigData {
        @Override
        public int getSize() {
            return super.getSize() + 2 * getNumInPoints() + 2;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = allocateBytes();
            int base = super.getSize();
            System.arraycopy(super.getBytes(), 0, bytes, 0, base);
            for (int i = 0; i < getNumInPoints(); i++) {
                ByteUtils.writeShort(0x2000 + (i << 8) + Math.max(getInputRange(i), 0), bytes, base + 2 * i);
            }
            ByteUtils.writeShort(0x2800 + Math.max(getOutputRange(), 0), bytes, base + 2 * getNumInPoints());
            return bytes;
        }
    }
}
