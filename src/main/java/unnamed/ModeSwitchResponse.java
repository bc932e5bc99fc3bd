/*
 * Parses the answer to a ModeSwitchRequest: the result byte at 0. 0 means switched, 2 refused by
 * a condition of the CPU, 3 refused because outputs are forced and 4 refused by a critical error.
 */
package unnamed;

public class ModeSwitchResponse extends Message implements Message.Response {

    public ModeSwitchResponse(byte[] payload) {
        super(MsgId.MODE_SWITCH, payload);
    }

    public int getModeResult( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", modeResult=" + getModeResult();
    }
}
