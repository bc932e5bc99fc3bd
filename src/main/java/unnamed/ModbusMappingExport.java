/*
 * Writes a binary table of contiguous Modbus address blocks for the project's tags. generateFiles
 * asks ModbusRangeSplitter to build ranges from the address options and tags, then reads back its
 * four lists: coils, discrete inputs, input registers and holding registers. So buildRanges must
 * run before those getters. Each list passes through splitRanges, which joins runs of adjacent
 * ranges. The resulting sizes go into tagCounts before writeHeader emits them, followed by each
 * list's ranges in that same fixed order.
 */
package unnamed;

import com.renlalio.common.model.ftp.ModbusRange;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcModbusAddress;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Modbus Mapping Table
 *
 * Layout: the number of range lists (4), the number of ranges in each list,
 * then the ranges of each list, each as start register (short),
 * register count (short) and system id (long).
 */
public class ModbusMappingExport extends FileExportTask {
    private AdcProject project = null;

    /**
     * Holds one entry count per list in write order, filled by generateFiles before writeHeader
     * reads it; each size is cast to short, so only its low 16 bits are kept.
     */
    private short tagCounts[] = new short[4];

    public ModbusMappingExport(String filename, File filePath, AdcProject project) {
        super(filename, filePath);
        this.project = project;
    }

    @Override
    public Vector<File> generateFiles() {

        File outputFile;

        File fileDir = getOutputDirectory();

        if (fileDir == null)
            outputFile = new File(getDefaultDirectory(), getOutputFileName());
        else
            outputFile = new File(fileDir, getOutputFileName());

        Vector<ModbusRange> coilRanges, discreteRanges, inputRegisterRanges, holdingRegisterRanges;

        // buildRanges fills the splitter's shared lists, and the four getter calls below read what
        // this call produced.
        ModbusRangeSplitter.buildRanges(project.getModbusAddrOption(), project.getTags());

        coilRanges = splitRanges(ModbusRangeSplitter.getCoilRanges());
        discreteRanges = splitRanges(ModbusRangeSplitter.getDiscreteInputRanges());
        inputRegisterRanges = splitRanges(ModbusRangeSplitter.getInputRegisterRanges());
        holdingRegisterRanges = splitRanges(ModbusRangeSplitter.getHoldingRegisterRanges());

        tagCounts[0] = (short) coilRanges.size();
        tagCounts[1] = (short) discreteRanges.size();
        tagCounts[2] = (short) inputRegisterRanges.size();
        tagCounts[3] = (short) holdingRegisterRanges.size();

        // A failure here or in the helpers is logged and gives null, so a partly written file is
        // not returned.
        try (DataOutputStream output = openOutputStream(outputFile)) {
            writeHeader(output);
            writeRanges(output, coilRanges);
            writeRanges(output, discreteRanges);
            writeRanges(output, inputRegisterRanges);
            writeRanges(output, holdingRegisterRanges);
            addOutputFile(outputFile);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }

        return getOutputFiles();
    }

