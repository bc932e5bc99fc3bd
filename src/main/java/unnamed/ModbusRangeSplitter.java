/*
 * Splits Modbus address ranges taken from tags into the four address blocks and rebases each range
 * to a zero-based offset. buildRanges must run first, because it replaces the static list every
 * getter reads and that list is null before any call. Each getter writes the rebased addresses
 * back into the same ModbusRange objects it returns, so afterwards the stored list holds the
 * rebased values.
 */
package unnamed;

import com.renlalio.common.model.ftp.ModbusRange;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Collections;
import java.util.Vector;

public class ModbusRangeSplitter
{
    private static Vector<ModbusRange> ranges = null;

    /**
     * Coils are addresses below 100000 with no base to remove, only the shift to zero base, so 17
     * becomes 16. The loop stops at the first start of 100000 or more, so it relies on the list
     * being in ascending start order.
     */
    public static Vector<ModbusRange> getCoilRanges()
    {
        Vector<ModbusRange> coilRanges = new Vector<ModbusRange>();

        for (int ii = 0; ii < ranges.size(); ii++)
        {
            ModbusRange range = ranges.get(ii);
            int startAddress = range.getStartAddress();
            int endAddress = range.getEndAddress();
            if (startAddress >= 100000)
            {
                break;
            }
            else
            {
                startAddress += 0; // no base to remove; 1 based -> 0 Based (ZERO)
                endAddress += 0; // no base to remove; 1 based -> 0 Based (ZERO)
                range.setStartAddress(startAddress - 1);
                range.setEndAddress(endAddress - 1);
                coilRanges.add(range);
            }
        }
        return coilRanges;
    }

    /**
     * Discrete inputs start from 100000 up to 300000, so 100001 becomes 1 after removing the base
     * and 0 after the one-based shift. Lower starts are skipped, and the first start of 300000 or
     * more ends the loop.
     */
    public static Vector<ModbusRange> getDiscreteInputRanges()
    {
        Vector<ModbusRange> discreteInputRanges = new Vector<ModbusRange>();

        for (int ii = 0; ii < ranges.size(); ii++)
        {
            ModbusRange range = ranges.get(ii);
            int startAddress = range.getStartAddress();
            int endAddress = range.getEndAddress();

            if (startAddress < 100000)
            {
                continue;
            }
            else if (startAddress >= 100000 && startAddress < 300000)
            {
                startAddress -= 100000; // remove base 100,000 + 1 based -> 0 Based (ZERO)
                endAddress -= 100000; // remove base 100,000 + 1 based -> 0 Based (ZERO)
                range.setStartAddress(startAddress - 1);
                range.setEndAddress(endAddress - 1);
                discreteInputRanges.add(range);
            }
            else if (startAddress >= 300000)
            {
                break;
            }
        }
        return discreteInputRanges;
    }

    /**
     * Input registers use base 300000 and run up to 400000, so 300010 becomes 9.
     */
    public static Vector<ModbusRange> getInputRegisterRanges()
    {
        Vector<ModbusRange> inputRegisterRanges = new Vector<ModbusRange>();

        for (int ii = 0; ii < ranges.size(); ii++)
        {
            ModbusRange range = ranges.get(ii);
            int startAddress = range.getStartAddress();
            int endAddress = range.getEndAddress();

            if (startAddress < 300000)
                continue;
            else if (startAddress >= 300000 && startAddress < 400000)
            {
                startAddress -= 300000; // remove base 300,000 + 1 based -> 0 Based (ZERO)
                endAddress -= 300000; // remove base 300,000 + 1 based -> 0 Based (ZERO)
                range.setStartAddress(startAddress - 1);
                range.setEndAddress(endAddress - 1);
                inputRegisterRanges.add(range);
            }
            else if (startAddress >= 400000)
                break;
        }
        return inputRegisterRanges;
    }

    /**
     * Holding registers take every start of 400000 or more with no early stop, so 400001 becomes
     * 0.
     */
    public static Vector<ModbusRange> getHoldingRegisterRanges()
    {
        Vector<ModbusRange> holdingRegisterRanges = new Vector<ModbusRange>();

        for (int ii = 0; ii < ranges.size(); ii++)
        {
            ModbusRange range = ranges.get(ii);
            int startAddress = range.getStartAddress();
            int endAddress = range.getEndAddress();

            if (startAddress >= 400000)
            {
                startAddress -= 400000; // remove base 400,000 + 1 based -> 0 Based (ZERO)
                endAddress -= 400000; // remove base 400,000 + 1 based -> 0 Based (ZERO)
                range.setStartAddress(startAddress - 1);
                range.setEndAddress(endAddress - 1);
                holdingRegisterRanges.add(range);
            }
        }
        return holdingRegisterRanges;
    }

    /**
     * Creates one range per tag, carrying the tag's system id and data type. The address count
     * comes from the data type's size; a size of 0 falls back to the span, so 400001 to 400004
     * gives 4. Tags with no start address, or with a last address below the start, are left out.
     */
    public static Vector<ModbusRange> buildRanges(AdcModbusAddress modbusAddress, Vector<AdcTag> instances)
    {
        ranges = new Vector<ModbusRange>();

        for (int ii = 0; ii < instances.size(); ii++)
        {
            AdcTag tag = instances.get(ii);
            long id = tag.getTagSystemId().getLongValue();
            int dataType = tag.getDataType();
            int startAddr = tag.getModbusStartAddr();
            int lastAddr = tag.getModbusLastAddr();
            int count = modbusAddress.getAddressSize(dataType);
            if (count == 0)
            {
                count = lastAddr - startAddr + 1;
            }

            if (startAddr == 0 || lastAddr < startAddr)
                continue;

            ranges.add(new ModbusRange(startAddr, lastAddr, count, id, dataType));

        }
        // The order is ModbusRange's own natural ordering.
        Collections.sort(ranges);
        return ranges;
    }
}
