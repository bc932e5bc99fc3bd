/*
 * Models an eight-point thermistor input module with the same layout as the RTD module: a
 * module-wide input range, a resolution code and a packed burnoutTemperature word, reported
 * through an RtdConfigData built from this object. The constructor first assigns RTD-style
 * defaults. It then loads a thermistor range table and replaces the range and resolution through
 * the setters, so a new object holds R_2252 and FRU_33HZ_16BIT_61MS. Choice lists come from the
 * ntcRange and ntcFilter groups of AdcTemperatureModule.ConfigOption.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AdcThermistorModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class AdcModule_P2_08NTC extends AdcAnalogInputModule implements AdcP2Module, AdcThermistorModule
{
    private byte[] channelOption = null;
    
    /**
     * Bit 2 (mask 0x4) holds the temperature scale and bits 0-1 (mask 0x3) hold the burnout mode.
     */
    private int burnoutTemperature;
    private int inputRange;
    private int resolution;

    public AdcModule_P2_08NTC()
    {
        burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
                | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
        // This value is overwritten later in the constructor by setInputRange, so only the final
        // value survives construction.
        inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
        resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();        
        setChannelDataType(0xB3);
        loadRangeTable();        
        // Runs after loadRangeTable, so the chosen range already has a table entry. Because
        // setInputRange is overridable, a subclass override runs during construction.
        setInputRange(AdcTemperatureModule.ConfigOption.R_2252.value());
        setResolution(AdcTemperatureModule.ConfigOption.FRU_33HZ_16BIT_61MS.value());
    }
    
    @Override
    public int getNumPoints()
    {
        return 8;
    }

    @Override
    public void init()
    {
        super.init();
        // Creates eight zero bytes, one per point, after super.init() has run.
        channelOption = createByteData(getNumPoints(), (byte)0);     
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
     * Every point reports the single range for inputRange. A code missing from the table gives
     * null.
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
        // The result is 0 or 4, because bit 2 is returned unshifted.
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
        // value must already sit at bit 2. Example: word 1 with setTempScale(4) becomes 1 | 4 = 5.
        burnoutTemperature = (burnoutTemperature & 0x3) | value; 
    }
    
    @Override
    public void setBurnout(int value)
    {
        // Example: word 5 with setBurnout(2) keeps the scale bit 4 and becomes 6.
        burnoutTemperature = (burnoutTemperature & 0x4) | value; 
    }

    @Override
    public List<String> getCommonRangeLabels()
    {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.ntcRange);
    }

    @Override
    public List<Integer> getCommonRangeValues()
    {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.ntcRange);
    }

    @Override
    public List<String> getResolutionLabels()
    {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.ntcFilter);
    }

    @Override
    public List<Integer> getResolutionValues()
    {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.ntcFilter);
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
     * All six thermistor options map to the same -40 to 300 span, so changing the range never
     * changes the scaling here. The keys are ntcRange option values.
     */
    protected void loadRangeTable()
    {        
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_2252.value(), new AnalogPointDataRange(-40, 300, "Â°F")); 
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_10K_AN.value(), new AnalogPointDataRange(-40, 300, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_10K_CP.value(), new AnalogPointDataRange(-40, 300, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_5K.value(), new AnalogPointDataRange(-40, 300, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_3K.value(), new AnalogPointDataRange(-40, 300, "Â°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_1_8K.value(), new AnalogPointDataRange(-40, 300, "Â°F"));
    }
}
