/*
 * Wraps received bytes as the SET_SLOT_CONFIG_MOD_ID response. Its getters read group, base and
 * slot numbers from payload bytes 0–2 as signed bytes, so 0xFF shows as -1.
 */
package unnamed;

public class SetSlotConfigModIdResponse extends Message
        implements Message.Response{

    /**
     * Constrcutor
     * @param data
     */
    public SetSlotConfigModIdResponse(byte[] data) {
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

    /**
     * Missing payload bytes also print as -1, because getByteAt returns -1 when the offset is out
     * of range.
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
