/*
 * Base of analog modules. Each module keeps a table of the raw data ranges of its points, keyed
 * by the range (or resolution) code that selects them, and the status items of its channels.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.TreeMap;

public abstract class AdcAnalogModule extends AdcModule implements CommonAnalogModule {

    /** The raw data ranges keyed by the range or resolution code that selects them. */
    protected TreeMap<Integer, AnalogPointDataRange> pointDataRanges = new TreeMap<>();

    private List<AdcIoStatusItem> channelFaultStatus;
    private List<AdcIoStatusItem> channelBurnoutStatus;
    private List<AdcIoStatusItem> channelUnderRangeStatus;
    private List<AdcIoStatusItem> channelOverRangeStatus;

    /**
     * The raw data range of a point: the entry of its resolution code for an input module, else
     * the first entry; null when the module has no table.
     */
    public AnalogPointDataRange getPointDataRange(int point) {
        if (this instanceof AdcCommonAiModule) {
            AnalogPointDataRange range = pointDataRanges.get(((AdcCommonAiModule) this).getResolution(point));
            if (range != null) {
                return range;
            }
        }
        return pointDataRanges.isEmpty() ? null : pointDataRanges.firstEntry().getValue();
    }

    /**
     * Whether the data range of the points can be chosen where the module's values are shown: a
     * module without a range table has its range set on the hardware (by jumpers), so the
     * configuration does not know it.
     */
    public boolean isDataRangeMutable() {
        return pointDataRanges.isEmpty();
    }

    @Override
    public List<AdcIoStatusItem> getChannelFaultStatus() {
        return channelFaultStatus;
    }

    public void setChannelFaultStatus(List<AdcIoStatusItem> status) {
        this.channelFaultStatus = status;
    }

    @Override
    public List<AdcIoStatusItem> getChannelBurnoutStatus() {
        return channelBurnoutStatus;
    }

    public void setChannelBurnoutStatus(List<AdcIoStatusItem> status) {
        this.channelBurnoutStatus = status;
    }

    @Override
    public List<AdcIoStatusItem> getChannelUnderRangeStatus() {
        return channelUnderRangeStatus;
    }

    public void setChannelUnderRangeStatus(List<AdcIoStatusItem> status) {
        this.channelUnderRangeStatus = status;
    }

    @Override
    public List<AdcIoStatusItem> getChannelOverRangeStatus() {
        return channelOverRangeStatus;
    }

    public void setChannelOverRangeStatus(List<AdcIoStatusItem> status) {
        this.channelOverRangeStatus = status;
    }
}
