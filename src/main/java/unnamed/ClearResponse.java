/*
 * Parses the answer to a ClearRequest: the result byte at 0.
 */
package unnamed;

public class ClearResponse extends Message implements Message.Response {

    public ClearResponse(byte[] payload) {
        super(MsgId.CLEAR, payload);
    }

    public byte getResult( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResult();
    }
}
