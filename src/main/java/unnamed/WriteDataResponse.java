/*
 * Parses the answer to a WriteDataRequest: the result byte at 0, 0 when the data was written.
 */
package unnamed;

public class WriteDataResponse extends Message implements Message.Response {

    public WriteDataResponse(byte[] payload) {
        super(MsgId.WRITE_DATA, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode();
    }
}
