/*
 * Parses an entry reply: the result byte at 0 (0 success), the entry number, socket and file bytes
 * at 1 to 3 as in the request and the entry data from 4 to the end of the payload.
 */
package unnamed;

public class EntryReadResponse extends Message implements Message.Response {

    public EntryReadResponse(byte[] payload) {
        super(MsgId.ENTRY_READ, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    public byte getNumber( ) {
        return getByteAt(1);
    }

    public byte getSocket( ) {
        return getByteAt(2);
    }

    public byte getFile( ) {
        return getByteAt(3);
    }

    public byte[] getEntryData( ) {
        return copyBytes(4, Math.max(getPayloadLength() - 4, 0));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", number=" + getNumber() + ", socket=" + getSocket()
            + ", file=" + getFile();
    }
}
