/*
 * Writes one value to several tags: the tag count short at 0, the value type byte at 2 (1 byte, 2
 * int, 3 bytes), the value length short at 3, the tag ids from 5 (eight bytes each) and the value
 * after them. An int is written as four bytes, most significant first.
 */
package unnamed;

public class SetArrayValueRequest extends Message implements Message.Request {

    public SetArrayValueRequest(long[] tagIds, byte value) {
        this(tagIds, (byte)1, new byte[] {value});
    }

    public SetArrayValueRequest(long[] tagIds, int value) {
        this(tagIds, (byte)2, new byte[] {(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value});
    }

    public SetArrayValueRequest(long[] tagIds, byte[] data, int length) {
        this(tagIds, (byte)3, java.util.Arrays.copyOf(data, length));
    }

    private SetArrayValueRequest(long[] tagIds, byte type, byte[] value) {
        super(MsgId.SET_ARRAY_VALUE, 5 + 8 * tagIds.length + value.length);
        setShortAt(0, (short)tagIds.length);
        setByteAt(2, type);
        setShortAt(3, (short)value.length);
        setLongsAt(5, tagIds);
        setBytesAt(5 + 8 * tagIds.length, value);
        rewind();
    }

    public SetArrayValueRequest(byte[] payload) {
        super(MsgId.SET_ARRAY_VALUE, payload);
    }

    public long[] getTagIds( ) {
        return getLongs(5, getShortAt(0) & 0xffff);
    }

    public byte[] getValue( ) {
        return copyBytes(5 + 8 * (getShortAt(0) & 0xffff), getShortAt(3) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", tags=" + (getShortAt(0) & 0xffff) + ", valueType=" + getByteAt(2);
    }
}
