/*
 * Parses a raw I/O configuration reply: the header length short at 0, the header bytes from 2 and
 * the body from the end of the header to the end of the payload. On the CPU route the header holds
 * the number of bases of each group, indexed by group number.
 */
package unnamed;

public class RawDataResponse extends Message implements Message.Response, RawData {

    public RawDataResponse(byte[] payload) {
        super(MsgId.RAW_DATA, payload);
    }

    private int getHeaderLength( ) {
        return Math.min(getShortAt(0) & 0xffff, Math.max(getPayloadLength() - 2, 0));
    }

    @Override
    public byte[] getHeader( ) {
        return copyBytes(2, getHeaderLength());
    }

    @Override
    public byte[] getBody( ) {
        int start = 2 + getHeaderLength();
        return copyBytes(start, Math.max(getPayloadLength() - start, 0));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", headerLength=" + getHeaderLength();
    }
}
