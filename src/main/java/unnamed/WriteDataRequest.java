/*
 * Writes parameter data to a module: group, base and slot bytes at 0 to 2, the request type byte
 * at 3 (1 to 3), the parameter id int at 4, the count short at 8 and the data from 10.
 */
package unnamed;

public class WriteDataRequest extends Message implements Message.Request {

    public WriteDataRequest(byte group, byte base, byte slot, byte requestType, int paramId, short count, byte[] data) {
        super(MsgId.WRITE_DATA, 10 + data.length);
        setByteAt(0, group);
        setByteAt(1, base);
        setByteAt(2, slot);
        setByteAt(3, requestType);
        setIntAt(4, paramId);
        setShortAt(8, count);
        setBytesAt(10, data);
        rewind();
    }

    public WriteDataRequest(byte[] payload) {
        super(MsgId.WRITE_DATA, payload);
    }

    public byte getRequestType( ) {
        return getByteAt(3);
    }

    public int getParamId( ) {
        return getIntAt(4);
    }

    public short getCount( ) {
        return getShortAt(8);
    }

    public byte[] getData( ) {
        return copyBytes(10, Math.max(getPayloadLength() - 10, 0));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", requestType=" + getRequestType() + ", paramId=" + getParamId() + ", count="
            + getCount();
    }
}
