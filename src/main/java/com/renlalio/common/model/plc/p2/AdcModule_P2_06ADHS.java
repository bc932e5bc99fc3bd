/*
 * Models a six-point analog input module whose per-channel input range is stored in the
 * powerOption array. getInputRanges, setInputRanges and getInputRange read and write that same
 * array, so the power option and the input range are the same bytes. The constructor fills the
 * inherited pointDataRanges table with keys 0 to 4, and getPointDataRange picks an entry by the
 * point's input range code. init must run before the per-channel arrays exist, because they are
 * null until then.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

public class AdcModule_P2_06ADHS extends AdcAnalogInputModule implements AdcP2Module
{
    /**
     * One byte per point. It is created zeroed in init and is null before init runs.
     */
    private byte[] channelOption = null;
    private byte[] powerOption = null;
    
    public AdcModule_P2_06ADHS()
    {
        pointDataRanges.put(0, new AnalogPointDataRange(-32768, 32767, "Â°F"));            
        pointDataRanges.put(1, new AnalogPointDataRange(-32768, 32767, "Â°F"));            
        pointDataRanges.put(2, new AnalogPointDataRange(0, 65535, "Â°F"));            
        pointDataRanges.put(3, new AnalogPointDataRange(0, 65535, "Â°F"));            
        pointDataRanges.put(4, new AnalogPointDataRange(0, 65535, "Â°F"));            
    }    
    
    @Override
    public void init()
    {
        super.init();
        int len = getNumPoints();
        channelOption = createByteData(len, (byte)0);
        // Every point starts with code 4. Labels and values share index order, so code 4 pairs
        // with "0-20 ma" in getInputRangeLabels.
        powerOption = createByteData(len, (byte)4);
    }
    
    @Override
    public int getNumPoints()
    {
        return 6;
    }
    
    @Override
    public DataBlock getConfigData()
    {
        return new AdcAnalogInputModule.VoltAmpConfigData();
    }
    
    @Override
    public AnalogPointDataRange getPointDataRange(int point)
    {
        // The lookup uses getInputRange(point). A code outside 0 to 4 gets
        // null from the map.
        return pointDataRanges.get(getInputRange(point));
    }    
    
    @Override
    @XmlElement
    public byte[] getChannelOption()
    {
        return channelOption;
    }

    @XmlElement
    public byte[] getPowerOption()
    {
        return powerOption;
    }

    public void setPowerOption(byte[] _powerOption)
    {
        powerOption = _powerOption;
    }

    @Override
    public void setChannelOption(byte[] channelOption)
    {
        this.channelOption = channelOption;
    }

    @Override
    public byte[] getInputRanges()
    {
        return powerOption;
    }

    @Override
    public void setInputRanges(byte[] data)
    {
        powerOption = data;
    }

    @Override
    public int getInputRange(int point)
    {
        // Indexes powerOption directly. It needs init or a setter to have run first, and point
        // must be below the array length.
        return powerOption[point];
    }

    @Override
    public List<String> getInputRangeLabels()
    {
        // Index i of this list pairs with index i of getInputRangeValues, and those values are the
        // codes kept in powerOption.
        return Arrays.asList("+/-10 V", "+/-5 V", "0-5 V", "0-10 V", "0-20 ma");
    }

    @Override
    public List<Integer> getInputRangeValues()
    {
        return Arrays.asList( 0, 1, 2, 3, 4 );
    }
    
}
