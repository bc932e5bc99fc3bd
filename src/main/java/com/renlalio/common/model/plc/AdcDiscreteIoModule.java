/*
 * Base of discrete combo modules with both input and output points. init builds the input points
 * (discrete inputs, numbered from 1) and then the output points (discrete outputs, numbered from
 * 1); getPoints lists the inputs first.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Map;
import java.util.Vector;

public abstract class AdcDiscreteIoModule extends AdcModule implements CommonDiscreteComboModule {

    private Vector<AdcIoPoint> inputPoints = null;
    private Vector<AdcIoPoint> outputPoints = null;

    @Override
    public void init() {
        inputPoints = new Vector<>();
        int type = AdcTagDefine.TagDataType.DI.getTypeNumber();
        for (int i = 0; i < getNumInputPoints(); i++) {
            inputPoints.add(new AdcIoPoint(type, i + 1));
        }
        outputPoints = new Vector<>();
        type = AdcTagDefine.TagDataType.DO.getTypeNumber();
        for (int i = 0; i < getNumOutputPoints(); i++) {
            outputPoints.add(new AdcIoPoint(type, i + 1));
        }
        super.init();
    }

    @Override
    public abstract int getNumInputPoints();

    @Override
    public abstract int getNumOutputPoints();

    @Override
    public int getNumPoints() {
        return getNumInputPoints() + getNumOutputPoints();
    }

    @Override
    public Vector<AdcIoPoint> getPoints() {
        Vector<AdcIoPoint> points = new Vector<>();
        if (inputPoints != null) {
            points.addAll(inputPoints);
        }
        if (outputPoints != null) {
            points.addAll(outputPoints);
        }
        return points;
    }

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getInputPoints() {
        return inputPoints;
    }

    public void setInputPoints(Vector<AdcIoPoint> inputPoints) {
        this.inputPoints = inputPoints;
    }

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getOutputPoints() {
        return outputPoints;
    }

    public void setOutputPoints(Vector<AdcIoPoint> outputPoints) {
        this.outputPoints = outputPoints;
    }

    @Override
    public int getChannelDataType() {
        return AdcTagDefine.TagDataType.DI.getSysIdType();
    }

    @Override
    public int getInputChannelDataType() {
        return AdcTagDefine.TagDataType.DI.getSysIdType();
    }

    @Override
    public int getOutputChannelDataType() {
        return AdcTagDefine.TagDataType.DO.getSysIdType();
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Integer> getLogicalSlots(int slot) {
        return Map.of(FunctionalModule.ModuleFunction.dio, slot);
    }
}
