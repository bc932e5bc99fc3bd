/*
 * Describes an I/O module as a set of points grouped into channels, and gives defaults an
 * implementer overrides as needed. Point counts for each signal kind default to zero, and
 * getNumTagPoints sums the analog or digital pair. getNumChannels divides getNumPoints by
 * getChannelWidth, so both must agree. The status lists default to null and logical slots map the
 * module to digital I/O at its own slot.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.Map;

public interface AdcIoModule extends FunctionalModule
{
    /**
     * number of AdcIoPoint's for this module.
     * 
     * {@link AdcIoPoint}
     */
    public int getNumPoints();

    /**
     * Gets the module's AdcIoPoint list.
     * 
     * {@link AdcIoPoint}
     */
    public List<AdcIoPoint> getPoints();

    /**
     * Gets the channel data type.
     */
    public int getChannelDataType();

    /**
     * number of digital input points.
     */
    public default int getNumDiPoints()
    {
        return 0;
    }

    /**
     * number of digital output points.
     */
    public default int getNumDoPoints()
    {
        return 0;
    }

    /**
     * number of analog input points.
     */
    public default int getNumAiPoints()
    {
        return 0;
    }

    /**
     * number of analog output points.
     */
    public default int getNumAoPoints()
    {
        return 0;
    }

    /**
     * Get the number of tag points for a given function (might be ai and ao, or di and do)
     * @param ft functional type (analog or digital)
     * @return the number of tag points for this functional type
     *
     */
    public default int getNumTagPoints(ModuleFunction ft)
    {
        int result;
        // Only aio counts analog points; every other function, dio or otherwise, is counted as
        // digital.
        if (ft == ModuleFunction.aio)
        {
            result = getNumAiPoints() + getNumAoPoints();
        }
        else
        {
            result = getNumDiPoints() + getNumDoPoints();
        }
        return result;
    }
    
    /**
     * number of points per channel.
     */
    public default int getChannelWidth()
    {
        // With a width of 1, every point is its own channel.
        return 1;
    }

    /**
     * number of channels (number of points divided by the channel width).
     */
    public default int getNumChannels()
    {
        // Integer division drops any remainder: 10 points with width 4 gives 2 channels. A width
        // of 0 throws ArithmeticException.
        return getNumPoints() / getChannelWidth();
    }

    /**
     * get the column headings for the table representing the modules points.
     */
    public default String[] getTagColNames()
    {
        return new String[] { "User Tagname" };
    }

    public default List<AdcIoStatusItem> getChannelFaultStatus()
    {
        // These status defaults return null rather than an empty list, so callers must check
        // before iterating.
        return null;
    }

    public default List<AdcIoStatusItem> getChannelBurnoutStatus()
    {
        return null;
    }

    public default List<AdcIoStatusItem> getChannelUnderRangeStatus()
    {
        return null;
    }

    public default List<AdcIoStatusItem> getChannelOverRangeStatus()
    {
        return null;
    }

    @Override
    public default Map<ModuleFunction,Integer> getLogicalSlots(int slot)
    {
        // Map.of gives an immutable single-entry map; for example, slot 3 yields {dio=3}. Analog
        // or mixed modules must override it.
        return Map.of(ModuleFunction.dio, slot);
    }

    /**
     * Returns byte[] of given length filled with given value.
     * 
     * @param length
     * @param value
     */
    public default byte[] createByteData(int length, byte value)
    {
        // A negative length throws NegativeArraySizeException. A length of 0 returns an empty
        // array.
        byte[] byteData = new byte[length];
        for(int i = 0; i < length; ++i)
        {
            byteData[i] = value;
        }
        return byteData;
    }
}
