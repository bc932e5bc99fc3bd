/*
 * Base of discrete (on/off) output modules. init builds one output point per point of the module,
 * numbered from 1, whose tags are discrete outputs. Modules with protected outputs report a fault
 * of each channel through MstChannelFault.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Vector;

public abstract class AdcDiscreteOutputModule extends AdcModule implements CommonDiscreteOutputModule {

    private Vector<AdcIoPoint> points = null;
    private List<AdcIoStatusItem> channelFaultStatus = null;

    @Override
    public void init() {
        points = new Vector<>();
        int type = AdcTagDefine.TagDataType.DO.getTypeNumber();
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
    public int getChannelDataType() {
        return AdcTagDefine.TagDataType.DO.getSysIdType();
    }

    @Override
    public int getNumOutputPoints() {
        return getNumPoints();
    }

    @Override
    public Vector<AdcIoPoint> getOutputPoints() {
        return getPoints();
    }

    @Override
    public int getOutputChannelDataType() {
        return getChannelDataType();
    }

    @Override
    public List<AdcIoStatusItem> getChannelFaultStatus() {
        return channelFaultStatus;
    }

    public void setChannelFaultStatus(List<AdcIoStatusItem> channelFaultStatus) {
        this.channelFaultStatus = channelFaultStatus;
    }

    /**
     * Reports a fault (short circuit or overload) of each output channel, one status bit per
     * channel from bit 1.
     */
    public class MstChannelFault extends AdcModule.MstProvider {
        public static final int FIRST_FAULT_BIT = 1;

        public MstChannelFault() {
            for (int i = 0; i < getNumPoints(); i++) {
                defineStatusText(statusBit(FIRST_FAULT_BIT, i), i + 1, "Fault");
            }
        }

        @Override
        protected void init() {
            setChannelFaultStatus(getStatusItems());
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            for (int i = 0; i < getNumPoints(); i++) {
                items.add(new AdcIoStatusItem(statusBit(FIRST_FAULT_BIT, i)));
            }
            return items;
        }
    }
}
