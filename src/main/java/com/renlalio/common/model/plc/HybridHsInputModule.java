/*
 * Base of the hybrid high-speed counter modules: two counter channels whose status bits, counts
 * and presets are exchanged as the module's discrete input, analog input and analog output points
 * (the subclass gives the numbers). The module is also a high-speed input module: it keeps a
 * module option and two input channel setups, which the compiler sends in the module's hybrid
 * setup statement, and it is named in the project's module directory, under which name the
 * counter channels are found. It does not serve the high-speed instructions that address the
 * slot-mounted high-speed I/O modules.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class HybridHsInputModule extends AdcModule implements AdcHsInputModule, HybridIOModule {

    private Vector<AdcIoPoint> diPoints = null;
    private Vector<AdcIoPoint> aiPoints = null;
    private Vector<AdcIoPoint> aoPoints = null;

    private AdcHsInputModuleOption modOption = null;
    private AdcHsInputChannelSetup ch1Setup = null;
    private AdcHsInputChannelSetup ch2Setup = null;
    private String moduleName = null;
    private transient int cmdId = 0;
    private transient AdcConstTag scanMemBlock = null;

    /**
     * Builds the points, each kind numbered from 1 (status bits, then counts, then presets), the
     * module option and the two channels, then the status items.
     */
    @Override
    public void init() {
        diPoints = createPoints(getNumDiPoints(), AdcTagDefine.TagDataType.DI.getTypeNumber());
        aiPoints = createPoints(getNumAiPoints(), AdcTagDefine.TagDataType.AIS32.getTypeNumber());
        aoPoints = createPoints(getNumAoPoints(), AdcTagDefine.TagDataType.AOS32.getTypeNumber());
        setModOption(new AdcHsInputModuleOption());
        setCh1Setup(new AdcHsInputChannelSetup("CHAN-1"));
        setCh2Setup(new AdcHsInputChannelSetup("CHAN-2"));
        super.init();
    }

    private static Vector<AdcIoPoint> createPoints(int count, int type) {
        Vector<AdcIoPoint> points = new Vector<>();
        for (int i = 0; i < count; i++) {
            points.add(new AdcIoPoint(type, i + 1));
        }
        return points;
    }

    @Override
    public int getNumPoints() {
        return getNumDiPoints() + getNumDoPoints() + getNumAiPoints() + getNumAoPoints();
    }

    /** The status bits, then the counts, then the presets. */
    @Override
    public List<AdcIoPoint> getPoints() {
        List<AdcIoPoint> points = new ArrayList<>();
        for (Vector<AdcIoPoint> v : List.of(nonNull(diPoints), nonNull(aiPoints), nonNull(aoPoints))) {
            points.addAll(v);
        }
        return points;
    }

    private static Vector<AdcIoPoint> nonNull(Vector<AdcIoPoint> points) {
        return points != null ? points : new Vector<>();
    }

    @XmlElement
    public Vector<AdcIoPoint> getDiPoints() {
        return diPoints;
    }

    public void setDiPoints(Vector<AdcIoPoint> diPoints) {
        this.diPoints = diPoints;
    }

    @XmlElement
    public Vector<AdcIoPoint> getAiPoints() {
        return aiPoints;
    }

    public void setAiPoints(Vector<AdcIoPoint> aiPoints) {
        this.aiPoints = aiPoints;
    }

    @XmlElement
    public Vector<AdcIoPoint> getAoPoints() {
        return aoPoints;
    }

    public void setAoPoints(Vector<AdcIoPoint> aoPoints) {
        this.aoPoints = aoPoints;
    }

    /** The counts and presets are 32-bit integers. */
    @Override
    public int getChannelDataType() {
        return AdcTagDefine.TagDataType.AIS32.getSysIdType();
    }

    /** The status bits are mapped with the discrete I/O, counts and presets with the analog I/O. */
    @Override
    public Map<ModuleFunction, Integer> getLogicalSlots(int slot) {
        return Map.of(ModuleFunction.dio, slot, ModuleFunction.aio, slot);
    }

    @Override
    public List<? extends AdcIoComponent> getIoComponents(ModuleFunction function) {
        List<AdcIoComponent> components = new ArrayList<>();
        if (function == ModuleFunction.dio) {
            components.addAll(nonNull(diPoints));
            if (getStatusItems() != null) {
                components.addAll(getStatusItems());
            }
        } else if (function == ModuleFunction.aio) {
            components.addAll(nonNull(aiPoints));
            components.addAll(nonNull(aoPoints));
        } else {
            return Collections.emptyList();
        }
        return components;
    }

    /**
     * The lowest position a counter holds when its highest is maxPosition: the counters count in
     * two's complement, so the range reaches one below the negated maximum.
     */
    public String getMinIntegerPositionRange(final Integer maxPosition) {
        return new DecimalFormat().format(-maxPosition.longValue() - 1);
    }

    @Override
    @XmlElement
    public AdcHsInputModuleOption getModOption() {
        return modOption;
    }

    @Override
    public void setModOption(AdcHsInputModuleOption modOption) {
        this.modOption = modOption;
        initModOption();
    }

    @Override
    @XmlElement
    public AdcHsInputChannelSetup getCh1Setup() {
        return ch1Setup;
    }

    @Override
    public void setCh1Setup(AdcHsInputChannelSetup channel1Setup) {
        this.ch1Setup = channel1Setup;
    }

    @Override
    @XmlElement
    public AdcHsInputChannelSetup getCh2Setup() {
        return ch2Setup;
    }

    @Override
    public void setCh2Setup(AdcHsInputChannelSetup channel2Setup) {
        this.ch2Setup = channel2Setup;
    }

    @Override
    @XmlElement
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public int getCmdId() {
        return cmdId;
    }

    @Override
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    /**
     * The module's data come with its I/O points; the block's value has only the size of the
     * counters' share of the scan memory: one 32-bit count and one 32-bit status word per channel.
     */
    @Override
    public AdcConstTag getScanMemBlock() {
        if (scanMemBlock == null) {
            scanMemBlock = new AdcConstTag(new AdcString(2 * 8));
        }
        return scanMemBlock;
    }

    /** Registers the module at its place in the PLC's table of high-speed modules. */
    @Override
    public void addTo(int group, int base, int slot, AdcPlc plc) {
        plc.addHsModule(group, base, slot, this);
    }

    @Override
    public void removeFrom(AdcPlc plc) {
        plc.removeHsModule(this);
    }
}
