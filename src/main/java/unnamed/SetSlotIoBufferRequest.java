/*
 * Wraps received bytes as the SET_SLOT_IO_BUFFER request. Group, base and slot sit in payload
 * bytes 0–2, followed by four buffer addresses and then four buffer sizes.
 */
package unnamed;

import java.util.Arrays;

public class SetSlotIoBufferRequest extends Message
        implements Message.Request{

    /**
     * Constrcutor
     * @param data
     */
    public SetSlotIoBufferRequest(byte[] data) {
        super(MsgId.SET_SLOT_IO_BUFFER, data);
    }

    public byte getGroupNumber(){
        return getByteAt(0);
    }

    /**
     *  Base address.
     */
    public byte getBaseNumber(){
        return getByteAt(1);
    }

    /**
     *  Slot number.
     */
    public byte getSlotNumber(){
        return getByteAt(2);
    }

    public int[] getIoBufferAddrs(){
        // Four big-endian ints at payload offsets 4, 8, 12 and 16, ending at byte 19.
        return getInts(4, 4);
    }

    public short[] getIoBufferSizes(){
        // Four shorts at offsets 20, 22, 24 and 26, right after the addresses. A payload shorter
        // than 28 bytes turns each missing value into -1.
        return getShorts(20, 4);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(super.toString());
        result.append(", groupNumber=");
        result.append(getGroupNumber());

        result.append(", baseNumber=");
        result.append(getBaseNumber());

        result.append(", slotNumber=");
        result.append(getSlotNumber());

        result.append(", ioBufferAddr=");
        result.append(Arrays.toString(getIoBufferAddrs()));

        result.append(", ioBufferSize=");
        result.append(Arrays.toString(getIoBufferSizes()));

        return result.toString();
    }
}
