/*
 * Writes a value to a profile: the profile id at 0 (eight bytes), the signed flag byte at 8, the
 * value length short at 9 and the value from 11. An int is written as four bytes, most
 * significant first.
 */
package unnamed;

public class SetRequest extends Message implements Message.Request {

    public SetRequest(long profile, byte signed, int value) {
        this(profile, signed, new byte[] {(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value}, 4);
    }

    public SetRequest(long profile, byte signed, byte[] value, int length) {
        super(MsgId.SET, 11 + length);
        setLongAt(0, profile);
        setByteAt(8, signed);
        setShortAt(9, (short)length);
        setBytesAtLength(11, value, length);
        rewind();
    }

    public SetRequest(byte[] payload) {
        super(MsgId.SET, payload);
    }

    public long getProfile( ) {
        return getLongAt(0);
    }

    public boolean isSigned( ) {
        return getByteAt(8) != 0;
    }

    public byte[] getValue( ) {
        return copyBytes(11, getShortAt(9) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", profile=" + getProfile() + ", signed=" + isSigned();
    }
}
