/*
 * Parses a parameter value reply: the result byte at 0 (0 success), the value type byte at 1 (1
 * when a value follows), the op id short at 2, the byte count int at 4 and the value bytes from 8.
 */
package unnamed;

public class GetDataResponse extends Message implements Message.Response {

    public GetDataResponse(byte[] payload) {
        super(MsgId.GET_DATA, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    public byte getValueType( ) {
        return getByteAt(1);
    }

    public short getOpId( ) {
        return getShortAt(2);
    }

    public int getByteCount( ) {
        return getIntAt(4);
    }

    public byte[] getData( ) {
        return copyBytes(8, getByteCount());
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", valueType=" + getValueType() + ", opId="
            + getOpId() + ", byteCount=" + getByteCount();
    }
}
