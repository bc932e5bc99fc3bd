/*
 * Models a six-point RTD temperature input module whose settings apply to the whole module rather
 * than to each point. It holds one input range, one resolution (filter) code and a packed
 * burnoutTemperature word. The constructor sets defaults, sets the channel data type and fills
 * pointDataRanges keyed by range option value, so getPointDataRange returns the entry for the
 * current input range for every point. The label and value list methods supply choices from
 * AdcTemperatureModule.ConfigOption grouped by ConfigType. getConfigData wraps this object in an
 * RtdConfigData, so the config block reads these getters.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcRTDModule;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class AdcModule_P2_06RTD extends AdcAnalogInputModule implements AdcP2Module, AdcRTDModule
{
    private byte[] channelOption = null;
    
    /**
     * Packs two settings into one word: bit 2 (mask 0x4) is the temperature scale and bits 0-1
     * (mask 0x3) are the burnout mode. The get/set pairs below split and merge these fields.
     */
    private int burnoutTemperature;
    private int inputRange;
    private int resolution;

    public AdcModule_P2_06RTD()
    {
        // The default joins low-side burnout and degrees F with a bitwise OR, so the two option
        // values occupy the separate bit fields described above.
        burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
                | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
        inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
        resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();
        setChannelDataType(0xB3);
        // The range table is filled in the constructor, so getPointDataRange can answer before
        // init runs.
        loadRangeTable();
    }    
    
    @Override
    public void init()
    {
        super.init();
        // channelOption is sized from getNumPoints, giving six zero bytes. It is made after
        // super.init() completes.
        channelOption = createByteData(getNumPoints(), (byte)0);     
    }       
    
    @Override
    public int getNumPoints()
    {
        return 6;
    }

    @Override
    public DataBlock getConfigData()
    {
        return new AdcTemperatureModule.RtdConfigData(this);
    }

    @Override
    protected AdcModule.MstProvider createMstProvider()
    {
        return new AdcAnalogInputModule.MstFailNotReadyOutOfRangeBurnout();
    }    
    
    /**
     * Every point shares the entry for inputRange. A code that loadRangeTable did not put in the
     * map gives null.
     */
    @Override
    public AnalogPointDataRange getPointDataRange(int point)
    {
        //Range = same for all points.
        return pointDataRanges.get(getInputRange());
    }    

    @Override
    @XmlElement
    public byte[] getChannelOption()
    {
        return channelOption;
    }

    @Override
    @XmlElement
    public int getBurnoutTemperature()
    {
        return burnoutTemperature;
    }

    @Override
    @XmlElement
    public int getInputRange()
    {
        return inputRange;
    }

    @Override
    @XmlElement
    public int getResolution()
    {
        return resolution;
    }

    @Override
    public void setChannelOption(byte[] channelOption)
    {
        this.channelOption = channelOption;
    }

    @Override
    public void setBurnoutTemperature(int burnoutTemperature)
    {
        this.burnoutTemperature = burnoutTemperature;
    }

    @Override
    public void setInputRange(int inputRange)
    {
        this.inputRange = inputRange;
    }

    @Override
    public void setResolution(int resolution)
    {
        this.resolution = resolution;
    }
    
    @Override
    public int getTempScale()
    {
        // Returns the masked bit unshifted, so the result is 0 or 4, not 0 or 1.
        return burnoutTemperature & 0x4;
    }

    @Override
    public int getBurnout()
    {
        // Only the low two bits are returned, giving a value of 0 to 3.
        return burnoutTemperature & 0x3;
    }
    
    @Override
    public void setTempScale(int value)
    {
        // Keeps the burnout bits and ORs in value, which must already sit at bit 2 (0 or 4).
        // Example: word 5 (burnout 1, scale 4) with setTempScale(0) gives 5 & 3 = 1.
        burnoutTemperature = (burnoutTemperature & 0x3) | value; 
    }
    
    @Override
    public void setBurnout(int value)
    {
        // Keeps the scale bit and ORs in value, which is expected to be 0 to 3. Example: word 6
        // (scale 4, burnout 2) with setBurnout(1) gives 4 | 1 = 5.
        burnoutTemperature = (burnoutTemperature & 0x4) | value; 
    }

    @Override
    public List<String> getCommonRangeLabels()
    {
        // Labels and values taken from the same ConfigType are paired by index, as in
        // getCommonRangeValues below.
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdRange);
    }

    @Override
    public List<Integer> getCommonRangeValues()
    {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdRange);
    }

    @Override
    public List<String> getResolutionLabels()
    {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdFilter);
    }

    @Override
    public List<Integer> getResolutionValues()
    {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdFilter);
    }    

    @Override
    public List<String> getTempScaleLabels()
    {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.tempScale);
    }

    @Override
    public List<Integer> getTempScaleValues()
    {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.tempScale);
    }    
    
    @Override
    public List<String> getBurnoutLabels()
    {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.burnout);
    }

    @Override
    public List<Integer> getBurnoutValues()
    {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.burnout);
    }    
    
    /**
     * Keys are the rtdRange option values. The first six entries give temperature spans and the
     * rest give resistance spans in a second unit. Overriding this method changes which ranges
     * getPointDataRange can find.
     */
    protected void loadRangeTable()
    {
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.JPT_100.value(), new AnalogPointDataRange(-328, 1103, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.PT_100.value(), new AnalogPointDataRange(-328, 1562, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.PT_1000.value(), new AnalogPointDataRange(-148, 842, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_10_CU.value(), new AnalogPointDataRange(-328, 500, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_25_CU.value(), new AnalogPointDataRange(-328, 500, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_120_NI.value(), new AnalogPointDataRange(-112, 500, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_10000.value(), new AnalogPointDataRange(0, 10000, "â„¦"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_6250.value(), new AnalogPointDataRange(0, 6250, "â„¦"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_3125.value(), new AnalogPointDataRange(0, 3125, "â„¦"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_1562_5.value(), new AnalogPointDataRange(0, 1562, "â„¦"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_781_25.value(), new AnalogPointDataRange(0, 781, "â„¦"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_390_625.value(), new AnalogPointDataRange(0, 390, "â„¦"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_195_3125.value(), new AnalogPointDataRange(0, 195, "â„¦"));
    }

}
