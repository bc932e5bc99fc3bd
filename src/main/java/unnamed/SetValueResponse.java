/*
 * Parses the answer to a SetValueRequest: the status byte at 0, 0 when the value was written.
 */
package unnamed;

public class SetValueResponse extends Message implements Message.Response {

    public SetValueResponse(byte[] payload) {
        super(MsgId.SET_VALUE, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
