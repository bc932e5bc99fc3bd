/*
 * Writes one tag value: the tag id at 0 (eight bytes), the value type byte at 8 (1 byte, 2 int, 3
 * bytes), the value length short at 9 and the value from 11. An int is written as four bytes, most
 * significant first.
 */
package unnamed;

public class SetValueRequest extends Message implements Message.Request {

    public SetValueRequest(long tagId, byte value) {
        this(tagId, (byte)1, new byte[] {value});
    }

    public SetValueRequest(long tagId, int value) {
        this(tagId, (byte)2, new byte[] {(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value});
    }

    public SetValueRequest(long tagId, byte[] data, int length) {
        this(tagId, (byte)3, java.util.Arrays.copyOf(data, length));
    }

    private SetValueRequest(long tagId, byte type, byte[] value) {
        super(MsgId.SET_VALUE, 11 + value.length);
        setLongAt(0, tagId);
        setByteAt(8, type);
        setShortAt(9, (short)value.length);
        setBytesAt(11, value);
        rewind();
    }

    public SetValueRequest(byte[] payload) {
        super(MsgId.SET_VALUE, payload);
    }

    public long getTagId( ) {
        return getLongAt(0);
    }

    public byte getValueType( ) {
        return getByteAt(8);
    }

    public byte[] getValue( ) {
        return copyBytes(11, getShortAt(9) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", tagId=" + getTagId() + ", valueType=" + getValueType();
    }
}
