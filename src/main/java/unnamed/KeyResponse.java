/*
 * Parses a key data reply: the status byte at 0 (0 success), the key state byte at 1, the key
 * data length short at 2 and the key bytes from 4.
 */
package unnamed;

public class KeyResponse extends Message implements Message.Response {

    public KeyResponse(byte[] payload) {
        super(MsgId.KEY, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    public byte getKeyState( ) {
        return getByteAt(1);
    }

    public byte[] getKeys( ) {
        return copyBytes(4, getShortAt(2) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus() + ", keyState=" + getKeyState();
    }
}
