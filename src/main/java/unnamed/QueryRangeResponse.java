/*
 * Parses the answer to a QueryRangeRequest: the result byte at 0 (0 success, 1 and 2 refused), the
 * minimum value byte at 1 and the maximum value byte at 2.
 */
package unnamed;

public class QueryRangeResponse extends Message implements Message.Response {

    public QueryRangeResponse(byte[] payload) {
        super(MsgId.QUERY_RANGE, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    public byte getMinValue( ) {
        return getByteAt(1);
    }

    public byte getMaxValue( ) {
        return getByteAt(2);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", min=" + getMinValue() + ", max=" + getMaxValue();
    }
}
