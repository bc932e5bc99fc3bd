/*
 * Parses a tag value reply: the status byte at 0 (0 success), the list length int at 1 and the
 * values of the tags, in the order asked for, from 5.
 */
package unnamed;

public class ReadDataResponse extends Message implements Message.Response {

    public ReadDataResponse(byte[] payload) {
        super(MsgId.READ_DATA, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    public int getListLength( ) {
        return getIntAt(1);
    }

    public byte[] getListData( ) {
        return copyBytes(5, getListLength());
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus() + ", listLength=" + getListLength();
    }
}
