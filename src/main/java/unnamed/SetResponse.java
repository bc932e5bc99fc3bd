/*
 * Parses the answer to a SetRequest: the status byte at 0 (0 written, 1 below the range, 2 above
 * it).
 */
package unnamed;

public class SetResponse extends Message implements Message.Response {

    public SetResponse(byte[] payload) {
        super(MsgId.SET, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
