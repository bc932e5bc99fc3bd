/*
 * Reads the current sample of a protected drive parameter: the protection type byte at 0 and the
 * slot index byte at 1.
 */
package unnamed;

public class GetSampleRequest extends Message implements Message.Request {

    public GetSampleRequest(byte protectType, byte slotIndex) {
        super(MsgId.GET_SAMPLE, 2);
        setByteAt(0, protectType);
        setByteAt(1, slotIndex);
        rewind();
    }

    public GetSampleRequest(byte[] payload) {
        super(MsgId.GET_SAMPLE, payload);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", protectType=" + getByteAt(0) + ", slotIndex=" + getByteAt(1);
    }
}
