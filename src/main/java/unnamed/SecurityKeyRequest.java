/*
 * Writes a security value to a controller: the value type byte at 0 (1 password text, 2 key
 * bytes, 3 int), the key name or device MAC of up to 32 bytes at 1, the value length short at 33
 * and the value from 35. Text is written in the platform charset, an int as four bytes most
 * significant first.
 */
package unnamed;

public class SecurityKeyRequest extends Message implements Message.Request {

    public SecurityKeyRequest(String keyName, byte type, String value) {
        this(keyName, type, value == null ? new byte[0] : value.getBytes());
    }

    public SecurityKeyRequest(String keyName, byte type, int value) {
        this(keyName, type, new byte[] {(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value});
    }

    public SecurityKeyRequest(String keyName, byte type, byte[] value) {
        super(DiscoveryCommand.SECURITY_KEY, 35 + value.length);
        setByteAt(0, type);
        if (keyName != null) {
            setBytesAtLength(1, keyName.getBytes(), 32);
        }
        setShortAt(33, (short)value.length);
        setBytesAt(35, value);
        rewind();
    }

    public SecurityKeyRequest(byte[] payload) {
        super(DiscoveryCommand.SECURITY_KEY, payload);
    }

    public byte getType( ) {
        return getByteAt(0);
    }

    public String getKeyName( ) {
        return getString(1, 32);
    }

    public byte[] getValue( ) {
        return copyBytes(35, getShortAt(33) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", type=" + getType() + ", keyName=" + getKeyName();
    }
}
