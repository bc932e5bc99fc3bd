/*
 * Wraps received bytes as the SET_SLOT_IO_BUFFER response. It reads only group, base and slot from
 * payload bytes 0–2, each as a signed byte.
 */
package unnamed;

public class SetSlotIoBufferResponse extends Message
        implements Message.Response{

    /**
     * Constrcutor
     * @param data
     */
    public SetSlotIoBufferResponse(byte[] data) {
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

    /**
     * Bytes above 127 print as negative numbers, and an offset past the payload prints as -1.
     */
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

        return result.toString();
    }
}