    /**
     * Walks the ranges in list order and merges a range into the running block when four things
     * hold: it has the same extractTag value as the current range, an extractMiddle value exactly
     * one higher, a non-zero address size for the current data type, and a start address right
     * after the current end. Each emitted block keeps the first range's start and system id and
     * carries the summed register count.
     */
    private Vector<ModbusRange> splitRanges(Vector<ModbusRange> ranges) {
        Vector<ModbusRange> splitedRanges = new Vector<ModbusRange>();

        // A null or empty input yields an empty list, so the header count for that list is zero.
        if (ranges == null) {
            return splitedRanges;
        }

        int rangeCount = ranges.size();

        if (rangeCount <= 0) {
            return splitedRanges;
        }

        ModbusRange firstRange;

        ModbusRange currentRange;
        ModbusRange nextRange = null;

        firstRange = ranges.firstElement();
        currentRange = firstRange;

        AdcModbusAddress modbusAddrOption = project.getModbusAddrOption();

        int addrSize = modbusAddrOption.getAddressSize(currentRange.getDataType());

        int firstRegCount;
        int currentRegCount = currentRange.getEndAddress() - currentRange.getStartAddress() + 1;

        int currentModId;
        int currentExprId;

        int currentStopAddr;
        int nextStartAddr;

        int nextModId;
        int nextExprId;

        int tagInModuleCount = 1;

        // The loop runs one step past the last index so the final else branch can emit the block
        // still open at the end. Example, with one extractTag value: A 10..11 (middle 5), B 12..13
        // (middle 6), C 20..20 (middle 7). B joins A for a count of 4, and C breaks the block
        // because 20 != 14. The result is (10,4) and (20,1).
        for (int i = 1; i <= rangeCount; i++) {
            if (i < rangeCount) {
                nextRange = ranges.get(i);

                currentStopAddr = currentRange.getEndAddress();
                nextStartAddr = nextRange.getStartAddress();

                currentModId = BitFields.extractTag(currentRange.getSystemId());
                nextModId = BitFields.extractTag(nextRange.getSystemId());

                currentExprId = BitFields.extractMiddle(currentRange.getSystemId());
                nextExprId = BitFields.extractMiddle(nextRange.getSystemId());

                //Merge the next range when its id and its addresses follow on from the current one.
                if (nextModId == currentModId && nextExprId == currentExprId + 1) {

                    // The address size is re-read from the current range's data type; a size of
                    // zero keeps the pair apart even when the addresses touch.
                    addrSize = modbusAddrOption.getAddressSize(currentRange.getDataType());

                    if (addrSize != 0 && nextStartAddr == currentStopAddr + 1) {
                        currentRange = nextRange;
                        currentRegCount += currentRange.getEndAddress() - currentRange.getStartAddress() + 1;

                        tagInModuleCount++;

                        continue;
                    }
                }

                // All three branches emit a block starting at firstRange; with a single range the
                // count is that range's end - start + 1, which equals currentRegCount at this
                // point.
                if (tagInModuleCount > 1) {
                    splitedRanges.add(createRange(firstRange, currentRegCount));
                } else if (addrSize > 0) {
                    firstRegCount = firstRange.getEndAddress() - firstRange.getStartAddress() + 1;
                    splitedRanges.add(createRange(firstRange, firstRegCount));
                } else {
                    splitedRanges.add(createRange(firstRange,
                            firstRange.getEndAddress() - firstRange.getStartAddress() + 1));
                }

                // Starts a new block from the range that failed to merge, resetting the summed
                // count and the merge counter.
                firstRange = nextRange;
                currentRange = firstRange;
                currentRegCount = currentRange.getEndAddress() - currentRange.getStartAddress() + 1;

                tagInModuleCount = 1;
            } else {
                if (tagInModuleCount > 1) {
                    splitedRanges.add(createRange(firstRange, currentRegCount));
                } else if (addrSize > 0) {
                    firstRegCount = firstRange.getEndAddress() - firstRange.getStartAddress() + 1;
                    splitedRanges.add(createRange(firstRange, firstRegCount));
                } else {
                    splitedRanges.add(createRange(firstRange,
                            firstRange.getEndAddress() - firstRange.getStartAddress() + 1));
                }
            }
        }

        return splitedRanges;
    }

    /**
     * Only start, count and system id are set; the source's end address and data type are not
     * carried over, and writeRanges reads only these three fields.
     */
    private ModbusRange createRange(ModbusRange firstRange, int registersCount) {
        ModbusRange splitedRange = new ModbusRange();

        splitedRange.setStartAddress(firstRange.getStartAddress());
        splitedRange.setCount(registersCount);
        splitedRange.setSystemId(firstRange.getSystemId());

        return splitedRange;
    }

    /**
     * The header is the short 4 followed by four shorts from tagCounts, always 10 bytes; an
     * exception is passed on to generateFiles.
     */
    private void writeHeader(DataOutputStream out) throws IOException {
        out.writeShort(4);

        for (int index = 0; index < 4; index++) {
            out.writeShort(tagCounts[index]);
        }
    }

    /**
     * Each range takes 12 bytes: start and count as big-endian 16-bit shorts, whose higher bits
     * are dropped, and the system id as an 8-byte long. A failed entry is passed on to
     * generateFiles.
     */
    private void writeRanges(DataOutputStream out, Vector<ModbusRange> ranges) throws IOException {
        int count = ranges.size();

        for (int index = 0; index < count; index++) {
            ModbusRange range = ranges.get(index);

            out.writeShort(range.getStartAddress());
            out.writeShort(range.getCount());
            out.writeLong(range.getSystemId());
        }
    }
}
