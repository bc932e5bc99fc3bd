/*
 * Controls the firmware of a module: the module slot int at 0, the group, base and slot of the
 * CPU that holds it at 4 to 6 and the action byte at 7 (1 reset the module, 2 leave firmware
 * update mode).
 */
package unnamed;

public class FirmwareControlRequest extends Message implements Message.Request {

    public FirmwareControlRequest(int moduleSlot, byte group, byte base, byte slot, byte action) {
        super(MsgId.FIRMWARE_CONTROL, 8);
        setIntAt(0, moduleSlot);
        setByteAt(4, group);
        setByteAt(5, base);
        setByteAt(6, slot);
        setByteAt(7, action);
        rewind();
    }

    public FirmwareControlRequest(byte[] payload) {
        super(MsgId.FIRMWARE_CONTROL, payload);
    }

    public int getModuleSlot( ) {
        return getIntAt(0);
    }

    public byte getAction( ) {
        return getByteAt(7);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", moduleSlot=" + getModuleSlot() + ", action=" + getAction();
    }
}
