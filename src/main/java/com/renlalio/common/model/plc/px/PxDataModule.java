/*
 * A Protos X I/O terminal: a fixed number of data points of one channel data type, each an I/O
 * point whose tag carries the point's value.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.TagDictionary;

public abstract class PxDataModule extends PxModule implements AdcIoModule {

    private final int numPoints;
    private final int channelDataType;
    private Vector<AdcIoPoint> points = new Vector<>();

    /**
     * A terminal of numPoints points whose values have the channel data type (a system id type,
     * see AdcTagDefine.TagDataType.getEnumBySysIdType).
     */
    protected PxDataModule(int numPoints, int channelDataType) {
        this.numPoints = numPoints;
        this.channelDataType = channelDataType;
    }

    /** Creates the points, numbered from 1. */
    @Override
    public void init() {
        points = new Vector<>();
        int type = AdcTagDefine.TagDataType.getEnumBySysIdType(channelDataType).getTypeNumber();
        for (int i = 0; i < numPoints; i++) {
            points.add(new AdcIoPoint(type, i + 1));
        }
        super.init();
    }

    @Override
    public int getNumPoints() {
        return numPoints;
    }

    @Override
    @XmlElement
    public List<AdcIoPoint> getPoints() {
        return points;
    }

    public void setPoints(List<AdcIoPoint> points) {
        this.points = points != null ? new Vector<>(points) : new Vector<>();
    }

    @Override
    public int getChannelDataType() {
        return channelDataType;
    }

    /** The tags of the data points, in point order. */
    public List<AdcAbstractTag> getDataTags(TagDictionary dictionary) {
        return new ArrayList<>(getTags(dictionary));
    }
}
