/*
 * Base of discrete (on/off) input modules. init builds one input point per point of the module,
 * numbered from 1, whose tags are discrete inputs. Modules whose inputs are powered from an
 * external 24 V supply report its loss through MstMissing24V.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Vector;

public abstract class AdcDiscreteInputModule extends AdcModule implements CommonDiscreteInputModule {

    private Vector<AdcIoPoint> points = null;

    @Override
    public void init() {
        points = new Vector<>();
        int type = AdcTagDefine.TagDataType.DI.getTypeNumber();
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
        return AdcTagDefine.TagDataType.DI.getSysIdType();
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

    /**
     * Reports a missing external 24 V supply on status bit 26.
     */
    public class MstMissing24V extends AdcModule.MstProvider {
        public static final int MISSING_24V_BIT = 26;

        public MstMissing24V() {
            defineStatusText(MISSING_24V_BIT, "Missing 24V");
        }

        @Override
        protected void init() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            items.add(new AdcIoStatusItem(MISSING_24V_BIT));
            setStatusItems(items);
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            items.add(new AdcIoStatusItem(MISSING_24V_BIT));
            return items;
        }
    }
}
