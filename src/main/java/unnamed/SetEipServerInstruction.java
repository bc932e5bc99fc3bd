/*
 * Builds the SETEIPSRV command for the EtherNet/IP adapter. It writes a header of command id,
 * enable flag, device name, the caller's index and a port mask, then eight slots per data block,
 * then zero-filled blocks up to DEFAULT_INPUT_DATA_SIZE. Each set mask bit is checked against the
 * CPU module's Ethernet ports, and each enabled element count against its array tag, with problems
 * added as error codes. Slot 1 receives the total length last.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetPort;

public class SetEipServerInstruction extends CommandInstruction
{
    public SetEipServerInstruction(PlcProgramCompiler context, AdcEthernetIPServer eipServer, int index)
    {
        super(context, "SETEIPSRV", null);

        // Slot 1 is left for the length written at the end.
        int iPtr = 2;
        // The id written is this command's own getCmdId, not a value taken from eipServer.
        int eipId = getCmdId();
        putInt(iPtr++, eipId);
        putInt(iPtr++, eipServer.getEnable()?1:0);
        String localIp = eipServer.getDeviceName();
        putString(iPtr++,localIp);
        putInt(iPtr++,index);
        int maskValue = eipServer.getPorts();
        putInt(iPtr++,maskValue);

        // check on enabled bits in mask:
        int mask = maskValue;
        AdcEthernetPort ports[] = context.getPlcConfig().getCpuModule().getEthernetPorts();
        // Bit ix of the mask maps to Ethernet port ix, for at most validPorts.length bits; the
        // unsigned shift and the mask != 0 test end the loop after the highest set bit, so mask 5
        // (binary 101) checks ports 0 and 2 only.
        for(int ix=0;mask != 0 && ix < AdcEthernetIPServer.validPorts.length;++ix,mask >>>=1)
        {
            if((mask & 1) == 1)
            {
                // A set bit past the end of the ports array, or on a closed port, reports
                // INVAL_REMOTE_PORT.
                if(ix >= ports.length || !ports[ix].isOpen())
                {
                    context.addErrorCode(CompilerException.ErrorCode.INVAL_REMOTE_PORT, "EtherNet/IP adapter", localIp);
                }
            }
        }

        // Let them write fewer data blocks than the maximum:
        int numDataBlocks = eipServer.getNumberDataBlocks();
        putInt(iPtr++,numDataBlocks);

        // For each block, output its contents (even if the 'enable' bits are false):
        for (AdcEthernetIPServerDataBlock curEipServerDataBlock : eipServer.getDataBlocks()) {
            int dataBlockSelect = curEipServerDataBlock.getBlockId();
            // Each block id is passed to the location tracker together with the server before the
            // block's slots are written.
            context.getLocationTracker().track(eipServer, dataBlockSelect);

            // Output the input data group first:
            AdcEthernetIPServerInputDataGroup curEipServerInputDataGroup = curEipServerDataBlock.getInputDataGroup();

            // Every block writes exactly four input slots and then four output slots, enabled or
            // not, so each block stays eight slots wide.
            if (curEipServerInputDataGroup.getEnable()) {
                putInt(iPtr++, 1); // enable

                putInt(iPtr++, curEipServerInputDataGroup.getIOConnectionPoint());

                AdcDataOperand arrayDataTag = curEipServerInputDataGroup.getDataArray();

                int numberElements = curEipServerInputDataGroup.getNumberElements();

                if (curEipServerInputDataGroup.getEnable() && arrayDataTag != null)
                {
                    // Asking for more elements than the tag's getElementCount reports
                    // EIPADAPTER_ARRAY_INDEX_OOR, yet the operand is still connected.
                    if (numberElements > arrayDataTag.getTag().getElementCount())
                    {
                        context.addErrorCode(CompilerException.ErrorCode.EIPADAPTER_ARRAY_INDEX_OOR,
                                "Input Data Array",curEipServerDataBlock.getName());
                    }
                }

                // The data array is mandatory whenever the group is enabled.
                connectOutputOperandChecked(iPtr++, arrayDataTag, TagCategory.CAT_ANY_AR, true,
                        "'Data Array' for EtherNet/IP Adapter Data Block " + dataBlockSelect + " Input");
                putInt(iPtr++, numberElements);
            } else {
                putInt(iPtr++, 0); // enable
                putInt(iPtr++, 0); // connection point
                putInt(iPtr++, 0); // data array
                putInt(iPtr++, 0); // number of elements
            }

            // Output the output data group second:
            AdcEthernetIPServerOutputDataGroup curEipServerOutputDataGroup = curEipServerDataBlock.getOutputDataGroup();

            if (curEipServerOutputDataGroup.getEnable()) {
                putInt(iPtr++, 1); // enable
                putInt(iPtr++, curEipServerOutputDataGroup.getIOConnectionPoint());

                AdcDataOperand arrayTag = curEipServerOutputDataGroup.getDataArray();

                int numberElements = curEipServerOutputDataGroup.getNumberElements();

                if (curEipServerOutputDataGroup.getEnable() && arrayTag != null)
                {
                    if (numberElements > arrayTag.getTag().getElementCount())
                    {
                        context.addErrorCode(CompilerException.ErrorCode.EIPADAPTER_ARRAY_INDEX_OOR,
                                "Output Data Array",curEipServerDataBlock.getName());

                    }
                }

                // Same rule as the input group: the array is mandatory and its count follows it.
                connectOutputOperandChecked(iPtr++, arrayTag, TagCategory.CAT_ANY_AR, true,
                        "'Data Array' for EtherNet/IP Adapter Data Block "+curEipServerInputDataGroup.getBlockId()+" Output");
                putInt(iPtr++, numberElements);
            } else {
                putInt(iPtr++, 0); // enable
                putInt(iPtr++, 0); // connection point
                putInt(iPtr++, 0); // data array
                putInt(iPtr++, 0); // number of elements
            }
        }

        // If they have specified fewer data blocks than the maximum, write out empty data for what's left:
        int numEmptyDataBlocksToAdd = AdcEthernetIPServer.DEFAULT_INPUT_DATA_SIZE - numDataBlocks;

        // The padding count comes from getNumberDataBlocks, not from how many blocks the loop
        // walked; at or above DEFAULT_INPUT_DATA_SIZE nothing is padded, and a difference of 3
        // adds 24 zero slots.
        for (int i = 0; i < numEmptyDataBlocksToAdd; i++) {

            for (int iBlockMfr = 0; iBlockMfr < 8; ++iBlockMfr)
            {
                putInt(iPtr++,0); // empty input and output group fields
            }
        }

        // Length is (iPtr-1)*4, four per slot used, the same rule as the other commands.
        putInt(1,(iPtr-1)*4);

    }

    @Override
    public String getCmdKey()
    {
        // Fixed key with no device name, so every adapter command shares one key.
        return "SETEIPSRV";
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }


}
