/*
 * Asks for the key data of a set of serial numbers: the call number byte at 0, the serial count
 * short at 1 and the serial numbers as 8-byte values from 3.
 */
package unnamed;

public class KeyRequest extends Message implements Message.Request {

    public KeyRequest(byte callNumber, long[] serials) {
        super(MsgId.KEY, 3 + 8 * serials.length);
        setByteAt(0, callNumber);
        setShortAt(1, (short)serials.length);
        setLongsAt(3, serials);
        rewind();
    }

    public KeyRequest(byte[] payload) {
        super(MsgId.KEY, payload);
    }

    public byte getCallNumber( ) {
        return getByteAt(0);
    }

    public long[] getSerials( ) {
        return getLongs(3, getShortAt(1) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", callNumber=" + getCallNumber() + ", serials=" + (getShortAt(1) & 0xffff);
    }
}
