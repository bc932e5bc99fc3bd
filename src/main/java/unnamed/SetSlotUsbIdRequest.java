/*
 * Wraps received bytes as the SET_SLOT_USB_ID request, whose payload holds group, base, slot and
 * USB id in bytes 0–3, one byte each.
 */
package unnamed;

public class SetSlotUsbIdRequest extends Message
        implements Message.Request{

    /**
     * Constrcutor
     * @param data
     */
    public SetSlotUsbIdRequest(byte[] data) {
        super(MsgId.SET_SLOT_USB_ID, data);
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
     *  USB ID code.
     */
    public byte getUsbId(){
        // Read as a signed byte, so a stored 0x80 appears as -128 in toString, and a payload
        // shorter than 4 bytes gives -1.
        return getByteAt(3);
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

        result.append(", usbId=");
        result.append(getUsbId());

        return result.toString();
    }
}
