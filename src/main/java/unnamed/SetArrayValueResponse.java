/*
 * Parses the answer to a SetArrayValueRequest: the status byte at 0, 0 when every tag was written.
 */
package unnamed;

public class SetArrayValueResponse extends Message implements Message.Response {

    public SetArrayValueResponse(byte[] payload) {
        super(MsgId.SET_ARRAY_VALUE, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
