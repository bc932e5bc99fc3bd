/*
 * Wraps received bytes as the SET_SLOT_CONFIG_MOD_ID request. Group, base and slot numbers come
 * from payload bytes 0–2 and a module id from bytes 4–7; byte 3 is not read.
 */
package unnamed;

public class SetSlotConfigModIdRequest extends Message
        implements Message.Request{

    /**
     * Constrcutor
     * @param data
     */
    public SetSlotConfigModIdRequest(byte[] data) {
        super(MsgId.SET_SLOT_CONFIG_MOD_ID, data);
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

    public int getModuleId(){
        // Read big-endian: payload bytes 00 00 01 02 at offset 4 give 258, and a payload shorter
        // than 8 bytes gives -1.
        return getIntAt(4);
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

        result.append(", moduleId=");
        result.append(getModuleId());

        return result.toString();
    }
}
