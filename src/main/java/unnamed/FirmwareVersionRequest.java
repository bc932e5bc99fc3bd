/*
 * Asks a module for its firmware version. The message is routed to the module, and its group,
 * base and slot are also the payload bytes 0 to 2.
 */
package unnamed;

public class FirmwareVersionRequest extends Message implements Message.Request {

    public FirmwareVersionRequest(int[] route) {
        this(route, route == null ? 0 : route[0], route == null ? 0 : route[1], route == null ? 0 : route[2]);
    }

    public FirmwareVersionRequest(int[] route, int group, int base, int slot) {
        super(route, MsgId.FIRMWARE_VERSION, 3);
        setByteAt(0, (byte)group);
        setByteAt(1, (byte)base);
        setByteAt(2, (byte)slot);
        rewind();
    }

    public FirmwareVersionRequest(byte[] payload) {
        super(MsgId.FIRMWARE_VERSION, payload);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", group=" + getByteAt(0) + ", base=" + getByteAt(1) + ", slot=" + getByteAt(2);
    }
}
