/*
 * Parses a record reply: the result byte at 0 (0 complete, 1 more to come), the lead-in byte at 1,
 * the action result byte at 2 and the record data from 3 to the end of the payload.
 */
package unnamed;

public class RecordReadResponse extends Message implements Message.Response {

    public RecordReadResponse(byte[] payload) {
        super(MsgId.RECORD_READ, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    public byte getLeadinByte( ) {
        return getByteAt(1);
    }

    public byte getActionResultByte( ) {
        return getByteAt(2);
    }

    public byte[] getData( ) {
        return copyBytes(3, Math.max(getPayloadLength() - 3, 0));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", leadin=" + getLeadinByte() + ", actionResult="
            + getActionResultByte();
    }
}
