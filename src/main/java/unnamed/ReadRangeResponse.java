/*
 * Parses the answer to a ReadRangeRequest: the result byte at 0 (0 success, 1 and 2 refused), the
 * default value byte at 1 and the table version byte at 2.
 */
package unnamed;

public class ReadRangeResponse extends Message implements Message.Response {

    public ReadRangeResponse(byte[] payload) {
        super(MsgId.READ_RANGE, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    public byte getDefaultValue( ) {
        return getByteAt(1);
    }

    public byte getVersion( ) {
        return getByteAt(2);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", default=" + getDefaultValue() + ", version="
            + getVersion();
    }
}
