/*
 * Models a four-point thermistor input module (the eight-point AdcModule_P1_08THM extends it): a
 * module-wide input range, a resolution code and a packed burnoutTemperature word (bit 2 the
 * temperature scale, bits 0-1 the burnout mode), reported through an RtdConfigData built from this
 * object, as the P2 thermistor module does. Choice lists come from the ntcRange and ntcFilter
 * groups of AdcTemperatureModule.ConfigOption; every range spans -40 to 300.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AdcThermistorModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class AdcModule_P1_04THM extends AdcAnalogInputModule implements AdcP1Module, AdcThermistorModule
{
    private byte[] channelOption = null;
    private int burnoutTemperature;
    private int inputRange;
    private int resolution;

    public AdcModule_P1_04THM()
    {
        burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
                | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
        inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
        resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();        
        setChannelDataType(0xB3);
        loadRangeTable();        
        setInputRange(AdcTemperatureModule.ConfigOption.R_2252.value());
        setResolution(AdcTemperatureModule.ConfigOption.FRU_33HZ_16BIT_61MS.value());
    }
    
    @Override
    public int getNumPoints()
    {
        return 4;
    }

    @Override
    public void init()
    {
        super.init();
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
    @Override
    public AnalogPointDataRange getPointDataRange(int point)
    {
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
        return burnoutTemperature & 0x4;
    }

    @Override
    public int getBurnout()
    {
        return burnoutTemperature & 0x3;
    }
    
    @Override
    public void setTempScale(int value)
    {
        burnoutTemperature = (burnoutTemperature & 0x3) | value; 
    }
    
    @Override
    public void setBurnout(int value)
    {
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
    protected void loadRangeTable()
    {        
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_2252.value(), new AnalogPointDataRange(-40, 300, "°F")); 
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_10K_AN.value(), new AnalogPointDataRange(-40, 300, "°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_10K_CP.value(), new AnalogPointDataRange(-40, 300, "°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_5K.value(), new AnalogPointDataRange(-40, 300, "°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_3K.value(), new AnalogPointDataRange(-40, 300, "°F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_1_8K.value(), new AnalogPointDataRange(-40, 300, "°F"));
    }
}
