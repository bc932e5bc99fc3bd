/*
 * Switches the CPU mode: the mode byte at 0 (1 run, 3 stop, 4 debug).
 */
package unnamed;

public class ModeSwitchRequest extends Message implements Message.Request {

    public ModeSwitchRequest(int mode) {
        super(MsgId.MODE_SWITCH, 1);
        setByteAt(0, (byte)mode);
        rewind();
    }

    public ModeSwitchRequest(byte[] payload) {
        super(MsgId.MODE_SWITCH, payload);
    }

    public int getMode( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", mode=" + getMode();
    }
}
