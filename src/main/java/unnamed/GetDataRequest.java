/*
 * Reads one parameter value: the parameter type byte at 0, the group id short at 1, the parameter
 * index int at 3, the op code count short at 7 and the op codes from 9 (type 0 only).
 */
package unnamed;

public class GetDataRequest extends Message implements Message.Request {

    public GetDataRequest(byte paramType, short groupId, int paramIndex) {
        this(paramType, groupId, paramIndex, new byte[0]);
    }

    public GetDataRequest(byte paramType, short groupId, int paramIndex, byte[] opCodes) {
        super(MsgId.GET_DATA, 9 + opCodes.length);
        setByteAt(0, paramType);
        setShortAt(1, groupId);
        setIntAt(3, paramIndex);
        setShortAt(7, (short)opCodes.length);
        setBytesAt(9, opCodes);
        rewind();
    }

    public GetDataRequest(byte[] payload) {
        super(MsgId.GET_DATA, payload);
    }

    public byte getParamType( ) {
        return getByteAt(0);
    }

    public short getGroupId( ) {
        return getShortAt(1);
    }

    public int getParamIndex( ) {
        return getIntAt(3);
    }

    public byte[] getOpCodes( ) {
        return copyBytes(9, getShortAt(7) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", paramType=" + getParamType() + ", groupId=" + getGroupId() + ", paramIndex="
            + getParamIndex();
    }
}
