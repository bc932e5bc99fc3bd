/*
 * Builds the SETEIPDEV command describing one EtherNet/IP client device and all its messages as a
 * flat run of numbered slots. The constructor writes device-level fields from slot 2 on, then a
 * header for each message. For I/O messages it calls appendMessageData three times; each call
 * writes one data section and returns the advanced slot pointer. Slot 1 is filled last with the
 * total length, once the pointer's final value is known. A missing IP address or an out-of-range
 * size is added to the compiler context as an error code while writing continues.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.stream.IntStream;

public class SetEipDeviceInstruction extends CommandInstruction
{
    /**
     * Client being encoded; appendMessageData also reads its device name for error texts.
     */
    private AdcEthernetIPClient client;

    public SetEipDeviceInstruction(PlcProgramCompiler context, AdcEthernetIPClient client,int index)
    {
        super(context, "SETEIPDEV", null);
        this.client = client;

        // Slot 1 is reserved for the length written at the end, so fields start at slot 2.
        int iPtr = 2;
        putInt(iPtr++,client.getIdNumber());
        // Fixed values 1 and 0 follow the client id.
        putInt(iPtr++,1);
        putInt(iPtr++,0);

        if(FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            // With VCI1 the address and TCP port are both mandatory operands; a null address
            // operand reports NULL_STR.
            AdcDataOperand ipAddress = client.getIpAddress();
            if (ipAddress != null)
            {
                connectOperandChecked(iPtr++, ipAddress, TagCategory.CAT_STRING_IN, true);
            }
            else
            {
                context.addErrorCode(CompilerException.ErrorCode.NULL_STR);
            }
            connectOperandChecked(iPtr++, client.getTcpPortNumber(), TagCategory.CAT_NUMBER_IN, true);
        }
        else
        {
            // Without VCI1 the address is packed as a literal, and a null or empty address reports
            // NULL_STR.
            String ipAddr = client.getSlaveIpAddress();
            if(ipAddr == null || ipAddr.length() == 0)
            {
                context.addErrorCode(CompilerException.ErrorCode.NULL_STR);
            }
            else
            {
                try {
                    InetAddress addr = InetAddress.getByName(ipAddr);
                    byte[] addrBytes = addr.getAddress();
                    int iVal = ((addrBytes[0] & 0xFF) << 24)
                            | ((addrBytes[1] & 0xFF) << 16)
                            | ((addrBytes[2] & 0xFF) << 8)
                            | (addrBytes[3] & 0xFF);
                    putInt(iPtr++, iVal);
                } catch (Exception ex) {
                    putInt(iPtr++, 0);
                    context.addErrorCode(CompilerException.ErrorCode.NULL_STR);
                }
            }
            putInt(iPtr++,client.getTcpPort());
        }

        // The index passed by the caller is written right after the port.
        putInt(iPtr++,index);
        connectOutputFlagged(iPtr++,client.getTCPConnectedBit(),TagCategory.CAT_BOOLEAN_OUT, false);
        connectOutputFlagged(iPtr++,client.getAdapterName(),TagCategory.CAT_STRING_OUT, false);
        connectOutputFlagged(iPtr++,client.getVendorId(),TagCategory.CAT_NUMBER_OUT, false);
        connectOutputFlagged(iPtr++,client.getTcpIpError(),TagCategory.CAT_STRING_OUT, false);
        // CIP timeout flag as 1 or 0, then the session timeout value.
        putInt(iPtr++, client.getAllowCIPTimeout()?1:0);
        putInt(iPtr++, client.getCIPSessionTimeout());
        // Add the byte swap global:
        putInt(iPtr++,client.getByteSwap()?1:0);

        // Count of number of message entries:
        ArrayList<AdcEthernetIPMessage> eipMessages = client.getMessages();

        // A null message list is encoded the same as an empty one: a count of 0 and no entries.
        if(eipMessages == null)
        {
            putInt(iPtr++, 0);
        }
        else
        {
            putInt(iPtr++,eipMessages.size());

            // Start walking through each message entry:
            for (AdcEthernetIPMessage curEipMsg : eipMessages) {
                // Write out message type:
                if (curEipMsg.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG)
                    putInt(iPtr++, 1); // 1 == IO
                else if (curEipMsg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG)
                    putInt(iPtr++, 2); // 2 == Explicit
                else
                    putInt(iPtr++, 0); // 0 == N/A

                // Write message enable bit, connection active bit and status fields:
                connectOutputOperandChecked(iPtr++, curEipMsg.getEnable(), TagCategory.CAT_BOOLEAN_IN, true,
                        "'Enable' for message '" + curEipMsg.getName() + "' of EtherNet/IP device '" + client.getName() + "'");
                // Connection-active, general status, extended status (a 1-D numeric array) and
                // status description are optional outputs.
                connectOutputFlagged(iPtr++, curEipMsg.getConnectionActive(), TagCategory.CAT_BOOLEAN_OUT, false);
                connectOutputFlagged(iPtr++, curEipMsg.getGeneralStatus(), TagCategory.CAT_NUMBER_OUT, false);
                connectOutputFlagged(iPtr++, curEipMsg.getExtendedStatus(), TagCategory.CAT_NUMBER_1D, false);
                connectOutputFlagged(iPtr++, curEipMsg.getStatusDescription(), TagCategory.CAT_STRING_OUT, false);

                // Now write the remaining message fields:
                putInt(iPtr++, curEipMsg.getRoutingEnable() ? 1 : 0);
                // The slot number is written whether or not routing is enabled.
                putInt(iPtr++, curEipMsg.getSlotNumber());

                // Only I/O messages carry a connection class and data sections; explicit messages
                // add just their RPI time, and a message of any other type ends after the slot
                // number.
                if (curEipMsg.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
                    // The cast relies on every IO_MSG message being an AdcEthernetIPIOMessage.
                    AdcEthernetIPIOMessage ioMsg = (AdcEthernetIPIOMessage)curEipMsg;
                    String msgName = ioMsg.getName();
                    putInt(iPtr++, ioMsg.getConnClassValue());
                    putInt(iPtr++, ioMsg.getConnClassSizeInBytes());

                    // Sections are always written target-to-originator, then originator-to-target,
                    // then configuration; each call returns the slot after its last write, which
                    // must be assigned back to iPtr.
                    iPtr = appendMessageData(iPtr, curEipMsg,ioMsg.getTOData(),  EthernetIPMessageData.MessageDataType.TARG_TO_ORIG,msgName);
                    iPtr = appendMessageData(iPtr, curEipMsg,ioMsg.getOTData(),  EthernetIPMessageData.MessageDataType.ORIG_TO_TARG,msgName);
                    iPtr = appendMessageData(iPtr, curEipMsg,ioMsg.getConfigurationData(), EthernetIPMessageData.MessageDataType.CONFIG,msgName);
                }
                else if (curEipMsg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
                    putInt(iPtr++, curEipMsg.getRPITime());
                }

            }
        }

        // Length is (iPtr-1)*4, four per slot used: if the last field went to slot 30, iPtr is 31
        // and slot 1 gets 120.
        putInt(1,(iPtr-1) * 4);

    }

    /**
     * Writes one message data section starting at iPtr and returns the next free slot. The order
     * is: enable flag, RPI, connection point and its size, then either an array operand with
     * element count or a packed byte buffer with its length, then casting option, status-header
     * flag and run/idle bit. eipMsgData must be non-null.
     */
    private int appendMessageData(int iPtr, AdcEthernetIPMessage eipMessage, EthernetIPMessageData eipMsgData, EthernetIPMessageData.MessageDataType msgDataType, String msgName)
    {
        boolean enable = eipMsgData.getEnable();
        putInt(iPtr++,enable ? 1 :0);
        putInt(iPtr++, eipMsgData.getRPITime(msgDataType));

        if(FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            connectOperandChecked(iPtr++,eipMsgData.getConnectionPointTag(),TagCategory.CAT_NUMBER_IN,enable);
        }
        else
        {
            Integer connPoint = eipMsgData.getConnectionPoint();
            putInt(iPtr++,connPoint==null?0:connPoint);
        }

        putInt(iPtr++, eipMsgData.getConnPointSizeInBytes());

        // true when the element count comes from a tag rather than a constant
        boolean externalSize = false;
        // arraySize is an element count; actualSize is the byte size checked against the limits
        // near the end.
        int arraySize = 0;
        int actualSize = 0;
        String deviceName = client.getDeviceName();
        String dataTypeDesc = EthernetIPMessageData.getMessageTypeDescription(msgDataType);

        // Process data array..
        AdcDataOperand arrayTag = eipMsgData.getDataArray();
        boolean arraySelected = eipMsgData.getArraySelected();

        if (arraySelected) {
            if (FirmwareFeatures.Feature.VCI1.isEnabled())
            {
                AdcDataOperand numberElementsTag = eipMsgData.getNumberElementsTag();
                // With VCI1 the count is a compile-time constant only when the operand holds an
                // AdcConstTag with no tag name; a named tag, another tag type or no tag at all
                // makes the size external, which skips both size checks.
                if(numberElementsTag != null && numberElementsTag.containsTag())
                {
                    AdcAbstractTag tag = numberElementsTag.getTag();
                    if (tag.getTagName() != null || !(tag instanceof AdcConstTag))
                    {
                        externalSize = true;
                    }
                    else
                    {
                        // A constant that is not a number leaves arraySize at 0.
                        try
                        {
                            String constVal = ((AdcConstTag)tag).getConstText();
                            arraySize = Integer.parseInt(constVal);
                        }
                        catch(Exception ex)
                        {
                        }
                    }
                }
                else
                {
                    externalSize = true;
                }
            }
            else
            {
                arraySize = eipMsgData.getNumberElements();
            }

            if(enable && arrayTag != null && !externalSize)
            {
                // Example: 10 elements with getElementSize(true) of 4 give 40 bytes; if the array
                // tag's getDataSize(true) is 32, EIPDEVICE_ARRAY_INDEX_OOR is reported.
                actualSize = arraySize * arrayTag.getTag().getElementSize(true);
                if (actualSize > arrayTag.getTag().getDataSize(true))
                    getContext().addErrorCode(CompilerException.ErrorCode.EIPDEVICE_ARRAY_INDEX_OOR, dataTypeDesc, msgName, deviceName);
            }

            // The array is mandatory only when the section is enabled and the message is an
            // exclusive-owner connection.
            boolean arrayUsed = enable && (eipMessage.getApplicationType() == AdcEthernetIPMessage.ApplicationType.EXCLUSIVE_OWNER);

            connectOutputOperandChecked(iPtr++, arrayTag, TagCategory.CAT_ANY_AR, arrayUsed,
                    "'" + dataTypeDesc + "' of '" + msgName + "' for EtherNet/IP device '" + deviceName + "'");

            if (FirmwareFeatures.Feature.VCI1.isEnabled())
            {
                // The element-count operand is never mandatory here.
                connectOperandChecked(iPtr++,eipMsgData.getNumberElementsTag(),TagCategory.CAT_NUMBER_IN,false);
            }
            else
            {
                putInt(iPtr++, arraySize);
            }
        }
        else
        {
            // Without an array the section is a list of typed fields packed into one bit buffer;
            // dataTypes, startBits and sizesInBits must be non-null, and inputValues needs at
            // least as many entries as dataTypes.
            List<EthernetIPDeviceTemplate.DataType> dataTypes = eipMsgData.getDataTypes();
            List<Integer>                           startBits = eipMsgData.getStartBits();
            int startBitsSize = startBits.size();
            List<Integer>                          sizesInBits = eipMsgData.getSizesInBits();
            int sizesSize = sizesInBits.size();
            List<Object> inputValues = eipMsgData.getInputValues();

            actualSize = eipMsgData.getSize();
            BitSet bits = new BitSet();
            int offset = 0;
            int numInp = dataTypes.size();
            // gather all the bits from all of the data type fields and put them into one big bitSet.
            for(int inx = 0; inx < numInp; ++inx)
            {
                Object val = inputValues.get(inx);
                EthernetIPDeviceTemplate.DataType dt = dataTypes.get(inx);
                Integer  sbVal;
                // A start bit or size missing from a shorter list, or given as null, falls back:
                // start bit 0, and size equals the type's bit size for the value minus the start
                // bit, or 0 when there is no type.
                int      startBit = (inx < startBitsSize && (sbVal = startBits.get(inx)) != null)?sbVal:0;
                Integer  sibVal;
                int      sizeInBits = (inx < sizesSize && (sibVal = sizesInBits.get(inx)) != null)?sibVal:((dt != null)?dt.getSizeInBits(val)-startBit:0);
                // A field of size 0 or less takes no bits; a field with a positive size but no
                // type still advances the offset, leaving its bits 0.
                if(sizeInBits > 0)
                {
                    if(dt != null)
                    {
                        // BitSet.valueOf reads the bytes little-endian, bit 0 being the low bit of
                        // the first byte, and the low sizeInBits bits go to the running offset. A
                        // 3-bit field of value 5 followed by an 8-bit field of 0xFF sets bits 0, 2
                        // and 3–10, giving bytes 0xFD 0x07.
                        BitSet valBits = BitSet.valueOf(dt.getBytes(val));
                        final int oin = offset;
                        IntStream.range(0, sizeInBits).forEach(ix -> bits.set(ix + oin, valBits.get(ix)));
                    }
                    offset += sizeInBits;
                }
            }
            // toByteArray drops trailing zero bytes, so the buffer is zero-padded or cut to
            // getSize(); with getSize() 4 and no bits set, the empty array becomes four zero
            // bytes.
            byte[] bytes = bits.toByteArray();
            if(bytes.length != actualSize)
            {
                bytes = Arrays.copyOf(bytes,actualSize);
            }
            putBytes(iPtr++,bytes);
            putInt(iPtr++,actualSize);
        }

        int mostMinSize = eipMsgData.getMostMinSize(msgDataType);
        int leastMaxSize = eipMsgData.getLeastMaxSize(msgDataType,eipMessage.getRoutingEnable());

        // The range check is skipped when the section is disabled, when its element count is
        // external, or when an array is selected but no array tag is set.
        if (enable && (!externalSize) && (!arraySelected || arrayTag != null))
        {
            if (actualSize < mostMinSize || actualSize > leastMaxSize) {
                // Example: actualSize 600 with leastMaxSize 500 reports "greater" and 500;
                // actualSize 2 with mostMinSize 4 reports "less" and 4.
                String relation = (actualSize > leastMaxSize) ? "greater" : "less";
                Integer limitVal = (actualSize > leastMaxSize) ? leastMaxSize : mostMinSize;
                getContext().addErrorCode(CompilerException.ErrorCode.EIPDEVICE_MESSAGE_SIZE_OOR,
                        dataTypeDesc, msgName, deviceName, relation, limitVal);
            }
        }

        // Casting option, status-header flag and the run/idle status output close every section.
        putInt(iPtr++, eipMsgData.getCastingOption(msgDataType));
        putInt(iPtr++, eipMsgData.isStatusHeaderIncluded(msgDataType) ? 1 : 0);
        connectOutputFlagged(iPtr++, eipMsgData.getRunIdleStatusBit(), TagCategory.CAT_BOOLEAN_OUT, false);

        return iPtr;

    }

    @Override
    public String getCmdKey()
    {
        // Appending the device name gives each client its own command key.
        return "SETEIPDEV"+client.getDeviceName();
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }
}
